/*
 * Wraps a single RestCourseRating, held by reference and null until setRestCourseRating is called;
 * the class adds no other data or logic.
 */
package de.fenrivio.clixrestdto.course.rating;

import de.fenrivio.clixrestdto.course.RestCourseRating;

public class RestCourseRatingData {

    private RestCourseRating restCourseRating;

    public RestCourseRating getRestCourseRating() {
        return restCourseRating;
    }

    public void setRestCourseRating(RestCourseRating restCourseRating) {
        this.restCourseRating = restCourseRating;
    }
}
