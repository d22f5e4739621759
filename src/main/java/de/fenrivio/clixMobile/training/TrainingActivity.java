/*
 * Shows an on-the-job training player in a WebView, serving it from an embedded NanoHTTPD server
 * bound to 127.0.0.1. Asset paths are answered from the app's assets. /restapi calls that carry
 * the page cookie are forwarded through RestUtils. GET bodies are cached in DBTrainingAdapter, and
 * when offline, writes are applied to that cache and queued. The page talks back by navigating to
 * URLs whose host names a command, which processCommand handles. startServer must run before
 * loadTrainingPlayer because the port and cookie it sets go into the page URL. The server stops on
 * pause and restarts on resume.
 */
package de.fenrivio.clixMobile.training;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrivio.mobilelearning.R;
import fi.iki.elonen.NanoHTTPD;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingAdapter;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.service.rest.retrofit.CustomTypedOutput;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.service.wording.WordingService;
import de.fenrivio.clixMobile.tools.CameraUtils;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.DialogImageChooser;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class TrainingActivity extends AppCompatActivity {

    /**
     * Intent extra key for the training id; the same key carries the id back in the result bundle,
     * where TrainingListActivity looks for it.
     */
    public static final String OJT_ID_TAG = "trainingTag";
    public static final String OJT_TITLE_TAG = "trainingTitle";
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * The %d is filled with the server's listening port; onCreate appends the player's route
     * fragment.
     */
    private static final String BASE_TRAINING_PATH = "http://localhost:%d/TrainingPlayer/ojt-training_mobile.html";
    /**
     * Stays -1 when the launching intent has no OJT_ID_TAG extra, and that -1 then appears in the
     * page URL and in the activity result.
     */
    private int mOjtId = -1;

    private NanoHTTPD httpd;
    private WebView mTrainingPlayer = null;
    /**
     * Upload context from the last fileUpload command, kept until the picker or camera returns and
     * performUpload reads it.
     */
    private String mUploadTrainingId = "";
    private String mUploadTaskId = "";
    private String mUploadRole = "";
    /**
     * Set by the page's reloadCourseRoom command; turns the activity result into RESULT_OK.
     */
    private boolean refreshParent = false;

    /**
     * Lower-case names of the only request headers kept when PUT, POST and DELETE calls are
     * forwarded; any other header, including the cookie, is dropped.
     */
    static final List<String> allowedHeaders = Arrays.asList("content-type", "accept", "accept-language",
            "content-length");
    private DBTrainingAdapter dbTrainingAdapter;

    /**
     * 0 asks NanoHTTPD for any free port; after the first start it holds the real port, so a
     * restart in onResume reuses it and the page URL stays valid.
     */
    private int port = 0;
    // The cookie that the page has and other callers of the port lack (HTTPUtils.grantLocalPageCookie).
    private String pageCookie;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbTrainingAdapter = DBTrainingAdapter.getInstance(this);
        setContentView(R.layout.ojt_player_activity);
        Branding.getInstance().paintStickyBar(findViewById(R.id.top_separator));
        ActionBar actionBar = getSupportActionBar();
        String title = "";
        Bundle bundle = getIntent().getExtras();
        // The title is read only together with the id, so without the id the action bar gets an
        // empty title.
        if (bundle != null && bundle.containsKey(OJT_ID_TAG)) {
            mOjtId = bundle.getInt(OJT_ID_TAG);
            title = bundle.getString(OJT_TITLE_TAG);
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            Branding.getInstance().applyToActionBar(actionBar, title);
        }
        startServer();
        loadTrainingPlayer(String.format(BASE_TRAINING_PATH + "#!/trainings/%d/tasks", port, mOjtId));

    }


    private void startServer() {
        // Binds to the loopback address only; every request is routed through getResponse.
        httpd = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return getResponse(session);
            }
        };
        try {
            httpd.start();
            port = httpd.getListeningPort();
            // A fresh cookie is granted on each start, including restarts in onResume.
            pageCookie = HTTPUtils.grantLocalPageCookie(port);
        } catch (IOException e) {
            // On a failed start, port and pageCookie keep their old values and the page will fail
            // to load or be refused.
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }


    /**
     * Routes one request from the WebView: /restapi paths go to the wording service, the GET cache
     * or performApiCall, and any other path is opened as an asset.
     */
    private NanoHTTPD.Response getResponse(NanoHTTPD.IHTTPSession session) {
        String uri = session.getUri();
        NanoHTTPD.Response response;
        try {
            if (uri.startsWith("/restapi")) {
                // Only the player page's own requests are passed on with the user's credentials.
                if (!HTTPUtils.hasCookie(session.getHeaders().get("cookie"), pageCookie)) {
                    return new NanoHTTPD.Response(NanoHTTPD.Response.Status.FORBIDDEN, "text/plain", "Forbidden");
                }
                String result;

                // Wording is built locally for the product named in the path and never goes to the
                // network.
                if (uri.startsWith("/restapi/lms/wording/")) {
                    WordingService wordingService = new WordingService(getApplicationContext(), "TrainingPlayer", WordingService.getProductName(uri));
                    result = wordingService.getWording();

                    return new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "application/json", result);
                }
                if (session.getMethod() == NanoHTTPD.Method.GET) {
                    // The header map is serialized to JSON and stored with the cached response as
                    // its parameters.
                    String requestHeaders = serializeHeaders(session.getHeaders());
                    String queryString = session.getQueryParameterString();
                    String url = queryString != null && queryString.length() > 0 ? uri + "?" + queryString : uri;
                    result = fetchResponse(url, NanoHTTPD.Method.GET.name(), requestHeaders);
                    response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "application/json", result);
                } else {
                    response = performApiCall(session, uri);
                }

            } else {
                String assetPath = uri;
                // Paths under /onthejobtraining resolve next to the Artifacts folder, e.g.
                // /onthejobtraining/x.js opens Artifacts/../onthejobtraining/x.js, while
                // /TrainingPlayer/a.html opens Artifacts/TrainingPlayer/a.html.
                if (uri.startsWith("/onthejobtraining")) {
                    assetPath = ".." + uri;
                }
                response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, FileUtils.getMimeType(uri),
                        getResources().getAssets().open("Artifacts" + assetPath));
            }
        } catch (FileNotFoundException e) {
            // A missing asset becomes a 404 rather than an error log.
            response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "not found: " + uri);
        } catch (IOException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
            response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain",
                    "internal error: " + e);
        }
        return response;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate finds the server already running; this only restarts
        // it after onPause stopped it.
        if(!httpd.isAlive())
            startServer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        httpd.stop();
    }



    /**
     * Forwards a PUT, POST or DELETE to the server. The query string is kept, and only allowed
     * headers are forwarded. Online, the server's body is returned with status OK. When the call
     * fails online, the body is empty and the server's status is kept.
     */
    private NanoHTTPD.Response performApiCall(NanoHTTPD.IHTTPSession session, String location) throws IOException {
        String queryString = "";
        String uri = location;
        String queryParam = session.getQueryParameterString();
        if (queryParam != null && queryParam.length() > 0)
            queryString = "?" + queryParam;
        Map<String, String> hashmap = session.getHeaders();
        String url = uri + queryString;
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;

        // Removes entries from the session's own header map, so later reads such as
        // MyTypedOutput's content-length lookup and header serialization see only the allowed
        // headers.
        Iterator<Map.Entry<String, String>> entryIterator = hashmap.entrySet().iterator();
        while(entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            if(!allowedHeaders.contains(entry.getKey().toLowerCase())){
                entryIterator.remove();
            }
        }

        String result = "";

        try {
            // The body is not read here; MyTypedOutput streams it from the session when Retrofit
            // writes the request.
            if (session.getMethod() == NanoHTTPD.Method.PUT) {
                result = RestUtils.getInstance().requestWithPut(this, url, hashmap, new MyTypedOutput(session, location));
            } else if (session.getMethod() == NanoHTTPD.Method.POST) {
                result = RestUtils.getInstance().requestWithPost(this, url, hashmap, new MyTypedOutput(session, location));
            } else if (session.getMethod() == NanoHTTPD.Method.DELETE) {
                // Offline, the delete is applied to the cached parent GET before the request
                // fails.
                cacheDeleteIfOffline(location);
                result = RestUtils.getInstance().requestWithDelete(this, url);
            }
        } catch (RetrofitError error) {
            // Offline, the caller gets the cached GET for the same path with status 200, which for
            // a PUT already holds the fields changeLocalDb merged in.
            if(!DeviceInformationTools.isOnline(this)){
                // with no connection Retrofit never wrote the body; writing it queues the request (MyTypedOutput)
                if (session.getMethod() != NanoHTTPD.Method.DELETE) {
                    new MyTypedOutput(session, location).writeTo(new ByteArrayOutputStream());
                }
                String requestResponse = fetchRequest(location, "GET");
                return new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "application/json", requestResponse);
            }

            // Maps the server's HTTP code to the matching NanoHTTPD status, e.g. 403 to FORBIDDEN.
            // With no response or no match, the result is NOT_FOUND. Only Response.Status values
            // are searched.
            NanoHTTPD.Response.IStatus myStatus = null;
            if (error.getResponse() != null) {
                for (NanoHTTPD.Response.IStatus s : NanoHTTPD.Response.Status.values()) {
                    int status1 = error.getResponse().getStatus();
                    if (s.getRequestStatus() == status1) {
                        myStatus = s;
                        break;
                    }
                }
            }
            status = myStatus == null ? NanoHTTPD.Response.Status.NOT_FOUND : (NanoHTTPD.Response.Status) myStatus;

            Log.d("Api requst failure", error.getMessage(), error);
        }
        // On a failed online call, result is still the empty string, so the page gets only the
        // status.
        NanoHTTPD.Response response = new NanoHTTPD.Response(status, "", result);
        return response;
    }


    /**
     * Online, nothing is cached here and the DELETE goes to the server directly. Offline, the
     * cached list is edited and a DELETE entry with empty body and params is stored.
     */
    private void cacheDeleteIfOffline(String path){
        if(!DeviceInformationTools.isOnline(this)){
            simulateOfflineDelete(path);
            dbTrainingAdapter.insertOrUpdateRequest(path, "", "DELETE", "");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadTrainingPlayer(String url) {
        mTrainingPlayer = (WebView) findViewById(R.id.trainingPlayerView);
        mTrainingPlayer.setFocusable(true);
        mTrainingPlayer.setFocusableInTouchMode(true);
        mTrainingPlayer.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Fixed text zoom keeps the page layout independent of the system font scale.
        mTrainingPlayer.getSettings().setTextZoom(100);

        mTrainingPlayer.setWebViewClient(new WebViewClient() {
            // Every navigation is treated as a possible command named by the URL host. A plain
            // page load has host localhost, which matches no command. Returning super's answer
            // lets the WebView still load the URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String command = uri.getHost();
                String querry = uri.getQuery();
                processCommand(command, querry);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        WebSettings settings = mTrainingPlayer.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // The page can reach files only through the local server.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mTrainingPlayer.reload();
            swipeRefreshLayout.setRefreshing(false);
        });


        mTrainingPlayer.loadUrl(url);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button closes the activity through the overridden finish, so the result is set.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish for the caller to receive it.
        setActivityResult();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also stops here because onDestroy can follow without a new onResume.
        httpd.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For requestCode 2000 the chosen file's URI comes from the returned Intent. For 2001 it
        // is built from the photo path CameraUtils recorded. Any other code or a missing URI goes
        // to super.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (requestCode == 2000) {
                if (data != null) {
                    uri = data.getData();
                }
            } else if (requestCode == 2001) {
                uri = Uri.parse("file://" + CameraUtils.getInstance(this).currentPhotoPath);
            }
            if(uri != null) {
                // Uses the training, task and role stored by the last fileUpload command.
                performUpload(uri);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    // file upload picker
    private void startFileChooserActivity(int requestCode){
        Intent i = new Intent();
        i.setType("*/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission answers go to CameraUtils, which asked for them.
        CameraUtils.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a source dialog; camera and gallery are started by CameraUtils, whose results return
     * through onActivityResult.
     */
    private void startChooserActivity(int requestCode) {
        new DialogImageChooser(chosenSource -> {
            if (chosenSource == DialogImageChooser.Source.CAMERA) {
                CameraUtils.getInstance(this).takePhoto(TrainingActivity.this);
            } else if (chosenSource == DialogImageChooser.Source.GALLERY) {
                CameraUtils.getInstance(this).openLibrary(TrainingActivity.this);
            }
        }).show(getSupportFragmentManager(), "");
    }

    private void processCommand(String command, String querry) {
        // Commands are matched by substring, checked in this order, so a host containing several
        // command words runs only the first.
        if (command.contains("init")) {
            String language = DeviceInformationTools.getLanguageString(this);
            String dataurl = "data_url";

            // Pushes the device language and the literal text data_url into the page's shared
            // object.
            mTrainingPlayer.loadUrl(String.format("javascript:window['de.fenrivio.SHARED'].updateData('%s', '%s');", language, dataurl));

        } else if (command.contains("openAttachment")) {
            openAttachment(querry);
        } else if (command.contains("reloadCourseRoom")) {
            refreshParent = true;
        } else if (command.contains("fileUpload")) {
            doFileUpload(querry);
        }
    }

    private void openAttachment(String query) {
        Map<String, String> queryMap = getQuerryMap(query);
        if (!queryMap.isEmpty()) {
            String fileName = queryMap.get("path");
            // Joins the local folder of the training with the last segment of path, e.g.
            // path=a/b/doc.pdf&trainingId=7 opens getOjtPath(this, 7) + "/doc.pdf".
            FileHelper.openMediaFile(this, FileHelper.getOjtPath(this, Integer.parseInt(queryMap.get("trainingId"))) + fileName.substring(fileName.lastIndexOf('/')));
        }
    }

    private void doFileUpload(String query) {
        Map<String, String> queryMap = getQuerryMap(query);
        if (!queryMap.isEmpty()) {
            mUploadTrainingId = queryMap.get("trainingId");
            mUploadTaskId = queryMap.get("taskId");
            mUploadRole = queryMap.get("role");
            startChooserActivity(FILECHOOSER_RESULTCODE);
        }
    }

    private void cacheUploadCall(String uploadUrl, String filePath, String params){
        addRequest(uploadUrl, filePath, "UPLOAD", params);
    }

    /**
     * Picks the upload folder from the role. Trainings 7, task 3 and role Mentor give
     * /restapi/lms/ojt/trainings/7/tasks/3/mentorUploads; any role without "mentor" uses
     * employeeUploads. A URI with no file path does nothing.
     */
    private void performUpload(Uri fileUri) {
        String filePath = ImageFilePath.getPath(this, fileUri);
        String folder = mUploadRole.toLowerCase(Locale.US).contains("mentor") ? "/mentorUploads" : "/employeeUploads";
        String url = "/restapi/lms/ojt/trainings/" + mUploadTrainingId + "/tasks/" + mUploadTaskId + folder;

        if (filePath == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("mode", "file");
        params.put("folder", "ojttraining");


        // Offline, the upload is added to the cached task, queued as an UPLOAD request, and
        // reported to the page as done with the file name JSON.
        if(!DeviceInformationTools.isOnline(this)) {
            String result = simulateOfflineUpload(url, filePath);
            cacheUploadCall(url, filePath, "mode=file&folder=ojttraining");
            // escape for use inside a single-quoted JavaScript string
            String escapedResult = result.replace("\\", "\\\\").replace("'", "\\'");
            mTrainingPlayer.loadUrl(String.format("javascript:window['de.fenrivio.SHARED'].updateUploadInformation(true, '%s');", escapedResult));
            return;
        }


        // Online, UploadUtils sends the file and reports back through the WebView.
        UploadUtils.performUpload(this, mTrainingPlayer, filePath, params, url);

    }

    /**
     * Splits on & and then on the first =, without URL-decoding. For example, a=1&b=x=y&c gives a
     * to 1, b to x=y and c to an empty string.
     */
    private Map<String, String> getQuerryMap(String querry) {
        String[] querryList = querry.split("&");
        Map<String, String> querryMap = new HashMap<>();

        for (String str : querryList) {
            String[] params = str.split(("="), 2);
            querryMap.put(params[0], params.length > 1 ? params[1] : "");
        }
        return querryMap;
    }

    /**
     * Online, fetches the URL and stores the body under that URL and method, replacing any earlier
     * copy; offline, returns the stored copy instead.
     */
    private String fetchResponse(String url, String method, String parameters){
        String networkDto;
        if(DeviceInformationTools.isOnline(this)){
           networkDto =  RestUtils.getInstance().requestWithGet(this, url);
           insertOrUpdateResponse(url, networkDto, method, parameters);
        }else {
            networkDto = fetchRequest(url, method);
        }
        return networkDto;
    }


    /**
     * The second argument is the cached response body, stored for the url and method.
     */
    private void insertOrUpdateResponse(String url, String parameters,  String method, String params){
        dbTrainingAdapter.insertOrUpdateRequest(url, parameters, method, params);
    }

    /**
     * Used for queued writes (UPLOAD, PUT, POST), whereas cached GET bodies and offline DELETEs go
     * through insertOrUpdateRequest.
     */
    private void addRequest(String url, String parameters, String method, String params){
        dbTrainingAdapter.addRequest(url, parameters, method, params);
    }

    private void updateRequest(String url, String parameters, String method, String params){
        dbTrainingAdapter.updateRequest(url, parameters, method, params);
    }

    private String fetchRequest(String url, String method){
        return dbTrainingAdapter.fetchRequest(url, method);
    }

    /**
     * Produces the headers as one JSON object text, the form stored with cached and queued
     * requests.
     */
    private String serializeHeaders(Map<String, String> header){
        JSONObject jsonObject = new JSONObject(header);
        return jsonObject.toString();
    }

    private String getUserFullName(){
        SharedPreferences sp = getSharedPreferences("de.fenrivio.clixMobile.username",0);
        // Defaults to id 0 when no user id is stored.
        int userId = sp.getInt("de.fenrivio.clixMobile.person", 0);
        Person person = DBPersonAdapter.getInstance(this).getById(userId);
        return person.getFirstname() + " " + person.getLastname();
    }

    /**
     * Removes a deleted item from the cached parent GET. For
     * /restapi/.../tasks/3/employeeUploads/42, id 42 is dropped from the employeeUploads array in
     * the cached copy of /restapi/.../tasks/3. A parent without that key is left unchanged.
     */
    private void simulateOfflineDelete(String path){
        String url;
        int parsedId;
        String key;
        url = path.substring(0, path.lastIndexOf('/'));
        parsedId = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        key = url.substring(url.lastIndexOf('/') + 1);
        String url1 = url.substring(0, url.lastIndexOf('/'));
        String cachedCourseRooms = fetchRequest(url1, "GET");

        try {
            JSONObject json = new JSONObject(cachedCourseRooms);
            if(json.has(key)) {
                JSONArray array = json.getJSONArray(key);
                json.remove(key);

                // With one element or none, the key stays removed instead of holding an empty
                // array.
                if (array.length() > 1) {
                    int index = -1;
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getJSONObject(i).getInt("id") == parsedId) {
                            index = i;
                            break;
                        }
                    }
                    array.remove(index);
                    json.put(key, array);
                }
               insertOrUpdateResponse(url1, json.toString(), "GET", "");
            }
        } catch (JSONException e) {
            Log.d("Json exception2", e.getMessage(), e);
        }
    }

    /**
     * Adds a pending entry to the cached task for an offline upload. For
     * /restapi/.../tasks/3/mentorUploads, the cached GET of /restapi/.../tasks/3 gets a
     * mentorUploads entry with name, pending reason and creator. The return value is {"name": file
     * name}, even when the cache update fails.
     */
    private String simulateOfflineUpload(String path ,String filePath){
        String url;
        String key;
        url = path.substring(0, path.lastIndexOf('/'));
        key = path.substring(path.lastIndexOf('/') +1);

        String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        String result = "{\"name\":" + JSONObject.quote(fileName) + "}";

        String cachedCourseRooms = fetchRequest(url, "GET");

        try {
            JSONObject json = new JSONObject(cachedCourseRooms);
            JSONArray array;
            if(json.has(key)){
                array = json.getJSONArray(key);
                json.remove(key);
            }else{
                array = new JSONArray();
            }
            JSONObject jObject = new JSONObject();
            jObject.put("name", fileName);
            jObject.put("pendingReason", Branding.getInstance().getBrandedText("OjtOfflineMessage"));
            jObject.put("creator", getUserFullName());
            array.put(array.length(),jObject);
            json.put(key, array);
            insertOrUpdateResponse(url, json.toString(), "GET", "");

        } catch (JSONException e) {
            Log.d("Json exception1", e.getMessage(), e);
        }
        return result;
    }


    /**
     * Merges the changed fields of a PUT or POST body into the cached GET of the same path. For a
     * key containing Comment, e.g. mentorComment, it drops mentorCommentUpdated and adds
     * mentorCommentPendingReason unless one is already there.
     */
    private void changeLocalDb(String uri, String body){
        try {
            JSONObject jsonObject = new JSONObject(body);
            String currentlySavedDto = fetchRequest(uri, "GET");
            JSONObject dbObject = new JSONObject(currentlySavedDto);

            //JSON OBJECT COMES WITH THE CHANGED FIELDS THAT NEED TO BE CHECKED BASED ON NAMING CONVENTIONS
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (dbObject.has(key)) {
                    dbObject.remove(key);
                }
                dbObject.put(key, jsonObject.get(key));
                if(key.contains("Comment")){
                    String updatedKey = key + "Updated";
                    String pendingReason = key + "PendingReason";
                    if (dbObject.has(updatedKey)) {
                        dbObject.remove(updatedKey);
                    }
                    if(!dbObject.has(pendingReason)){
                        dbObject.put(pendingReason, Branding.getInstance().getBrandedText("OjtOfflineMessage"));
                    }
                }
            }
            insertOrUpdateResponse(uri, dbObject.toString(), "GET", "");
            //a status change on a task is also applied to the parent training's task list
            if(uri.contains("tasks") && body.contains("status")) {
                changeParentInLocalDb(uri, body);
            }
        } catch (JSONException e) {
            Log.d("JSON Exception", e.getMessage(), e);
        }
    }

    /**
     * Copies a task's new status into the cached training. For /restapi/.../trainings/7/tasks/3,
     * url is /restapi/.../trainings/7 and key is "3", since 7 skips "/tasks/". The task with id 3
     * in tasks.task gets the status from the body.
     */
    private void changeParentInLocalDb (String uri, String body){
        int index = uri.indexOf("/tasks");
        String url = uri.substring(0, index);
        String key = uri.substring(index + 7);
        String courseRoomDto = fetchRequest(url, "GET");
        try {
            String status = new JSONObject(body).getString("status");
            JSONObject courseRoomObject = new JSONObject(courseRoomDto);
            JSONArray tasksArray = new JSONArray();
            JSONObject tasksObject = courseRoomObject.getJSONObject("tasks");
            JSONArray taskObject = tasksObject.getJSONArray("task");
            for(int i = 0; i< taskObject.length(); i++){
                JSONObject task = taskObject.getJSONObject(i);
                if(task.getInt("id") == Integer.parseInt(key)) {
                    task.remove("status");
                    task.put("status", status);
                }
                //rebuilds the array object
                tasksArray.put(i, task);
            }
            tasksObject.remove("task");
            tasksObject.put("task", tasksArray);
            courseRoomObject.remove("tasks");
            courseRoomObject.put("tasks", tasksObject);
            insertOrUpdateResponse(url, courseRoomObject.toString(), "GET", "");

        } catch (JSONException e) {
            Log.d("JSON Ex", e.getMessage(), e);
        }
    }

    /**
     * The training id is always returned; the result is RESULT_OK only after reloadCourseRoom,
     * otherwise RESULT_CANCELED.
     */
    private void setActivityResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(OJT_ID_TAG, mOjtId);
        intent.putExtras(bundle);
        int result = Activity.RESULT_CANCELED;
        if (refreshParent) {
            result = Activity.RESULT_OK;
        }
        setResult(result, intent);
    }


    /**
     * Streams the session's request body as the Retrofit body. Offline, it also merges that body
     * into the cache and queues the request. The session stream can be read once, so each request
     * should be written only once.
     */
    private class MyTypedOutput extends CustomTypedOutput {

        private final String uri;
        private final NanoHTTPD.IHTTPSession session;

        public MyTypedOutput(NanoHTTPD.IHTTPSession session, String uri) {
            super();
            this.session = session;
            this.uri = uri;
        }

        @Override
        public void writeTo(OutputStream outputStream) throws IOException {
            InputStream inputStream = session.getInputStream();
            String contentLength = session.getHeaders().get("content-length");
            // The buffer is sized from content-length, e.g. " 52" gives 52 bytes; without it, only
            // the bytes available right now are read.
            byte[] buff = new byte[contentLength != null ? Integer.parseInt(contentLength.trim()) : inputStream.available()];
            int length = 0;
            int count;
            // Reads until the buffer is full or read returns no more bytes.
            while (length < buff.length && (count = inputStream.read(buff, length, buff.length - length)) > 0) {
                length += count;
            }
            outputStream.write(buff, 0 , length);
            outputStream.flush();

            // Offline, the body goes into the cache first and is then queued with its method and
            // the filtered headers.
            if (!DeviceInformationTools.isOnline(TrainingActivity.this)) {
                String apiMethod = session.getMethod().name();

                String headers = serializeHeaders(session.getHeaders());
                String bodyParams = new String(buff, 0, length, StandardCharsets.UTF_8);
                changeLocalDb(uri, bodyParams);

                addRequest(uri, bodyParams, apiMethod, headers);
            }
        }
    }

    /**
     * A 504 status; getDescription returns "504 Gateway Timeout".
     */
    private enum MyStatus implements NanoHTTPD.Response.IStatus {
        GATEWAY_TIMEOUT(504, "Gateway Timeout");

        private final int requestStatus;
        private final String description;

        MyStatus(int requestStatus, String description) {
            this.requestStatus = requestStatus;
            this.description = description;
        }

        @Override
        public String getDescription() {
            return "" + this.requestStatus + " " + this.description;
        }

        @Override
        public int getRequestStatus() {
            return this.requestStatus;
        }

    }

}
