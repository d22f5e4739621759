/*
 * Wraps a list of UserJobProfile objects. Unlike JobProfileList, it does not extend CommonList,
 * and the list starts null.
 */
package de.fenrivio.clixrestdto.competency;

import java.util.List;

public class UserJobProfileList {

    private List<UserJobProfile> jobProfiles;

    public List<UserJobProfile> getJobProfiles() {
        return jobProfiles;
    }

    public void setJobProfiles(List<UserJobProfile> jobProfiles) {
        this.jobProfiles = jobProfiles;
    }
}
