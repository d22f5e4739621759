package de.fenrivio.clixMobile.competencies;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenrivio.mobilelearning.R;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.service.rest.retrofit.CustomTypedOutput;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.service.wording.WordingService;
import de.fenrivio.clixMobile.tools.CameraUtils;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.LanguageTools.LanguageHelper;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixMobile.utils.FileUtils;
import de.fenrivio.clixMobile.utils.URLUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.BufferedSink;
import okio.Okio;

import org.apache.http.message.BasicHeader;

public class CompetenciesFragment extends FragmentBase {
    private Activity mActivity;
    private WebView mCompetenciesView;
    /**
     * Folder under the app's root folder where downloaded data files are cached by their last path
     * segment; it ends with a slash so file names can be appended.
     */
    private String mComponentBasePath;
    private NanoHTTPD httpd;
    /**
     * 0 asks for any free port on the first start; afterwards it holds the bound port, so a
     * restart in onResume reuses it and the loaded page's URLs stay valid.
     */
    private int port = 0;
    // The cookie that the page has and other callers of the port lack (HTTPUtils.grantLocalPageCookie).
    private String pageCookie;

    private Gson gson;

    /**
     * Served at /getLastSyncDate; starts as the fragment's creation time and is replaced by the
     * last sync time of each GET REST answer.
     */
    private String lastSyncDate;
    private String dataServerUrl;
    /**
     * Created in loadCompetencies; activity and permission results are forwarded to it for the
     * page's file chooser.
     */
    private UploadSupportChromeClient chromeClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new GsonBuilder().create();

        mActivity = getActivity();

        mComponentBasePath = CXMProperties.getInstance(getActivity()).getSDClixRootFolderPath() + "/competencies/";
        dataServerUrl = RestApiStructure.getInstance(getActivity()).getDataServerUrl();
        File file = new File(mComponentBasePath);
        if (!file.exists() && file.mkdirs()) {
            Log.i(getClass().getName(), "Competencies directory created.");
        }

        lastSyncDate = DateUtils.getStringFromDate(new Date());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.competencies, container, false);
        mCompetenciesView = (WebView) view.findViewById(R.id.competencies);
        mCompetenciesView.getSettings().setTextZoom(100);

        final SwipeRefreshLayout mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeCompetenciesContainer);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrShowMessage();
                // The spinner is hidden at once, since no completion callback for the reload is
                // wired here.
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The server must be running before the URL is built, because the port is only known after
        // start; if start throws, port keeps its earlier value, 0 on the first start.
        startServer();

        // The page gets its wording language from the query, lower-cased from the plugin language;
        // for example, EN becomes en.
        loadCompetencies("http://localhost:" + port +
                "/Competencies/competencies-mobile.html?language=" + LanguageHelper.pluginLanguage(mActivity).toLowerCase());
        return view;
    }

    private void refreshOrShowMessage() {
        if (DeviceInformationTools.isOnline(getActivity())) {
            mCompetenciesView.reload();
        } else {
            Toast.makeText(getActivity(), Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwarded so a file picked in the page's file chooser reaches the waiting callback.
        chromeClient.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CameraUtils cameraUtils = CameraUtils.getInstance(getContext());
        // When CameraUtils does not take the result, the waiting file chooser callbacks are called
        // with null.
        if (!cameraUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            chromeClient.callFileChooserCallbacks(null);
        }
    }

    private void loadCompetencies(String url) {
        mCompetenciesView.setFocusable(true);
        mCompetenciesView.setFocusableInTouchMode(true);
        mCompetenciesView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // A new chrome client for each load; it is kept in the field so activity and permission
        // results reach the one attached to this WebView.
        chromeClient = new UploadSupportChromeClient(this);
        mCompetenciesView.setWebChromeClient(chromeClient);
        WebSettings webSettings = mCompetenciesView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With no cache, each load is fetched from the local server, so current assets and REST
        // answers are served rather than stored copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);

        mCompetenciesView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Requests are only logged; returning the default lets the WebView load every link
                // itself.
                System.out.println("------------------------ REQUEST: " + request.getUrl());
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        mCompetenciesView.loadUrl(url);
    }


    private void startServer() {
        // Bound to the loopback address, so the server is not reachable from other devices on the
        // network.
        httpd = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return fetchResponse(session);
            }
        };

        try {
            httpd.start();
            port = httpd.getListeningPort();
            // Granted after the port is known, because the grant is tied to the port; a new cookie
            // is granted on every start.
            pageCookie = HTTPUtils.grantLocalPageCookie(port);
        } catch (IOException e) {
            // On failure the error is only logged, httpd stays unstarted, and the page cookie
            // keeps its earlier value.
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause stops the server, so it is started again here with a new NanoHTTPD instance on
        // the same port; the first resume after onCreateView finds it alive and skips this.
        if (!httpd.isAlive()) {
            startServer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        httpd.stop();
    }


    /**
     * Routes each local request by path prefix; any route that produces null answers 404 with an
     * empty body.
     */
    private Response fetchResponse(IHTTPSession session) {
        String uri = session.getUri();

        Response response = null;

        // The cookie check covers every /restapi path, wording included; a request without the
        // page cookie gets 403 before any work is done.
        if (uri.startsWith("/restapi")) {
            // Only the competencies page's own requests are passed on with the user's credentials.
            if (!HTTPUtils.hasCookie(session.getHeaders().get("cookie"), pageCookie)) {
                return new Response(Response.Status.FORBIDDEN, "text/plain", "Forbidden");
            }
            if (uri.startsWith("/restapi/lms/wording/")) {
                // Wording is built locally from the product name in the path rather than fetched,
                // whatever the HTTP method.
                WordingService wordingService = new WordingService(getActivity(), "Competencies",
                        WordingService.getProductName(uri));
                response = new Response(Response.Status.OK, "application/json", wordingService.getWording());
            } else {
                response = fetchRestRequest(session, uri);
            }
        } else if (uri.startsWith("/data/") || uri.startsWith("/securedata/")) {
            // Data files come from the local cache or the data server; fetchFile returns null when
            // the download fails, and that becomes 404.
            response = fetchFile(uri);
        } else if ("/getLastSyncDate".equals(uri)) {
            response = new Response(Response.Status.OK, "application/json", gson.toJson(lastSyncDate));
        } else {
            try {
                AssetManager assetManager = getResources().getAssets();
                // Every other path is an asset under Artifacts; for example,
                // /Competencies/competencies-mobile.html opens
                // Artifacts/Competencies/competencies-mobile.html, and a missing asset throws and
                // ends as 404.
                response = new Response(Response.Status.OK, FileUtils.getMimeType(uri), assetManager.open("Artifacts" + uri));
            } catch (IOException e) {
                Log.e(getClass().getName(), e.getMessage(), e);
            }
        }

        return response != null ? response : new Response(Response.Status.NOT_FOUND, "", "");
    }

    private Response fetchRestRequest(IHTTPSession session, String uri) {
        // Stays 404 for non-GET requests made while offline.
        Response response = new Response(Response.Status.NOT_FOUND, "", "");

        if (session.getMethod() == NanoHTTPD.Method.GET) {

            // GET calls are answered by CompetenciesUtils whatever the network state, and its last
            // sync time becomes the value served at /getLastSyncDate.
            CompetenciesUtils.CompetenciesResponse responseData = CompetenciesUtils.getInstance().fetchResponse(uri, getActivity());
            response = new Response(Response.Status.OK, "application/json", responseData.getPayload());
            lastSyncDate = DateUtils.getStringFromDate(new Date(responseData.getLastSync()));
        } else {
            if (DeviceInformationTools.isOnline(mActivity)) {
                response = performApiCall(session, uri);
            } else {
                // serve runs on a NanoHTTPD worker thread, not the UI thread, so the toast is
                // posted to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
        return response;
    }

    private Response performApiCall(IHTTPSession session, String uri) {
        String query = session.getQueryParameterString();
        // The query string is attached again for forwarding; for example, uri /restapi/x with
        // query a=1 gives /restapi/x?a=1, and an empty query adds nothing.
        query = (query == null || query.length() <= 0) ? "" : "?" + query;

        // NanoHTTPD hands header names over in lower case; these headers go to RestUtils for PUT
        // and POST.
        Map<String, String> headers = session.getHeaders();

        String response = "";

        String fullUri = uri + query;
        Response.Status status = Response.Status.OK;
        // Methods other than PUT, POST and DELETE fall through with an empty body and status OK.
        switch (session.getMethod()) {
            case PUT:
                response = RestUtils.getInstance().requestWithPut(mActivity, fullUri, headers, new MyTypedOutput(session));
                break;
            case POST:
                // Uploads bypass RestUtils and go through uploadBody; a null result there answers
                // INTERNAL_ERROR.
                if (uri.startsWith("/restapi/lms/uploadfiles")) {
                    response = uploadBody(session);
                    if (response == null) {
                        status = Response.Status.INTERNAL_ERROR;
                    }
                } else {
                    response = RestUtils.getInstance().requestWithPost(mActivity, fullUri, headers, new MyTypedOutput(session));
                }
                break;
            case DELETE:
                response = RestUtils.getInstance().requestWithDelete(mActivity, fullUri);
                break;
        }
        // The answer carries no MIME type; its body is whatever string the forwarded call
        // returned.
        return new Response(status, "", response);
    }

    private String uploadBody(IHTTPSession session) {
        String contentType = "application/octet-stream";

        Map<String, String> headers = session.getHeaders();
        // Header names are compared ignoring case and the first content-type wins; octet-stream is
        // used when none was sent.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if ("content-type".equalsIgnoreCase(entry.getKey())) {
                contentType = entry.getValue();
                break;
            }
        }

        HttpTask httpTask = new HttpTask();
        // The upload is authorised with the user's token generated here, not with the page's own
        // headers.
        httpTask.setAuthorizationHeader(HTTPUtils.generateAuthToken(getContext()));
        httpTask.setContentTypeHeader(new BasicHeader("Content-Type", contentType));

        String result = null;

        try {
            // The target is fixed to file mode, whatever query the page sent.
            String uri = HTTPUtils.getRestRequestUrl(getContext(), "/restapi/lms/uploadfiles?mode=file", Collections.emptyList());
            HttpRequest httpRequest = new HttpRequest(HTTPUtils.RequestMethod.POST, uri, null, null, getContext());
            // exactly the body: the connection stays open, so reading to its end would wait for the timeout and lose what was read
            byte[] body = new byte[Integer.parseInt(headers.get("content-length"))];
            // readFully blocks until exactly content-length bytes have arrived and throws if the
            // stream ends first; that, or a missing content-length header failing to parse, leaves
            // result null.
            new DataInputStream(session.getInputStream()).readFully(body);
            httpRequest.setInputStream(new ByteArrayInputStream(body));
            result = httpTask.callRequest(httpRequest);
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private Response fetchFile(String uri) {
        Response.Status status = Response.Status.OK;

        String mimeType = FileUtils.getMimeType(uri);
        Response response = null;


        // Only the last path segment names the cache file; for example, /securedata/a/b/report.pdf
        // maps to report.pdf in the base folder.
        File file = new File(mComponentBasePath + uri.substring(uri.lastIndexOf('/') + 1));
        if (file.exists()) {

            // A cached file is served without contacting the data server.
            response = new Response(status, mimeType, fetchFileStream(uri));
        } else {
            try {
                // The download uses the same request path appended to the data server URL; for
                // example, /data/x.png becomes the data server URL followed by /data/x.png.
                String urlStr = URLUtils.concatPathElements(dataServerUrl, uri);

                Request request = new Request.Builder()
                        .url(urlStr)
                        .build();
                OkHttpClient client = new OkHttpClient();
                okhttp3.Response exResponse = client.newCall(request).execute();
                try {
                    if (exResponse.isSuccessful()) {
                        // The body is written to the cache file first and then served from disk;
                        // an unsuccessful status leaves response null, so the caller answers 404.
                        BufferedSink out = Okio.buffer(Okio.sink(new File(mComponentBasePath + uri.substring(uri.lastIndexOf('/') + 1))));
                        try {
                            out.writeAll(exResponse.body().source());
                        } finally {
                            out.close();
                        }

                        response = new Response(status, mimeType, fetchFileStream(uri));
                    }
                } finally {
                    // Closing the OkHttp response releases its connection whether or not the body
                    // was read.
                    exResponse.close();
                }
            } catch (IOException e) {
                // An I/O failure during the download is logged and also ends as 404.
                Log.e(getClass().getName(), e.getMessage(), e);
            }
        }

        return response;
    }

    /**
     * Returns null when the file is absent; both callers check or create the file before calling.
     */
    private FileInputStream fetchFileStream(String uri) {
        FileInputStream fis = null;

        try {
            File file = new File(mComponentBasePath + uri.substring(uri.lastIndexOf('/') + 1));
            if (file.exists()) {
                fis = new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
        return fis;
    }

    private void stopServer() {
        // httpd is null only if onCreateView never ran, for example when the fragment is destroyed
        // before its view is made.
        if (httpd != null) {
            httpd.stop();
        }
    }

    /**
     * Streams the local request's body as the outgoing body of a forwarded PUT or POST, reading
     * exactly content-length bytes.
     */
    private final static class MyTypedOutput extends CustomTypedOutput {
        private final IHTTPSession session;

        private MyTypedOutput(IHTTPSession session) {
            this.session = session;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            InputStream inputStream = session.getInputStream();
            String length = session.getHeaders().get("content-length");
            // Without a content-length header nothing is read and an empty body is written, as for
            // a PUT without a body.
            byte[] data = new byte[length == null ? 0 : Integer.parseInt(length)];

            // Reading stops at the announced length rather than at end of stream, since the local
            // connection stays open.
            new DataInputStream(inputStream).readFully(data);
            out.write(data, 0, data.length);

            out.flush();
        }
    }
}
