/*
 * Carries job profile entries inside a CommonList subtype. jobProfiles stays null until set and
 * then holds the caller's own list reference.
 */
package de.fenrivio.clixrestdto.competency;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class JobProfileList extends CommonList {

    private List<JobProfileListEntry> jobProfiles;

    public List<JobProfileListEntry> getJobProfiles() {
        return jobProfiles;
    }

    public void setJobProfiles(List<JobProfileListEntry> jobProfiles) {
        this.jobProfiles = jobProfiles;
    }
}
