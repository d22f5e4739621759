/*
 * Runs a background Android service that reads flags, ids and names from each start intent's
 * extras and asks the course, media, news, event and training modules for the matching data. Start
 * commands are queued on a private HandlerThread, so intents are handled off the main thread in
 * arrival order. The modules report each request to a shared progress listener, which keeps a
 * static count of running requests and broadcasts start-sync and stop-sync. A check repeated every
 * second stops the service once it has been idle for over two seconds with no request running. The
 * nested SyncDetails holds the static counters behind the progress bar, and the static sync
 * helpers set its flags before starting the service.
 */
package de.fenrivio.clixMobile.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.news.NewsModule;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.OnProgressListener;
import de.fenrivio.clixMobile.service.data.modules.EventModule;
import de.fenrivio.clixMobile.testplayer.TestPlayerModule;
import de.fenrivio.clixMobile.training.TrainingModule;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class's sole purpose is to sync the relevant data with the server. The extent of the functions depends on the state of the application as well as the state of the intent that the start was called on
 */
public class SyncService extends Service {
    private final static String TAG = "SYNC_SERVICE";
    /**
     * Requests between onProgressStart and onProgressFinnish; static, so it outlives a service
     * instance, and the shutdown check reads it.
     */
    private static final AtomicInteger running = new AtomicInteger(0);
    /**
     * Every access locks on the list itself, so adding, removing and cancelling never interleave.
     */
    private static final List<HttpTask> syncTasks = new LinkedList<>();
    public static final String COURSES_SYNCED = "courses.synced.at.startup";
    public static final String TRAININGS_SYNCED = "training.synced.at.startup";
    public static final String GENERAL_NEWS_SYNCED = "general.news.synced.at.startup";

    /**
     * Each task has its request cleared and is cancelled with interruption before the list is
     * emptied. The running count is then zeroed, so the next shutdown check can stop the service
     * even if cancelled tasks never report finishing.
     */
    public static void refreshRunningTasks() {
        synchronized (syncTasks) {
            for (HttpTask task : syncTasks) {
                task.clearRequest();
                task.cancel(true);
            }
            syncTasks.clear();
        }

        running.set(0);
    }

    /**
     * Adds a request to the internal list of ongoing sync requests.
     * See {@link OnProgressListener}!
     *
     * @param task the {@link HttpTask} to add
     */
    public static void addSyncRequest(HttpTask task) {
        synchronized (syncTasks) {
            syncTasks.add(task);
        }
    }

    /**
     * Removes a request from the internal list of ongoing sync requests.
     * See {@link OnProgressListener}!
     *
     * @param task the {@link HttpTask} to remove
     */
    public static void removeSyncRequest(HttpTask task) {
        synchronized (syncTasks) {
            syncTasks.remove(task);
        }
    }

    private Handler handler;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Set at construction, so a new service gets a two-second grace period before the first check
     * can stop it.
     */
    private long lastTimeUsed = System.currentTimeMillis();
    /**
     * Stops only when both conditions hold, otherwise reschedules itself; 2.5 s idle with running
     * at 1 keeps polling, while 2.5 s idle with running at 0 stops.
     */
    private final Runnable shutdownChecker = () -> {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTimeUsed > TimeUnit.SECONDS.toMillis(2) && running.get() <= 0) {
            stopSelf();
        } else {
            scheduleShutdown();
        }
    };

    /**
     * Runs on the HandlerThread, so the check polls about once per second until it stops the
     * service.
     */
    private void scheduleShutdown() {
        handler.postDelayed(shutdownChecker, TimeUnit.SECONDS.toMillis(1));
    }

    private final OnProgressListener onProgressListener = new OnProgressListener() {

        @Override
        public void onProgressStart(String name) {
            // Sent for every started request, not only the first.
            Intent intent = new Intent("de.fenrivio.clixMobile.start-sync");
            mLocalBroadcastManager.sendBroadcast(intent);

            running.incrementAndGet();
            lastTimeUsed = System.currentTimeMillis();
        }

        @Override
        public void onProgressFinnish(String name) {
            // Only the finish that brings the count to zero or below sends stop-sync; after two
            // starts, one finish leaves 1 and sends nothing.
            if( running.decrementAndGet() <= 0 ) {
                //程序已获取所有数据 关闭同步动画
                Intent intent = new Intent("de.fenrivio.clixMobile.stop-sync");
                mLocalBroadcastManager.sendBroadcast(intent);

                // Clamps a count pushed below zero by extra finish calls back to 0, so the next
                // start counts from 1.
                running.set(0);
            }

            lastTimeUsed = System.currentTimeMillis();
        }
    };

	private NewsModule mNewsModule;
    private CourseModule mCourseModule;
    private MediaModule mMediaModule;
    private TrainingModule mTrainingModule;
    private EventModule mEventModule;


    @Override
    public void onCreate() {
        super.onCreate();

        // One looper thread serialises the queued intent handling and the shutdown check, keeping
        // module requests off the main thread.
        HandlerThread dummyThread = new HandlerThread("SyncService-HandlerThread");
        dummyThread.start();
        handler = new Handler(dummyThread.getLooper());

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        Log.d(TAG, "onCreate()");

        mCourseModule = CourseModule.getInstance(this);
        mNewsModule = NewsModule.getInstance(this);
        mMediaModule = MediaModule.getInstance(this);
        mEventModule = EventModule.getInstance(this);
        mTrainingModule = TrainingModule.getInstance(this);
        TestPlayerModule testPlayerModule = TestPlayerModule.getInstance(this);

        // Wires the shared listener in, so these modules' requests move the running count and
        // trigger the broadcasts.
        mNewsModule.setOnProgressListener(onProgressListener);
        mMediaModule.setOnProgressListener(onProgressListener);
        mCourseModule.setOnProgressListener(onProgressListener);
        testPlayerModule.setOnProgressListener(onProgressListener);
        mTrainingModule.setOnProgressListener(onProgressListener);

        scheduleShutdown();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() " + Arrays.toString(intent.getExtras().keySet().toArray()));

        // Refreshing the timestamp holds off the shutdown check while the intent waits on the
        // handler.
        lastTimeUsed = System.currentTimeMillis();
        handler.post(() -> onHandleIntent(intent));

        // If the process is killed, the system does not recreate the service to redeliver this
        // intent.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the HandlerThread; queued intents and shutdown checks are
        // dropped.
        handler.getLooper().quit();

        // Sends stop-sync on destroy so receivers end the sync display even if requests were still
        // counted as running.
        Intent intent = new Intent("de.fenrivio.clixMobile.stop-sync");
        mLocalBroadcastManager.sendBroadcast(intent);

        Log.d(TAG, "onDestroy()");

        //尝试回收部分内存
        System.gc();
    }


    /**
     * Missing boolean extras read as false, so an intent without extras requests nothing. Work is
     * dispatched in this order: courses, possibly deferred, then offline activity, news and
     * events, then trainings.
     */
    private void onHandleIntent(Intent intent) {
        Bundle extras;
        boolean syncCourses = false;
        boolean syncPersonalNews = false;
        boolean syncPersonalEvents = false;
        boolean syncActivityWhileOffline = false;
        boolean syncCoursesMediaWhileOffline = false;
        boolean syncTrainingWhileOffline = false;
        boolean syncTrainings = false;
        boolean syncCourseNews = false;
        boolean syncCourseMedia = false;
        boolean syncCourseLibrary = false;
        boolean syncTrainingImages = false;
        boolean syncCourseImages = false;

        int courseId = -1;
        String language = null;
        int trainingId = -1;
        String courseImageName = null;
        String trainingImageName = null;

        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                syncCourses = extras.getBoolean("de.fenrivio.clixMobile.syncCourses");
                syncPersonalNews = extras.getBoolean("de.fenrivio.clixMobile.syncGeneralNews");
                syncPersonalEvents = extras.getBoolean("de.fenrivio.clixMobile.syncPersonalEvents");
                syncActivityWhileOffline = extras.getBoolean("de.fenrivio.clixMobile.syncActivityWhileOffline");
                syncCoursesMediaWhileOffline = extras.getBoolean("de.fenrivio.clixMobile.syncMediaWhileOffline");
                syncTrainingWhileOffline = extras.getBoolean("de.fenrivio.clixMobile.syncTrainingWhileOffline");
                syncTrainings = extras.getBoolean("de.fenrivio.clixMobile.syncTrainings");
                syncCourseNews = extras.getBoolean("de.fenrivio.clixMobile.syncCourseNews");
                syncCourseMedia = extras.getBoolean("de.fenrivio.clixMobile.syncCourseMedia");
                syncCourseLibrary = extras.getBoolean("de.fenrivio.clixMobile.syncCourseLibrary");


                // The presence of the key, not a boolean, enables the course image request; its
                // string value is the image name.
                if (extras.containsKey("de.fenrivio.clixMobile.syncCoursesImages")) {
                    courseImageName = extras.getString("de.fenrivio.clixMobile.syncCoursesImages");
                    syncCourseImages = true;
                }

                // Id and language are read only for course-specific syncs; otherwise they stay -1
                // and null, and getInt yields 0 if only the id is missing.
                if (syncCourseMedia || syncCourseNews || syncCourseImages || syncCourseLibrary) {
                    courseId = extras.getInt("de.fenrivio.clixMobile.syncCourseId");
                    language = extras.getString("de.fenrivio.clixMobile.syncCourseLanguage");
                }

                // Keyed by presence like the course image, and carries its own training id.
                if (extras.containsKey("de.fenrivio.clixMobile.syncTrainingImages")) {
                    trainingImageName = extras.getString("de.fenrivio.clixMobile.syncTrainingImages");
                    trainingId = extras.getInt("de.fenrivio.clixMobile.syncTrainingId");
                    syncTrainingImages = true;
                }
            }
        }

        // Final copies let the lambda capture the values, since it may run later, after the
        // offline media sync.
        final boolean finalSyncCourses = syncCourses;
        final boolean finalSyncCourseMedia = syncCourseMedia;
        final boolean finalSyncCourseLibrary = syncCourseLibrary;
        final boolean finalSyncCourseImages = syncCourseImages;
        final String finalCourseImageName = courseImageName;
        final int finalCourseId = courseId;
        final String finalLanguage = language;
        Runnable coursesRunnable = () -> coursesSync(
                finalSyncCourses,
                finalSyncCourseMedia,
                finalSyncCourseLibrary,
                finalSyncCourseImages,
                finalCourseImageName,
                finalCourseId,
                finalLanguage
        );

        // courses are synced only after the offline media sync has completed
        if (syncCoursesMediaWhileOffline) {
            // MediaModule receives the runnable and decides when it runs.
            mMediaModule.syncCourseMediaCompletedWhileOffline(coursesRunnable);
        } else {
            coursesRunnable.run();
        }

        if (syncActivityWhileOffline) {
            mCourseModule.syncActivityWhileOffline();
        }

        // Does not wait for the course requests, which may still be deferred.
        syncPersonalAndNews(syncPersonalNews, syncPersonalEvents, syncCourseNews, courseId, language);

        trainingsSync(syncTrainingWhileOffline, syncTrainings, syncTrainingImages, trainingImageName, trainingId);
    }


    /**
     * Resynchronizes the personal events, general news and course news
     *
     * @param syncPersonalNews   are Personal News synced
     * @param syncPersonalEvents are Personal Events synced
     * @param syncCourseNews     are Course News synced
     */
    private void syncPersonalAndNews(boolean syncPersonalNews, boolean syncPersonalEvents, boolean syncCourseNews, int courseId, String language) {
        if (syncPersonalNews) {
            mNewsModule.requestNewsPanels();
        }

        if (syncCourseNews) {
            mNewsModule.requestCourseNews(courseId, language);
        }

        if (syncPersonalEvents) {
            mEventModule.requestPersonalEvents();
        }
    }

    /**
     * Updates the currently selected course and all the courses' structure (titles, subtitles etc)
     *
     * @param syncCourseMedia   update all the media content for current course (syllabus part)
     * @param syncCourseLibrary update all the media content for current course (library part)
     * @param courseImageName   the course image to request
     */
    private void coursesSync(boolean syncCourses, boolean syncCourseMedia, boolean syncCourseLibrary, boolean syncCourseImages, String courseImageName, int courseId, String languageTag) {
        if (syncCourses) {
			/*Updates all courses, bookmarks and content for the currently active one*/
            mCourseModule.requestCourses(null, null);
        }

        if (syncCourseMedia) {
            mMediaModule.requestCourseSyllabus(courseId, languageTag, null, null);
        }

        if (syncCourseLibrary) {
            mMediaModule.requestCourseLibrary(courseId, languageTag, null, null);
        }

        if (syncCourseImages) {
            mCourseModule.requestCourseMockImage(courseImageName, courseId);
        }
    }

    private void trainingsSync(boolean syncTrainingWhileOffline, boolean syncTrainings, boolean syncTrainingImages, String trainingImageName, int trainingId) {
        if (syncTrainings) {
            mTrainingModule.fetchTrainings();
        }

        if (syncTrainingWhileOffline) {
            mTrainingModule.syncTrainingRequestsWhileOffline();
        }

        // A key present with a null name is ignored here.
        if (syncTrainingImages && trainingImageName != null) {
            mCourseModule.requestTrainingImage(trainingImageName, trainingId);
        }
    }

    /**
     * Uses the application context from App, so callers need no Activity; each call leads to a
     * fresh onStartCommand.
     */
    public static void startServiceWithExtras(Bundle extras) {
        Context context = App.getContext();
        Intent serviceIntent = new Intent(context, SyncService.class);
        serviceIntent.putExtras(extras);

        context.startService(serviceIntent);
    }



    /**
     * Marks the startup course sync as done, clears the cached course sets and resets the progress
     * before starting the service with only the syncCourses flag.
     */
    public static void syncCourses(Context context) {
        App.putProperty(COURSES_SYNCED, true);
        MediaModule.getInstance(context).clearCourseSets();

        resetSync();

        Bundle bundle = new Bundle();
        bundle.putBoolean("de.fenrivio.clixMobile.syncCourses", true);
        startServiceWithExtras(bundle);
    }

    public static void syncTrainings(Context context) {
        App.putProperty(TRAININGS_SYNCED, true);

        resetSync();

        Bundle bundle = new Bundle();
        bundle.putBoolean("de.fenrivio.clixMobile.syncTrainings", true);
        startServiceWithExtras(bundle);
    }

    public static void syncGeneralNews(Context context) {
        resetSync();

        App.putProperty(GENERAL_NEWS_SYNCED, true);

        Bundle bundle = new Bundle();
        bundle.putBoolean("de.fenrivio.clixMobile.syncGeneralNews", true);
        startServiceWithExtras(bundle);
    }

    /**
     * Order matters: resetSyncFlags sets syncing true first, so the counter reset inside
     * setIsSyncing is skipped and only the max progress and round number are reset.
     */
    private static void resetSync() {
        resetSyncFlags();
        resetSyncProgress();
    }

    public static void resetSyncFlags() {
        SyncDetails.setIsSyncing(true);
        SyncDetails.setSyncStopped(false);
    }

    /**
     * Unqualified calls in the outer class reach this method, not SyncDetails.resetSyncProgress;
     * it leaves the request counters untouched.
     */
    private static void resetSyncProgress() {
        SyncDetails.mMaxProgress = 0;
        SyncDetails.incrementSyncNumber();
    }

    //更新UI进度条
    public static class SyncDetails {
        private static int mTotalSyncRequestsFinished;
        private static float mMaxProgress = 0;

        static CallbackSyncUI hostObject;

        static boolean mCoursesSet = false;

        static boolean mIsSyncing = false;
        static boolean mSyncStopped; //手动启动同步时重置为false
        /**
         * The started count begins at three, so progress reaches 1 only once finished requests
         * match three plus every registered increment.
         */
        private static final int NUM_INITIAL_REQ = 3;

        private static int mTotalSyncRequestsStarted = NUM_INITIAL_REQ;

        public static boolean getSetCourses() {
            return mCoursesSet;
        }

        public static void setCourses(boolean set) {
            mCoursesSet = set;
        }

        /**
         * Progress is finished divided by started and never falls within a round; 4 of 5 gives
         * 0.8, and if started then rises to 8 the ratio 0.5 is ignored. Reaching 1 clamps it and
         * calls setIsSyncing(false), which resets the counters.
         */
        private static synchronized void updateSyncCounterProgress() {

            // Until courses are set, finished requests are still counted but no progress is
            // computed or shown.
            if (!mCoursesSet)
                return;
            // Set the progress of Sync
            //系统最大进度为1
            mMaxProgress = Math.max((float) mTotalSyncRequestsFinished / mTotalSyncRequestsStarted, mMaxProgress);
            if (mMaxProgress >= 1.0f) {
                mMaxProgress = 1.0f;
                setIsSyncing(false);
            }
            if(hostObject != null) {
                hostObject.updateUI();
            }
        }

        /**
         * The activity must implement CallbackSyncUI, or the cast throws ClassCastException; it
         * stays held statically until replaced.
         */
        public static synchronized void setCallbacksObject(Activity activity) {
            hostObject = (CallbackSyncUI) activity;
        }


        public interface CallbackSyncUI {
            void updateUI(); // использовать для обновления, в данном случае прогрессбара
        }

        public static float getMaxProgress() {
            return mMaxProgress;
        }


        public static synchronized void incrementSyncCounter() {
            mTotalSyncRequestsStarted++;
        }

        public static synchronized void incrementSyncCounter(int increment) {
            mTotalSyncRequestsStarted += increment;
        }

        /**
         * Counts one finished request rather than lowering the started count, then recomputes
         * progress.
         */
        public static synchronized void decrementSyncCounter() {
            mTotalSyncRequestsFinished++;
            updateSyncCounterProgress();
        }


        public static boolean getIsSyncing() {
            return mIsSyncing;
        }

        public static boolean getSyncStopped() {
            return mSyncStopped;
        }

        public static void setSyncStopped(boolean stopped) {
            mSyncStopped = stopped;
        }


        /**
         * @param isSyncing will set the static variable accordingly and reset the request counters once syncing is off
         */
        public static void setIsSyncing(boolean isSyncing) {
            mIsSyncing = isSyncing;

            resetSyncProgress();
        }

        public static synchronized void resetSyncProgress() {
            if (!getIsSyncing()) {
                mTotalSyncRequestsFinished = 0;
                mTotalSyncRequestsStarted = NUM_INITIAL_REQ;
                mCoursesSet = false;
            }
        }

        /**
         * Raised once per resetSync, so it numbers the sync rounds.
         */
        public static void incrementSyncNumber() {
            syncNumber++;
        }

        public static int getSyncNumber() {
            return syncNumber;
        }

        private static int syncNumber = 0;
    }
}
