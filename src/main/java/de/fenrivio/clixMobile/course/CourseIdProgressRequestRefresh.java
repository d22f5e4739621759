/*
 * Main-thread task posted after a progress update. run() finds the CourseModule instance for the
 * originating request's module context and calls requestCourse(courseId, true).
 */
package de.fenrivio.clixMobile.course;

class CourseIdProgressRequestRefresh implements Runnable{

    final CourseIdProgressRequest request;
    final Integer courseId;

    CourseIdProgressRequestRefresh(CourseIdProgressRequest request, Integer courseId) {
        this.request = request;
        this.courseId = courseId;
    }

    @Override
    public void run() {
        CourseModule courseModule = CourseModule.getInstance(request.courseModule.mContext);
        courseModule.requestCourse(courseId, true);
    }
}
