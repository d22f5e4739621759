/*
 * Holds two integer limits for attendance tracking, one for participants and one for medias, as
 * plain properties.
 */
package de.fenrivio.clixrestdto.configuration;

public class CourseSettings{
    /**
     * Both limits default to zero and the setters accept any int, so negative values are stored as
     * given.
     */
    private int attendTrkMaxParticipants;
    private int attendTrkMaxMedias;

    public int getAttendTrkMaxParticipants() {
        return attendTrkMaxParticipants;
    }

    public void setAttendTrkMaxParticipants(int attendTrkMaxParticipants) {
        this.attendTrkMaxParticipants = attendTrkMaxParticipants;
    }

    public int getAttendTrkMaxMedias() {
        return attendTrkMaxMedias;
    }

    public void setAttendTrkMaxMedias(int attendTrkMaxMedias) {
        this.attendTrkMaxMedias = attendTrkMaxMedias;
    }
}
