/*
 * Pairs one course-level subscription state with a list of per-media states. Each list entry is a
 * RestCourseMediaUserStatus that holds a media id and its state. Nothing here stops a media id
 * from appearing twice, and both fields stay null until set.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.List;

public class RestCourseUserStatusList {

    private RestSubscriptionState courseStatus;

    /**
     * Stored by reference, so the caller's list and this object share the same entries.
     */
    private List<RestCourseMediaUserStatus> mediaStatusList;


    public RestSubscriptionState getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(RestSubscriptionState courseStatus) {
        this.courseStatus = courseStatus;
    }

    public List<RestCourseMediaUserStatus> getMediaStatusList() {
        return mediaStatusList;
    }

    public void setMediaStatusList(List<RestCourseMediaUserStatus> mediaStatusList) {
        this.mediaStatusList = mediaStatusList;
    }
}
