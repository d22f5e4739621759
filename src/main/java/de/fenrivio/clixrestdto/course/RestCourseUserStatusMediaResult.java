/*
 * Reports the outcome for one media id as an error message string. Both fields stay null until
 * set.
 */
package de.fenrivio.clixrestdto.course;

public class RestCourseUserStatusMediaResult {

    private Integer mediaId;

    /**
     * Free-form text. The class does not look at it, so it has no fixed format.
     */
    private String statusChangeError;


    public Integer getMediaId() {
        return mediaId;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
    }

    public String getStatusChangeError() {
        return statusChangeError;
    }

    public void setStatusChangeError(String statusChangeError) {
        this.statusChangeError = statusChangeError;
    }
}
