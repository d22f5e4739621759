package de.fenrivio.clixMobile.scormplayer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.logic.ScormStatusOffline;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormRuntimeAdapter;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormWbtAdapter;
import de.fenrivio.clixMobile.service.rest.adapters.ScormVersionDeserializer;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixrestdto.scorm.RestScormWbtVersion;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityScorm extends ActivityBase implements ScormCache.ScormCacheListener {

    /**
     * Bundle key for an url.
     */
    public static final String START_FILE_URI = "startFileUri";

    /**
     * Bundle key for course id.
     */
    public static final String COURSE_ID = "courseId";
    /**
     * Bundle key for wbtId.
     */
    public static final String WBT_ID = "wbtId";
    /**
     * Bundle key for scoId.
     */
    public static final String SCO_ID = "scoId";
    /**
     * Bundle key for mediaId.
     */
    public static final String MEDIA_ID = "mediaId";
    
    /**
     * One format serves both the record date written by commitSCO and the session start and end
     * times stored on the SCO row.
     */
    private SimpleDateFormat mCLIXTimestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private WebView mScormWebView;
    private String mStartFileUri;
    private RestScormWbtVersion mScormVersion;
    /**
     * Read from the SCO row. When true, startSession keeps earlier SCORM 2004 data on a fresh
     * attempt, and exitSCO raises an empty or unknown completion status to incomplete.
     */
    private boolean mRetainScorm2004RuntimeData;
    private ScormCache mScormCache;
    private DBScormWbtAdapter dbScormWbtAdapter;
    private DBScormRuntimeAdapter dbScormRuntimeAdapter;
    private int mCourseId;
    private int mWbtId;
    private int mScoId;
    private int mMediaId;
    private ActionBar actionBar;
    private static final String SCORM2004_TOTAL_TIME = "cmi.total_time";
    private static final String SCORM2004_SESSION_TIME = "cmi.session_time";
    private static final String SCORM12_TOTAL_TIME = "cmi.core.total_time";
    private static final String SCORM12_SESSION_TIME = "cmi.core.session_time";
    private static final String SCO_PLAYER_PATH = "file:///android_asset/ScoPlayer/SCOPlayer.html";
    /**
     * Set by the first back press so that later presses do not ask the player to terminate again.
     */
    private boolean finishInProgress = false;
    /**
     * Set as soon as an ending update starts, so any commit or finish signal after it is ignored
     * and finishSCO runs at most once through updateRuntimeDataFromSCO.
     */
    private boolean finished = false;


    DBMediaAdapter mDBMediaAdapter;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scorm);
        Branding.getInstance().paintStickyBar(this.findViewById(R.id.top_separator));

        mStartFileUri = getIntent().getStringExtra(START_FILE_URI);

        // Without a start URI there is nothing to play, so an empty string closes the activity
        // just like a missing extra.
        if (mStartFileUri == null || "".equals(mStartFileUri)) {
            finish();
            return;
        }

        // Missing extras default to 0, and those zeros are then used as database keys below.
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        mWbtId = getIntent().getIntExtra(WBT_ID, 0);
        mScoId = getIntent().getIntExtra(SCO_ID, 0);
        mMediaId = getIntent().getIntExtra(MEDIA_ID, 0);

        setActionbar();

        mScormCache = new ScormCache();
        dbScormWbtAdapter = DBScormWbtAdapter.getInstance(this);
        dbScormRuntimeAdapter = DBScormRuntimeAdapter.getInstance(this);
        mDBMediaAdapter = DBMediaAdapter.getInstance(this);

        // If the SCO row cannot be read, the error is only logged, which leaves mScormVersion null
        // and the retain flag false.
        try {
            Cursor cursor = dbScormWbtAdapter.fetchScoItem(mWbtId, mScoId);
            if (cursor != null) {
                try {
                    mScormVersion = ScormVersionDeserializer.fromString(cursor.getString(cursor.getColumnIndex("scormVersion")));
                    mRetainScorm2004RuntimeData = cursor.getInt(cursor.getColumnIndex("retainScorm2004RuntimeData")) != 0;
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }

        // Each stored cmiName/cmiValue pair goes into the cache. This must happen before
        // startSession, which decides from the cached cmi.entry whether to wipe data.
        try {
            Cursor cursor = dbScormRuntimeAdapter.fetchScoRuntime(mWbtId, mScoId);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int nameIndex = cursor.getColumnIndex("cmiName");
                    int valueIndex = cursor.getColumnIndex("cmiValue");
                    mScormCache.setValue(cursor.getString(nameIndex), cursor.getString(valueIndex));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }

        // The order matters: session cleanup runs on the loaded data, and only then is the player
        // fed that data in loadScormView.
        startSession();

        loadScormView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!finishInProgress) {
            // The player's terminate call runs first; its callback then fetches the final data
            // model and ends the SCO.
            mScormWebView.evaluateJavascript("window.IMC.terminateSCO()", value -> updateRuntimeDataFromSCO(true));
            // The WebView is dimmed and disabled and a spinner is shown in the action bar until
            // finishSCO closes the activity.
            ProgressBar progressBar = new ProgressBar(this);
            progressBar.setIndeterminate(true);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            mScormWebView.setAlpha(0.5f);
            mScormWebView.setEnabled(false);
            progressBar.setLayoutParams(params);
            ActionBar ab = getSupportActionBar();
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ab.setCustomView(progressBar);
        }
        finishInProgress = true;
    }

    public void loadScormView() {
        // The session clock starts before the player page loads, so the loading time counts toward
        // session time.
        mScormCache.startSession();

        @SuppressLint("SetJavaScriptEnabled") // the ScoPlayer needs javascript
                WebView scormWebView = (WebView) findViewById(R.id.scormWebView);
        mScormWebView = scormWebView;
        // set webview's user agent so it get's interpreted as our SCORM-Player (see HttpTask)
        HttpTask.setWebViewUserAgent(scormWebView);
        // A fixed 100 percent text zoom keeps the system font scale from changing the content's
        // layout.
        scormWebView.getSettings().setTextZoom(100);
        // scorm wbt can use javascript for sure..
        WebSettings settings = scormWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        scormWebView.setWebViewClient(new WebViewClient() {
            // onPageFinished can fire again for later page loads in the same WebView; this flag
            // makes sure createPlayer runs only for the first one.
            boolean initialized = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // For the sco scheme the host picks the action: commit saves and keeps the session
                // open, and finish saves and ends it. Any other host is swallowed without action,
                // because true is returned.
                if ("sco".equals(uri.getScheme())) {
                    String action = uri.getHost();
                    if ("commit".equals(action)) {
                        updateRuntimeDataFromSCO(false);
                    } else if ("finish".equals(action)) {
                        updateRuntimeDataFromSCO(true);
                    }
                    return true;
                } else {
                    String extension = url.substring(url.lastIndexOf('.') + 1);

                    if (extension.startsWith("htm") || !(extension.length() < 10)) {
                        return false;
                    }

                    // Other files go to an outside app chosen by the MIME type guessed from the
                    // extension. The type is null when the extension is unknown.
                    try {
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, mimeType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        return true;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),
                                "There is no valid application to open this file.", Toast.LENGTH_LONG).show();
                        return false;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                if (initialized) {
                    return;
                }
                initialized = true;

                try {
                    // createPlayer takes four arguments: the version name (SCORM_1_3 is sent as
                    // "SCORM_2004_1_3"), the retain flag, the cached data as Base64 of its UTF-8
                    // JSON, and the escaped start URI. Base64 keeps quotes inside the JSON from
                    // breaking the single-quoted JavaScript literal.
                    String script = String.format("window.IMC.createPlayer('%s',%s,'%s','%s')",
                            (mScormVersion == RestScormWbtVersion.SCORM_1_3) ? "SCORM_2004_1_3" : mScormVersion.toString(),
                            mRetainScorm2004RuntimeData,
                            new String(Base64.encode(getScorm2004RuntimeData().toString().getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8"),
                            StringEscapeUtils.escapeJavaScript(mStartFileUri));
                    mScormWebView.evaluateJavascript(script, null);
                } catch (IOException | RuntimeException e) {
                    Log.e(getClass().getName(), e.getMessage(), e);
                }
            }
        });

        // File URLs may read other file URLs but not content from any origin, and DOM storage is
        // on for the player's scripts.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        scormWebView.setFocusable(true);
        scormWebView.setFocusableInTouchMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // load from network always
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(true);
        scormWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        scormWebView.setWebChromeClient(new WebChromeClient());

        // The player page ships inside the app's assets; it loads the start URI itself once
        // createPlayer is called.
        scormWebView.loadUrl(SCO_PLAYER_PATH);
    }

    /**
     * Time is tracked first because stopTrackingSessionTime commits the session and total time to
     * the database. The server sync is requested after that, then the restart mark is cleared
     * before the activity closes.
     */
    private void finishSCO() {
        stopTrackingSessionTime();
        synchronizeScormRuntimeData();
        dbScormRuntimeAdapter.resetMarkedSco();
        finish();
    }

    private void updateRuntimeDataFromSCO(boolean endScorm) {
        // An ending call sets finished before the asynchronous fetch, so a second finish or commit
        // arriving while it runs returns here.
        if (finished) {
            return;
        } else {
            if (endScorm) {
                finished = true;
            }
        }

        mScormWebView.evaluateJavascript("window.IMC.getDataModel()", value -> {
            // A string result arrives JSON-quoted. For example,
            // "\"{\\\"cmi.location\\\":\\\"p2\\\"}\"" loses its outer quotes and is unescaped to
            // {"cmi.location":"p2"} before it is parsed.
            if (value.startsWith("\"")) {
                // evaluateJavascript returns a json encoded string
                value = StringEscapeUtils.unescapeJavaScript(value.substring(1, value.length() - 1));
            }
            mScormCache.updateWithJSON(value);

            // On an ending update no commit happens here, because finishSCO commits through
            // stopTrackingSessionTime once the time values are added.
            if (!endScorm) {
                commitSCO();
            }

            // The media row is updated with the status fetched from the database, after any commit
            // above has run.
            if (mDBMediaAdapter != null) {
                mDBMediaAdapter.updateMedia(mCourseId,
                        mMediaId, mDBMediaAdapter.fetchMediaStatus(mMediaId, mCourseId));
            }

            if (endScorm) {
                finishSCO();
            }
        });
    }

    /**
     * The course id is stored on the SCO row first. For SCORM 2004 only, a cached cmi.entry other
     * than "resume" means the last attempt was not suspended, so without the retain flag its data
     * is wiped. A missing cmi.entry, as on a first launch, wipes nothing.
     */
    private void startSession() {
        dbScormWbtAdapter.setCourseId(mWbtId, mScoId, mCourseId);

        if (RestScormWbtVersion.SCORM_1_3.equals(mScormVersion)) {
            String lessonStatus = mScormCache.getValue("cmi.entry");

            if (lessonStatus != null) {
                if (!lessonStatus.equals("resume") && !mRetainScorm2004RuntimeData) {
                    cleanScorm2004RuntimeData();
                }
            }
        }
    }


    /**
     * The session time and the total time are stored as timespans under the keys for the SCORM
     * version. With no stored session_time, a 90000 ms session and a stored total of 3600000 ms
     * give a new total of 3690000 ms, which is converted back to a timespan and committed.
     */
    private void stopTrackingSessionTime() {
        // okay... we stop capturing session time...
        mScormCache.endSession();
        String sessionTimeKey;
        String totalTimeKey;

        if (RestScormWbtVersion.SCORM_1_3.equals(mScormVersion)) {
            sessionTimeKey = SCORM2004_SESSION_TIME;
            totalTimeKey = SCORM2004_TOTAL_TIME;
        } else {
            sessionTimeKey = SCORM12_SESSION_TIME;
            totalTimeKey = SCORM12_TOTAL_TIME;
        }

        // first we check, if the wbt itself wanted to store some amount of time
        // in session_time
        String sessionTime = mScormCache.getValue(sessionTimeKey);

        // if not, we store the calculated difference as session_time into cache
        long sessionTimeAsMillies = 0;
        // If the content did not report its own session_time, the measured time from startSession
        // to endSession is used and written into the cache.
        if (sessionTime == null || sessionTime.equals("")) {
            // Calculate the difference of start and end timestamp for
            // this session (in millies) and save as session_time
            sessionTimeAsMillies = mScormCache.getSessionTime();

            if (RestScormWbtVersion.SCORM_1_3.equals(mScormVersion)) {
                sessionTime = ScormUtils.scorm2004MsecsToTimespan(sessionTimeAsMillies);
            } else {
                sessionTime = ScormUtils.scorm12MsecsToTimespan(sessionTimeAsMillies);
            }

            mScormCache.setValue(sessionTimeKey, sessionTime);
        } else {
            // A session_time reported by the content takes precedence over the measured time and
            // is only parsed to milliseconds for the sum.
            if (RestScormWbtVersion.SCORM_1_3.equals(mScormVersion)) {
                sessionTimeAsMillies = ScormUtils.scorm2004MimespanToMsecs(sessionTime);
            } else {
                sessionTimeAsMillies = ScormUtils.scorm12TimespanToMsecs(sessionTime);
            }
        }

        // now lets see, how much time we stored in the past and add the session
        // time
        String totalTime = mScormCache.getValue(totalTimeKey);

        long totalTimeAsMillies = 0;
        // A missing or empty total counts as 0, so the first session's time becomes the total.
        if (totalTime != null && !totalTime.equals("")) {
            if (RestScormWbtVersion.SCORM_1_3.equals(mScormVersion)) {
                totalTimeAsMillies = ScormUtils.scorm2004MimespanToMsecs(totalTime);
            } else {
                totalTimeAsMillies = ScormUtils.scorm12TimespanToMsecs(totalTime);
            }
        }
        totalTimeAsMillies += sessionTimeAsMillies;

        if (RestScormWbtVersion.SCORM_1_3.equals(mScormVersion)) {
            totalTime = ScormUtils.scorm2004MsecsToTimespan(totalTimeAsMillies);
        } else {
            totalTime = ScormUtils.scorm12MsecsToTimespan(totalTimeAsMillies);
        }

        // write back the new total time
        mScormCache.setValue(totalTimeKey, totalTime);

        // store session timestamps into database
        dbScormWbtAdapter.setStarttime(mWbtId, mScoId, mCLIXTimestampFormat.format(new Date(mScormCache.getSessionStartTimestamp())));
        dbScormWbtAdapter.setEndtime(mWbtId, mScoId, mCLIXTimestampFormat.format(new Date(mScormCache.getSessionEndTimestamp())));

        commitSCO();
    }

    @Override
    public void exitSCO() {

        if (RestScormWbtVersion.SCORM_1_3.equals(mScormVersion)) {
            String exit = mScormCache.getValue("cmi.exit");
            if (exit != null) {
                // take care of exit
                if (exit.equals("time-out") || exit.equals("logout")
                        || exit.equals("normal") || exit.equals("")) {
                    mScormCache.setValue("cmi.entry", "ab-initio");
                } else if (exit.equals("suspend")) {
                    mScormCache.setValue("cmi.entry", "resume");
                }
            }

            // With the retain flag set, an empty or "unknown" completion status becomes
            // "incomplete". A missing key is left unset.
            if (mRetainScorm2004RuntimeData) {
                String completionStatus = mScormCache.getValue("cmi.completion_status");
                if (completionStatus != null) {
                    if (completionStatus.equals("")
                            || completionStatus.equals("unknown")) {
                        mScormCache.setValue("cmi.completion_status", "incomplete");
                    }
                }
            }
        } else {
            String status = mScormCache.getValue("cmi.core.exit");

            if (status != null) {
                if (status.equals("time-out")) {
                    mScormCache.setValue("cmi.core.entry", "");
                } else if (status.equals("suspend")) {
                    mScormCache.setValue("cmi.core.entry", "resume");
                } else if (status.equals("logout")) {
                    mScormCache.setValue("cmi.core.entry", "");
                } else if (status.equals("")) {
                    mScormCache.setValue("cmi.core.entry", "");
                }
            }
        }
    }

    @Override
    public void commitSCO() {
        // Every row in one commit gets the same record date, taken when the commit begins.
        Calendar now = Calendar.getInstance();
        String recordDate = mCLIXTimestampFormat.format(now.getTime());
        Set<String> cacheKeys = mScormCache.getCacheKeys();
        for (String key : cacheKeys) {
            String value = mScormCache.getValue(key);
            if (value != null) {
                dbScormRuntimeAdapter.insertOrUpdate(mWbtId, mScoId, key, value, recordDate);
            }
        }
        // Adjust PlayerStatus
        ScormStatusOffline.updateStatusAndRatioWithSCORMData(mMediaId, mCourseId, this);

        // The SCO is flagged as worked on at every commit, including the one made during
        // finishing.
        DBScormWbtAdapter.getInstance(this).setAlreadyWorkedOn(mWbtId, mScoId, true);
    }

    /**
     * All cached pairs go into the JSON, whatever the SCORM version. A pair that fails to go in is
     * skipped rather than stopping the build.
     */
    private JSONObject getScorm2004RuntimeData() {
        JSONObject runtimeData = new JSONObject();
        Set<String> cacheKeys = mScormCache.getCacheKeys();
        for (String key : cacheKeys) {
            try {
                runtimeData.put(key, mScormCache.getValue(key));
            } catch (JSONException e) {
                // do nothing if we have invalid data
            }
        }
        return runtimeData;
    }

    /**
     * Only the whitelisted keys and the comments_from_lms entries survive. For example,
     * "cmi.comments_from_lms.0.comment" is kept, while "cmi.location" or "cmi.interactions.0.id"
     * is removed from both the cache and the database.
     */
    private void cleanScorm2004RuntimeData() {
        List<String> whiteList = new ArrayList<String>();
        whiteList.add("cmi._version");
        whiteList.add("cmi.completion_threshold");
        whiteList.add("cmi.launch_data");
        whiteList.add("cmi.learner_name");
        whiteList.add("cmi.learner_id");
        whiteList.add("cmi.max_time_allowed");
        whiteList.add("cmi.scaled_passing_score");
        whiteList.add("cmi.time_limit_action");
        whiteList.add("cmi.entry");
        whiteList.add("cmi.completion_status");
        whiteList.add("cmi.mode");

        // Keys to drop are collected first and removed afterwards, so that the key set is not
        // changed while it is being iterated.
        List<String> blackList = new ArrayList<String>();
        Set<String> cacheKeys = mScormCache.getCacheKeys();
        for (String key : cacheKeys) {
            if (whiteList.contains(key)
                    || key.matches("cmi\\.comments_from_lms\\.\\d+\\.(comment|location|timestamp)")) {
                continue;
            }
            blackList.add(key);
        }

        for (String key : blackList) {
            mScormCache.removeKey(key);
            // The database delete is keyed by SCO id and name only, without the WBT id.
            dbScormRuntimeAdapter.deleteScoValueByName(mScoId, key);
        }

        // The SCO is marked as restarted here; finishSCO later calls resetMarkedSco.
        dbScormRuntimeAdapter.markScoAsRestarted(mScoId);
    }

    private void synchronizeScormRuntimeData() {
        // Offline, nothing is submitted and the data stays only in the local runtime table.
        if (DeviceInformationTools.isOnline(this.getApplicationContext())) {
            MediaModule.getInstance(this).requestSubmitScoRuntimeData(mWbtId, mScoId, mMediaId, mCourseId);
        }
    }

    private boolean shouldHideActionBar(Configuration config) {
        // The action bar is hidden only when the phone_or_tablet resource equals 1 and the screen
        // is in landscape, which gives the content the full height.
        boolean isPhone = getResources().getInteger(R.integer.phone_or_tablet) == 1;
        return isPhone && config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setActionbar() {
        String title = getIntent().getStringExtra("title");
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            Branding.applyToActionBar(actionBar, title);
        }
        if (shouldHideActionBar(getResources().getConfiguration())) {
            actionBar.hide();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The same phone and landscape rule is checked again on each configuration change, so
        // rotating back to portrait shows the bar again.
        if (shouldHideActionBar(newConfig)) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home ends the SCO the same way as back but without the spinner. The method returns true
        // for every item, so no menu item is passed on.
        if (item.getItemId() == android.R.id.home) {
            mScormWebView.evaluateJavascript("window.IMC.terminateSCO()", value -> updateRuntimeDataFromSCO(true));
        }
        return true;
    }
}
