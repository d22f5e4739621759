/*
 * HttpRequest that keeps a course's progress up to date using a primitive int course id. The
 * response body is parsed as a RestCourse through GsonUtil.executeIfValid. The course row for
 * courseId is loaded, its progress is overwritten (-1 when the DTO has none), and the row is saved
 * again. If the course is still not finishable, a CourseProgressRequestRefresh is posted to the
 * main looper.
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

class CourseProgressRequest extends HttpRequest{

    final CourseModule courseModule;
    final int courseId;

    CourseProgressRequest(CourseModule courseModule, HTTPUtils.RequestMethod requestMethod, String method, List nameValuePairs, String content, Context context, int courseId) {
        super(requestMethod, method, nameValuePairs, content, context);
        this.courseModule = courseModule;
        this.courseId = courseId;
    }

    @Override
    public void handleResponseInAsynkTask(String returnString) {
        GsonUtil.executeIfValid(CourseModule.mGson, returnString, RestCourse.class, restCourse -> {
            Integer progressDto = restCourse.getProgress();
            Course course = courseModule.mDBCourseAdapter.getById(courseId);
            course.setProgress(progressDto == null ? -1 : progressDto);
            courseModule.mDBCourseAdapter.insertOrUpdate(course);
            if (!course.isFinishable()) {
                // Posting instead of calling requestCourse directly moves the follow-up request
                // onto the main thread.
                new Handler(Looper.getMainLooper()).post(new CourseProgressRequestRefresh(this, courseId));
            }
        });
    }
}
