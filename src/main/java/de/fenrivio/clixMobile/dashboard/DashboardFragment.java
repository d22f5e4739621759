/*
 * Shows a dashboard page in a WebView whose content comes from an embedded NanoHTTPD server on
 * localhost. Paths under /restapi need the page cookie. Wording requests are answered locally, GET
 * requests return panel data through DashboardUtils, and other methods are forwarded through
 * RestUtils with the body copied by MyTypedOutput. /data and /securedata images come from a local
 * cache folder filled from the data server, and every other path is read from bundled assets. The
 * page calls back through "shared:" links and the JSInterface bridge. The server is stopped on
 * pause and restarted on resume.
 */
package de.fenrivio.clixMobile.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;
import fi.iki.elonen.NanoHTTPD;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.UI.CoursesListActivity;
import de.fenrivio.clixMobile.dialogs.PrerequisitesDialog;
import de.fenrivio.clixMobile.dialogs.UserProfileDialog;
import de.fenrivio.clixMobile.media.mediadetails.BookshelfActivity;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.service.rest.retrofit.CustomTypedOutput;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.service.wording.WordingService;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.utils.FileUtils;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.course.RestPrerequisiteList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.BufferedSink;
import okio.Okio;

import retrofit.Callback;
import retrofit.RetrofitError;

public class DashboardFragment extends FragmentBase {

	private WebView mDashboardView;
	private NanoHTTPD httpd;
	/**
	 * Zero lets NanoHTTPD pick a free port; after the first start this holds the real listening
	 * port, so a restart in onResume binds the same port and the already loaded page URL keeps
	 * working.
	 */
	private int port = 0;
	// The cookie that the page has and other callers of the port lack (HTTPUtils.grantLocalPageCookie).
	private String pageCookie;
	private int mDashboardId;
	private boolean mNotified;
	/**
	 * Ends with "/", so cached image file names are appended directly.
	 */
	private String mBasePath;
	/**
	 * Base URL for downloading images that are not yet cached.
	 */
	private String mCurrentServer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPref = getActivity().getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
		int dashboardId = sharedPref.getInt("de.fenrivio.clixMobile.person.dashboard_id", 0);
		int taskManagementDashboardId = sharedPref.getInt("de.fenrivio.clixMobile.person.dashboard__management_id", 0);
		boolean isTaskManagementDashboard = getActivity().getIntent().getBooleanExtra("isTaskManagementDashboard", false);
		// Missing preferences yield id 0.
		mDashboardId = isTaskManagementDashboard ? taskManagementDashboardId : dashboardId;
		mBasePath = CXMProperties.getInstance(getActivity()).getSDClixRootFolderPath() + "/dashboard/";
		mCurrentServer = RestApiStructure.getInstance(getActivity()).getDataServerUrl();
		createDashboardAssetsDirectory();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dashboard, container, false);
		mDashboardView = (WebView) rootView.findViewById(R.id.dashboard);
		mDashboardView.getSettings().setTextZoom(100);
		SwipeRefreshLayout layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeDashboardContainer);
		layout.setOnRefreshListener(() -> {
			refreshOrShowMessage();
			layout.setRefreshing(false);
		});
		// The server must start before the URL is built, because the URL embeds the port that
		// start sets.
		startServer();
		loadPersonalDashboard("http://localhost:" + port + "/Dashboard/internal-dashboard-mobile.html?dashboardId=%1$s&language=%2$s",
		                      mDashboardId, getResources().getString(R.string.utfp_locale));
		return rootView;
	}

	private void refreshOrShowMessage() {
		if (DeviceInformationTools.isOnline(getActivity())) {
			mDashboardView.reload();
		} else {
			Toast.makeText(getActivity(), Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();
		}
	}

	private void startServer() {
		// serve runs for each incoming request and delegates everything to fetchResponse.
		httpd = new NanoHTTPD("localhost", port) {
			@Override
			public NanoHTTPD.Response serve(IHTTPSession session) {
				return fetchResponse(session);
			}
		};
		try {
			httpd.start();
			port = httpd.getListeningPort();
			// A new cookie is granted on every start, including restarts from onResume.
			pageCookie = HTTPUtils.grantLocalPageCookie(port);
		} catch (IOException e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume the server started in onCreateView is still alive, so only a resume
		// after onPause starts it again.
		if (!httpd.isAlive()) {
			startServer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		httpd.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopServer();
	}

	/**
	 * Any exception other than a missing asset becomes a 500 response carrying the exception
	 * message, so the page gets a reply instead of a dropped connection.
	 */
	private NanoHTTPD.Response fetchResponse(NanoHTTPD.IHTTPSession session) {
		NanoHTTPD.Response response = null;
		try {
			String uri = session.getUri();
			if (uri.startsWith("/restapi")) {
				// Only the dashboard page's own requests are passed on with the user's credentials.
				if (!HTTPUtils.hasCookie(session.getHeaders().get("cookie"), pageCookie)) {
					return new NanoHTTPD.Response(NanoHTTPD.Response.Status.FORBIDDEN, "text/plain", "Forbidden");
				}
				if (uri.startsWith("/restapi/lms/wording/")) {
					WordingService service = new WordingService(getActivity(), "Dashboard", WordingService.getProductName(uri));
					response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "application/json", service.getWording());
				} else {
					if (session.getMethod() == NanoHTTPD.Method.GET) {
						String queryString = session.getQueryParameterString();
						// For uri "/restapi/x" with query "a=1" this gives "/restapi/x?a=1&";
						// without a query the bare uri is passed.
						String url = queryString != null ? uri + "?" + queryString + "&" : uri;
						String dashboardElements =
								DashboardUtils.getInstance(null).fetchDashboardPanelsResponse(mDashboardId, url, getActivity());
						// The first panel request also triggers the one-time notification fetch.
						fetchNotificationIfNotNotified();
						response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "application/json", dashboardElements);
					} else {
						response = performCall(session);
					}
				}
			} else {
				if (isImage(uri)) {
					response = fetchImage(uri);
				} else {
					try {
						// For example, "/Dashboard/internal-dashboard-mobile.html" is read from
						// the asset path "Artifacts/Dashboard/internal-dashboard-mobile.html".
						response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, FileUtils.getMimeType(uri), getResources().getAssets().open("Artifacts" + uri));
					} catch (FileNotFoundException e) {
						response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Not Found");
					}
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
			response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", e.getMessage());
		}
		return response;
	}

	private boolean isImage(String uri) {
		return uri.startsWith("/data/") || uri.startsWith("/securedata/");
	}

	/**
	 * Forwards a non-GET REST call only when the device is online. Successful calls answer 202
	 * with the remote result. Offline requests, and methods other than PUT, POST and DELETE, get
	 * 404 with an empty body. DELETE sends neither the headers nor the body.
	 */
	private NanoHTTPD.Response performCall(NanoHTTPD.IHTTPSession session) {
		String queryString = session.getQueryParameterString();
		queryString = queryString != null && queryString.length() > 0 ? "?" + queryString : "";
		NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.ACCEPTED;
		String data;
		Map<String, String> headers = session.getHeaders();
		String fullUrl = session.getUri() + queryString;

		if (session.getMethod() == NanoHTTPD.Method.PUT && DeviceInformationTools.isOnline(getActivity())) {
			data = RestUtils.getInstance().requestWithPut(getActivity(), fullUrl, headers, new MyTypedOutput(session));
		} else if (session.getMethod() == NanoHTTPD.Method.POST && DeviceInformationTools.isOnline(getActivity())) {
			data = RestUtils.getInstance().requestWithPost(getActivity(), fullUrl, headers, new MyTypedOutput(session));
		} else if (session.getMethod() == NanoHTTPD.Method.DELETE && DeviceInformationTools.isOnline(getActivity())) {
			data = RestUtils.getInstance().requestWithDelete(getActivity(), fullUrl);
		} else {
			status = NanoHTTPD.Response.Status.NOT_FOUND;
			data = "";
		}

		// The MIME type is left empty for every outcome.
		return new NanoHTTPD.Response(status, "", data);
	}

	public void confirmCallback() {
		// Invoked both directly when prerequisites are already met and through DashboardActivity
		// after the prerequisites dialog's enroll press.
		mDashboardView.evaluateJavascript("confirmTaskCallback();", null);
	}

	/******************************** Load Dashboard Webview *******************************/

	private void loadPersonalDashboard(String url, int id, String language) {
		mDashboardView.setFocusable(true);
		mDashboardView.setFocusableInTouchMode(true);
		mDashboardView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Links with the "shared:" scheme go to the native handlers. Every other http or https
		// link, the local server included, is opened in an external app rather than inside the
		// WebView.
		mDashboardView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("shared:")) {
					interceptClickEvents(url);
					return true;
				}
				if (url.startsWith("http")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		WebSettings setting = mDashboardView.getSettings();
		setting.setJavaScriptEnabled(true);
		JavaScriptInterface jsi = new JavaScriptInterface(this);
		mDashboardView.addJavascriptInterface(jsi, "JSInterface");
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// With caching off, every load and reload asks the local server again.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setDomStorageEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setAllowContentAccess(true);
		setting.setAllowFileAccessFromFileURLs(true);
		setting.setAllowUniversalAccessFromFileURLs(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		// With id 42 and language "de", the URL ends in "?dashboardId=42&language=de".
		url = String.format(url, id, language);

		mDashboardView.loadUrl(url);
	}


	/********************************* Intercept Click Events *************************************/

	public class JavaScriptInterface {

		/**
		 * Kept so the async callback can reach the fragment's confirmCallback and activity after
		 * checkPrerequisites has returned.
		 */
		private final DashboardFragment fragment;

		JavaScriptInterface(DashboardFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Called from page script. It fetches the course's prerequisites and either confirms at
		 * once or shows the dialog.
		 */
		@JavascriptInterface
		public void checkPrerequisites(String courseId, String hierarchyId, String title) {
			String url = String.format("/restapi/lms/courses/%1$s/prerequisites/%2$s", courseId, hierarchyId);
			RestUtils.getInstance().getAsync(getActivity(), url, new Callback<String>() {
				@Override
				public void success(String jsonString, retrofit.client.Response response) {
					Gson gson = new Gson();
					RestPrerequisiteList prerequisiteList = gson.fromJson(jsonString, RestPrerequisiteList.class);
					// Confirmation needs the completed flag and at least one completed set name;
					// anything else shows the dialog.
					if (prerequisiteList.isHasCompletedPrerequisiteSet() && prerequisiteList.getCompletedPrerequisiteSetNames() != null
					    && !prerequisiteList.getCompletedPrerequisiteSetNames().isEmpty()) {
						fragment.confirmCallback();
					} else {
						// The dialog goes to the activity's fragment manager, and
						// DashboardActivity, as PrerequisitesDialogInterface, passes its enroll
						// press back to confirmCallback.
						PrerequisitesDialog.newInstance(jsonString, title, "ok").show(fragment.getActivity().getFragmentManager(), "PrerequisitesDialogFragment");
					}
				}

				@Override
				public void failure(RetrofitError error) {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	private void interceptClickEvents(String url) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		String query = uri.getQuery();
		// Both hosts share one handler; course room versus details is decided by the query's last
		// value, not by the host.
		if ("openCourseRoom".equals(host) || "openCourseDetails".equals(host)) {
			openCourse(query);
		} else if ("openMyCourses".equals(host)) {
			showCourses(query);
		} else if ("openUserProfile".equals(host)) {
			openUserProfile(query);
		} else if ("refresh-panels".equals((host))) {
			SyncService.syncCourses(getActivity());
		} else if ("openBookShelfMedia".equals(host)) {
			openMediaDetailsPage(query);
		}
	}

	private void openMediaDetailsPage(String query) {
		if (!DeviceInformationTools.isOnline(getActivity())) {
			Toast.makeText(getActivity(), R.string.login_check_your_internet, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(getActivity(), BookshelfActivity.class);
			// The id is taken after the last '=', so "mediaId=17" gives 17; a non-numeric value
			// throws NumberFormatException.
			intent.putExtra("mediaId", Integer.valueOf(query.substring(query.lastIndexOf('=') + 1)));
			startActivity(intent);
		}
	}

	private void openCourse(String query) {
		// The query must look like "courseId=5&isCourseRoom=true", giving 5 and true. Without '&',
		// indexOf returns -1 and substring throws. Any last value other than "true" (ignoring
		// case) gives false.
		int courseId = Integer.parseInt(query.substring(query.indexOf('=') + 1, query.indexOf('&')));
		boolean isCourseRoom = Boolean.parseBoolean(query.substring(query.lastIndexOf('=') + 1));
		DashboardUtils.getInstance(null).fetchCourseFromDatabaseOrServer(getActivity(), courseId, isCourseRoom);
	}

	private void showCourses(String query) {
		// Everything after the first '=' is the filter, so "filter=pending" gives "pending" and,
		// below, position 2.
		String filter = query.substring(query.indexOf('=') + 1);
		int position = fetchFilterPosition(filter);
		Intent intent = new Intent(getActivity(), CoursesListActivity.class);
		intent.putExtra("dashboardCourseStatus", position);
		startActivity(intent);
	}

	private void openUserProfile(String query) {
		String userId = query.substring(query.indexOf('=') + 1);
		// For "userId=12" this requests "/restapi/lms/users/12/profilepages/view".
		String url = String.format("/restapi/lms/users/%1$s/profilepages/view", userId);
		RestUtils.getInstance().getAsync(getActivity(), url, new Callback<String>() {
			@Override
			public void success(String response, retrofit.client.Response response2) {
				// The fragment may have detached before the reply arrives, so a null activity
				// skips the dialog.
				if (response != null && getActivity() != null) {
					UserProfileDialog.newInstance(response).show(getActivity().getFragmentManager(), "UserProfileDialogFragment");
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.login_check_your_internet, Toast.LENGTH_SHORT).show();
				}
				Log.e(getClass().getName(), error.getMessage(), error);
			}
		});
	}

	/**
	 * Maps a filter name to a course list position from 1 to 5; an unknown name stays -1.
	 */
	private int fetchFilterPosition(String filter) {
		int position = -1;
		switch (filter) {
			case "current":
				position = 1;
				break;
			case "pending":
				position = 2;
				break;
			case "recommended":
				position = 3;
				break;
			case "completed":
				position = 4;
				break;
			case "cancelled":
				position = 5;
				break;
		}
		return position;
	}


	private void stopServer() {
		// httpd is null if the view was never created, because the server is started only in
		// onCreateView.
		if (httpd != null) {
			httpd.stop();
		}
	}

	private void fetchNotificationIfNotNotified() {
		if (!mNotified) {
			// The flag is set before the fetch, so later panel requests never repeat it for this
			// fragment instance, even if the fetch fails.
			mNotified = true;
			DashboardNotificationsUtils.getInstance(getActivity()).fetchDashboardNotifications(mDashboardId);
		}
	}

	private NanoHTTPD.Response fetchImage(String uri) {
		NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
		String mimeType = FileUtils.getMimeType(uri);
		// The cache file is chosen by the last path segment alone, so "/data/img/a.png" maps to
		// mBasePath + "a.png".
		File image = new File(mBasePath + uri.substring(uri.lastIndexOf('/') + 1));
		if (image.exists()) {
			return new NanoHTTPD.Response(status, mimeType, fetchImageStream(uri));
		} else {
			try {
				String url = URLUtils.concatPathElements(mCurrentServer, uri);
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder().url(url).build();
				try (okhttp3.Response response = client.newCall(request).execute()) {
					if (response.isSuccessful()) {
						// The downloaded body is written to the cache file and then served from
						// disk, so later requests take the cached branch.
						try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(new File(mBasePath + uri.substring(uri.lastIndexOf('/') + 1))))) {
							bufferedSink.writeAll(response.body().source());
						}
						return new NanoHTTPD.Response(status, mimeType, fetchImageStream(uri));
					}
				}
			} catch (IOException e) {
				Log.e(getClass().getName(), e.getMessage(), e);
			}
		}
		// A non-successful download, an I/O error, or a failure to create the cache file all end
		// in 404.
		return new NanoHTTPD.Response(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Not Found");
	}

	private FileInputStream fetchImageStream(String uri) {
		FileInputStream inputStream = null;
		try {
			File image;
			// The default course image is always read from the branding folder's
			// courseImageDefault.jpg, whatever is in the cache.
			if(uri.endsWith("course_description_image_default.png")){
				image = new File(Branding.getBrandingFolder() + "/courseImageDefault.jpg" );
			} else {
				image = new File(mBasePath + uri.substring(uri.lastIndexOf('/') + 1));
			}
			// A missing file leaves the stream null.
			if (image.exists()) {
				inputStream = new FileInputStream(image);
			}
		} catch (FileNotFoundException e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
		return inputStream;
	}

	private void createDashboardAssetsDirectory() {
		File folder = new File(mBasePath);
		if (!folder.exists()) {
			// mkdirs also creates missing parent folders. If it fails, later image downloads fail
			// with an IOException and answer 404.
			boolean isCreated = folder.mkdirs();
			if (isCreated) {
				Log.i(getClass().getName(), "Dashboard directory created.");
			}
		}
	}

	private static final class MyTypedOutput extends CustomTypedOutput {
		private final NanoHTTPD.IHTTPSession session;

		private MyTypedOutput(NanoHTTPD.IHTTPSession session) {
			this.session = session;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			// Copies the request body of the local session into the outgoing request
			InputStream in = session.getInputStream();
			String length = session.getHeaders().get("content-length");
			// The declared length bounds the copy, because the session stream belongs to an open
			// connection and reading past the body could block. Without the header, only the bytes
			// available right now are copied.
			long remaining = length != null ? Long.parseLong(length.trim()) : in.available();
			byte[] buf = new byte[8192];
			while (remaining > 0) {
				// For a length of 20000, the reads are 8192, 8192 and 3616 bytes. The cast cannot
				// overflow, since the value is at most 8192.
				int read = in.read(buf, 0, (int) Math.min(buf.length, remaining));
				// If the stream ends before the declared length, the copy stops with what was
				// read.
				if (read < 0) {
					break;
				}
				out.write(buf, 0, read);
				remaining -= read;
			}
			out.flush();
		}
	}
}
