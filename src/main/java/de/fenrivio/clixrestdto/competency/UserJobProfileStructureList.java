/*
 * Wraps a list of job profile structures together with two stored counts that are not derived from
 * the list. Setting jobProfiles with, say, two entries leaves numberJobProfiles at 0 until its own
 * setter is called. The counts match the list only if callers set them to match.
 */
package de.fenrivio.clixrestdto.competency;

import java.util.List;

public class UserJobProfileStructureList {

    private List<UserJobProfileStructure> jobProfiles;
    private int numberOfSkills;
    private int numberJobProfiles;

    public int getNumberJobProfiles() {
        return numberJobProfiles;
    }

    public void setNumberJobProfiles(int numberJobProfiles) {
        this.numberJobProfiles = numberJobProfiles;
    }

    public int getNumberOfSkills() {
        return numberOfSkills;
    }

    public void setNumberOfSkills(int numberOfSkills) {
        this.numberOfSkills = numberOfSkills;
    }

    public List<UserJobProfileStructure> getJobProfiles() {
        return jobProfiles;
    }

    public void setJobProfiles(List<UserJobProfileStructure> jobProfiles) {
        this.jobProfiles = jobProfiles;
    }
}
