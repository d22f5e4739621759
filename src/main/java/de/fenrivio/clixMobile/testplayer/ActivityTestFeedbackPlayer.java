package de.fenrivio.clixMobile.testplayer;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.base.Foreground;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.media.OnMediaListener;
import de.fenrivio.clixMobile.rate.Utils;
import de.fenrivio.clixMobile.service.data.tables.DBAssessmentAdapter;
import de.fenrivio.clixMobile.service.data.tables.qti.DBQTIAdapter;
import de.fenrivio.clixMobile.service.data.tables.qti.DBQTISolutionAdapter;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;
import de.fenrivio.clixMobile.service.wording.WordingService;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.RestCourseOldMedia;
import de.fenrivio.clixrestdto.qti.RestControlTag;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityTestFeedbackPlayer extends ActivityBase {

    /**
     * Intent extra keys; init reads all of them on every create and resume, with -1 and false as
     * the fallbacks for missing ids and flags.
     */
    public static final String MEDIA_ID = "mediaId";
    public static final String CONTROL_TAGS = "controlTags";
    public static final String TITLE = "title";
    public static final String LANGUAGE = "language";
    public static final String FEEDBACK = "feedback";
    public static final String FINISHED = "finished";
    public static final String COURSE_ID = "courseId";
    /**
     * Name under which JsObject is exposed to the page; the javascript: strings below call it
     * literally as __cmd, so both must change together.
     */
    private static final String JAVASCRIPT_INTERFACE = "__cmd";
    private MediaModule mMediaModule;
    private DBQTIAdapter mDBQTIAdapter;
    /**
     * Raw player JSON kept as strings; mAnswers is cleared by getAnswers and refilled by
     * JsObject.getSolutions, so it is only meaningful after the page has replied.
     */
    private String mQuestions;
    private String mAnswers;
    private String mMedia;
    private MenuItem mSubmitMenuItem;
    private WebView mPlayerView;
    private String mTitle;
    private String mLanguage;
    private boolean mFeedback;
    private int mMediaId;
    private DBQTISolutionAdapter mDBQTISolutionAdapter;
    private int mQtiId;
    private int[] mControlTags;
    /**
     * Set by getAnswers and consumed by JsObject.getSolutions, which ignores any solutions reply
     * that arrives while this is false.
     */
    private boolean mGetSolutionsCalled;
    /**
     * Chooses what getSolutions does with the reply: true submits the answers, false only stores
     * them locally.
     */
    private boolean mSubmitCalled;
    /**
     * Set when a certificate download starts; onResume then tells the player the request has
     * completed.
     */
    private boolean mAfterCertificateRequest;
    /**
     * When true, storeAnswers and submitAnswers close the activity after saving, so back
     * navigation waits for the page's reply.
     */
    private boolean mBackCalled;
    private boolean mFinished;
    private DBAssessmentAdapter mDBAssessmentAdapter;
    private int mCourseId;
    private Menu menu;
    private DBMediaAdapter mDBMediaAdapter;
    /**
     * Guards the evaluation REST calls so only one runs at a time; it is reset in every success
     * and failure callback.
     */
    private boolean flag;
    /**
     * Records that the last submission happened offline, so the next local save is written with
     * status 1 instead of 0.
     */
    private boolean mIsSubmitOffline;
    /**
     * Parsed from the media row in getMediaAsMap; when present, its component id replaces mMediaId
     * for certificate and evaluation requests.
     */
    private RestCourseOldMedia oldComponent;
    private Foreground foreground;
    private Foreground.Listener listener;
    /**
     * Set once a submission is confirmed; onDestroy uses it to refresh the course syllabus.
     */
    private boolean submitted;

    private OnMediaListener.OnMediaQTIStateListener mOnMediaQTIStateListener;

    /**
     * Shared by both dialog buttons, so the negative button only dismisses the dialog and nothing
     * else happens.
     */
    private DialogInterface.OnClickListener mSubmitSureClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface pDialog, int pWhich) {
            if (pWhich == DialogInterface.BUTTON_POSITIVE) {
                // Must be set before getAnswers so that the page's reply is routed to
                // submitAnswers rather than storeAnswers.
                mSubmitCalled = true;

                // Base64 with NO_WRAP gives a single line whose alphabet contains no quotes, so it
                // can sit inside the single-quoted JavaScript argument below.
                String
                        indicator =
                        android.util.Base64.encodeToString(
                                Branding.getBrandedText("qti_submitting_msg").getBytes(),
                                android.util.Base64.NO_WRAP
                        );

                mPlayerView.loadUrl(
                        String.format("javascript:window['de.fenrivio.QTI'].showIndicator('%s')",
                                indicator
                        )
                );
                getAnswers(false);

                submitted = true;
            }
        }
    };

    private RestApiService restApiService;

    /**
     * Note that onResume runs init again after this, so intent extras and database values are read
     * twice on a fresh start.
     */
    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Runs before setContentView because mTitle and mQtiId, used below, are filled in here.
        init();
        setContentView(R.layout.activity_testfeedbackplayer);

        restApiService =
                (RestApiService) new RestClient<>(this.getApplication(), "").getRestApiService();

        if (foreground == null) {
            foreground = Foreground.get(this.getApplication());
        }

        View f = findViewById(com.fenrivio.mobilelearning.R.id.top_separator);
        Branding.getInstance().paintStickyBar(f);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            Branding.applyToActionBar(actionBar, mTitle);
        }
        // mQtiId is -1 when no QTI record exists for this language and media id; the activity then
        // closes without loading the player.
        if (mQtiId == -1) {
            finish();
        } else {
            loadPlayerView();
        }

        // Runs even when finish was called above, so the background listener is always registered
        // and later removed in onDestroy.
        fetchAppState();
    }

    private void checkKeyboardStatus() {
        final View activityRootView = findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // a height loss of more than a third is taken as the soft keyboard being shown
                        int heightDiff =
                                activityRootView.getRootView().getHeight() - activityRootView
                                        .getHeight();
                        // Example: a root height of 1920 px and a content height of 1100 px give a
                        // difference of 820, which is above 640, so the player is told the
                        // keyboard is open.
                        if (heightDiff > activityRootView.getRootView().getHeight() / 3) {
                            hideTaskBar();
                        } else {
                            showTaskBar();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The syllabus refresh runs only when online and a submission was confirmed during this
        // activity's life.
        if (DeviceInformationTools.isOnline(getApplicationContext())) {
            if (submitted) {
                mMediaModule.requestCourseSyllabus(mCourseId, mLanguage, null, null);
            }
        }

        // Removing the listener keeps the application-wide Foreground object from calling
        // getAnswers on a destroyed activity.
        if (foreground != null) {
            foreground.removeListener(listener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read before init because init resets mAfterCertificateRequest to false.
        boolean afterCertificateRequest = mAfterCertificateRequest;
        init();
        // A new listener is created on each resume and paired with the removal in onPause; only
        // non-null states update the page.
        mOnMediaQTIStateListener = pState -> {
            if (pState != null) {
                setResultPage(pState);
            }
        };

        mMediaModule.addOnQTIStateListener(mOnMediaQTIStateListener);

        if (afterCertificateRequest) {
            mAfterCertificateRequest = false;
            mPlayerView.loadUrl("javascript:window['de.fenrivio.QTI'].afterCertificateRequest('');");
        }
    }

    /**
     * Rebuilds the media metadata so the result page sees fresh scores and attempts, then chooses
     * the player call from the control tags. Test series also receive the questions as a third
     * argument; other tests get the evaluation page. When the media row's enabled column is not 1,
     * a locked message is shown and the activity closes.
     */
    private void setResultPage(String pState) {
        Map<String, Object> media = getMediaAsMap();
        mMedia = GsonUtil.toJSON(media);
        String data = android.util.Base64.encodeToString(mMedia.getBytes(), android.util.Base64.NO_WRAP);
        String
                message =
                android.util.Base64.encodeToString(checkMessage(pState), android.util.Base64.NO_WRAP);
        if (media.get("enabled").equals(1)) {
            // Posted to the WebView because this listener may be called off the UI thread, and
            // loadUrl must run on it.
            mPlayerView.post(() -> {
                String contentData;
                if (isTestSeries()) {
                    contentData = String.format(
                            "javascript:window['de.imc.QTI'].setResultPage('%s','%s','%s');", data,
                            message,
                            android.util.Base64.encodeToString(
                                    mDBQTIAdapter.fetchQuestions(mLanguage, mMediaId).getBytes(),
                                    android.util.Base64.NO_WRAP
                            )
                    );
                } else {
                    contentData = String.format(
                            "javascript:window['de.imc.QTI'].setEvaluationPage('%s','%s');", data,
                            message
                    );
                }

                mPlayerView.loadUrl(contentData);
            });
        } else {
            Toast.makeText(getApplicationContext(),
                    Branding.getBrandedText("qti_message_test_is_locked"), Toast.LENGTH_SHORT
            ).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMediaModule.removeOnQTIStateListener(mOnMediaQTIStateListener);
    }

    /**
     * Turns a null message into an empty byte array, so the page receives an empty Base64 string
     * instead of a failure.
     */
    private byte[] checkMessage(String pMessage) {
        if (pMessage != null) {
            return pMessage.getBytes();
        }
        return "".getBytes();
    }

    /**
     * Returns true when the control tags include REFRESHTESTSERIE; it decides between result and
     * evaluation pages and which evaluation request is made.
     */
    private boolean isTestSeries() {
        JSONArray controlArray = controlTagsArray();
        try {
            for (int i = 0; i < controlArray.length(); i++) {
                if ("REFRESHTESTSERIE".equals(controlArray.get(i))) {
                    return true;
                }
            }
        } catch (JSONException pE) {
            Log.e(this.getClass().getName(), pE.getMessage(), pE);
        }

        return false;
    }

    /**
     * Called from both onCreate and onResume, so everything here is re-read from the intent and
     * the database each time. Missing saved answers become an empty string, which onUTFPReady
     * later replaces with an empty solution list. All handshake flags are cleared here, which is
     * why onResume saves mAfterCertificateRequest before calling it.
     */
    private void init() {
        mDBQTIAdapter = DBQTIAdapter.getInstance();
        mDBQTISolutionAdapter = DBQTISolutionAdapter.getInstance();
        mDBAssessmentAdapter = DBAssessmentAdapter.getInstance(getApplicationContext());
        mMediaModule = MediaModule.getInstance(ActivityTestFeedbackPlayer.this);
        mDBMediaAdapter = DBMediaAdapter.getInstance(ActivityTestFeedbackPlayer.this);
        mTitle = getIntent().getStringExtra(TITLE);
        mLanguage = getIntent().getStringExtra(LANGUAGE);
        mFeedback = getIntent().getBooleanExtra(FEEDBACK, false);
        mMediaId = getIntent().getIntExtra(MEDIA_ID, -1);
        mControlTags = getIntent().getIntArrayExtra(CONTROL_TAGS);
        mFinished = getIntent().getBooleanExtra(FINISHED, false);
        mCourseId = getIntent().getIntExtra(COURSE_ID, -1);
        mQuestions = mDBQTIAdapter.fetchQuestions(mLanguage, mMediaId);
        mQtiId = mDBQTIAdapter.fetchQTIId(mLanguage, mMediaId);
        mAnswers = mDBQTISolutionAdapter.fetchAnswers(mQtiId);
        if (mAnswers == null) {
            mAnswers = "";
        }
        mMedia = getMedia();
        mGetSolutionsCalled = false;
        mSubmitCalled = false;
        mBackCalled = false;
        mAfterCertificateRequest = false;
        mIsSubmitOffline = false;
    }

    private void onUTFPReady() {
        checkKeyboardStatus();
        mPlayerView.loadUrl(
                "javascript:window['de.fenrivio.QTI'].setSendCommand(function(c){__cmd.sendCommand(c)})");
        String data = android.util.Base64.encodeToString(mQuestions.getBytes(), android.util.Base64.NO_WRAP);
        String answers;
        // An empty answer string is replaced by a JSON object with an empty userSolutions array,
        // both in the field and in what the page receives.
        if ("".equals(mAnswers)) {
            mAnswers = "{\"userSolutions\":[]}";
            answers =
                    android.util.Base64.encodeToString("{\"userSolutions\":[]}".getBytes(),
                            android.util.Base64.NO_WRAP
                    );
        } else {
            answers =
                    android.util.Base64.encodeToString(mAnswers.getBytes(),
                            android.util.Base64.NO_WRAP
                    );
        }
        String
                tags =
                android.util.Base64.encodeToString(controlTagsToString().getBytes(),
                        android.util.Base64.NO_WRAP
                );
        String media = android.util.Base64.encodeToString(mMedia.getBytes(), android.util.Base64.NO_WRAP);
        String method = mFeedback ? "setFeedback" : "setQTI";
        mPlayerView.loadUrl(String.format("javascript:window['de.imc.QTI'].%s('%s','%s','%s','%s');",
                method, data, answers, tags, media
        ));
    }

    /**
     * Configures the WebView, its URL routing, the local wording endpoint and the JavaScript
     * bridge, then loads the bundled player page with the app language.
     */
    private void loadPlayerView() {
        mPlayerView = findViewById(com.fenrivio.mobilelearning.R.id.playerView);
        mPlayerView.getSettings().setTextZoom(100);
        mPlayerView.setFocusable(true);
        mPlayerView.setFocusableInTouchMode(true);
        mPlayerView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mPlayerView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The extension is everything after the last dot; a URL without a dot yields the
                // whole URL, which matches none of the cases below.
                String extension = url.substring(url.lastIndexOf('.') + 1);
                if ("html".equalsIgnoreCase(extension)) {
                    // Returning false lets the WebView load HTML pages itself, so navigation
                    // inside the player keeps working.
                    return false;
                }
                if (url.startsWith("shared:")) {
                    return true;
                }
                // Handshake from the player page; it is consumed here and never loaded.
                if (url.startsWith("qti://init")) {
                    onUTFPReady();
                    return true;
                }
                // Any other URL is opened in an outside app. Example: a link ending in .pdf gets
                // its MIME type from MimeTypeMap and is sent as an ACTION_VIEW intent.
                try {
                    Uri source = Uri.parse((url));
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(source, type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException pE) {
                    Toast.makeText(getApplicationContext(),
                            "There is no valid application to open this file.", Toast.LENGTH_SHORT
                    ).show();
                    Log.e(this.getClass().getName(), pE.getMessage(), pE);
                } catch (Exception pE) {
                    Log.e(this.getClass().getName(), pE.getMessage(), pE);
                }
                // Reached only after an exception; returning false lets the WebView try to load
                // the URL itself.
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request
            ) {
                // Any request whose URL ends in wording/utfp is answered locally from
                // WordingService as UTF-8 JSON, so the player's texts come from the app instead of
                // the network.
                if (request.getUrl().toString().endsWith("wording/utfp")) {
                    WordingService wordingService =
                            new WordingService(getApplicationContext(), "UTFP", "utfp");
                    String wording = wordingService.getWording();
                    ByteArrayInputStream
                            inputStream =
                            new ByteArrayInputStream(wording.getBytes(StandardCharsets.UTF_8));
                    WebResourceResponse response = new WebResourceResponse("application/json",
                            StandardCharsets.UTF_8.name(), inputStream
                    );
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    response.setResponseHeaders(headers);
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        mPlayerView.setWebChromeClient(new WebChromeClient());
        // The bridge object must be added before the page loads so that __cmd exists when the page
        // script runs.
        mPlayerView.addJavascriptInterface(new JsObject(), JAVASCRIPT_INTERFACE);
        WebSettings webSettings = mPlayerView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Caching is turned off so the bundled player files are reloaded on every start.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // File URLs may read other file URLs, which the bundled page needs, while access to any
        // other origin from file URLs stays off.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // The basePath parameter is added only when the branded strings folder holds at least one
        // file; otherwise the player uses its defaults.
        if (fileExists()) {
            String utfpLanguageFolder = Branding.getUtfpStringsFolder();
            mPlayerView.loadUrl(
                    "file:///android_asset" + "/Artifacts/UTFP/QTIPlayer.html?appLanguage=" + mLanguage + "&basePath=" + utfpLanguageFolder);
        } else {
            mPlayerView.loadUrl(
                    "file:///android_asset" + "/Artifacts/UTFP/QTIPlayer.html?appLanguage=" + mLanguage);
        }

        mPlayerView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String pS1, String pS2, String pS3,
                                        long pLong
            ) {
                if ("html".equalsIgnoreCase(url.substring(url.lastIndexOf('.') + 1))) {
                    return;
                }
                FileHelper.openMediaFile(ActivityTestFeedbackPlayer.this,
                        url.substring(url.indexOf("file://") + 7)
                );
            }
        });
    }

    /**
     * Returns false when the folder is missing, is not a directory or is empty, since listFiles
     * then returns null or an empty array.
     */
    private boolean fileExists() {
        String filePath = Branding.getUtfpStringsFolder();
        File folder = new File(filePath);
        File[] listOfFiles = folder.listFiles();

        return listOfFiles != null && listOfFiles.length > 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu pMenu) {
        menu = pMenu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(com.fenrivio.mobilelearning.R.menu.test_feedback_menu, pMenu);
        mSubmitMenuItem = pMenu.findItem(com.fenrivio.mobilelearning.R.id.submit);
        mSubmitMenuItem.setTitle(Branding.getBrandedText("submit"));
        // Submit starts disabled; the page enables it later by sending submit?show.
        mSubmitMenuItem.setEnabled(false);

        return super.onCreateOptionsMenu(pMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        if (pItem.getItemId() == android.R.id.home) {
            mBackCalled = true;
            // The home item behaves like back: answers are fetched from the page and the activity
            // closes only once they are stored.
            getAnswers(true);
        } else if (pItem.getItemId() == com.fenrivio.mobilelearning.R.id.submit) {
            // Asks the page whether mandatory questions are answered; the result comes back
            // through JsObject.canSubmit.
            mPlayerView.loadUrl("javascript:__cmd.canSubmit(window['de.fenrivio.QTI'].canSubmit())");
        }

        return true;
    }

    /**
     * Starts the two-step answer fetch: the page returns its solutions through
     * JsObject.getSolutions, which only acts while mGetSolutionsCalled is true. backPressed is
     * concatenated into the script as the literal true or false.
     */
    private void getAnswers(boolean backPressed) {
        mGetSolutionsCalled = true;
        mAnswers = "";
        mPlayerView.loadUrl(
                "javascript:__cmd.getSolutions(window['de.fenrivio.QTI'].getSolutions(" + backPressed + "))");
    }

    private void hideTaskBar() {
        String hideTaskBarCommand = "window['de.fenrivio.QTI'].onScreenKeyboard(true)";
        // evaluateJavascript is used with no callback because the return value of the page call is
        // not needed.
        mPlayerView.evaluateJavascript(hideTaskBarCommand, null);
    }

    private void showTaskBar() {
        String showTaskBarCommand = "window['de.fenrivio.QTI'].onScreenKeyboard(false)";
        mPlayerView.evaluateJavascript(showTaskBarCommand, null);
    }

    /**
     * Each int in mControlTags is an ordinal of RestControlTag and is sent as that constant's
     * name. An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException. In feedback
     * mode on a finished item, __readonly is appended as well. Example: tags {0} with feedback and
     * finished both true give the name of constant 0 followed by __readonly.
     */
    private JSONArray controlTagsArray() {
        JSONArray array = new JSONArray();

        for (int i : mControlTags) {
            array.put(RestControlTag.values()[i].name());
        }

        if (mFeedback) {
            if (mFinished) {
                array.put("__readonly");
            }
        }

        return array;
    }

    private String controlTagsToString() {
        return controlTagsArray().toString();
    }

    /**
     * super is not called, so back never closes the activity directly; storeAnswers or
     * submitAnswers finish it once the page has replied.
     */
    @Override
    public void onBackPressed() {
        mBackCalled = true;
        getAnswers(true);
    }

    private String getMedia() {
        return GsonUtil.toJSON(getMediaAsMap());
    }

    /**
     * Builds the metadata the player shows from the media row and, when present, the assessment
     * result row; a null media cursor yields an empty map. Values are read without moving the
     * cursors, so both adapters must return them already on a row. Both cursors are closed by
     * try-with-resources.
     */
    private Map<String, Object> getMediaAsMap() {
        Map<String, Object> map = new HashMap<>();
        try (Cursor mediaCursor = mDBMediaAdapter.fetchMedia(mMediaId, mCourseId)) {
            if (mediaCursor != null) {
                map.put("name",
                        mediaCursor.getString(mediaCursor.getColumnIndex("title"))
                );
                map.put("description",
                        mediaCursor.getString(mediaCursor.getColumnIndex("description"))
                );
                map.put("status", getStatus(mediaCursor));
                map.put("language", this.getResources().getString(R.string.utfp_locale));
                // The certificate flag is stored as text and parsed with 0 as the fallback value.
                map.put("certificateAvailable", Utils.parseInt(
                        mediaCursor.getString(mediaCursor.getColumnIndex(
                                "certificateAvailable")), 0
                ));
                map.put("evaluated",
                        mediaCursor.getDouble(mediaCursor.getColumnIndex("evaluated"))
                );
                // A duration of 0 is left out of the map so the player sees no time limit rather
                // than a zero one.
                if (mediaCursor.getInt(mediaCursor.getColumnIndex("duration")) != 0) {
                    map.put("duration",
                            mediaCursor.getInt(mediaCursor.getColumnIndex("duration"))
                    );
                }
                map.put("alertTime",
                        mediaCursor.getInt(mediaCursor.getColumnIndex("alertTime"))
                );
                map.put("enabled",
                        mediaCursor.getInt(mediaCursor.getColumnIndex("enabled"))
                );
                String
                        oldComponentString =
                        mediaCursor.getString(mediaCursor.getColumnIndex("oldComponent"));
                // Stored first as the raw string; when it is not null it is replaced by the parsed
                // object, which is also kept in the oldComponent field.
                map.put("oldComponent", oldComponentString);
                if (oldComponentString != null) {
                    oldComponent =
                            GsonUtil.fromJSON(oldComponentString, RestCourseOldMedia.class);
                    map.put("oldComponent", oldComponent);
                }

                try (Cursor assessmentCursor = mDBAssessmentAdapter.fetchAssessmentResult(mCourseId,
                        mMediaId
                )) {
                    if (assessmentCursor != null) {
                        map.put("score", assessmentCursor.getDouble(
                                assessmentCursor.getColumnIndex("score")));
                        map.put("ratio", assessmentCursor.getDouble(
                                assessmentCursor.getColumnIndex("ratio")));
                        map.put("evaluatedScore", assessmentCursor.getDouble(
                                assessmentCursor.getColumnIndex("evaluatedScore")));
                        map.put("evaluatedRatio", assessmentCursor.getDouble(
                                assessmentCursor.getColumnIndex("evaluatedratio")));
                        // Negative attempt counts are left out, so the page only sees counts of
                        // zero or more.
                        if (assessmentCursor.getDouble(
                                assessmentCursor.getColumnIndex("possibleAttempts"))
                                >= 0) {
                            map.put("possibleAttempts", assessmentCursor.getDouble(
                                    assessmentCursor.getColumnIndex(
                                            "possibleAttempts")));
                        }
                        if (assessmentCursor.getDouble(
                                assessmentCursor.getColumnIndex("usedAttempts"))
                                >= 0) {
                            map.put("usedAttempts", assessmentCursor.getDouble(
                                    assessmentCursor.getColumnIndex(
                                            "usedAttempts")));
                        }
                        map.put("welcomeText", assessmentCursor.getString(
                                assessmentCursor.getColumnIndex("welcomeText")));
                        map.put("educationalObjectives",
                                assessmentCursor.getString(assessmentCursor.getColumnIndex(
                                        "educationalObjectives"
                                ))
                        );
                        map.put("goodbyeText", assessmentCursor.getString(
                                assessmentCursor.getColumnIndex("goodbyeText")));
                    }
                }
            }
        }
        return map;
    }

    /**
     * A pending submission overrides the stored state. Otherwise the state column is an ordinal of
     * RestSubscriptionState; example: a value of 2 yields the value() string of the third
     * constant.
     */
    private String getStatus(Cursor pCursor) {
        String state;
        if (pCursor.getInt(pCursor.getColumnIndex("isSubmissionPending")) == 1) {
            state = "SUBMISSION_PENDING";
        } else {
            state =
                    RestSubscriptionState.values()[pCursor.getInt(
                            pCursor.getColumnIndex("state")
                    )].value();
        }

        return state;
    }

    /**
     * The listener is kept in a field so onDestroy can remove it.
     */
    private void fetchAppState() {
        // answers are saved whenever the app goes to the background
        listener = new Foreground.Listener() {
            @Override
            public void onBecameForeground() {

            }

            @Override
            public void onBecameBackground() {
                // Saves the answers when the app is backgrounded; mBackCalled is left unchanged,
                // so this alone does not close the activity.
                getAnswers(true);
            }
        };
        foreground.addListener(listener);
    }

    class JsObject {
        @JavascriptInterface
        public void sendCommand(final String type) {
            // Maps each command string from the player to a handler; unknown commands are only
            // logged.
            switch (type) {
                case "submit?show":
                    caseSubmit(true);
                    break;
                case "submit?hide":
                    caseSubmit(false);
                    break;
                case "end":
                    performSubmit();
                    break;
                case "certificate":
                    caseCertificate();
                    break;
                case "showEvaluation":
                    caseShowEvaluation();
                    break;
                case "saveTest":
                    caseSaveTest();
                    break;
                default:
                    Log.e(this.getClass().getName(), type);
                    break;
            }
        }

        @JavascriptInterface
        public void getSolutions(String pSolutions) {
            // Replies that arrive without a pending getAnswers are dropped. The reply replaces
            // mAnswers and is either submitted or stored, depending on mSubmitCalled. After an
            // offline submit mIsSubmitOffline is set so a later save keeps status 1; a plain store
            // clears it again. Both flags are reset so the next reply needs a new request.
            if (mGetSolutionsCalled) {
                mAnswers = pSolutions;
                mGetSolutionsCalled = false;
                if (mSubmitCalled) {
                    submitAnswers();
                    if (!DeviceInformationTools.isOnline(getApplicationContext())) {
                        mIsSubmitOffline = true;
                    }
                } else {
                    storeAnswers();
                    mIsSubmitOffline = false;
                }
                mSubmitCalled = false;
            }
        }

        @JavascriptInterface
        public void canSubmit(boolean pCanSubmit) {
            if (pCanSubmit) {
                performSubmit();
            } else {
                Toast.makeText(getApplicationContext(),
                        Branding.getBrandedText("qti_feedback_mandatory_questions"), Toast.LENGTH_LONG
                ).show();
            }
        }

        /**
         * Also reapplies branding to the whole menu, since enabling the item changes how it is
         * drawn.
         */
        private void caseSubmit(final boolean pEnable) {
            runOnUiThread(() -> {
                mSubmitMenuItem.setEnabled(pEnable);
                Branding.applyToMenu(menu, ActivityTestFeedbackPlayer.this);
            });
        }

        /**
         * Only asks for confirmation; the positive answer in mSubmitSureClickListener starts the
         * actual submission.
         */
        private void performSubmit() {
            runOnUiThread(() -> new AlertDialog.Builder(ActivityTestFeedbackPlayer.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(Branding.getBrandedText("qti_alert_submit_title"))
                    .setMessage(Branding.getBrandedText(
                            mFeedback ? "qti_alert_submit_feedback_question"
                                    : "qti_alert_submit_test_question"))
                    .setPositiveButton(
                            Branding.getBrandedText("yes"),
                            mSubmitSureClickListener)
                    .setNegativeButton(
                            Branding.getBrandedText("no"),
                            mSubmitSureClickListener)
                    .show());
        }

        private void caseCertificate() {
            // Set even when offline, so the next onResume still tells the page that the
            // certificate request has ended.
            mAfterCertificateRequest = true;
            if (DeviceInformationTools.isOnline(getApplicationContext())) {
                int component;
                if (oldComponent != null) {
                    component = oldComponent.getComponentId().intValue();
                } else {
                    component = mMediaId;
                }
                TestPlayerModule.getInstance(ActivityTestFeedbackPlayer.this)
                        .downloadAssessmentCertificate(ActivityTestFeedbackPlayer.this, mCourseId,
                                component, mLanguage
                        );
            } else {
                Toast.makeText(getApplicationContext(),
                        Branding.getBrandedText("download_error"), Toast.LENGTH_SHORT
                ).show();
            }
        }

        private void caseShowEvaluation() {
            // Test series and items with an old component show the last submitted questions; all
            // others use the plain evaluation.
            if (isTestSeries() || oldComponent != null) {
                lastSubmittedQuestionsEvaluation();
            } else {
                showEvaluation();
            }
        }

        private void caseSaveTest() {
            // Runs on the UI thread because getAnswers calls loadUrl, which the bridge thread may
            // not call.
            runOnUiThread(() -> getAnswers(true));
        }

        private void storeAnswers() {
            // An empty or null answer string is not written. Status 1 marks answers from an
            // offline submission and 0 a plain save. An update comes first, and a new row is
            // created only when the update reports no match.
            if (mAnswers != null && mAnswers.length() > 0) {
                int status = mIsSubmitOffline ? 1 : 0;
                if (!mDBQTISolutionAdapter.updateQTISolution(mAnswers, mCourseId, status,
                        mQtiId
                )) {
                    mDBQTISolutionAdapter.createQTISolution(mAnswers, mCourseId, status, mQtiId);
                }
            }

            if (mBackCalled) {
                finish();
            }
        }

        private void submitAnswers() {
            // When offline, the page shows an offline-submission message and the media row is
            // marked as pending, which getStatus then reports as SUBMISSION_PENDING.
            if (!DeviceInformationTools.isOnline(getApplicationContext())) {
                runOnUiThread(() -> {
                    String
                            indicator =
                            android.util.Base64.encodeToString(Branding.getBrandedText(
                                    "qti_feedback_offline_submission_msg").getBytes(),
                                    android.util.Base64.NO_WRAP
                            );

                    mPlayerView.loadUrl(
                            String.format("javascript:window['de.fenrivio.QTI'].showIndicator('%s')",
                                    indicator
                            )
                    );
                });

                DBMediaAdapter.getInstance(ActivityTestFeedbackPlayer.this).setStatePending(mMediaId, mCourseId, 1);
            }
            // Answers are saved with status 1 before the submit request. Tests are sent with the
            // language, while feedback is sent without it.
            if (mAnswers != null && mAnswers.length() > 0) {
                if (!mDBQTISolutionAdapter.updateQTISolution(mAnswers, mCourseId, 1,
                        mQtiId
                )) {
                    mDBQTISolutionAdapter.createQTISolution(mAnswers, mCourseId, 1, mQtiId);
                }
                if (!mFeedback) {
                    TestPlayerModule.getInstance(ActivityTestFeedbackPlayer.this)
                            .requestSubmitTest(mCourseId, mMediaId, mQtiId, mLanguage);
                } else {
                    TestPlayerModule.getInstance(ActivityTestFeedbackPlayer.this)
                            .requestSubmitFeedback(mCourseId, mMediaId, mQtiId);
                }
            }

            if (mBackCalled) {
                finish();
            }
        }

        private void lastSubmittedQuestionsEvaluation() {
            // flag stays set through both requests of this chain; it is cleared on failure, on a
            // null answer body, or by fetchLastSubmittedQuestions.
            if (!flag) {
                flag = true;
                int component;
                if (oldComponent != null) {
                    component = oldComponent.getComponentId().intValue();
                } else {
                    component = mMediaId;
                }
                restApiService.getQTIUserAnswers(mCourseId, component,
                        RestApiService.QTIType.tests,
                        new RestApiService.StringCallback() {
                            @Override
                            public void success(String pS, Response pResponse) {
                                if (pS != null) {
                                    fetchLastSubmittedQuestions(pS);
                                } else {
                                    flag = false;
                                }
                            }

                            @Override
                            public void failure(RetrofitError pError) {
                                flag = false;
                            }
                        }
                );
            }
        }

        /**
         * Loads the last submitted questions, prepares them through
         * TestPlayerModule.processQuestions and sends them with the user's answers to
         * setEvaluationData. On a 404 it asks for the plain questions and reuses this callback, so
         * that response goes through the same success path.
         */
        private void fetchLastSubmittedQuestions(String pUsersAnswers) {
            int componentId = mMediaId;

            restApiService.getQTILastSubmittedQuestions(mCourseId, componentId, null,
                    new RestApiService.StringCallback() {
                        @Override
                        public void success(String result, Response response) {
                            if (result != null) {
                                String
                                        questions =
                                        TestPlayerModule.getInstance(
                                                        getApplicationContext())
                                                .processQuestions(
                                                        mCourseId, mMediaId,
                                                        mLanguage, result, 0,
                                                        true
                                                );

                                String
                                        data =
                                        String.format(
                                                "javascript:window['de.fenrivio.QTI'].%s('%s', '%s');",
                                                "setEvaluationData",
                                                android.util.Base64.encodeToString(
                                                        pUsersAnswers.getBytes(),
                                                        android.util.Base64.NO_WRAP
                                                ),
                                                android.util.Base64.encodeToString(
                                                        questions.getBytes(),
                                                        android.util.Base64.NO_WRAP
                                                )
                                        );

                                // Posted because Retrofit callbacks may not run on the UI thread,
                                // and loadUrl must.
                                mPlayerView.post(() -> mPlayerView.loadUrl(data));
                            }
                            flag = false;
                        }

                        @Override
                        public void failure(RetrofitError pError) {
                            // Cleared before a possible retry, so another evaluation request can
                            // start while the question fallback is still running.
                            flag = false;

                            // without a last submission, fall back to the plain questions
                            if (pError.getResponse() != null && pError.getResponse().getStatus() == 404) {
                                int componentId;

                                if (oldComponent != null) {
                                    componentId = oldComponent.getComponentId().intValue();
                                } else {
                                    componentId = mMediaId;
                                }

                                restApiService.getQTIQuestions(mCourseId, componentId, null, this);
                            }
                        }
                    }
            );
        }

        /**
         * Online the evaluation comes from the server; offline it falls back to the payload saved
         * by an earlier online fetch.
         */
        private void showEvaluation() {
            if (DeviceInformationTools.isOnline(ActivityTestFeedbackPlayer.this)) {
                fetchEvaluation();
            } else {
                fetchEvaluationFromDatabase();
            }
        }

        private void fetchEvaluation() {
            if (!flag) {
                flag = true;
                // The solution is marked as submitted before the request is sent, regardless of
                // whether the request succeeds.
                mDBQTISolutionAdapter.setToSubmit(mQtiId, true);

                int component;
                if (oldComponent != null) {
                    component = oldComponent.getComponentId().intValue();
                } else {
                    component = mMediaId;
                }

                restApiService.getQTIUserAnswers(mCourseId, component,
                        mFeedback ? RestApiService.QTIType.feedbacks
                                : RestApiService.QTIType.tests, new RestApiService.StringCallback() {
                            @Override
                            public void success(String s, Response response) {
                                if (s != null) {
                                    loadPlayerWithEvaluationData(s);
                                }
                                flag = false;
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                flag = false;
                            }
                        }
                );
            }
        }

        private void loadPlayerWithEvaluationData(String pUsersAnswers) {
            // Storing the answers as the media payload lets fetchEvaluationFromDatabase show the
            // same evaluation later when offline.
            DBMediaAdapter.getInstance(getApplicationContext())
                    .updatePayload(mCourseId, mMediaId, pUsersAnswers);
            final String
                    data =
                    String.format("javascript:window['de.imc.QTI'].%s('%s');",
                            "setEvaluationData",
                            android.util.Base64.encodeToString(pUsersAnswers.getBytes(),
                                    android.util.Base64.NO_WRAP
                            )
                    );

            mPlayerView.post(() -> mPlayerView.loadUrl(data));
        }

        private void fetchEvaluationFromDatabase() {
            try (Cursor media = DBMediaAdapter.getInstance(getApplicationContext()).fetchMedia(mMediaId, mCourseId)) {
                // {} stands for no saved evaluation; it is also used when there is no media row,
                // and in that case nothing is sent to the page.
                String payload = "{}";
                if (media != null) {
                    payload = media.getString(media.getColumnIndex("payload"));
                }
                if (!"{}".equals(payload)) {
                    final String
                            data =
                            String.format("javascript:window['de.imc.QTI'].%s('%s');",
                                    "setEvaluationData",
                                    android.util.Base64.encodeToString(payload.getBytes(),
                                            android.util.Base64.NO_WRAP
                                    )
                            );

                    // Posted to the WebView because this handler runs on the bridge thread, while
                    // loadUrl must run on the UI thread.
                    mPlayerView.post(() -> mPlayerView.loadUrl(data));
                }
            }
        }
    }
}
