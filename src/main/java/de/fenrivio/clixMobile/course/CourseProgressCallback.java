/*
 * Retrofit callback that does the same progress update as the HttpRequest variants. finish parses
 * the string body as a RestCourse via GsonUtil.executeIfValid and stores its progress (-1 when
 * absent) on the course row for courseId through mDBCourseAdapter. If the saved course is not
 * finishable, it posts a CourseProgressCallbackRefresh to the main looper.
 */
package de.fenrivio.clixMobile.course;

import android.os.Handler;
import android.os.Looper;

import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.course.RestCourse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CourseProgressCallback extends RestApiService.StringCallback {

    final CourseModule courseModule;
    final int courseId;

    CourseProgressCallback(CourseModule courseModule, int courseId) {
        this.courseModule = courseModule;
        this.courseId = courseId;
    }

    @Override
    public void finish(String string, Response response, RetrofitError error) {
        GsonUtil.executeIfValid(CourseModule.mGson, string, RestCourse.class, restCourse -> {
            Integer progressDto = restCourse.getProgress();
            Course course = courseModule.mDBCourseAdapter.getById(courseId);
            course.setProgress(progressDto == null ? -1 : progressDto);
            courseModule.mDBCourseAdapter.insertOrUpdate(course);
            // isFinishable is checked after the new progress has been set and saved, so the
            // decision uses the value just written.
            if (!course.isFinishable()) {
                new Handler(Looper.getMainLooper()).post(new CourseProgressCallbackRefresh(this, courseId));
            }
        });
    }
}
