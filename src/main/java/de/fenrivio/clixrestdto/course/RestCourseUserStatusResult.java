/*
 * Collects the outcome of a course status change: one course-level error string and a list of
 * per-media results, each pairing a media id with its own error text. Both fields stay null until
 * set, and the list is stored as given.
 */
package de.fenrivio.clixrestdto.course;

import java.util.List;

public class RestCourseUserStatusResult {

    private String courseStatusChangeError;

    private List<RestCourseUserStatusMediaResult> mediaResults;


    public String getCourseStatusChangeError() {
        return courseStatusChangeError;
    }

    public void setCourseStatusChangeError(String courseStatusChangeError) {
        this.courseStatusChangeError = courseStatusChangeError;
    }

    public List<RestCourseUserStatusMediaResult> getMediaResults() {
        return mediaResults;
    }

    public void setMediaResults(List<RestCourseUserStatusMediaResult> mediaResults) {
        this.mediaResults = mediaResults;
    }
}
