/*
 * Pairs one media item's id with a subscription state. Both are references that stay null until
 * set, and the accessors store and return them without checks.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestSubscriptionState;

public class RestCourseMediaUserStatus {

    private Integer mediaId;

    private RestSubscriptionState status;


    public Integer getMediaId() {
        return mediaId;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
    }

    public RestSubscriptionState getStatus() {
        return status;
    }

    public void setStatus(RestSubscriptionState status) {
        this.status = status;
    }


}
