/*
 * Updates one course's stored progress from a REST response and, if the updated course is not
 * finishable, asks for the course again on the main thread. handleResponseInAsynkTask passes the
 * body to GsonUtil.executeIfValid. Its lambda receives the parsed RestCourse, writes the progress
 * into the database row for courseId, and posts a CourseIdProgressRequestRefresh.
 */
package de.fenrivio.clixMobile.course;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.course.RestCourse;

import java.util.List;

class CourseIdProgressRequest extends HttpRequest {

    final CourseModule courseModule;
    final Integer courseId;

    CourseIdProgressRequest(CourseModule courseModule, HTTPUtils.RequestMethod requestMethod, String method, List nameValuePairs, String content, Context context, Integer courseId) {
        super(requestMethod, method, nameValuePairs, content, context);
        this.courseModule = courseModule;
        this.courseId = courseId;
    }

    @Override
    public void handleResponseInAsynkTask(String returnString) {
        GsonUtil.executeIfValid(CourseModule.mGson, returnString, RestCourse.class, restCourse -> {
            Integer progressDto = restCourse.getProgress();
            Course course = courseModule.mDBCourseAdapter.getById(courseId);
            // A missing progress is stored as -1 rather than skipped. For example, a body without
            // progress overwrites a stored 40 with -1.
            course.setProgress(progressDto == null ? -1 : progressDto);
            courseModule.mDBCourseAdapter.insertOrUpdate(course);

            if (!course.isFinishable()) {
                // The refresh goes through a Handler on the main looper, so requestCourse runs on
                // the main thread whichever thread delivered this response.
                new Handler(Looper.getMainLooper()).post(new CourseIdProgressRequestRefresh(this, courseId));
            }
        });
    }
}
