/*
 * Main-thread follow-up for CourseProgressCallback. run() resolves the CourseModule instance from
 * the callback's module context and calls requestCourse(courseId, true).
 */
package de.fenrivio.clixMobile.course;

class CourseProgressCallbackRefresh implements Runnable {

    final CourseProgressCallback callback;
    final int courseId;

    CourseProgressCallbackRefresh(CourseProgressCallback callback, int courseId) {
        this.callback = callback;
        this.courseId = courseId;
    }

    @Override
    public void run() {
        CourseModule.getInstance(callback.courseModule.mContext).requestCourse(courseId, true);
    }
}
