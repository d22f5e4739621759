/*
 * Sends a queue of HttpRequest objects over HttpURLConnection on an AsyncTask worker thread and
 * turns the outcome into calls to overridable hooks on the UI thread. doInBackground drains the
 * queue through callRequest (or callRequestWithGet), passes each response to its request, and
 * records failures, redirects and account states in instance flags. onPostExecute then reads those
 * flags in a fixed priority order and runs exactly one handler. While a SyncService sync is
 * running, each task registers with the service, decrements the sync counter per request and
 * deregisters when the background work ends. The User-Agent string and header are built once and
 * cached in static fields shared by all tasks.
 */
package de.fenrivio.clixMobile.service.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.login.LoginModule;
import de.fenrivio.clixMobile.login.LoginUtils;
import de.fenrivio.clixMobile.login.RegisterForDemoActivity;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.CertificateNotAvailableException;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.OAuth2Client;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.utils.ClientUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;


import okio.BufferedSource;
import okio.Okio;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async Task which handles connection to Server and calls request and response
 * handle functions.
 */
public class HttpTask extends AsyncTask<Void, Void, Void>{

	/**
	 * Filled by getUserAgent from the package info. It stays null if the package manager is
	 * missing or the lookup fails, and is then concatenated as is.
	 */
	private static String appVersionName = null;
	private static final String osRelease = Build.VERSION.RELEASE;
	/**
	 * Sequence behind each task's id; the first task constructed gets 1.
	 */
	private static AtomicInteger tasksIds = new AtomicInteger(0);
	private static AtomicInteger tasksCounter = new AtomicInteger(0);
	/**
	 * Both user-agent caches are built on first use and never reset in this class, so a later
	 * locale change does not alter them.
	 */
	private static String userAgent = null;
	private static BasicHeader userAgentHeader = null;
	/**
	 * Left null until set; getHeaders then fills in application/json and keeps that value for
	 * later requests of this task.
	 */
	private BasicHeader contentTypeHeader;

	/**
	 * Weak so a queued or running task does not keep its listener alive.
	 */
	private WeakReference<OnProgressListener> listenerRef;
	private Header authorizationHeader;
	/**
	 * Polled empty by handleRequests; set to null when the server reports a disabled or
	 * validation-relevant user, which ends the loop. It stays null with the no-argument
	 * constructor, so that task sends nothing.
	 */
	private Queue<HttpRequest> mRequestQueue;
	/**
	 * Holds only the last callRequest result; onPostExecute passes this one value to
	 * handleResponse.
	 */
	private String mResponse;
	private HttpURLConnection mConnection;
	/**
	 * Replaced with the context of each request as it is polled, so alerts and logout use the last
	 * request's context.
	 */
	private WeakReference<Context> mContext;
	/**
	 * When true, requests bypass callRequest and its status checks and their stream goes straight
	 * to handleResponseStream.
	 */
	private boolean mWithGet = false;
	/**
	 * The error flags below are set on the worker thread and read in onPostExecute.
	 */
	private boolean mAuthenticationError = false;
	private boolean mNoConnectionError = false;
	private boolean mNoContentError = false;
	private boolean mUserDisabled = false;
	private boolean mUserValidationRelevant = false;
	private String mTaskName = "";
    /**
     * Stays -1 when the task did not start during a sync, which exempts it from the stale-sync
     * check in onPostExecute.
     */
    private int mSyncNumber = -1;
	/**
	 * Set from the Location header of a 301 or 302 response; a non-empty value takes precedence
	 * over every flag in onPostExecute.
	 */
	private String redirectUrl = "";
	
	private final int id;
	
	/**
	 * Registering with SyncService while a sync runs lets the service track the task until
	 * doInBackground removes it.
	 */
	public HttpTask(){
		tasksCounter.incrementAndGet();
		id = tasksIds.incrementAndGet();
        if(SyncService.SyncDetails.getIsSyncing()) {
            SyncService.addSyncRequest(this);
        }
	}
	
	public HttpTask(HttpRequest singleRequest){
		tasksCounter.incrementAndGet();
		id = tasksIds.incrementAndGet();
		mRequestQueue = new LinkedList<HttpRequest>();
		mRequestQueue.add(singleRequest);
        if(SyncService.SyncDetails.getIsSyncing()) {
            SyncService.addSyncRequest(this);
        }
	}

	public HttpTask(HttpRequest singleRequest, boolean withGet){
		tasksCounter.incrementAndGet();
		id = tasksIds.incrementAndGet();
		mWithGet = withGet;
		mRequestQueue = new LinkedList<HttpRequest>();
		mRequestQueue.add(singleRequest);
        if(SyncService.SyncDetails.getIsSyncing()) {
            SyncService.addSyncRequest(this);
        }
	}
	
	/**
	 * The queue is used by reference, so the caller's queue is emptied as requests are sent.
	 */
	public HttpTask(Queue<HttpRequest> requestQueue){
		tasksCounter.incrementAndGet();
		id = tasksIds.incrementAndGet();
		mRequestQueue = requestQueue;
        if(SyncService.SyncDetails.getIsSyncing()) {
            SyncService.addSyncRequest(this);
        }
	}
	
	public void setOnProgressListener(OnProgressListener listener) {
		listenerRef = new WeakReference<OnProgressListener>(listener);
	}

	public void setAuthorizationHeader(Header authorizationHeader) {
		this.authorizationHeader = authorizationHeader;
	}

	/**
	 * Method called before starting task.
	 */
	@Override
	protected void onPreExecute() {
	}
	
	/**
	 * Delegates to the queue constructor, then sets the name passed to the progress listener.
	 */
	public HttpTask(Queue<HttpRequest> requestQueue, String taskName){
		this(requestQueue);
		mTaskName = taskName;
        if(SyncService.SyncDetails.getIsSyncing()) {
            SyncService.addSyncRequest(this);
        }
	}

	public HttpTask(HttpRequest singleRequest, String taskName){
		this(singleRequest);
		mTaskName = taskName;
        if(SyncService.SyncDetails.getIsSyncing()) {
            SyncService.addSyncRequest(this);
        }
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
		    // Recorded before the stop check so onPostExecute can later compare this task's sync
		    // with the current one.
		    setSyncNumber();
		    // If a sync is stopped, but this task is still running, do not do anything
            if ((!SyncService.SyncDetails.getIsSyncing() && SyncService.SyncDetails.getSyncStopped())) {
                return null;
            }
			try {
				// Listener callbacks run on the worker thread; the inner finally reports finish
				// even when a request throws.
				notifyListenerOnStart();
				handleRequests();
			} finally {
				notifyListenerOnFinish();
			}
		} catch (AuthenticationException e) {
			mAuthenticationError = true;
		} catch (IOException e) {
			mNoConnectionError = true;
		}catch (CertificateNotAvailableException ne){
			mNoContentError = true;
		} finally {
            // Runs on every path, including the early return for a stopped sync.
            SyncService.removeSyncRequest(this);
        }
		return null;
	}

	private void handleRequests() throws CertificateNotAvailableException, IOException, AuthenticationException {
		// The null check is needed because callRequest can drop the queue mid-loop for a disabled
		// user.
		while (mRequestQueue != null && !mRequestQueue.isEmpty()) {
			HttpRequest httpRequest = mRequestQueue.poll();
			this.mContext = new WeakReference<>(httpRequest.getContext());
			if(mWithGet)
				callRequestWithGet(httpRequest);
			else {
				mResponse = callRequest(httpRequest);
				// The request handles its own response on the worker thread, before onPostExecute
				// sees the same value.
				httpRequest.handleResponseInAsynkTask(mResponse);
			}
            // One decrement per completed request, so a queue of three requests lowers the sync
            // counter by three.
            decrementIfSyncing();
		}
	}

    /**
     * Sets the sync number if the service is syncing
     */
    private void setSyncNumber() {
        if (SyncService.SyncDetails.getIsSyncing()) {
            mSyncNumber = SyncService.SyncDetails.getSyncNumber();
        }
    }

    /**
     * Decrement if syncing
     */
    private void decrementIfSyncing() {
        if (SyncService.SyncDetails.getIsSyncing())
            SyncService.SyncDetails.decrementSyncCounter();
    }

    /**
     * Called from OAuth2Client when accessToken is restored
     */
	public void handleAuthorizationRestored(){
		// Only logs; the failed request is not resent here.
		Log.d("CourseModule","Request should be called again because authorization was restored");
	}
	
	@Override
	protected void onProgressUpdate(Void... progress) {
	}

	/**
	 * Method called after ending task.
	 */
	@Override
	protected void onPostExecute(Void result) {
        // Check if another sync is taking place
        if (SyncService.SyncDetails.getSyncStopped() && mSyncNumber >= 0)
            if(mSyncNumber != SyncService.SyncDetails.getSyncNumber())
                return;

		// A redirect suppresses all other handling; the field is cleared so it is not handled
		// twice.
		if(redirectUrl != null && !"".equals(redirectUrl)){
			handleRedirect(redirectUrl);
			redirectUrl = "";
			return;
		}
		
		// Exactly one branch runs, in order: authentication, connection, certificate, disabled
		// user, validation-relevant user, then normal response.
		if(mAuthenticationError){
			handleAuthenticationError();
		}
		else if(mNoConnectionError)
			handleNoConnection();
		else if (mNoContentError) {
            // Certificate errors are silent while a sync is running.
            if (!SyncService.SyncDetails.getIsSyncing()) {
                showAlert(Branding.getBrandedText("certificate_error"));
            }
        } else if (mUserDisabled) {
			showAlert(Branding.getBrandedText("inactive_user"));
			logoutUser();
		} else if (mUserValidationRelevant) {
			showAlert(Branding.getBrandedText("validation_relevant_user"));
			logoutUser();
		} else
			handleResponse(mResponse);
	}

	/**
	 * Shows nothing if the context has already been collected.
	 */
	private void showAlert(String alertMsgContent){
		Context context = mContext.get();
		if (null != context){
			Toast.makeText(context, alertMsgContent, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Invalidates the login, then calls the handleUserDisabled hook; any exception from either is
	 * logged and not rethrown.
	 */
	private void logoutUser() {
		try {
			Context context = mContext.get();
			if (null != context){
				LoginModule.onUserInvalidated(context);
			}
			handleUserDisabled();
		} catch (Exception ex) {
			String exMessageTxt;
			try{
				exMessageTxt = ex.getMessage();
			} catch(Exception e){ exMessageTxt = " No exception message!";}
			Log.d("HttpTASK:", "Exception occured!" + exMessageTxt);
		}
	}

	/**
     * Use certificate to call a request.
     * Contacts the URL with GET method.
     *
     * @param httpRequest
     *            HttpRequest to be executed
     * @throws CertificateNotAvailableException
     *             If the certificate is not available
     */
    public void callRequestWithGet(HttpRequest httpRequest) throws CertificateNotAvailableException {
        // The returned stream goes to handleResponseStream on the worker thread without any
        // status-code check.
        String instanceUrl = httpRequest.getUrl();
        InputStream inputStream = HTTPUtils.getStreamGet(instanceUrl, httpRequest.getQueryParams(),
                new Header[]{generateUserAgentHeader(httpRequest.getContext()), generateLanguageHeader(httpRequest.getContext()), authorizationHeader},
                CXMProperties.getInstance(httpRequest.getContext()).isExtendedConnectionMode());
        this.handleResponseStream(inputStream);
    }

	/**
	 * Call Request.
	 * 
	 * @param httpRequest
	 *            HttpRequest to be executed
	 * @throws IOException
	 *             If a network error occurs
	 */
	public String callRequest(HttpRequest httpRequest) throws IOException, AuthenticationException {

		// Stays empty when the server answers with no body.
		String response_msg = "";
		
		String instanceUrl = httpRequest.getUrl();
		HttpURLConnection connection;
		
		HTTPUtils.RequestMethod method = httpRequest.getMethod();
		
		String url;
		// Query parameters go into the URL for GET only; PUT and POST carry their data in the
		// body.
		if (HTTPUtils.RequestMethod.GET.equals(method)) {
			url = HTTPUtils.appendQueryParams(instanceUrl, httpRequest.getQueryParams());
		}else{
			url = instanceUrl;
		}
		URL urlm = new URL(url);
		connection = (HttpURLConnection) urlm.openConnection();
		// Kept so clearRequest can disconnect this connection from another thread.
		this.mConnection = connection;
		
		// Headers must be added before connect or getOutputStream fixes the request.
		for(Header h : getHeaders(httpRequest.getContext()))
			connection.addRequestProperty(h.getName(), h.getValue());

		try {
			// Send request
				if (HTTPUtils.RequestMethod.PUT.equals(method)
						|| HTTPUtils.RequestMethod.POST.equals(method)) {
					if (HTTPUtils.RequestMethod.PUT.equals(method)) {
						connection.setRequestMethod("PUT");
					}else if (HTTPUtils.RequestMethod.POST.equals(method)) {
						connection.setRequestMethod("POST");
					}
					// Required before getOutputStream, otherwise HttpURLConnection refuses to open
					// an output stream.
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					InputStream in = httpRequest.getInputStream();
					try{
						// A request stream takes precedence over the string body from
						// getRequestBody.
						if(in != null){
							byte[] buf = new byte[16384];
							int len = -1;
							// A read timeout on the source fails the request instead of sending
							// only the bytes read so far.
							try {
								while ((len = in.read(buf)) != -1) {
									out.write(buf, 0, len);
								}
							}catch (SocketTimeoutException e){
								throw e;
								
							}
							out.flush();
					
						} else {
							// String bodies are written as UTF-8; try-with-resources closes both
							// writer and connection output.
							try (OutputStreamWriter wr = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
								wr.write(httpRequest.getRequestBody());
								wr.flush();
							}
						}
					}finally{
						// Both streams are closed even if copying fails.
						if(in != null)
							in.close();
						out.close();
					}
				}else if (HTTPUtils.RequestMethod.GET.equals(method)){
					// Only GET gets a connect timeout of five seconds; PUT and POST use the
					// connection default.
					connection.setConnectTimeout(5000);
					connection.setRequestMethod("GET");
				}
				// Redirects are not followed so a 301 or 302 reaches the redirect branch below.
				connection.setInstanceFollowRedirects(false);
				try{
					connection.connect();
				}catch(IllegalArgumentException e){
					Log.e(this.getClass().getName(), e.getMessage(), e);
					// The literal "404" becomes the response passed to the request and to
					// handleResponse.
					return "404";
				}
				
				int respCode = 0;
				// A failing status read is tried once more; a second IOException propagates and
				// sets the no-connection flag.
				try{
					respCode = connection.getResponseCode();
				}catch(IOException e){
					respCode = connection.getResponseCode();
				}
					
				
				//should return 403 if user doesn't have permission
				if(respCode == HttpURLConnection.HTTP_FORBIDDEN)
					return respCode+"";
				
				//redirect
				if(respCode == HttpURLConnection.HTTP_MOVED_PERM || respCode == HttpURLConnection.HTTP_MOVED_TEMP){
					String newLocation = connection.getHeaderField("Location");
					this.redirectUrl = newLocation;
					return "";
				}
				
				//anything other than 200, 201, 202 and 409 is an error
				if(respCode != HttpURLConnection.HTTP_OK && respCode != HttpURLConnection.HTTP_ACCEPTED && respCode != HttpURLConnection.HTTP_CREATED && respCode != HttpURLConnection.HTTP_CONFLICT){
					// A 401 is mapped by the server's error-type header; any type not returning
					// below, including a missing header, throws AuthenticationException.
					if(respCode == HttpURLConnection.HTTP_UNAUTHORIZED){
						// Check if AuthErrorType in header
						String authErrorType = connection.getHeaderField("X-ILSAuthErrorType");
						if (authErrorType != null){

							// This type marks the login unauthorized and still falls through to
							// the AuthenticationException.
							if ("PRS0184".equals(authErrorType)) {
								// Mark the login as unauthorized
								Context context = mContext.get();
								if (null != context){
									LoginUtils.getInstance(context).setUnauthorized(true);
								}
							}
							// User is disabled
							if ("PRS0001".equals(authErrorType)) {
								// Clearing and nulling the queue stops handleRequests after this
								// request; onPostExecute then logs the user out.
								mRequestQueue.clear();
								mRequestQueue = null;
								mUserDisabled = true;
								return "";
							}
							// User is set to validation relevant
							if ("ERROR-11676".equals(authErrorType)) {
								mRequestQueue.clear();
								mRequestQueue = null;
								mUserValidationRelevant = true;
								return "";
							}
						
						}
						
						AuthenticationException e = new AuthenticationException();
						throw e;
					}
					// Example: a 500 throws "HTTP Code 500", which doInBackground turns into the
					// no-connection flag.
					throw new IOException("HTTP Code "+respCode);
				
				
				}
				// The whole body is read as UTF-8 and the source is closed before the connection
				// is disconnected.
				try (BufferedSource src = Okio.buffer(Okio.source(connection.getInputStream()))) {
					response_msg = src.readString(StandardCharsets.UTF_8);
				}
            // On a non-409 success, a pending demo-registration click is marked successful and the
            // click flag cleared.
            if (respCode != HttpURLConnection.HTTP_CONFLICT) {
                if (RegisterForDemoActivity.registerBtnClicked) {
                    RegisterForDemoActivity.registerSuccess = true;
                }
                RegisterForDemoActivity.registerBtnClicked = false;
            }else if (!response_msg.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(response_msg);
                    response_msg = (String) jsonObject.get("errorMessage");
                } catch (JSONException e) {
                }
            }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
			}catch (SocketTimeoutException e){
				// Timeouts are rethrown as a plain IOException so they also set the no-connection
				// flag.
				IOException ioe = new IOException(e);
				throw ioe;
			} finally {
				// Disconnects on every path, including the early returns above.
				connection.disconnect();
			}
			// Reached only after a full response was read.
			mUserDisabled = false;
			mUserValidationRelevant = false;
			return response_msg;
	}

	/**
	 * Joins pairs URL-encoded in list order; example: a=1 and b="x y" give "a=1&b=x+y", an empty
	 * list gives "".
	 */
	private static String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (NameValuePair pair : params) {
			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		return result.toString();
	}

	/** This function should be called in case we get a 401 response from the server **/
	public void handleAuthenticationError(){

		// With OAuth2 the token refresh is given this task; otherwise the user is logged out.
		// Nothing happens if the context is gone.
		Context context = mContext.get();
		if (null != context){
			if (ClientUtils.getConfiguration().isOauth2Enabled()) {
				OAuth2Client.getInstance(context).refreshAccessToken(this);
			} else {
				LoginModule.logoutUser(context, true);
			}
		}
	}

	public void handleNoConnection(){
	}
	
	/**
	 * Receives the body, a 409 errorMessage, "403", "404" or an empty string.
	 */
	public void handleResponse(String response_msg){}
	
	public void handleRedirect(String redirectUrl){}
	
	/**
	 * Called on the worker thread, unlike the other response hooks.
	 */
	public void handleResponseStream(InputStream in){}
	
	/**
	 * If no connection was opened yet, the NullPointerException from mConnection is swallowed with
	 * any other exception.
	 */
	public void clearRequest(){
		try{
			if (mRequestQueue != null)
				mRequestQueue.clear();
			mConnection.disconnect();
		} catch (Exception ex) {
		}
	}

	public void handleFirstLogin() {}

	public void handleUserDisabled() {}

	/**
	 * Replaces the JSON default that getHeaders would otherwise use.
	 */
	public void setContentTypeHeader(BasicHeader contentTypeHeader) {
		this.contentTypeHeader = contentTypeHeader;
	}

	/**
	 * The authorization header is included only when set, giving four or five headers.
	 */
	private Header[] getHeaders(Context context) {
		// only one content type header is used, so if null set default
		if(contentTypeHeader == null)
			contentTypeHeader = new BasicHeader("Content-type", "application/json");

		Header[] requestHeaders;

		if(authorizationHeader != null)
			requestHeaders = new Header[]{generateUserAgentHeader(context), generateLanguageHeader(context), authorizationHeader, new BasicHeader("Accept", "application/json"), contentTypeHeader};
		else
			requestHeaders = new Header[]{generateUserAgentHeader(context), generateLanguageHeader(context), new BasicHeader("Accept", "application/json"), contentTypeHeader};

		return requestHeaders;
	}

	/**
	 * The cached header is shared by all tasks once built.
	 */
	private BasicHeader generateUserAgentHeader(Context context) {
		if (userAgentHeader != null)
			return userAgentHeader;
		String userAgent = getUserAgent(context);
		userAgentHeader = new BasicHeader("User-Agent", userAgent);
		return userAgentHeader;
	}

	/**
	 * Example: version 3.2, Android 11 and locale de_DE give "ClixMobile/3.2 (Android; Android 11;
	 * de-DE) ClixRestApi/2.1.0".
	 */
	public static String getUserAgent(Context context) {
		if (userAgent != null)
			return userAgent;
		
		String language_code = "";
		
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale != null)
			if(locale.getLanguage() != null){
				language_code += locale.getLanguage();
				// The country is added only when non-empty, so an English locale without region
				// yields just "en".
				if(locale.getCountry() != null && !locale.getCountry().equals(""))
					language_code += "-" +locale.getCountry();
			}
				
		
		try {
			if (context.getPackageManager() != null) {
				appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		userAgent = "ClixMobile/" + appVersionName + " (Android; Android " + osRelease + "; "+ language_code + ") ClixRestApi/2.1.0";

		return userAgent;
	}
	
	/**
	 * Appends the app agent to the WebView's current agent only when the configuration enables it;
	 * each call appends again.
	 */
	public static void setWebViewUserAgent(WebView webView){
		if (ClientUtils.getConfiguration().isWebViewCustomUserAgent()){
			WebSettings settings = webView.getSettings();
			
			String currentUserAgent = settings.getUserAgentString();
			currentUserAgent += " " + getUserAgent(webView.getContext());
	
			settings.setUserAgentString(currentUserAgent);
		}
	}

	/**
	 * Built per request, so unlike the user agent it follows the current language setting.
	 */
	private BasicHeader generateLanguageHeader(Context context) {
		return new BasicHeader("Accept-Language", HTTPUtils.generateLanguageHeader(context));
	}

	/**
	 * Notifies the listener when the task has started.
	 */
	private void notifyListenerOnStart() {
		// Skipped when no listener was set or it has been collected.
		if (listenerRef != null) {
			OnProgressListener listener = listenerRef.get();
			if (listener != null) {
				listener.onProgressStart(mTaskName);
			}
		}
	}

	/**
	 * Notifies the listener when the task has finished.
	 */
	private void notifyListenerOnFinish() {
		if (listenerRef != null) {
			OnProgressListener listener = listenerRef.get();
			if (listener != null) {
				listener.onProgressFinnish(mTaskName);
			}
		}
	}

	@Override
	protected void finalize() {
	}
}
