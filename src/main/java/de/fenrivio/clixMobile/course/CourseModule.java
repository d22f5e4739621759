/*
 * Singleton that keeps the local course table in step with the REST server and carries out the
 * learner's course actions. Reads go through requestGet: its handlers parse the JSON and store
 * courses with storeCourse. A full fetch of the user's courses also starts syllabus, library,
 * news, location and course-type requests and reports how many it started to SyncService. Start,
 * conclude and cancel go through the Retrofit service, tell the registered listeners and fetch the
 * course again. Starts and conclusions that fail for lack of network are kept in shared
 * preferences until syncActivityWhileOffline sends them.
 */
package de.fenrivio.clixMobile.course;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.Interfaces.ICourseSetCallback;
import de.fenrivio.clixMobile.Interfaces.OnCourseListener;
import de.fenrivio.clixMobile.base.ModuleBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.dialogs.CourseCancellationForm;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.news.NewsModule;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.Link;
import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.rest.RestApiConstants;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.common.RestESignatureToken;
import de.fenrivio.clixrestdto.common.RestPerson;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.RestCourse;
import de.fenrivio.clixrestdto.course.RestCourseList;
import de.fenrivio.clixrestdto.coursetemplate.RestCourseTemplateCourseList;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Module of the courses: my courses and single courses into the course table, course progress,
 * course sets, catalogue courses and course types, start, conclude, cancel and the certificate.
 */
public class CourseModule extends ModuleBase {

    /**
     * fetchCourseWithId calls this once for every request, on error as well, so it must handle
     * null.
     */
    public interface CourseCallback {
        /**
         * Gets null when the course could not be fetched.
         */
        void onCourseFetched(Course course);
    }

    /**
     * requestTemplateCourses calls this only when a body other than null or "403" arrived. After a
     * failure it is never called.
     */
    public interface CourseTemplateCallback {
        /**
         * Gets the raw JSON of the course type's courses.
         */
        void onTemplateCoursesFetched(String json);
    }

    /**
     * One shared Gson instance, used for every parse in this module and for the status request
     * bodies.
     */
    static final Gson mGson = new Gson();

    /**
     * Non-template courses in one of these states get their syllabus, library and news fetched in
     * handleCourses. A CANCELLED course, for example, gets none of them.
     */
    private static final EnumSet<RestSubscriptionState> COURSE_ROOM_STATES = EnumSet.of(RestSubscriptionState.BOOKED, RestSubscriptionState.STARTED,
            RestSubscriptionState.FINISHED, RestSubscriptionState.PASSED, RestSubscriptionState.FAILED);

    /**
     * Course ids whose start or conclusion could not be sent for lack of connection;
     * syncActivityWhileOffline sends them later.
     */
    private static final String OFFLINE_PREFERENCES = "de.fenrivio.clixMobile.course.offline";
    /**
     * Each key holds a set of course ids as strings, e.g. {"12", "40"}. syncActivityWhileOffline
     * turns them back into ints with Integer.parseInt.
     */
    private static final String STARTED_OFFLINE = "started";
    private static final String CONCLUDED_OFFLINE = "concluded";

    private static CourseModule mInstance;

    /**
     * Taken as the application context, so the long-lived singleton keeps no reference to the
     * calling activity.
     */
    final Context mContext;
    final DBCoursesAdapter mDBCourseAdapter;
    private final RestApiService restApiService;
    /**
     * Used to hand catalogue results from the request's background thread to listeners on the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write lists let a listener remove itself while it is being notified: each loop runs
     * over a snapshot and never throws ConcurrentModificationException.
     */
    private final List<OnCourseListener.OnStatusChangeListener.OnCourseStart> mOnCourseStartListeners = new CopyOnWriteArrayList<>();
    private final List<OnCourseListener.OnStatusChangeListener.OnCourseConclude> mOnCourseConcludeListeners = new CopyOnWriteArrayList<>();
    private final List<OnCourseListener.OnStatusChangeListener.OnCourseCancel> mOnCourseCancelListeners = new CopyOnWriteArrayList<>();
    private final List<OnCourseListener.OnCatalogueRequestListener> mOnCatalogueRequestListeners = new CopyOnWriteArrayList<>();

    private CourseModule(Context context) {
        mContext = context.getApplicationContext();
        mDBCourseAdapter = DBCoursesAdapter.getInstance(mContext);
        mModuleName = "Course Module";
        restApiService = new RestClient<RestApiService>(mContext, "").getRestApiService();
    }

    /**
     * Lazily created singleton; it keeps the application context of the first caller.
     */
    public static synchronized CourseModule getInstance(Context context) {
        // The method is synchronized, so two threads arriving at once cannot each create an
        // instance.
        if (mInstance == null) {
            mInstance = new CourseModule(context);
        }
        return mInstance;
    }

    public RestApiService getRestApiService() {
        return restApiService;
    }

    // ################## listeners ##################

    public void addOnCourseStartListener(OnCourseListener.OnStatusChangeListener.OnCourseStart listener) {
        mOnCourseStartListeners.add(listener);
    }

    public void removeOnCourseStartListener(OnCourseListener.OnStatusChangeListener.OnCourseStart listener) {
        mOnCourseStartListeners.remove(listener);
    }

    /**
     * Clears every start listener, including those registered by other screens.
     */
    public void removeCourseStartListeners() {
        mOnCourseStartListeners.clear();
    }

    public void addOnCourseConcludeListener(OnCourseListener.OnStatusChangeListener.OnCourseConclude listener) {
        mOnCourseConcludeListeners.add(listener);
    }

    public void addOnCourseCancelListener(OnCourseListener.OnStatusChangeListener.OnCourseCancel listener) {
        mOnCourseCancelListeners.add(listener);
    }

    public void addOnCatalogueRequestListener(OnCourseListener.OnCatalogueRequestListener listener) {
        mOnCatalogueRequestListeners.add(listener);
    }

    public void removeOnCatalogueRequestListener(OnCourseListener.OnCatalogueRequestListener listener) {
        mOnCatalogueRequestListeners.remove(listener);
    }

    /**
     * Always reports true, and calls the listeners on the caller's thread.
     */
    public void notifyCourseStart() {
        for (OnCourseListener.OnStatusChangeListener.OnCourseStart listener : mOnCourseStartListeners) {
            listener.onCourseStarted(true);
        }
    }

    /**
     * false tells listeners that the conclusion failed.
     */
    private void notifyCourseConclude(boolean concluded) {
        for (OnCourseListener.OnStatusChangeListener.OnCourseConclude listener : mOnCourseConcludeListeners) {
            listener.onCourseConcluded(concluded);
        }
    }

    private void notifyCourseCancel(boolean cancelled) {
        for (OnCourseListener.OnStatusChangeListener.OnCourseCancel listener : mOnCourseCancelListeners) {
            listener.onCancelledSuccesfully(cancelled);
        }
    }

    // ################## my courses ##################

    /**
     * Fetches the given courses, or all courses of the user for null ids, into the course table.
     * A full fetch deletes the courses the server no longer lists, except sub-courses of course
     * sets. callback is told on the main thread when the request has ended.
     */
    public void requestCourses(final List<Integer> courseIds, final ICourseSetCallback callback) {
        List<NameValuePair> query = new ArrayList<>();
        // Only null counts as a full sync. An empty list still sends the ids parameter and is
        // treated as a partial fetch, so nothing gets deleted.
        if (courseIds != null) {
            query.add(new BasicNameValuePair("ids", HTTPUtils.concatParams(courseIds)));
        }
        // The same Runnable is passed for both the done and the no-connection case, so the loading
        // dialog closes either way.
        final Runnable done = () -> {
            if (callback != null) {
                callback.dismissLoadingDialog();
            }
        };
        // handleCourses runs inside the background handler and is finished before done runs.
        requestGet(HTTPUtils.getRestRequestUrl(mContext, RestApiConstants.COURSE_RESOURCE_URI), query,
                response -> GsonUtil.executeIfValid(mGson, response, RestCourseList.class, list -> handleCourses(list.getCourses(), courseIds == null)),
                done, done);
    }

    /**
     * ids gathers every course in the response for the deletion step. followUps counts the extra
     * requests started per course. A started non-template course with a new image and a location
     * adds 1 + 3 + 1 = 5.
     */
    private void handleCourses(List<RestCourse> restCourses, boolean fullSync) {
        Set<Integer> ids = new HashSet<>();
        int followUps = 0;
        if (restCourses != null) {
            for (RestCourse restCourse : restCourses) {
                storeCourse(restCourse);
                ids.add(restCourse.getId());
                String image = restCourse.getMoocImage();
                // Only when an image name is given and no local file exists for the id yet, so
                // each course image is downloaded once.
                if (image != null && !image.isEmpty() && FileHelper.getMockImagePath(mContext, restCourse.getId()) == null) {
                    requestCourseMockImage(image, restCourse.getId());
                    followUps++;
                }
                // the course room's tabs and offline use need the contents, library and news of each course entered
                if (!restCourse.isTemplate() && COURSE_ROOM_STATES.contains(restCourse.getStatus())) {
                    MediaModule.getInstance(mContext).requestCourseSyllabus(restCourse.getId(), restCourse.getLanguage(), null, null);
                    MediaModule.getInstance(mContext).requestCourseLibrary(restCourse.getId(), restCourse.getLanguage(), null, null);
                    NewsModule.getInstance(mContext).requestCourseNews(restCourse.getId(), restCourse.getLanguage());
                    followUps += 3;
                }
                // the details tab shows the course location from the location table
                int locationId = LocationModule.getInstance(mContext).getLocationId(restCourse.getMetaTags());
                if (locationId > 0) {
                    LocationModule.getInstance(mContext).getExtendedLocationDetails(locationId, null);
                    followUps++;
                }
                // course types keep the ids of their courses, which are stored as well
                if (restCourse.isTemplate()) {
                    // Final copy of the id for the callback, which stores the type's courses and
                    // links them to this type.
                    final int templateId = restCourse.getId();
                    requestCourseTemplateCourses(templateId, json -> storeTemplateCourses(templateId, json));
                    followUps++;
                }
            }
        }
        // Only a full fetch deletes. A partial fetch lists just the requested ids, and deleting
        // then would remove every other course.
        if (fullSync) {
            removeCoursesExcept(ids);
        }
        // Reports all follow-up requests of this response in one call, then marks the courses step
        // as done.
        SyncService.SyncDetails.incrementSyncCounter(followUps);
        SyncService.SyncDetails.setCourses(true);
    }

    /**
     * The passed set is changed: sub-course ids are added to it. Ids to delete are collected first
     * and deleted only after the cursor is closed.
     */
    private void removeCoursesExcept(Set<Integer> keptIds) {
        // A null selection reads every row of the sub-course table. A null cursor skips the loop.
        try (Cursor subCourses = mContext.getContentResolver().query(ClixItemsContract.SubCourse.CONTENT_URI, new String[]{"subCourseId"}, null, null, null)) {
            while (subCourses != null && subCourses.moveToNext()) {
                keptIds.add(subCourses.getInt(0));
            }
        }
        List<Integer> removed = new ArrayList<>();
        try (Cursor courses = mDBCourseAdapter.getAll(new String[]{"_id"}, null)) {
            while (courses != null && courses.moveToNext()) {
                if (!keptIds.contains(courses.getInt(0))) {
                    removed.add(courses.getInt(0));
                }
            }
        }
        for (int id : removed) {
            mDBCourseAdapter.delete(id);
        }
    }

    /**
     * Even a response without a course list calls setCourseTemplateCourses, with an empty list.
     */
    private void storeTemplateCourses(int templateId, String json) {
        GsonUtil.executeIfValid(mGson, json, RestCourseTemplateCourseList.class, list -> {
            List<Integer> ids = new ArrayList<>();
            if (list.getCourseList() != null && list.getCourseList().getCourses() != null) {
                for (RestCourse restCourse : list.getCourseList().getCourses()) {
                    storeCourse(restCourse);
                    ids.add(restCourse.getId());
                }
            }
            mDBCourseAdapter.setCourseTemplateCourses(templateId, ids);
        });
    }

    /**
     * Stores the course with its administrator, tutors and metatags, then the tutors again with
     * their links, which the course table adapter leaves out.
     */
    private void storeCourse(RestCourse restCourse) {
        mDBCourseAdapter.insertOrUpdate(new Course(restCourse));
        if (restCourse.getTutors() == null) {
            return;
        }
        for (RestPerson tutor : restCourse.getTutors()) {
            // Tutors without a link id are skipped here. They still come with the course row.
            if (tutor != null && tutor.getLink() != null && tutor.getLink().getId() != null) {
                // The REST link is copied field by field into the table's Link type, because the
                // two are different classes.
                Link link = new Link();
                link.setId(tutor.getLink().getId());
                link.setRel(tutor.getLink().getRel());
                link.setHref(tutor.getLink().getHref());
                Person person = new Person(tutor);
                person.setLink(link);
                DBPersonAdapter.getInstance(mContext).insertOrUpdate(person);
            }
        }
    }

    /**
     * Fetches one course into the course table; with notify, course screens are told afterwards.
     */
    public void requestCourse(final int courseId, final boolean notify) {
        // Course 42 is requested as COURSE_RESOURCE_URI + "/42", with no query parameters.
        String url = HTTPUtils.getRestRequestUrl(mContext, RestApiConstants.COURSE_RESOURCE_URI + "/" + courseId);
        requestGet(url, new ArrayList<>(), response -> storeCourseResponse(response, courseId, notify), null, null);
    }

    /**
     * Fetches a sub-course of a course set through its parent course and medium.
     */
    public void requestCourseSet(int parentCourseId, Integer mediaId, final int subCourseId, final boolean notify) {
        List<NameValuePair> pathParams = new ArrayList<>();
        pathParams.add(new BasicNameValuePair("courseId", Integer.toString(parentCourseId)));
        // String.valueOf writes a null mediaId into the path as the text "null".
        pathParams.add(new BasicNameValuePair("mediaId", String.valueOf(mediaId)));
        pathParams.add(new BasicNameValuePair("subCourseId", Integer.toString(subCourseId)));
        String url = HTTPUtils.getRestRequestUrl(mContext, RestApiConstants.COURSESET_RESOURCE_URI, pathParams);
        requestGet(url, new ArrayList<>(), response -> storeCourseResponse(response, subCourseId, notify), null, null);
    }

    private void storeCourseResponse(String response, int courseId, boolean notify) {
        // executeIfValid runs first, so the course is stored even without notify. Screens are told
        // only when it reports true and notify is set.
        if (GsonUtil.executeIfValid(mGson, response, RestCourse.class, this::storeCourse) && notify) {
            DBCoursesAdapter.notifyCourseUpdated(courseId);
        }
    }

    /**
     * Stores the progress of the course; CourseProgressRequest requests the course again while it
     * is not finishable.
     */
    public void requestCourseProgress(int courseId) {
        String url = HTTPUtils.getRestRequestUrl(mContext, RestApiConstants.COURSE_RESOURCE_URI + "/" + courseId);
        // CourseProgressRequest receives this module and the course id. The subclass here only
        // adds the repeat after a token refresh.
        HttpTask task = new HttpTask(new CourseProgressRequest(this, HTTPUtils.RequestMethod.GET, url, new ArrayList<NameValuePair>(), "", mContext, courseId)) {
            @Override
            public void handleAuthorizationRestored() {
                Log.d("CourseModule", "requestCourseProgress was repeated due to token expiration");
                // The request is built again from scratch, so it carries a new header from
                // generateAuthToken.
                requestCourseProgress(courseId);
            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    /**
     * The callback runs on the main thread with the fetched course, not yet stored, or null.
     */
    public void fetchCourseWithId(int courseId, final CourseCallback callback) {
        restApiService.getCourse(courseId, new RestApiService.StringCallback() {
            @Override
            public void finish(String json, Response response, RetrofitError error) {
                // On an error the body is not parsed. A Course wrapper is built only from a
                // non-null parse result.
                RestCourse restCourse = error == null ? GsonUtil.fromJSON(mGson, json, RestCourse.class) : null;
                callback.onCourseFetched(restCourse == null ? null : new Course(restCourse));
            }
        });
    }

    // ################## images ##################

    public void requestCourseMockImage(String imageName, int courseId) {
        requestImage(imageName, courseId);
    }

    public void requestTrainingImage(String imageName, int trainingId) {
        requestImage(imageName, trainingId);
    }

    /**
     * Saves the image of the data server as the local mock image of the id. Paths are served under
     * /data, e.g. "/img/c.png" is fetched as "/data/img/c.png".
     */
    private void requestImage(final String imagePath, final int imageId) {
        String path = imagePath.startsWith("/data") ? imagePath : "/data" + imagePath;
        HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, HTTPUtils.getDataRequestUrl(mContext, path), new ArrayList<NameValuePair>(), "", mContext);
        // The body arrives as a stream in handleResponseStream. A null stream writes no file.
        HttpTask task = new HttpTask(request, true) {
            @Override
            public void handleResponseStream(InputStream in) {
                if (in != null) {
                    FileHelper.saveStreamToFile(in, FileHelper.createMockImagePath(mContext, imageId));
                }
            }

            @Override
            public void handleAuthorizationRestored() {
                Log.d("CourseModule", "requestImage was repeated due to token expiration");
                requestImage(imagePath, imageId);
            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        task.setOnProgressListener(mOnProgressListener);
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    // ################## catalogue and course types ##################

    /**
     * Catalogue request listeners get the course on the main thread.
     */
    public void requestCatalogueCourse(int courseId) {
        requestCatalogueListenerCourse(HTTPUtils.getRestRequestUrl(mContext, RestApiConstants.COURSE_RESOURCE_URI + "/" + courseId));
    }

    public void requestCatalogueCourseTemplate(int catalogId, int templateId) {
        requestCatalogueListenerCourse(HTTPUtils.getRestRequestUrl(mContext, RestApiConstants.CATALOGUE_COURSE_TEMPLATE_RESOURCE_URI, catalogTemplateParams(catalogId, templateId)));
    }

    private void requestCatalogueListenerCourse(String url) {
        // Parsed on the background thread, then posted to the main thread. Listeners get the
        // RestCourse itself, which is never written to the course table here.
        requestGet(url, new ArrayList<>(), response -> GsonUtil.executeIfValid(mGson, response, RestCourse.class, restCourse -> mMainHandler.post(() -> {
            for (OnCourseListener.OnCatalogueRequestListener listener : mOnCatalogueRequestListeners) {
                listener.onCatalogueRequestDone(restCourse);
            }
        })), null, this::onNoConnection);
    }

    public void requestCourseFromCatalog(Integer courseId, int catalogId, RestApiService.StringCallback callback) {
        restApiService.getCourseFromCatalog(courseId, catalogId, callback);
    }

    public void requestCatalogCourseTemplateCourses(int catalogId, int templateId, CourseTemplateCallback callback) {
        requestTemplateCourses(HTTPUtils.getRestRequestUrl(mContext, RestApiConstants.CATALOG_COURSE_TEMPLATE_COURSES_RESOURCE, catalogTemplateParams(catalogId, templateId)), callback);
    }

    public void requestCourseTemplateCourses(Integer templateId, CourseTemplateCallback callback) {
        List<NameValuePair> pathParams = new ArrayList<>();
        pathParams.add(new BasicNameValuePair("templateId", String.valueOf(templateId)));
        requestTemplateCourses(HTTPUtils.getRestRequestUrl(mContext, RestApiConstants.COURSE_TEMPLATE_COURSES_RESOURCE, pathParams), callback);
    }

    /**
     * The callback runs on the task's background thread.
     */
    private void requestTemplateCourses(String url, final CourseTemplateCallback callback) {
        // No onDone is passed, so only a missing connection leads to anything on the main thread:
        // a toast.
        requestGet(url, new ArrayList<>(), callback::onTemplateCoursesFetched, null, this::onNoConnection);
    }

    private List<NameValuePair> catalogTemplateParams(int catalogId, int templateId) {
        List<NameValuePair> pathParams = new ArrayList<>();
        pathParams.add(new BasicNameValuePair("catalogId", Integer.toString(catalogId)));
        pathParams.add(new BasicNameValuePair("templateId", Integer.toString(templateId)));
        return pathParams;
    }

    // ################## start, conclude, cancel ##################

    public void requestStartCourse(final int courseId, final String language) {
        restApiService.setCourseStatus(courseId, statusBody(RestSubscriptionState.STARTED), new RestApiService.StringCallback() {
            @Override
            public void finish(String json, Response response, RetrofitError error) {
                // On success the stored status is set before listeners are told. The course is
                // then fetched again with notification, and its syllabus is requested.
                if (error == null) {
                    setLocalStatus(courseId, RestSubscriptionState.STARTED);
                    notifyCourseStart();
                    requestCourse(courseId, true);
                    // An empty language is passed as null, the same as none.
                    MediaModule.getInstance(mContext).requestCourseSyllabus(courseId, language == null || language.isEmpty() ? null : language, null, null);
                } else if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    // started offline: sent by syncActivityWhileOffline
                    setOfflineActivity(STARTED_OFFLINE, courseId, true);
                    // The course counts as started locally, so the user can go on offline.
                    setLocalStatus(courseId, RestSubscriptionState.STARTED);
                    notifyCourseStart();
                } else {
                    // Any other error only shows a toast. The stored status is left unchanged and
                    // no listener is told.
                    Toast.makeText(mContext, Branding.getBrandedText("NotificationUnableStartCourse"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * On failure the start/conclude button and menu item, disabled by the caller, are enabled
     * again.
     */
    public void requestConcludeCourse(final int courseId, final View button, final MenuItem menuItem) {
        restApiService.setCourseStatus(courseId, statusBody(RestSubscriptionState.FINISHED), new RestApiService.StringCallback() {
            @Override
            public void finish(String json, Response response, RetrofitError error) {
                if (error == null) {
                    // Also clears any conclusion still waiting from an offline attempt.
                    onCourseConcluded(courseId);
                } else if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    // concluded offline: sent by syncActivityWhileOffline
                    setOfflineActivity(CONCLUDED_OFFLINE, courseId, true);
                    // Without network the buttons stay disabled, because the course already counts
                    // as concluded locally.
                    setLocalStatus(courseId, RestSubscriptionState.FINISHED);
                    notifyCourseConclude(true);
                } else {
                    // Only a real failure enables the controls again, and only those that were
                    // passed as non-null.
                    if (button != null) {
                        button.setEnabled(true);
                    }
                    if (menuItem != null) {
                        menuItem.setEnabled(true);
                    }
                    notifyCourseConclude(false);
                }
            }
        });
    }

    /**
     * Sends the electronic signature (user name and password, Base64 coded as "user:password");
     * the server concludes the course when it is valid.
     */
    public void requestCourseConcludeWithSignature(final int courseId, String user, String password) {
        // For user "a" and password "b" this encodes "a:b" as "YTpi". NO_WRAP keeps the result on
        // one line with no trailing newline.
        String signature = Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String path = RestApiConstants.COURSE_STATUS_ESIGNATURE_RESOURCE_URI.replace("{courseId}", Integer.toString(courseId));
        RestUtils.getInstance().finishUpload(mContext, path, mGson.toJson(new RestESignatureToken(signature)), "put", new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                onCourseConcluded(courseId);
            }

            @Override
            public void failure(RetrofitError error) {
                // A network error shows the connection message and any other failure the
                // authentication error. Unlike requestConcludeCourse, nothing is kept for a later
                // offline send.
                Toast.makeText(mContext, Branding.getBrandedText(error.getKind() == RetrofitError.Kind.NETWORK ? "check_your_internet" : "AuthenticationErrorTitle"), Toast.LENGTH_SHORT).show();
                notifyCourseConclude(false);
            }
        });
    }

    private void onCourseConcluded(int courseId) {
        // The pending entry is cleared first, so a later syncActivityWhileOffline does not send
        // this conclusion a second time.
        setOfflineActivity(CONCLUDED_OFFLINE, courseId, false);
        setLocalStatus(courseId, RestSubscriptionState.FINISHED);
        notifyCourseConclude(true);
        requestCourse(courseId, true);
    }

    /**
     * Drops a conclusion that is still kept locally and takes the course state from the server
     * again.
     */
    public void removeAlreadyConcludedCourse(int courseId) {
        setOfflineActivity(CONCLUDED_OFFLINE, courseId, false);
        requestCourse(courseId, true);
    }

    public void requestCancelCourse(final int courseId) {
        restApiService.setCourseStatus(courseId, statusBody(RestSubscriptionState.CANCELLED), cancelCallback(courseId));
    }

    /**
     * Cancels with a reason of the cancellation form (0 for none) and the user's comment.
     */
    public void requestCancelCourseFromCancellationForm(int courseId, int reasonId, String comment) {
        String encodedComment;
        try {
            // Spaces become "+", e.g. "too late" turns into "too+late". A null comment is sent as
            // an empty one.
            encodedComment = URLEncoder.encode(comment == null ? "" : comment, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
            encodedComment = "";
        }
        // The format fills its placeholders in the order course id, reason id, encoded comment.
        String path = String.format(RestApiConstants.PUT_COURSE_CANCELLATION_REASONS, courseId, reasonId, encodedComment);
        // Both cancel paths share one callback, so they notify and fetch again in the same way.
        RestUtils.getInstance().requestWithPut(mContext, path, null, cancelCallback(courseId));
    }

    private RestApiService.StringCallback cancelCallback(final int courseId) {
        return new RestApiService.StringCallback() {
            @Override
            public void finish(String json, Response response, RetrofitError error) {
                // Nothing local is set here. The stored state comes from the course fetched again.
                if (error == null) {
                    notifyCourseCancel(true);
                    requestCourse(courseId, true);
                } else {
                    // A network error adds the connection toast. Every failure tells listeners
                    // false.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        onNoConnection();
                    }
                    notifyCourseCancel(false);
                }
            }
        };
    }

    /**
     * Fetches the cancellation reasons and shows the cancellation form with them. Without reasons
     * from the server the form is shown without the reason choice.
     */
    public void requestCourseCancellationReasons(final int courseId, final FragmentManager fragmentManager, final int cancellationType, final String courseName, final MetaTag administratorTag) {
        String path = String.format(RestApiConstants.GET_COURSE_CANCELLATION_REASONS, courseId);
        RestUtils.getInstance().getAsync(mContext, path, new RestApiService.StringCallback() {
            @Override
            public void finish(String json, Response response, RetrofitError error) {
                // Only a network error stops here. Any other error still opens the form, passing
                // json as it was received.
                if (error != null && error.getKind() == RetrofitError.Kind.NETWORK) {
                    onNoConnection();
                    return;
                }
                CourseCancellationForm.newInstance(json, cancellationType, courseId, courseName, administratorTag)
                        .show(fragmentManager, CourseCancellationForm.class.getName());
            }
        });
    }

    /**
     * Downloads the course certificate and opens it.
     */
    public void getCertificate(final FragmentActivity activity, final int courseId) {
        List<NameValuePair> pathParams = new ArrayList<>();
        pathParams.add(new BasicNameValuePair("courseId", Integer.toString(courseId)));
        String url = HTTPUtils.getRestRequestUrl(mContext, RestApiConstants.GET_COURSE_CERTIFICATE_URI, pathParams);
        HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, url, new ArrayList<NameValuePair>(), "", mContext);
        HttpTask task = new HttpTask(request, true) {
            @Override
            public void handleResponseStream(InputStream in) {
                final String path = FileHelper.createCourseCertificatePath(mContext, courseId);
                // A null stream counts as a failed save.
                final boolean saved = in != null && FileHelper.saveStreamToFile(in, path);
                // The file is written on the task's thread, and only the open or the toast is
                // posted to the activity's UI thread.
                activity.runOnUiThread(() -> {
                    if (saved) {
                        FileHelper.openMediaFile(activity, path);
                    } else {
                        Toast.makeText(activity, Branding.getBrandedText("certificate_error"), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void handleAuthorizationRestored() {
                Log.d("CourseModule", "getCertificate was repeated due to token expiration");
                getCertificate(activity, courseId);
            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    // ################## offline activity ##################

    /**
     * Sends the starts and conclusions done without connection. A course stays pending only while
     * the server cannot be reached.
     */
    public void syncActivityWhileOffline() {
        SharedPreferences preferences = mContext.getSharedPreferences(OFFLINE_PREFERENCES, Context.MODE_PRIVATE);
        // Every pending id is sent in its own request. Entries are removed only in the callback of
        // that request.
        for (String id : preferences.getStringSet(STARTED_OFFLINE, new HashSet<>())) {
            sendOfflineActivity(STARTED_OFFLINE, Integer.parseInt(id), RestSubscriptionState.STARTED);
        }
        for (String id : preferences.getStringSet(CONCLUDED_OFFLINE, new HashSet<>())) {
            sendOfflineActivity(CONCLUDED_OFFLINE, Integer.parseInt(id), RestSubscriptionState.FINISHED);
        }
        // and what the learner did in the course contents: media opened, SCORM runtime data, test answers
        MediaModule mediaModule = MediaModule.getInstance(mContext);
        mediaModule.syncCourseMediaOpenedWhileOffline();
        mediaModule.syncScormRuntimeDataWhileOffline();
        mediaModule.syncCourseQTISolutionOpenedWhileOffline();
    }

    private void sendOfflineActivity(final String key, final int courseId, RestSubscriptionState state) {
        restApiService.setCourseStatus(courseId, statusBody(state), new RestApiService.StringCallback() {
            @Override
            public void finish(String json, Response response, RetrofitError error) {
                // Any answer other than a network error clears the entry, including a refusal from
                // the server. The course fetched again then shows the server's state.
                if (error == null || error.getKind() != RetrofitError.Kind.NETWORK) {
                    setOfflineActivity(key, courseId, false);
                    requestCourse(courseId, true);
                }
            }
        });
    }

    /**
     * Synchronized, so two callbacks doing read, copy and write cannot drop each other's id from
     * the same key.
     */
    private synchronized void setOfflineActivity(String key, int courseId, boolean pending) {
        SharedPreferences preferences = mContext.getSharedPreferences(OFFLINE_PREFERENCES, Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be changed in place, so a copy is edited and
        // stored.
        Set<String> ids = new HashSet<>(preferences.getStringSet(key, new HashSet<>()));
        if (pending) {
            ids.add(Integer.toString(courseId));
        } else {
            ids.remove(Integer.toString(courseId));
        }
        // apply stores the set in memory at once and writes it to disk in the background.
        preferences.edit().putStringSet(key, ids).apply();
    }

    // ################## helpers ##################

    private TypedString statusBody(RestSubscriptionState state) {
        // The body is the Gson JSON of the state, sent as a text body.
        return new TypedString(mGson.toJson(state));
    }

    private void setLocalStatus(int courseId, RestSubscriptionState state) {
        // A course that is not in the table is left alone: no insert and no notification.
        Course course = mDBCourseAdapter.getById(courseId);
        if (course != null) {
            course.setStatus(state);
            mDBCourseAdapter.insertOrUpdate(course);
            DBCoursesAdapter.notifyCourseUpdated(courseId);
        }
    }

    private void onNoConnection() {
        Toast.makeText(mContext, Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();
    }

    /**
     * GET on the REST server. handle gets the body on the task's background thread (a "403" body
     * is dropped); then onDone runs on the main thread, or onFailure when the server could not be
     * reached. After a token refresh the request is repeated.
     */
    private void requestGet(final String url, final List<NameValuePair> query, final GsonUtil.Callback<String> handle, final Runnable onDone, final Runnable onFailure) {
        HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, url, query, "", mContext) {
            @Override
            public void handleResponseInAsynkTask(String response) {
                // A null or "403" body skips the handler, but handleResponse still runs onDone
                // afterwards.
                if (response != null && !"403".equals(response)) {
                    handle.execute(response);
                }
            }
        };
        HttpTask task = new HttpTask(request) {
            @Override
            public void handleResponse(String response) {
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void handleNoConnection() {
                if (onFailure != null) {
                    onFailure.run();
                }
            }

            @Override
            public void handleAuthorizationRestored() {
                Log.d("CourseModule", "request was repeated due to token expiration");
                // The repeat passes on all handlers, so the caller's done and failure steps run
                // for the new request.
                requestGet(url, query, handle, onDone, onFailure);
            }
        };
        // The header is taken when the request is sent, so every repeat gets the current token.
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        task.setOnProgressListener(mOnProgressListener);
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }
}
