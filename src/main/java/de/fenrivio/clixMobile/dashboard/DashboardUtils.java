/*
 * Keeps dashboard state for the signed-in person. It loads the client settings and stores the
 * regular and management dashboard ids plus the raw settings JSON in shared preferences. It then
 * checks access to each non-zero id in parallel and notifies the registered IDashboardUtils once
 * every check has ended. A 401 or 403 resets the stored id to 0, which hasDashboard and
 * hasDashboardManagement then read back. It also returns dashboard panels from the server or the
 * local database, opens a course from the database or the server in the activity that matches its
 * state, and deletes the local dashboard folder.
 */
package de.fenrivio.clixMobile.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.catalogue.CatalogueCourseActivity;
import de.fenrivio.clixMobile.course.UI.CourseActivity;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.data.tables.dashboard.DBDashboardAdapter;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.client.RestClientSettings;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.RestCourse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Utility class to read dashboard settings (ACL, course and catalog, etc).
 */
public final class DashboardUtils {

    /**
     * Single shared instance, created lazily under the class lock.
     */
    private static DashboardUtils mDashboardUtils = null;
    /**
     * Static, and overwritten by every getInstance call, including calls with null. The ACL
     * callbacks read it when they finish, so the listener that counts is the one from the latest
     * call.
     */
    private static IDashboardUtils mDashboardEvent;
    /**
     * Number of ACL requests still running; reaching 0 fires onDashboardsACLsVerified. It lives on
     * the shared instance, so a new verification resets it even if requests from an earlier one
     * are still open.
     */
    private final AtomicInteger mPendingACLChecks = new AtomicInteger();

    private DashboardUtils() {
    }

    public static synchronized DashboardUtils getInstance(IDashboardUtils dashboardEvent) {
        mDashboardEvent = dashboardEvent;
        if (mDashboardUtils == null) {
            mDashboardUtils = new DashboardUtils();
        }
        return mDashboardUtils;
    }

    /**
     * Fetches Dashboard Id (management included) from REST API and runnable after finish
     */
    public void fetchDashboardIdResponse(Person person, final Context context, final Runnable callback) {
        String settingsUrl = String.format("/restapi/openlms/client/%1$s/settings", person.getClient());

        RestUtils.getInstance().getAsync(context, settingsUrl, new RestApiService.StringCallback() {

            @Override
            public void finish(String result, Response response, RetrofitError error) {
                // The callback runs whether or not the request succeeded. It does not wait for the
                // ACL checks that modifySettingsAndVerifyACL starts, which finish later.
                if (result != null && error == null) {
                    modifySettingsAndVerifyACL(result, context);
                }
                callback.run();
            }
        });
    }

    private void modifySettingsAndVerifyACL(String modifiedSettings, Context context) {
        GsonUtil.executeIfValid(modifiedSettings, RestClientSettings.class, restClientSettings -> {
            // A missing id becomes 0, the value that hasDashboard and hasDashboardManagement read
            // as no dashboard.
            int dashboardId = restClientSettings.getMobileDashboardId() != null ? restClientSettings.getMobileDashboardId() : 0;
            int dashboardMgtmId = restClientSettings.getMobileManagementDashboardId() != null ? restClientSettings.getMobileManagementDashboardId() : 0;

            SharedPreferences clientIdPrefs = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
            clientIdPrefs.edit().putInt("de.fenrivio.clixMobile.person.dashboard_id", dashboardId).apply();
            clientIdPrefs.edit().putInt("de.fenrivio.clixMobile.person.dashboard__management_id", dashboardMgtmId).apply();

            SharedPreferences settingsPreferences = context.getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
            // The settings string is stored exactly as received; the parsed object only supplies
            // the two ids.
            settingsPreferences.edit().putString("de.fenrivio.clixMobile.person.clientSettings", modifiedSettings).apply();

            // Order matters here: verifyDashboardACL treats index 0 as the regular dashboard and
            // index 1 as the management dashboard.
            List<Integer> dashboardMarker = new ArrayList<>();
            dashboardMarker.add(dashboardId);
            dashboardMarker.add(dashboardMgtmId);
            verifyDashboardACL(dashboardMarker, context);
        });
    }

    /**
     * Verify if current credential is allowed to view dashboards
     */
    private void verifyDashboardACL(List<Integer> dashboardMarker, Context context) {
        // Checks run in parallel. The event fires when the last pending check ends, or at once if
        // every id is 0.
        boolean isLastValue;
        boolean isManagementDashboard;
        int pending = 0;
        for (Integer id : dashboardMarker) {
            if (id != 0) {
                pending++;
            }
        }
        // The counter is set before any request is sent, so a fast answer cannot bring it to 0
        // while other requests are still unsent. For ids [12, 0] it starts at 1, and the event
        // fires when the request for 12 ends. For [0, 0] it is 0, and the event fires directly at
        // index 1.
        mPendingACLChecks.set(pending);
        for (int i = 0; i < dashboardMarker.size(); i++) {
            isLastValue = false;
            isManagementDashboard = false;

            // Index 1 is both the management id and the last entry, so its flags control the title
            // handling and the immediate event.
            if (i == 1) {
                isLastValue = true;
                isManagementDashboard = true;
            }
            if (dashboardMarker.get(i) != 0) {
                String urlToCheckPermission = String.format("/restapi/lms/dashboards/%1$s", dashboardMarker.get(i));
                fetchACL(urlToCheckPermission, isLastValue, isManagementDashboard, context);
            } else {
                // With pending at 0, no request exists that could fire the event, so it is fired
                // here when the last index is reached.
                if (isLastValue && pending == 0 && (mDashboardEvent != null)) {
                    mDashboardEvent.onDashboardsACLsVerified();
                }
            }
        }
    }

    /**
     * Completion is signalled when the last pending check ends.
     */
    private void fetchACL(final String url, final boolean isOver, final boolean isManagementDashboard, final Context context) {
        // This is the same preference file that holds the ids, so both success and failure can
        // update them.
        final SharedPreferences mSharedPreferences = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        RestUtils.getInstance().getAsync(context, url, new Callback<String>() {

            @Override
            public void success(String result, Response response) {
                onACLSuccess(result, mSharedPreferences, isManagementDashboard, isOver);
            }

            @Override
            public void failure(RetrofitError error) {
                onACLFailure(error, mSharedPreferences, isManagementDashboard, isOver);
            }
        });
    }

    private void onACLSuccess(String result, SharedPreferences mSharedPreferences, boolean isManagementDashboard, boolean isOver) {
        // Only the management dashboard response is parsed. Its name becomes the stored tab title,
        // defaulting to "My Tasks" when absent. A parse error is logged, and the check still
        // counts as finished.
        if (isManagementDashboard) {
            try {
                JSONObject dashboardResult = new JSONObject(result);
                String tabName = "My Tasks";
                if (dashboardResult.has("name")) {
                    tabName = dashboardResult.getString("name");
                }
                mSharedPreferences.edit().putString("de.fenrivio.clixMobile.person.dashboard__management_title", tabName).apply();
            } catch (JSONException jsonError) {
                Log.e(this.getClass().getName(), jsonError.getMessage(), jsonError);
            }
        }
        // Success and failure both decrement the same counter, so whichever answer arrives last
        // fires the event, in any order.
        if (mPendingACLChecks.decrementAndGet() == 0 && (mDashboardEvent != null)) {
            mDashboardEvent.onDashboardsACLsVerified();
        }
    }

    /**
     * Only 401 and 403 reset the stored id to 0, which hides that dashboard. Other errors,
     * including no response at all, keep the id. A failure still counts as a finished check.
     */
    private void onACLFailure(RetrofitError error, SharedPreferences mSharedPreferences, boolean isManagementDashboard, boolean isOver) {
        Response errorResponse = error.getResponse();
        if (errorResponse != null && (errorResponse.getStatus() == 401 || errorResponse.getStatus() == 403)) {
            if (isManagementDashboard) {
                mSharedPreferences.edit().putInt("de.fenrivio.clixMobile.person.dashboard__management_id", 0).apply();
            } else {
                mSharedPreferences.edit().putInt("de.fenrivio.clixMobile.person.dashboard_id", 0).apply();
            }
        }
        if (mPendingACLChecks.decrementAndGet() == 0 && (mDashboardEvent != null)) {
            mDashboardEvent.onDashboardsACLsVerified();
        }
        Log.e(this.getClass().getName(), error.getMessage(), error);
    }

    /**
     * Fetches dashboard panels of a dashboard (identified by an id)
     */
    public String fetchDashboardPanelsResponse(int dashboardId, String url, Context context) {
        // When online, the call returns only after the server body arrives. That body is returned
        // and also stored under dashboardId. A RetrofitError, or being offline, returns the copy
        // last stored for that id instead. The url is requested as given and is not built from
        // dashboardId.
        String response = "";
        if (DeviceInformationTools.isOnline(context)) {
            try {
                response = RestUtils.getInstance().requestWithGet(context, url);
                // Save the results to the database
                DBDashboardAdapter.getInstance(context).updateDashboardPanels(dashboardId, response);
            } catch (RetrofitError error) {
                response = DBDashboardAdapter.getInstance(context).fetchPanels(dashboardId);
                Log.e(this.getClass().getName(), error.getMessage(), error);
            }
        } else {
            response = DBDashboardAdapter.getInstance(context).fetchPanels(dashboardId);
        }
        return response;
    }

    /**
     * Verifies if a dashboard id is stored locally
     *
     * @param context A context.
     */
    public boolean hasDashboard(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        // 0 means no dashboard, both when the settings held no id and after an ACL check answered
        // 401 or 403.
        return prefs.getInt("de.fenrivio.clixMobile.person.dashboard_id", 0) != 0;
    }

    /**
     * Verifies if a dashboard management id is stored locally
     */
    public boolean hasDashboardManagement(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        return prefs.getInt("de.fenrivio.clixMobile.person.dashboard__management_id", 0) != 0;
    }

    /**
     * Retrieves the course from server or from database.
     */
    public void fetchCourseFromDatabaseOrServer(Context context, int courseId, boolean isAdministrator) {
        // A course found locally opens without any request. Otherwise it is fetched, stored and
        // opened, or a toast reports the failure.
        Course course = DBCoursesAdapter.getInstance(context).getById(courseId);
        if (course != null) {
            openCourse(context, courseId, course, isAdministrator);
        } else {
            fetchCourse(context, courseId, isAdministrator);
        }
    }

    private void fetchCourse(final Context context, final int courseId, final boolean administrator) {
        String courseUrl = "/restapi/lms/courses/" + courseId;
        RestUtils.getInstance().getAsync(context, courseUrl, new Callback<String>() {
            @Override
            public void success(String result, Response response) {
                RestCourse restCourse = new Gson().fromJson(result, RestCourse.class);
                Course course = new Course(restCourse);
                // The fetched course is saved before it is opened, so a later call for the same id
                // takes the database path.
                DBCoursesAdapter.getInstance(context).insertOrUpdate(course);
                openCourse(context, courseId, course, administrator);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(context, R.string.login_check_your_internet, Toast.LENGTH_SHORT).show();
                Log.e(this.getClass().getName(), error.getMessage(), error);
            }
        });
    }

    private void openCourse(Context context, int courseId, Course course, boolean administrator) {
        Intent intent;
        RestSubscriptionState subscriptionState = course.getStatus();
        boolean isMasterCourse = course.isTemplate();
        // Individual learning plan courses open a template in CourseActivity with its template
        // courses, or a regular course as recommended in the catalogue. Pre-booking and
        // administrator views go to the catalogue, and everything else goes to CourseActivity.
        if (subscriptionState == RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN) {
            if (isMasterCourse) {
                intent = new Intent(context, CourseActivity.class);
                intent.putExtra("template", true);
                intent.putExtra("templateCourses", course.getTemplateCourses());
            } else {
                intent = new Intent(context, CatalogueCourseActivity.class);
                intent.putExtra("isRecommendedCourse", true);
            }
        } else if (course.isPreBooking()) {
            intent = new Intent(context, CatalogueCourseActivity.class);
        } else if (administrator) {
            intent = new Intent(context, CatalogueCourseActivity.class);
            intent.putExtra("isAdministrator", true);
        } else {
            intent = new Intent(context, CourseActivity.class);
        }
        intent.putExtra("courseId", courseId);
        if (subscriptionState != null) {
            // The state is passed as its enum ordinal, so the receiving activity must read it
            // against the same RestSubscriptionState order.
            intent.putExtra("courseIdStatus", subscriptionState.ordinal());
        }
        context.startActivity(intent);
    }

    /**
     * Deletes dashboard folder if possible.
     *
     * @param context A context.
     */
    public void deleteDashboardFolder(Context context) {
        // Only direct children are deleted. File.delete fails on a non-empty subdirectory, and
        // then the folder itself stays as well; each failure is only logged. listFiles returns
        // null when the folder is missing, which skips the loop.
        String userFilePath = CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/dashboard";
        File userFiles = new File(userFilePath);

        File[] files = userFiles.listFiles();

        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!file.delete()) {
                    Log.i(this.getClass().getName(), "Deleting dashboard failed.");
                }
            }
        }
        if (!userFiles.delete()) {
            Log.i(this.getClass().getName(), "Deleting dashboard failed.");
        }
    }
}
