/*
 * Manages OAuth2 sign-in for the app. It discovers the token endpoint from the server, then starts
 * a browser authorization: plain OAuth with a PKCE challenge, or a SAML2 flow through the server's
 * proxy. It exchanges the returned code or SAML assertion for tokens and refreshes them later. One
 * lazily created instance keeps the tokens, token endpoint, code verifier and state in fields that
 * are mirrored in a private SharedPreferences file, so they can be reloaded when the instance is
 * rebuilt. The expected order is startAuthorization, then handleAuthorizationResponse with the
 * redirect URI, then refreshAccessToken when the access token expires; every token request runs
 * through executeRequestAccessToken0, which stores a parsed response before calling back.
 */
package de.fenrivio.clixMobile.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ClientConfiguration;
import de.fenrivio.clixMobile.Models.OAuth2Config;
import de.fenrivio.clixMobile.Models.OAuthAccessTokenResponse;
import de.fenrivio.clixMobile.Models.Saml2EncodedResponse;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.login.LoginModule;
import de.fenrivio.clixMobile.login.LoginWebViewActivity;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixMobile.utils.MapUtils;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.authenticationmode.RestAuthenticationConfigurationURL;
import de.fenrivio.clixrestdto.authenticationmode.RestAuthenticationMode;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.RandomStringUtils;

/**
 * In order to work with OAuth (and OAuth + SAML), the app has to obtain two tokens first: <br>
 * An access token and a refresh token.
 * <br><br>
 * To obtain these, you need an authorization code (regular response). The refresh token
 * is delivered together with the access token (which is the "token" in the "token response").
 * <br><br>
 * <pre>
 * Simple OAuth: authorization code then to token response:
 *   - The URL in the browser must contain the "auth" endpoint and then the call, firing the auth code, must include the "token" endpoint
 *
 * SAML2: like in OAuth flow, the app opens a ClixServer endpoint in the browser, which returns the main, frontend SAML2 url. On
 *        response, an assertion was received, the code is then requested from the ClixServer.
 *
 * ID Token (ILS): with SAML2 or OAuth, an ID Token is included in the token response. Instead, we receive an
 *                 access token, this needs to be sent to the specified ILS token endpoint. It will deliver the
 *                 real access- and refresh code.
 * </pre>
 */
public final class OAuth2Client {
	/**
	 * Request code passed to startActivityForResult when the login page is opened in
	 * LoginWebViewActivity.
	 */
	public static final int BROWSER_LOGIN_REQUEST_CODE = 1000;

	/**
	 * Preference keys written by storeTokenResponse and read back by loadCredentials.
	 */
	private static final String OAUTH2_ACCESS_TOKEN = "oAuth2AccessToken";
	private static final String OAUTH2_REFRESH_TOKEN = "oAuth2RefreshToken";
	private static final String OAUTH2_TOKEN_TYPE = "oAuth2AccessTokenType";
	private static final String OAUTH2_ACCESS_TOKEN_EXPIRY_DATE = "oAuth2AccessTokenExpiryDate";

	/**
	 * The discovered token endpoint, the PKCE verifier and the state are persisted under these
	 * keys so they outlast the trip through the external browser.
	 */
	private static final String OAUTH_TOKEN_ENDPOINT = "oauth.token.endpoint";
	private static final String OAUTH_CODE_VERIFIER = "oauth.code_verifier";
	private static final String OAUTH_STATE = "oauth.state";
	private static final String OAUTH_AUTHORIZATION_ENDPOINT = "oauth.authorization.endpoint";
	/**
	 * Parameter names used in authorization URLs and in form bodies sent to the token endpoint.
	 */
	private static final String CLIENT_ID = "client_id";
	private static final String REDIRECT_URI = "redirect_uri";
	private static final String SCOPE = "scope";
	private static final String GRANT_TYPE = "grant_type";
	private static final String CODE_VERIFIER = "code_verifier";
	private static final String CODE = "code";
	private static final String STATE = "state";
	private static final String REFRESH_TOKEN = "refresh_token";

	/**
	 * Name of the private preferences file that holds every persisted value; clearPreferences and
	 * clearOAuth2Params wipe it entirely.
	 */
	private static final String OAUTH2_PARAMS = "de.fenrivio.clixMobile.oauthparams";

	/**
	 * Process-wide instance, set back to null by clearOAuth2Params so the next getInstance reloads
	 * from the emptied preferences.
	 */
	private static OAuth2Client instance;

	/**
	 * Enabled means only that the client configuration carries an OAuth2Config; no network check
	 * is made.
	 */
	public static boolean isEnabled() {
		return ClientUtils.getConfiguration().getOAuth2Config() != null;
	}

	public static boolean isUsingPasswordGrant() {
		OAuth2Config clientConfig = ClientUtils.getConfiguration().getOAuth2Config();

		return clientConfig != null && clientConfig.isUsingPasswordGrant();
	}

	/**
	 * Built on first use by getHttpClient and reused, so the header interceptor and timeouts apply
	 * to every call this class makes.
	 */
	private OkHttpClient httpClient;
	private Handler handler;
	private OAuth2Config config;

	private SharedPreferences pref;

	/**
	 * In-memory copies of the persisted token data; isAuthenticated needs both the access token
	 * and the refresh token.
	 */
	private String accessToken;
	private String refreshToken;
	private String tokenType;

	/**
	 * Endpoint that createAccessTokenRequest0 posts to. It starts as the configured endpoint, may
	 * be replaced by the one discovered in checkIfOAuthEndpointsAreAvailable, and is switched to
	 * the ILS endpoint by exchangeIdTokenForAccessToken.
	 */
	private String tokenEndpoint;
	private ClientConfiguration clientConfig;
	/**
	 * PKCE verifier and state created by addCodeChallenge; getCodeVerifier and getState reload
	 * them from preferences when these fields are null after the instance was rebuilt.
	 */
	private String codeVerifier;
	private String state;
	/**
	 * Absolute expiry in epoch milliseconds; 0 when unknown, which makes isAccessTokenExpired
	 * return true.
	 */
	private long expirationTime;
	private Context mContext;
	/**
	 * One-shot error handler set by startAuthorization; reportError runs it and then clears it.
	 */
	private Runnable errorCallback;

	/**
	 * Keeps the application context rather than the caller's so the long-lived instance holds no
	 * Activity. loadCredentials runs last because it needs config to default the token endpoint.
	 */
	private OAuth2Client(Context context) {
		mContext = context.getApplicationContext();
		pref = context.getSharedPreferences(OAUTH2_PARAMS, Context.MODE_PRIVATE);

		clientConfig = ClientUtils.getConfiguration();
		config = clientConfig.getOAuth2Config();
		loadCredentials();
	}

	public static void clearOAuth2Params(Context context) {
		// Also drops the instance, so stale in-memory tokens are discarded along with the stored
		// ones.
		context.getSharedPreferences(OAUTH2_PARAMS, Context.MODE_PRIVATE).edit().clear().apply();
		instance = null;
	}

	/**
	 * Later calls ignore the context passed in and return the existing instance until
	 * clearOAuth2Params resets it.
	 */
	public static OAuth2Client getInstance(Context context) {
		if(instance == null) {
			instance = new OAuth2Client(context.getApplicationContext());
		}

		return instance;
	}

	private OkHttpClient getHttpClient() {
		if(httpClient == null) {
			httpClient = new OkHttpClient.Builder()
				.addInterceptor((Interceptor.Chain chain) -> {
					Request request = chain.request();

					Request.Builder builder = request.newBuilder()
											 .header("User-Agent", HttpTask.getUserAgent(mContext))
											 .header("Accept", "application/json")
											 .header("Accept-Language", HTTPUtils.generateLanguageHeader(mContext))
											 .method(request.method(), request.body());

					return chain.proceed(builder.build());
				})
				.readTimeout(50, TimeUnit.SECONDS)
				.callTimeout(50, TimeUnit.SECONDS)
				.build();
		}

		return httpClient;
	}

	/**
	 * Posts to the main looper so callbacks may show Toasts or touch UI. It posts even when
	 * already on the main thread, so the runnable runs later rather than inline.
	 */
	private void runOnUiThread(Runnable runnable) {
		if(handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}

		handler.post(runnable);
	}

	/**
	 * Resets the endpoint to the configured default and clears every stored value, tokens
	 * included; the in-memory token fields keep their values.
	 */
	public void clearPreferences() {
		tokenEndpoint = config.getTokenEndpoint();
		pref.edit().clear().apply();
	}

	/**
	 * Does nothing more when already authenticated. Otherwise it reads the server's authentication
	 * modes, takes the "accesstoken" URL of the first OAUTH2 mode, and probes that URL with a HEAD
	 * request; the callback reports whether the probe succeeded.
	 */
	public void checkIfOAuthEndpointsAreAvailable(String serverUrl, EndpointsCallback callback) {
		if(isAuthenticated()) {
			callback.completed(true);
			return;
		}

		// If the probe fails, the configured default endpoint is left in place.
		clearPreferences(); // don't keep old endpoints

		String oAuthReadinessEndpoint = URLUtils.concatPathElements(serverUrl, "restapi/openlms/authenticationmodes");
		Request request = new Request.Builder().url(oAuthReadinessEndpoint)
				.build();

		// The body is parsed as a plain Map; an HTTP error, network failure or unparsable body
		// arrives as a null _o and counts as unavailable.
		executeRequest0(request, Map.class, (response, _o, e) -> {
			if(_o == null) {
				callback.completed(false);
				return;
			}

			Map<String, Object> results = (Map<String, Object>) _o;
			String url = null;

			// Expected shape:
			// {"authenticationModes":[{"type":"OAUTH2","configuration":{"configurationURLs":[{"name":"accesstoken","url":"…"}]}}]}.
			List<Map<String, String>> authenticationModes = (List<Map<String, String>>) results.get("authenticationModes");
			if(authenticationModes != null) {
				for(Map<String, String> value : authenticationModes) {
					if("OAUTH2".equals(value.get("type"))) { // TODO: Maybe check for client-id
						List<Map<String, String>> urls = (List<Map<String, String>>) MapUtils.getByPath(value, "configuration.configurationURLs");

						// A mode without configuration URLs ends the search with url still null,
						// so the callback gets false.
						if(urls == null) break;

						for(Map<String, String> item : urls) {
							if("accesstoken".equals(item.get("name"))) {
								url = item.get("url");
								break;
							}
						}

						// only the first OAUTH2 mode is considered
						break;
					}
				}
			}

			if(url == null) {
				callback.completed(false);
				return;
			}

			// HEAD only checks that the endpoint answers; with a null expected type the body is
			// not parsed.
			Request request0 = new Request.Builder().head().url(url)
					.build();

			executeRequest0(request0, null, (response1, _o0, e0) -> {
				// Only a network failure or a 404 counts as an error; a 405 or 500 reply still
				// marks the endpoint as available.
				boolean isError = (response1 == null || response1.code() == 404);

				if(isError) {
					clearPreferences(); // still treat errors as invalid
				} else {
					// Stores the URL of the final request, so if OkHttp followed redirects, the
					// redirected address becomes the token endpoint.
					tokenEndpoint = response1.request().url().toString();
					pref.edit().putString(OAUTH_TOKEN_ENDPOINT, tokenEndpoint).apply();
				}

				callback.completed(!isError);
			});
		});
	}

	/**
	 * A null response is ignored. The access token, token type and endpoint are always
	 * overwritten, but the refresh token and expiry only when present, so an earlier refresh token
	 * survives a response without one. For example, expires_in "3600" received at time T stores T
	 * + 3,600,000 ms.
	 */
	private void storeTokenResponse(OAuthAccessTokenResponse tokenResponse) {
		if(tokenResponse == null) return;

		SharedPreferences.Editor edit = pref.edit();
		try {
			accessToken = tokenResponse.getAccessToken();
			edit.putString(OAUTH2_ACCESS_TOKEN, accessToken);
			edit.putString(OAUTH_TOKEN_ENDPOINT, tokenEndpoint);

			tokenType = tokenResponse.getTokenType();
			edit.putString(OAUTH2_TOKEN_TYPE, tokenType);

			String refreshToken = tokenResponse.getRefreshToken();
			if(refreshToken != null) {
				this.refreshToken = refreshToken;

				edit.putString(OAUTH2_REFRESH_TOKEN, this.refreshToken);
			}

			String expiresIn = tokenResponse.getExpiresIn();
			if(expiresIn != null) {
				long expiresInMillis = TimeUnit.SECONDS.toMillis(Integer.parseInt(expiresIn)) + System.currentTimeMillis();
				edit.putLong(OAUTH2_ACCESS_TOKEN_EXPIRY_DATE, expiresInMillis);
				expirationTime = expiresInMillis;
			}

		} finally {
			// Applying in finally still writes the earlier edits if parseInt throws on a
			// non-numeric expires_in.
			edit.apply();
		}
	}

	/**
	 * Without an OAuth2 config, tokenEndpoint is left unchanged (null on first load).
	 */
	private void loadCredentials() {
		accessToken = pref.getString(OAUTH2_ACCESS_TOKEN, null);
		refreshToken = pref.getString(OAUTH2_REFRESH_TOKEN, null);
		tokenType = pref.getString(OAUTH2_TOKEN_TYPE, null);
		expirationTime = pref.getLong(OAUTH2_ACCESS_TOKEN_EXPIRY_DATE, 0);

		if(config != null) {
			tokenEndpoint = pref.getString(OAUTH_TOKEN_ENDPOINT, config.getTokenEndpoint());
		}
	}

	/**
	 * Falls back to "Bearer" when no type was stored, giving for example "Bearer abc123".
	 */
	public String getAuthenticationHeader() {
		if(tokenType == null) {
			tokenType = "Bearer";
		}

		return tokenType + " " + accessToken;
	}

	/**
	 * Checks only that both tokens are present, not whether they have expired.
	 */
	public boolean isAuthenticated() {
		return refreshToken != null && accessToken != null;
	}

	/**
	 * Removes the values only from preferences; the in-memory codeVerifier and state fields are
	 * unchanged.
	 */
	private void clearCodeVerifierAndState() {
		pref.edit().remove(OAUTH_CODE_VERIFIER).remove(OAUTH_STATE).apply();
	}

	private String getCodeVerifier() {
		if(codeVerifier != null) return codeVerifier;

		return codeVerifier = pref.getString(OAUTH_CODE_VERIFIER, null);
	}

	private String getState() {
		if(state != null) return state;

		return state = pref.getString(OAUTH_STATE, null);
	}

	/**
	 * With no stored expiry (0), this returns true.
	 */
	public boolean isAccessTokenExpired() {
		return expirationTime < System.currentTimeMillis();
	}

	/**
	 * Shows a long Toast, then runs and clears the one-shot errorCallback; a later error with no
	 * new startAuthorization shows only the Toast.
	 */
	private void reportError(String error) {
		Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();

		if(errorCallback != null) errorCallback.run();

		errorCallback = null;
	}

	// The following section is for the starting of the authorization process ----------------------
	// authorization of a user will be done using the OS' browser for OAuth.

	public void startAuthorization(Activity activity, Runnable onError) {
		// Clearing first keeps an earlier endpoint, verifier, state or stored tokens from carrying
		// over into the new flow.
		this.errorCallback = onError;

		clearPreferences();

		if(config.isUsingSAML()) {
			startSAMLAuthentication(activity);
		} else {
			startOAuthAuthentication(activity);
		}
	}

	private void startOAuthAuthentication(Activity activity) {
		// When the ILS config has a nonce endpoint, a nonce is fetched first with client_id in the
		// query and added to the authorization URL; if that request fails, only the internet error
		// is reported.
		OAuth2Config authConfig = config.getILS();

		if(authConfig != null && authConfig.getNonceEndpoint() != null) {
			String oauthNonceEndpoint = authConfig.getNonceEndpoint();
			String queryString = new QueryBuilder(oauthNonceEndpoint)
										 .add(CLIENT_ID, config.getClientID()).toString();

			Request request = new Request.Builder()
									  .url(queryString)
									  .build();

			executeRequest0(request, Map.class, (response, _o, e) -> {
				if(_o != null) {
					// A reply such as {"nonce":"xyz"} adds nonce=xyz through the varargs
					// name/value pairs.
					Uri authorizationURL = createOAuthAuthorizationURLWithParams("nonce", (String) ((Map) _o).get("nonce"));
					launchBrowserWithURL(activity, authorizationURL);
				} else {
					reportError(Branding.getBrandedText("login_check_your_internet"));
				}
			});
		} else { // without nonce
			Uri authorizationURL = createOAuthAuthorizationURLWithParams();
			launchBrowserWithURL(activity, authorizationURL);
		}
	}

	private void launchBrowserWithURL(Activity activity, Uri authorizationURL) {
		// Opens the external browser with ACTION_VIEW; the provider's redirect later returns to
		// the app and is passed to handleAuthorizationResponse. overridePendingTransition(0, 0)
		// turns off the transition animation.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(authorizationURL);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	private void _launchBrowserWithURL(Activity activity, Uri authorizationURL) {
		Intent intent = new Intent(activity, LoginWebViewActivity.class);
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setData(authorizationURL);
		activity.startActivityForResult(intent, BROWSER_LOGIN_REQUEST_CODE);
		activity.overridePendingTransition(0, 0);
	}

	private final static String S256_CHALLENGE_METHOD = "S256";

	private void addCodeChallenge(QueryBuilder queryBuilder) {
		// Makes a fresh 43-character verifier and 12-character state from ASCII letters and digits
		// with SecureRandom, and persists both before the browser opens. With S256, the challenge
		// is the SHA-256 hash, Base64url encoded without padding: 32 bytes become 43 characters.
		// Any other method sends the verifier itself.
		codeVerifier = RandomStringUtils.random(43, 0, 0, true, true, null, new SecureRandom());
		state = RandomStringUtils.random(12, 0, 0, true, true, null, new SecureRandom());

		pref.edit().putString(OAUTH_CODE_VERIFIER, codeVerifier).putString(OAUTH_STATE, state).apply();

		String codeChallenge = codeVerifier;

		if(S256_CHALLENGE_METHOD.equals(config.getCodeChallengeMethod())) {
			codeChallenge = Base64.encodeToString(DigestUtils.sha256(codeVerifier), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		}

		queryBuilder
				.add("code_challenge_method", config.getCodeChallengeMethod())
				.add("code_challenge", codeChallenge);
	}

	/**
	 * addCodeChallenge must run first because it sets the state read below. addAll takes
	 * alternating names and values, so response_type=code and state are added together, followed
	 * by any extra pairs such as the nonce.
	 */
	private Uri createOAuthAuthorizationURLWithParams(String... additionalParams) {
		QueryBuilder params = new QueryBuilder(config.getAuthorizationEndpoint());

		addCodeChallenge(params);

		return Uri.parse(params
						 .add(CLIENT_ID, config.getClientID()).add(REDIRECT_URI, config.getRedirectUri())
						 .add(SCOPE, config.getScope())
						 .addAll("response_type", "code",
								 "state", state)
						 .addAll(additionalParams)
						 .toString());
	}

	private void startSAMLAuthentication(Activity activity) {
		// Asks the server for its SAML2 mode; the first configuration URL is handed to the
		// server's saml2proxy as the identity provider URL. The error text depends on whether the
		// device is offline.
		String url = URLUtils.concatPathElements(clientConfig.getUrl(), "restapi/openlms/authenticationmodes/SAML2");
		Request request = new Request.Builder().url(url)
									   .build();

		executeRequest0(request, RestAuthenticationMode.class, (response, restAuthMode, e) -> {
			if(restAuthMode != null) {
				String url1 = ((RestAuthenticationConfigurationURL) restAuthMode.getConfiguration().getConfigurationURLs().get(0)).getUrl();
				Uri authorizationURL = getSAMLAuthorizationURL(url1);
				launchBrowserWithURL(activity, authorizationURL);
			} else {
				if(!DeviceInformationTools.isOnline(mContext)) {
					reportError(mContext.getString(R.string.login_check_your_internet));
				} else {
					reportError(mContext.getString(R.string.login_server_not_responding));
				}
			}
		});
	}

	private Uri getSAMLAuthorizationURL(String redirectUrl) {
		OAuth2Config config = this.config;
		QueryBuilder params = new QueryBuilder(URLUtils.concatPathElements(clientConfig.getUrl(), "saml2proxy/request"));

		addCodeChallenge(params);

		// The state goes into redirect_uri as a query parameter, so the redirect back into the app
		// carries it for the check in handleAuthorizationResponse; the verifier is sent later by
		// handleSAMLAuthorizationResponse.
		return Uri.parse(params.add("entity_id", config.getEntityId())
						 .add("provider_url", redirectUrl)
						 .add("redirect_uri", config.getRedirectUri().concat("?state=").concat(state))
						 .toString());
	}

	// The following section is for requests to the OAuth token endpoint ---------------------------

	private void executeRequestAccessToken0(Map<String, String> params, OAuth2Config authConfig, AccessTokenCallback callback) {
		// A parsed response is stored before the callback runs, so callers already see the updated
		// tokens. A null response means an HTTP error, a network failure or a body that did not
		// parse.
		Request request = createAccessTokenRequest0(params, authConfig);

		this.executeRequest0(request, OAuthAccessTokenResponse.class, (response, _o, e) -> {
			OAuthAccessTokenResponse onlyAccessToken = (OAuthAccessTokenResponse) _o;

			if(onlyAccessToken != null) {
				storeTokenResponse(onlyAccessToken);
			}

			callback.finished(onlyAccessToken, response, e);
		});
	}

	/**
	 * @param response the response of the token endpoint
	 * @return The access token response or null.
	 */
	private OAuthAccessTokenResponse handleTokenResponse0(Response response) {
		// Only status 200 is accepted, not other 2xx codes. The body is read fully and closed by
		// try-with-resources.
		if(response == null || response.code() != 200) return null;

		try(ResponseBody body = response.body()) {
			String json = body.string();

			return GsonUtil.fromJSON(json, OAuthAccessTokenResponse.class);
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Form-encoded POST to the tokenEndpoint field rather than the config's own endpoint, so
	 * callers that switch endpoints must set the field first. Null keys or values are skipped; for
	 * example, a null refresh token leaves refresh_token out. Extra headers come from the given
	 * config.
	 */
	private Request createAccessTokenRequest0(Map<String, String> params, OAuth2Config oAuth2Config) {
		FormBody.Builder builder = new FormBody.Builder();

		for(Map.Entry<String, String> entry : params.entrySet()) {
			if(entry.getKey() == null || entry.getValue() == null) continue;

			builder.add(entry.getKey(), entry.getValue());
		}

		Request.Builder tokenRequestBuilder = new Request.Builder()
				.url(tokenEndpoint)
				.post(builder.build());

		Map<String, String> headers = oAuth2Config.getHeaders();

		if(headers != null) {
			for(Map.Entry<String, String> header : headers.entrySet()) {
				tokenRequestBuilder.addHeader(header.getKey(), header.getValue());
			}
		}

		return tokenRequestBuilder.build();
	}

	// The following section is for the regular OAuth authentication flow --------------------------

	/**
	 * The app was opened with an URI. Here we will handle the SAML or OAuth response, depending on the implementation.
	 * The Callback is notified with true for success and false for failure
	 */
	public void handleAuthorizationResponse(Uri uri, Callback completed) {
		// A missing stored state or a mismatch stops the flow with an error, and completed is not
		// called in that case.
		String providedState = uri.getQueryParameter(STATE);

		if(getState() == null || !getState().equals(providedState)) {
			System.out.println("WARN: state does not match {" + providedState + "} expecting {" + getState() + "}");
			reportError("Invalid state received.");
			return;
		}

		if(config.isUsingSAML()) {
			handleSAMLAuthorizationResponse(completed);
		} else {
			requestAccessTokenWithAuthorizationCode(uri, completed);
		}
	}

	private void handleSAMLAuthorizationResponse(Callback completed) {
		// Sends the stored verifier to the server, which returns an encoded SAML assertion; that
		// assertion is then exchanged at the token endpoint with the saml2-bearer grant.
		String endpoint = "restapi/openlms/authenticationmodes/SAML2/response";

		String samlURL = URLUtils.concatPathElements(clientConfig.getUrl(), endpoint);
		String url = new QueryBuilder(samlURL).add(CODE_VERIFIER, getCodeVerifier()).toString();

		Request request = new Request.Builder().url(url)
				.build();

		executeRequest0(request, Saml2EncodedResponse.class, (response, saml2EncodedResponse, err) -> {
			if(saml2EncodedResponse != null) {
				requestAccessCodeWithSAMLAssertion(saml2EncodedResponse.getAssertion(), completed);
			} else {
				reportError(Branding.getBrandedText( "SAML2_notActive"));
			}
		});
	}

	private void requestAccessTokenWithAuthorizationCode(Uri uri, Callback completed) {
		String code = uri.getQueryParameter(CODE);

		Map<String, String> params = new HashMap<>();
		params.put(GRANT_TYPE, "authorization_code");
		// The verifier is read before clearCodeVerifierAndState removes it from preferences;
		// getCodeVerifier caches it in the field, so the value stays usable for this request.
		params.put(CODE_VERIFIER, getCodeVerifier());
		params.put(CODE, code);
		clearCodeVerifierAndState();
		params.put(CLIENT_ID, config.getClientID());
		params.put(REDIRECT_URI, config.getRedirectUri());

		this.executeRequestAccessToken0(params, config, (onlyAccessToken, response, e) -> {
			if(onlyAccessToken == null) {
				completed.completed(false, response);
				return;
			}

			// Success is reported directly unless the response has an ID token and ILS is
			// configured. The first response has already been stored by this point.
			if(onlyAccessToken.getIdToken() == null || config.getILS() == null) {
				completed.completed(true, response);
				return;
			}

			// The returned token response has an ID token. Need to exchange it for "access_token-real" to be used with the rest API calls.
			exchangeIdTokenForAccessToken(onlyAccessToken, completed);
		});
	}

	public void requestAccessTokenWithCredentials(String username, String password, Callback completed) {
		// Reports success with a null response, without a request, when tokens are already held.
		if(isAuthenticated()) { // already authenticated with OAuth
			completed.completed(true, null);
			return;
		}

		Map<String, String> params = new HashMap<>();
		params.put(GRANT_TYPE, "password");
		params.put("username", username);
		params.put("password", password);

		params.put(CLIENT_ID, config.getClientID());

		params.put(REDIRECT_URI, config.getRedirectUri());

		this.executeRequestAccessToken0(params, config, (onlyAccessToken, response, e) -> {
			completed.completed(onlyAccessToken != null, response);
		});
	}

	private void requestAccessCodeWithSAMLAssertion(String assertion, Callback completed) {
		Map<String, String> params = new HashMap<>();
		// Exchanges the SAML assertion for tokens at the current token endpoint.
		params.put(GRANT_TYPE, "urn:ietf:params:oauth:grant-type:saml2-bearer");
		params.put("assertion", assertion);
		params.put(CLIENT_ID, config.getClientID());
		params.put(REDIRECT_URI, config.getRedirectUri());

		this.executeRequestAccessToken0(params, config, (onlyAccessToken, response, e) -> {
			completed.completed(onlyAccessToken != null, response);
		});
	}

	private void exchangeIdTokenForAccessToken(OAuthAccessTokenResponse tokenResponse, Callback completed) {
		OAuth2Config ilsConfig = config.getILS();
		// Switching the endpoint is persisted by storeTokenResponse, so later refreshes also go to
		// the ILS endpoint. The first response's access token is sent as both id_token and
		// access_token; a null grant type is dropped from the form.
		tokenEndpoint = ilsConfig.getTokenEndpoint();

		Map<String, String> params = new HashMap<>();
		params.put(CLIENT_ID, config.getClientID());
		params.put("id_token", tokenResponse.getAccessToken());
		params.put("access_token", tokenResponse.getAccessToken());
		params.put("token_type", tokenResponse.getTokenType());
		params.put("ils_client_id", ilsConfig.getClientID());
		params.put(GRANT_TYPE, ilsConfig.getGrantType());

		this.executeRequestAccessToken0(params, ilsConfig, (onlyAccessToken, response, e) -> {
			completed.completed(onlyAccessToken != null, response);
		});
	}

	// The following section is for common request functions ---------------------------------------

	public void refreshAccessToken(HttpTask taskResponsibleForRetry) {
		// Asynchronous refresh. On success the HttpTask is told it can retry; on failure a Toast
		// is shown and the user is logged out. When ILS is configured, its headers are used.
		Map<String, String> params = createRefreshParams();
		OAuth2Config authConfig = config.getILS() != null ? config.getILS() : config;

		this.executeRequestAccessToken0(params, authConfig, (onlyAccessToken, response, e) -> {
			if(onlyAccessToken != null) {
				taskResponsibleForRetry.handleAuthorizationRestored();
			} else {
				Toast.makeText(mContext, "Cannot refresh access token", Toast.LENGTH_SHORT).show();

				LoginModule.logoutUser(mContext);
			}
		});
	}

	/**
	 * @return Only the access token or null if an error occurred.
	 */
	public OAuthAccessTokenResponse refreshAccessToken() {
		// Blocks on call.execute, so it must not run on the main thread, where Android rejects
		// network calls. A non-200 reply or an IOException returns null and leaves the stored
		// tokens unchanged.
		Map<String, String> params = createRefreshParams();
		OAuth2Config authConfig = config.getILS() != null ? config.getILS() : config;

		Request request = createAccessTokenRequest0(params, authConfig);
		Call call = getHttpClient().newCall(request);

		try(Response response = call.execute()) {
			OAuthAccessTokenResponse onlyAccessToken = handleTokenResponse0(response);

			storeTokenResponse(onlyAccessToken);

			return onlyAccessToken;
		} catch(IOException ioe) {
			Log.e(OAuth2Client.class.getName(), ioe.getMessage(), ioe);
		}

		return null;
	}

	private Map<String, String> createRefreshParams() {
		Map<String, String> params = new HashMap<>();
		params.put(GRANT_TYPE, REFRESH_TOKEN);
		params.put(REFRESH_TOKEN, this.refreshToken);

		OAuth2Config ils = config.getILS();
		// Uses the ILS client id when ILS is configured with one, and otherwise the main client
		// id.
		params.put(CLIENT_ID, ils != null && ils.getClientID() != null ? ils.getClientID() : config.getClientID());

		return params;
	}

	private <T> void executeRequest0(Request request, Class<T> expectedType, SimpleCallback<T> callback) {
		// Runs the call asynchronously and delivers every outcome on the main thread. An object is
		// parsed only for a successful response when an expected type is given. The body is closed
		// right after parsing, so the callback gets a response whose body has already been
		// consumed.
		Call call = getHttpClient().newCall(request);

		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call mCall, Response response) {
				finished(response, null);
			}

			@Override
			public void onFailure(Call mCall, IOException e) {
				finished(null, e);
			}

			public void finished(Response response, IOException exception) {
				boolean execute = false;

				if(expectedType != null && response != null && response.isSuccessful()) {
					try(ResponseBody body = response.body()) {
						if(body != null) {
							execute = GsonUtil.executeIfValid(body.byteStream(), expectedType, (object) -> {
								runOnUiThread(() -> callback.finished(response, object, exception));
							});
						}
					}
				}

				// Fallback when nothing was parsed: the exception is null for HTTP errors, the
				// response is null for network failures, and the response is closed after the
				// callback runs.
				if(!execute) {
					runOnUiThread(() -> {
						callback.finished(response, null, exception);
						if(response != null) response.close();
					});
				}
			}
		});
	}

	@FunctionalInterface
	public interface Callback {
		void completed(boolean success, Response response);
	}

	@FunctionalInterface
	public interface EndpointsCallback {
		void completed(boolean success);
	}

	@FunctionalInterface
	private interface AccessTokenCallback {
		void finished(OAuthAccessTokenResponse accessTokenResponse, Response response, IOException e);
	}

	@FunctionalInterface
	private interface SimpleCallback<T> {
		void finished(Response response, T responseObject, IOException exception);
	}
}
