/*
 * Runnable posted by CourseProgressRequest. On the main thread it looks up the CourseModule for
 * the request's module context and calls requestCourse(courseId, true).
 */
package de.fenrivio.clixMobile.course;

class CourseProgressRequestRefresh implements Runnable{

    final CourseProgressRequest request;
    final int courseId;

    CourseProgressRequestRefresh(CourseProgressRequest request, int courseId) {
        this.request = request;
        this.courseId = courseId;
    }

    @Override
    public void run() {
        CourseModule courseModule = CourseModule.getInstance(request.courseModule.mContext);
        courseModule.requestCourse(courseId, true);
    }
}
