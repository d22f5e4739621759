package de.fenrivio.clixrestdto.managetask;

import java.util.List;

/**
 * Container for course related manage task information data.
 *
 */
public class ManageTaskCourse extends ManageTaskCourseBase {

    // Participants of the course
    private List<ManageTaskCourseParticipant> participant;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<ManageTaskCourseParticipant> getParticipant() {
        return participant;
    }

    public void setParticipant(List<ManageTaskCourseParticipant> participant) {
        this.participant = participant;
    }
}
