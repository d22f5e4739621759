/*
 * Signs a user in against a server's REST API, and signs them out. Callers first probe a server
 * with checkIfMobileSupported and checkIfVersionSupported, which use async OkHttp calls and report
 * back on the main thread through CheckCallback. They then call authenticateWithCredentials, which
 * picks either the OAuth2 password grant or basic auth and ends in beginLogin. beginLogin either
 * routes into the first-login workflow activity or fetches the current user, stores it and informs
 * the OnLoginListener. The static logout methods clear stored preferences, branding, login and
 * OAuth2 data, then restart at the splash screen; they share the "username" preferences file and a
 * static alert lock with the login path.
 */
package de.fenrivio.clixMobile.login;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.Interfaces.OnLoginListener;
import de.fenrivio.clixMobile.SplashscreenActivity;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.dashboard.DashboardUtils;
import de.fenrivio.clixMobile.firstloginworkflow.FirstLoginWorkflowActivity;
import de.fenrivio.clixMobile.notifications.NotificationsHelper;
import de.fenrivio.clixMobile.rate.PreferencesUtils;
import de.fenrivio.clixMobile.rate.RateUs;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.LoginParams;
import de.fenrivio.clixMobile.service.OAuth2Client;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.calendar.CalendarModule;
import de.fenrivio.clixMobile.service.data.DBHelper;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.service.rest.InterfaceVersionsHelper;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.common.RestPerson;
import de.fenrivio.clixrestdto.infrastructure.RestInterfaceVersion;
import de.fenrivio.clixrestdto.infrastructure.RestInterfaceVersionList;
import de.fenrivio.clixrestdto.infrastructure.RestProduct;
import de.fenrivio.clixrestdto.infrastructure.RestProductList;
import de.fenrivio.clixrestdto.infrastructure.RestVersionStatus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoginModule {

	/**
	 * The "username" preferences file, also opened by isLoggedIn and executeLogout; it supplies
	 * "host" to the login paths and receives the supported version written by
	 * updateLatestSupportedVersion.
	 */
	private final SharedPreferences pref;
	/**
	 * Set only in checkIfVersionSupported and never put back to UNKNOWN, so a later call on the
	 * same instance starts from the earlier result.
	 */
	private InterfaceVersionState mApiVersionState = InterfaceVersionState.UNKNOWN;
	/**
	 * Held weakly so this module does not keep the listener reachable; every callback fetches it
	 * with get() at the moment of reporting.
	 */
	private final WeakReference<OnLoginListener> mLoginListener;
	private final Context mContext;
	/**
	 * Static, so it is shared by every instance and by the static logout methods; it is set once
	 * an authentication alert is shown and cleared only when loginUser runs, which limits it to
	 * one alert per login.
	 */
	private static boolean logoutAlertLock;
	/**
	 * Bound to the main looper so callOnUI can move OkHttp callbacks onto the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Built lazily by getOkHttpClient and reused for both server checks.
	 */
	private OkHttpClient httpClient;

    public LoginModule(final Context context, final OnLoginListener listener) {
		this.mLoginListener = new WeakReference<>(listener);
		this.mContext = context;
		this.pref = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
	}

	/**
	 * True when username and password are both non-empty and the logged_in flag is set;
	 * executeLogout removes the password and clears the flag, so after logout this falls through
	 * to the OAuth2 check when OAuth2 is enabled.
	 */
	public static boolean isLoggedIn(final Context context) {
		Context appContext = context.getApplicationContext();
		SharedPreferences sharedPreferences = appContext.getSharedPreferences("de.fenrivio.clixMobile.username",
				Context.MODE_PRIVATE);

		boolean loggedIn = sharedPreferences.getString("username", "").length() != 0 &&
				sharedPreferences.getString("password", "").length() != 0 &&
				sharedPreferences.getBoolean("de.fenrivio.clixMobile.logged_in", false);

		if (!loggedIn && OAuth2Client.isEnabled()) {
			return OAuth2Client.getInstance(appContext).isAuthenticated();
		}

		return loggedIn;
	}

	/**
	 * OkHttp delivers callbacks on its own threads, while toasts and CheckCallback consumers
	 * expect the main thread, so calls from other threads are posted to the main handler.
	 */
	private void callOnUI(final Runnable callback) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// I am on the main thread, I can run the callback directly
			callback.run();
		} else {
			this.handler.post(callback);
		}
	}

	/**
	 * Redirects are not followed, and both the connect time and the whole call are capped at 5
	 * seconds, so an unreachable server fails quickly into onFailure.
	 */
	private OkHttpClient getOkHttpClient() {
		if (this.httpClient == null) {
			this.httpClient = new OkHttpClient.Builder().followRedirects(false)
					.callTimeout(5, TimeUnit.SECONDS)
					.connectTimeout(5, TimeUnit.SECONDS)
					.build();
		}

		return this.httpClient;
	}

	private Request createApiRequest(String url) {
		return new Request.Builder()
				.addHeader("Accept", "application/json")
				.addHeader("User-Agent", HttpTask.getUserAgent(App.getContext()))
				.url(url)
				.build();
	}

	/**
	 * The message is either a string resource id, an autoboxed Integer such as
	 * R.string.login_url_invalid that is resolved with getText, or any object shown by its
	 * toString; either way the user sees a long toast and the callback gets false.
	 */
	private void reportErrorOnMainThread(Object message, CheckCallback callback) {
		callOnUI(() -> {
			CharSequence messageText;
			if (message instanceof Number) {
				messageText = this.mContext.getText(((Number)message).intValue());
			} else {
				messageText = message.toString();
			}

			Toast.makeText(this.mContext, messageText, Toast.LENGTH_LONG).show();
			callback.finished(false);
		});
	}

	/**
	 * Succeeds only if the supportedproducts list contains MOBILE. A network failure shows the
	 * server-not-responding text with the exception message; a non-2xx answer, a missing body or
	 * an unparsable body shows login_url_invalid.
	 */
	public void checkIfMobileSupported(String endpoint, CheckCallback callback) {
		String apiEndpoint = URLUtils.concatPathElements(endpoint, "/restapi/infrastructure/supportedproducts");
		getOkHttpClient().newCall(createApiRequest(apiEndpoint)).enqueue(new Callback() {
			@Override
			public void onFailure(@NonNull Call call, @NonNull IOException e) {
				String messageStr = LoginModule.this.mContext.getText(R.string.login_server_not_responding) + " (" + e.getMessage() + ")";
				LoginModule.this.reportErrorOnMainThread(messageStr, callback);
			}

			@Override
			public void onResponse(@NonNull Call call, Response response) {
				// try-with-resources closes the body on every path, including the early return
				// after a successful parse.
				try (ResponseBody body = response.body()) {
					if (response.isSuccessful() && body != null) {
						RestProductList json = GsonUtil.fromJSON(body.byteStream(), RestProductList.class);
						if (json != null) {
							LoginModule.this.callOnUI(() -> {
								if (json.getProducts().contains(RestProduct.MOBILE)) {
									callback.finished(true);
								} else {
									LoginModule.this.reportErrorOnMainThread("Mobile support not provided on selected server", callback);
								}
							});

							// Returning here skips the invalid-URL error below, which otherwise
							// covers every unsuccessful or unparsable response.
							return;
						}
					}

					LoginModule.this.reportErrorOnMainThread(R.string.login_url_invalid, callback);
				}
			}
		});
	}

	/**
	 * Asks the server for its interface versions and rates this client's fixed version, 2.1.0,
	 * against them, storing the list for later lookups.
	 */
	public void checkIfVersionSupported(String endpoint, CheckCallback callback) {
		String apiEndpoint = URLUtils.concatPathElements(endpoint, "/restapi/infrastructure/apiversions");
		getOkHttpClient().newCall(createApiRequest(apiEndpoint)).enqueue(new Callback() {
			@Override
			public void onFailure(@NonNull Call call, @NonNull IOException e) {
				// A network failure reports false with no toast, unlike checkIfMobileSupported.
				LoginModule.this.callOnUI(() -> callback.finished(false));
			}

			@Override
			public void onResponse(@NonNull Call call, @NonNull Response response) {

				try (ResponseBody body = response.body()) {
					if (response.isSuccessful() && body != null) {
						// The body is parsed on the OkHttp thread before the lambda is posted,
						// because the body is closed when this try block ends.
						RestInterfaceVersionList json = GsonUtil.fromJSON(body.byteStream(), RestInterfaceVersionList.class);

						LoginModule.this.callOnUI(() -> {
							boolean supported = false;
							String versionsMissing;
							if (json != null) {
								List<RestInterfaceVersion> restInterfaceVersionList = json.getInterfaceVersions();
								if (restInterfaceVersionList != null && !restInterfaceVersionList.isEmpty()) {
									// The list is stored before the decision is made;
									// getMinSupportedVersion just below and isV24LoginSupported in
									// beginLogin both read it later.
									InterfaceVersionsHelper.getInstance(LoginModule.this.mContext).setInterfaceVersions(restInterfaceVersionList);
									for (RestInterfaceVersion item : restInterfaceVersionList) {
										// Only an exact 2.1.0 entry counts, and the loop stops at
										// the first one; a status other than OK or DEPRECATED
										// leaves the state as it was.
										if (item.getVersionMajor() == 2 && item.getVersionMinor() == 1 && item.getVersionSpecific() == 0) {
											if (item.getStatus() == RestVersionStatus.OK) {
												LoginModule.this.mApiVersionState = InterfaceVersionState.OK;
											} else if (item.getStatus() == RestVersionStatus.DEPRECATED) {
												LoginModule.this.mApiVersionState = InterfaceVersionState.DEPRECATED;
											}

											break;
										}
									}

									LoginModule.this.updateLatestSupportedVersion(restInterfaceVersionList);
									// Without a usable 2.1.0 entry, the client is rejected only
									// when the server's minimum is strictly above 2.1.0. Example:
									// a minimum of 2.2.0 passes the second test and gives
									// NOT_SUPPORTED; 2.1.0 or 1.9.0 fails all three tests and
									// stays UNKNOWN.
									if (LoginModule.this.mApiVersionState == InterfaceVersionState.UNKNOWN) {
										RestInterfaceVersion minVersionSupported = InterfaceVersionsHelper.getInstance(LoginModule.this.mContext).getMinSupportedVersion();
										if (2 < minVersionSupported.getVersionMajor() || (2 == minVersionSupported.getVersionMajor() && 1 < minVersionSupported.getVersionMinor()) || (2 == minVersionSupported.getVersionMajor() && 1 == minVersionSupported.getVersionMinor() && minVersionSupported.getVersionSpecific() > 0)) {
											LoginModule.this.mApiVersionState = InterfaceVersionState.NOT_SUPPORTED;
										}

									}

									Log.d(LoginModule.class.getSimpleName(), "Clix Interface Version: " + LoginModule.this.mApiVersionState);
									// UNKNOWN and OK both count as supported; DEPRECATED and
									// NOT_SUPPORTED each show a toast and report false.
									if (LoginModule.this.mApiVersionState == InterfaceVersionState.NOT_SUPPORTED) {
										versionsMissing = LoginModule.this.mContext.getResources().getString(R.string.app_not_supported_update_not_available);
										Toast.makeText(LoginModule.this.mContext, versionsMissing, Toast.LENGTH_LONG).show();
									} else if (LoginModule.this.mApiVersionState == InterfaceVersionState.DEPRECATED) {
										versionsMissing = LoginModule.this.mContext.getResources().getString(R.string.app_version_not_supported);
										Toast.makeText(LoginModule.this.mContext, versionsMissing, Toast.LENGTH_LONG).show();
									} else {
										supported = true;
									}

									callback.finished(supported);
									return;
								}
							}

							// Reached when the JSON did not parse or the version list is null or
							// empty.
							LoginModule.this.reportErrorOnMainThread(R.string.app_not_supported_update_not_available, callback);
						});
					} else {
						// A non-2xx answer or a missing body reports false silently.
						LoginModule.this.callOnUI(() -> callback.finished(false));
					}
				}
			}
		});

	}

	/**
	 * Stores the major and minor of the last OK entry in list order, not the highest one. Example:
	 * [2.1 OK, 2.4 OK, 2.5 DEPRECATED] stores 2 and 4; a list with no OK entry stores 0 and 0.
	 */
	private void updateLatestSupportedVersion(List<RestInterfaceVersion> interfaceVersionList) {
		int versionMajor = 0;
		int versionMinor = 0;

		for (RestInterfaceVersion item : interfaceVersionList)
			if (item.getStatus().equals(RestVersionStatus.OK)) {
				versionMajor = item.getVersionMajor();
				versionMinor = item.getVersionMinor();
			}

		this.pref.edit()
				.putInt("de.fenrivio.clixMobile.supported_version_major", versionMajor)
				.putInt("de.fenrivio.clixMobile.supported_version_minor", versionMinor)
				.apply();
	}

	/**
	 * With the password grant, a configured token endpoint is used directly; otherwise the server
	 * is asked whether its OAuth endpoints exist. When they don't, or the token request returns
	 * HTTP 400, the flow falls back to basic auth. Any other token failure reports the HTTP code,
	 * or null when there was no response.
	 */
	public void authenticateWithCredentials(String username, String password, boolean doCheckFirstLogin) {
		if (OAuth2Client.isUsingPasswordGrant()) {
			// Using OAuth2 password grant for authentication
			String newHost = pref.getString("host", null);
			final OAuth2Client oauth2Client = OAuth2Client.getInstance(this.mContext);
			OAuth2Client.EndpointsCallback endpointsCallback = available -> {
				if (available) {
					oauth2Client.requestAccessTokenWithCredentials(username, password, (success, response) -> {
						if (success) {
							// After a token is obtained, the first-login check is always
							// requested, whatever doCheckFirstLogin was.
							beginLogin(true);
						} else if (response != null && response.code() == 400) {
							// Clears OAuth2 state so the basic-auth attempt that follows is not
							// treated as an OAuth login by loginUser.
							oauth2Client.clearPreferences();
							doBasicLogin(username, password, doCheckFirstLogin);
						} else {
							this.mLoginListener.get().onLoginFailed((response != null) ? Integer.valueOf(response.code()) : null);
						}
					});
				} else {
					// Switch to using basic auth as a fall-back
					doBasicLogin(username, password, doCheckFirstLogin);
				}
			};
			String tokenEndpoint = ClientUtils.getConfiguration().getOAuth2Config().getTokenEndpoint();
			if (tokenEndpoint != null && !tokenEndpoint.trim().isEmpty()) {
				// We have a token endpoint configured
				endpointsCallback.completed(true);
			} else {
				// We don't have it, let's check with the server
				oauth2Client.checkIfOAuthEndpointsAreAvailable(newHost, endpointsCallback);
			}
		} else {
			// Using basic authentication
			doBasicLogin(username, password, doCheckFirstLogin);
		}
	}

	/**
	 * Stores host, username and password through LoginParams before any login request is built.
	 */
	private void doBasicLogin(String username, String password, boolean doCheckFirstLogin) {
		String newHost = pref.getString("host", null);
		new LoginParams(newHost, username, password).storeCredentials(this.mContext);
		beginLogin(doCheckFirstLogin);
	}

	/**
	 * The first-login check runs only when the caller asks for it and the stored interface
	 * versions report v2.4 login support, which relies on checkIfVersionSupported having run
	 * first.
	 */
	public void beginLogin(boolean doCheckFirstLogin) {
		boolean shouldCheckFirstLogin = doCheckFirstLogin && InterfaceVersionsHelper.getInstance(this.mContext).isV24LoginSupported();
		if (shouldCheckFirstLogin) {
			checkUserForbidden();
		} else {
			loginUser();
		}
	}

	/**
	 * The response body is parsed as an integer status. Example: a body of "403" leads to
	 * firstLogin; "200", or a body that is not numeric, falls through to loginUser.
	 */
	private void checkUserForbidden() {
		String firstLoginUrl = "/restapi/lms/login";
		String url = HTTPUtils.getRestRequestUrl(this.mContext, firstLoginUrl);
		HttpTask task = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, url, "", this.mContext)) {
			@Override
			public void handleResponse(String response) {

				try {
					int isChangePasswordRequired = Integer.parseInt(response);

					if (isChangePasswordRequired == HttpURLConnection.HTTP_FORBIDDEN) {
						LoginModule.this.firstLogin();
						return;
					}

				} catch (Exception ignored) {
				}

				LoginModule.this.loginUser();
			}

			@Override
			public void handleAuthenticationError() {
				LoginModule.this.mLoginListener.get().onLoginFailed(null);
			}

			@Override
			public void handleUserDisabled() {
				// A disabled user only has the login button re-enabled; no failure is reported.
				LoginModule.this.mLoginListener.get().enableLoginButton();
			}

			@Override
			public void handleNoConnection() {
				LoginModule.this.mLoginListener.get().onLoginFailed(null);
			}
		};
		task.setAuthorizationHeader(HTTPUtils.generateAuthToken(this.mContext));
		task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);

	}

	private void loginSuccessful(int id) {
		this.mLoginListener.get().onLoginSuccessful(id);
	}

	/**
	 * Clearing the lock here lets a later authentication error show its alert again.
	 */
	private void loginUser() {
		logoutAlertLock = false;
		String baseUrl = "/restapi/lms/users/@self";
		String url = HTTPUtils.getRestRequestUrl(this.mContext, baseUrl);
		HttpTask task = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, url, "", this.mContext)) {
			@Override
			public void handleResponse(String response) {
				try {
					// Basic-auth credentials are stored again only when no OAuth2 session exists.
					if (!OAuth2Client.getInstance(LoginModule.this.mContext).isAuthenticated()) {
						// Only store the basic auth credentials if we didn't log in using OAuth 2.0
						LoginParams.getLogParams(LoginModule.this.mContext).storeCredentials(LoginModule.this.mContext);
					}
					// Parsing, building the Person and the database upsert all sit in one try, so
					// a failure at any step reports a login failure with null.
					RestPerson person = GsonUtil.fromJSON(response, RestPerson.class);
					Person p = new Person(person);
					DBPersonAdapter.getInstance(LoginModule.this.mContext).insertOrUpdate(p);
					LoginModule.this.loginSuccessful(p.getId());
				} catch (Exception e) {
					Log.d("loginUser", "handleResponse: failed" + e.getMessage(), e);
					LoginModule.this.mLoginListener.get().onLoginFailed(null);
				}
			}

			@Override
			public void handleNoConnection() {
				// Here a lost connection is reported as the server not responding, whereas
				// checkUserForbidden reports it as a failed login.
				LoginModule.this.mLoginListener.get().onServerNotResponding();
			}


			@Override
			public void handleAuthenticationError() {
				LoginModule.this.mLoginListener.get().onLoginFailed(null);
			}

			@Override
			public void handleUserDisabled() {
				LoginModule.this.mLoginListener.get().enableLoginButton();
			}

		};

		task.setAuthorizationHeader(HTTPUtils.generateAuthToken(this.mContext));
		task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
	}

	/**
	 * Fetches the pending first-login steps. If the response does not parse, the login is
	 * reported as failed.
	 */
	private void firstLogin() {
		String firstLoginStateUrl = "/restapi/lms/login/state";
		String url = HTTPUtils.getRestRequestUrl(this.mContext, firstLoginStateUrl);

		// Only handleResponse is overridden, so authentication, connection and disabled-user
		// outcomes are not handled here.
		HttpTask task = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, url, "", this.mContext)) {
			@Override
			public void handleResponse(String response) {

				try {
					StepsClass steps = GsonUtil.fromJSON(response, StepsClass.class);
					if (steps == null || steps.getSteps().isEmpty()) {
						LoginModule.this.mLoginListener.get().onLoginFailed(null);
						return;
					}
					LoginModule.this.getRequiredStep(steps);
				} catch (Exception ignored) {
					LoginModule.this.mLoginListener.get().onLoginFailed(null);
				}
			}
		};
		task.setAuthorizationHeader(HTTPUtils.generateAuthToken(this.mContext));
		task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);

	}

	/**
	 * The first step in the server's list decides the next move. POLICY first fetches the policy
	 * text and passes it along; any other first step opens the workflow with a null response.
	 */
	private void getRequiredStep(StepsClass steps) {

		if (steps == null || steps.getSteps().isEmpty()) {
			return;
		}

		String currentStep = steps.getSteps().get(0);

		if (currentStep != null && !currentStep.isEmpty() && "POLICY".equalsIgnoreCase(currentStep)) {
			String firstLoginStateUrl = "/restapi/lms/login/mypolicy";
			String url = HTTPUtils.getRestRequestUrl(this.mContext, firstLoginStateUrl);
			HttpTask task = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, url, "", this.mContext)) {
				@Override
				public void handleResponse(String response) {
					LoginModule.this.startFirstLoginIntent(response, steps, "POLICY");
				}
			};
			task.setAuthorizationHeader(HTTPUtils.generateAuthToken(this.mContext));
			task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
		} else
			startFirstLoginIntent(null, steps, currentStep);
	}

	/**
	 * The last matching step in the list wins, matched exactly. Example:
	 * [CHANGE_PASSWORD_REMINDER, CHANGE_EXPIRED_PASSWORD] gives 3, and a list with none of the
	 * three gives -1.
	 */
	private int getChangePwRequiredStep(StepsClass steps) {
		int reason = -1;
		for (String step : steps.getSteps()) {
			switch (step) {
				case "CHANGE_PASSWORD":
					reason = 1;
					break;
				case "CHANGE_EXPIRED_PASSWORD":
					reason = 3;
					break;
				case "CHANGE_PASSWORD_REMINDER":
					reason = 2;
					break;
				default:
					break;

			}
		}
		return reason;
	}

	/**
	 * All flags go into the intent, but the request code follows a fixed priority: policy gives 1,
	 * then password gives 2, then profile gives 3. If no flag is set, no activity is started. A
	 * context that is not an Activity makes the cast throw, and the exception is only logged.
	 */
	private void startFirstLoginIntent(String response, StepsClass steps, String currentStep) {
		try {
			Intent FLWActivityIntent = new Intent(this.mContext, FirstLoginWorkflowActivity.class);
			Bundle bundle = new Bundle();
			// Holds the policy text only when the workflow starts on POLICY; otherwise it is null.
			bundle.putString("RESPONSE", response);

			boolean needsPolicyAccept = needsAcceptPolicy(steps);
			boolean needsNewPassword = needsChangePW(steps);
			int changePwReason = getChangePwRequiredStep(steps);
			boolean needsUpdatePrifle = needsUpdateProfile(steps);
			bundle.putBoolean("POLICY", needsPolicyAccept);
			bundle.putBoolean("CHANGE_PASSWORD", needsNewPassword);
			bundle.putInt("changePasswordReason", changePwReason);
			bundle.putBoolean("CHECK_PROFILE", needsUpdatePrifle);
			bundle.putString("currentStep", currentStep);
			FLWActivityIntent.putExtras(bundle);

			if (needsAcceptPolicy(steps))
				((Activity)this.mContext).startActivityForResult(FLWActivityIntent, 1);
			else if (needsChangePW(steps))
				((Activity)this.mContext).startActivityForResult(FLWActivityIntent, 2);
			else if (needsUpdateProfile(steps))
				((Activity)this.mContext).startActivityForResult(FLWActivityIntent, 3);

		} catch (Exception ex) {
			Log.d("FLW EXCEPTION", ex.getMessage(), ex);
		}
	}

	/**
	 * Each of these three helpers scans the whole list and ignores case.
	 */
	private boolean needsUpdateProfile(StepsClass steps) {
		boolean shouldUpdateProfile = false;
		for (String step : steps.getSteps()) {
			if ("CHECK_PROFILE".equalsIgnoreCase(step))
				shouldUpdateProfile = true;
		}
		return shouldUpdateProfile;
	}

	private boolean needsChangePW(StepsClass steps) {
		boolean needsNewPw = false;
		for (String step : steps.getSteps()) {
			if ("CHANGE_PASSWORD".equalsIgnoreCase(step) || "CHANGE_EXPIRED_PASSWORD".equalsIgnoreCase(step) ||
					"CHANGE_PASSWORD_REMINDER".equalsIgnoreCase(step))
				needsNewPw = true;
		}
		return needsNewPw;
	}

	private boolean needsAcceptPolicy(StepsClass steps) {
		boolean needsAccept = false;
		for (String step : steps.getSteps()) {
			if ("POLICY".equalsIgnoreCase(step))
				needsAccept = true;
		}
		return needsAccept;
	}

	/**
	 * Logs out unconditionally, without the logged-in check or the alert used by the two-argument
	 * overload.
	 */
	public static void logoutUser(final Context context) {
		executeLogout(context);
	}

	/**
	 * Does nothing for a null context or when nobody is logged in. With showAlert, the first call
	 * shows a dialog and leaves logout to its Close button, while later calls return without
	 * logging out until the lock clears. If no usable top activity exists, it logs out at once.
	 */
	public static void logoutUser(final Context context, boolean showAlert) {
		if (context == null || !isLoggedIn(context)) return;

		if (showAlert) {
			if (!logoutAlertLock) {
				Activity activity = App.getTopActivity();
				if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
					alertDialogBuilder.setMessage(Branding.getBrandedText("CredentialsNotValidMessage"));
					alertDialogBuilder.setTitle(Branding.getBrandedText("AuthenticationErrorTitle"));
					alertDialogBuilder.setPositiveButton("Close", (dialog, which) -> executeLogout(context));
					alertDialogBuilder.create().show();

					logoutAlertLock = true;
					return;
				}
			} else return;
		}

		executeLogout(context);
	}

	/**
	 * Clears session data and preferences, then relaunches the splash screen in a cleared task.
	 */
	private static void executeLogout(final Context context) {
		NotificationsHelper.logout();
		//clear all branding stuff to force the download again
		Branding.resetInstance();
		Branding.getInstance().delete();
		DashboardUtils.getInstance(null).deleteDashboardFolder(context);


		SharedPreferences settingsStore = context.getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
		// Read before the key is removed below, so the logout URL is still available afterwards.
		Map clientSettings = GsonUtil.fromJSON(
				settingsStore.getString("de.fenrivio.clixMobile.person.clientSettings", "{}"), Map.class);

		settingsStore.edit()
				.remove("last_sync")
				.remove("activateLearnerMode")
				.remove("savedPrivacyPolicy")
				.remove("de.fenrivio.clixMobile.person.clientSettings")
				.putBoolean("de.fenrivio.clixMobile.learnt_notification", false)
				.apply();

		SharedPreferences userDetails = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
		// Only the password and the flag are cleared; username and host stay in the file.
		userDetails.edit()
				.remove("password")
				.putBoolean("de.fenrivio.clixMobile.logged_in", false)
				.apply();


		// Reset sync state
		SyncService.SyncDetails.setSyncStopped(false);

		// Ensure that any stored login parameters are cleared
		LoginParams.clearLoginParams();

		// Ensure that stored OAuth2 credentials are cleared
		OAuth2Client.clearOAuth2Params(context);

		String logoutURL = (String) clientSettings.get("logoutURL");


		// Activities added later sit on top, so a configured logout web view is shown first and
		// the splash screen lies beneath it in a fresh task.
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

		Intent finalIntent = new Intent(context.getApplicationContext(), SplashscreenActivity.class);
		finalIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		finalIntent.putExtra("LogoutFlag", true);
		finalIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		taskStackBuilder.addNextIntent(finalIntent);

		// The web view is added only when the configuration enables it and the URL is non-empty
		// and absolute.
		if (ClientUtils.getConfiguration().isUseLogoutURL() && logoutURL != null && !logoutURL.isEmpty() && Uri.parse(logoutURL).isAbsolute()) {
			Intent logoutWebViewIntent = new Intent(context.getApplicationContext(), LogoutWebViewActivity.class);
			logoutWebViewIntent.putExtra("logoutURL", logoutURL);
			logoutWebViewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			taskStackBuilder.addNextIntent(logoutWebViewIntent);
		}

		taskStackBuilder.startActivities();


		try {
			// Finishes the calling screen when the context is an Activity; any error is only
			// logged.
			if (context instanceof Activity) {
				((Activity)context).finish();
			}
		} catch (Exception e) {
			Log.e("Error on logging out", e.getMessage(), e);
		}
	}

	/**
	 * Writes a delay of "0" and -1 tries into the preferences passed by clearAppData.
	 */
	private static void clearSecurityPreferences(SharedPreferences settings) {
		SharedPreferences.Editor prefsEditor = settings.edit();
		prefsEditor.putString("userCredentialsDelay", "0");
		prefsEditor.putInt("defaultTries", -1);
		prefsEditor.apply();
	}

	/**
	 * Turns password_check back on and drops the HD-video and course-sync choices.
	 */
	private static void clearSettingsScreen(SharedPreferences settings) {
		SharedPreferences.Editor prefsEditor = settings.edit();
		//Security
		prefsEditor.putBoolean("password_check", true);
		//Synchronize courses
		prefsEditor.remove("allowHdVideosDownload");
		prefsEditor.remove("syncCancelledCourses");
		prefsEditor.remove("syncUpcomingCourses");
		prefsEditor.remove("syncConcludedCourses");
		prefsEditor.apply();
	}

    /**
     * Wipes everything: database tables, calendar, media, security and settings preferences,
     * mobile policy, rate-app state and the profile picture. The private overload below clears
     * only the first three.
     */
    public static void clearAppData(Context context, SharedPreferences prefs) {
        DBHelper.getInstance(context).emptyTables();
        CalendarModule.getInstance(context).deleteCalendar();
        FileHelper.deleteAllMedia(context);
        clearSecurityPreferences(prefs);
        clearSettingsScreen(prefs);
        // Clear out the mobile policy configuration
        MobilePolicyModule.clearConfiguration();
		// Clear out rate app preferences
		PreferencesUtils.clearSharedPreferences(context);
		RateUs.getInstance(context).clearAgreeShowDialog();
		deleteProfilePicture(context);
    }


	/**
	 * The picture lives in the branding folder; a failed delete is only logged.
	 */
	private static void deleteProfilePicture(Context context) {
		File profilePictureFile = new File(Branding.getBrandingFolder() + "/profile_picture2.jpg");
		if (profilePictureFile.exists()) {
			if (!profilePictureFile.delete())
				Log.d("EditProfileFragment", "Could not delete profile image ");
		}
	}

	/**
	 * Acts only while the logged_in flag is set. It clears data through the narrower overload and
	 * then logs out without an alert; exceptions are only logged.
	 */
	public static void onUserInvalidated(Context context) {
		try {
			SharedPreferences pref = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
			if (pref.getBoolean("de.fenrivio.clixMobile.logged_in", false)) {
				clearAppData(context);
				LoginModule.logoutUser(context);
			}
		} catch (Exception e) {
			Log.d("onUserInvalidated ", e.getMessage());
		}
	}

	/**
	 * Clears only database tables, calendar and media, leaving preferences alone.
	 */
	private static void clearAppData(Context context) {
		DBHelper.getInstance(context).emptyTables();
		CalendarModule.getInstance(context).deleteCalendar();
		FileHelper.deleteAllMedia(context);
	}

	/**
	 * Each check method calls finished exactly once, always on the main thread.
	 */
	@FunctionalInterface
	public interface CheckCallback {
		void finished(boolean success);
	}

	/**
	 * Gson target for the login/state response; only steps is read in this class.
	 */
	private static class StepsClass {
		private List<String> steps;
		private String user;
		private String password;

		public String getUser() {
			return user;
		}

		public String getPassword() {
			return password;
		}

		public List<String> getSteps() {
			return steps;
		}

		public void setUser(String user) {
			this.user = user;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
}
