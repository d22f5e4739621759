/*
 * Helpers for the app's HTTP traffic: building REST and data-server URLs with path placeholders
 * and query strings, computing the Authorization header, fetching a GET response stream, and
 * guarding a local web page with a cookie. The URL builders start from the server bases in
 * RestApiStructure and substitute {name} placeholders. getStreamGet appends the encoded query and
 * opens the connection through getInputStream, which maps the status to a stream, null or an
 * exception. Two Apache HttpClient instances are kept as lazily created shared state behind the
 * synchronized getClient.
 */
package de.fenrivio.clixMobile.service;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.webkit.CookieManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.utils.URLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HTTPUtils {
    public static enum RequestMethod {GET, POST, PUT, ORDERED}

    /**
     * Each is created on first request by getClient, one per trustAll choice, and reused for every
     * later call.
     */
    private static HttpClient httpClient = null;
    private static HttpClient trustAllClient = null;

    /**
     * Synchronized so two threads cannot each create a client. The 10-second connect and socket
     * timeouts built here configure only the plain client; the other gets matching timeouts in
     * getNewHttpClient.
     */
    private synchronized static HttpClient getClient(boolean trustAll) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        if(trustAll) {
            if (trustAllClient == null) {
                trustAllClient = getNewHttpClient();
            }
            return trustAllClient;
        }
        else {
            if (httpClient == null) {
                httpClient = new DefaultHttpClient(httpParameters);
            }
            return httpClient;
        }
    }

    /**
     * Returns the stream for statuses 200, 201 and 202, and null for 404, for an unexpected status
     * during a sync, or after a logged protocol, I/O or authentication error.
     * CertificateNotAvailableException is not caught and reaches the caller.
     */
    public static InputStream getStreamGet(String url, List<NameValuePair> queryParams, Header[] headers, boolean trustAll) throws CertificateNotAvailableException {
        try {
            final URL _url = new URL(appendQueryParams(url, queryParams));
            final InputStream inputStream = getInputStream(_url, headers);
            if (inputStream != null) {
                return inputStream;
            }
        }
        catch (ClientProtocolException e) {
            Log.e("HTTPUtils", e.getMessage());
        }
        catch (IOException e) {
            Log.e("HTTPUtils", e.getMessage());
        }
        catch (AuthenticationException e) {
            Log.e("HTTPUtils", String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * headers must not be null, since it is iterated. The connection is not disconnected here; the
     * caller owns the returned stream and should close it.
     */
    private static InputStream getInputStream(URL url , Header[] headers) throws IOException, AuthenticationException, CertificateNotAvailableException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        for (Header header : headers) {
            urlConnection.setRequestProperty(header.getName(), header.getValue());
        }
        urlConnection.setRequestProperty("X-HttpURLConnection", "true");
        urlConnection.setConnectTimeout(10000);
        urlConnection.setReadTimeout(10000);
        urlConnection.setDoOutput(false);
        urlConnection.setDoInput(true);
        urlConnection.connect();

        int httpStatus = urlConnection.getResponseCode();
        if (httpStatus == HttpURLConnection.HTTP_ACCEPTED || httpStatus == HttpURLConnection.HTTP_OK || httpStatus == HttpURLConnection.HTTP_CREATED) {
            return urlConnection.getInputStream();
        } else if (httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new AuthenticationException();
        } else if (httpStatus != HttpURLConnection.HTTP_NOT_FOUND && !SyncService.SyncDetails.getIsSyncing()) {
            throw new CertificateNotAvailableException();
        }
        return null;
    }

    /**
     * Registers HTTP on port 80 and HTTPS on 443 over the default SSL socket factory, with a
     * thread-safe connection manager so the shared client can serve several threads. If setup
     * throws, a plain default client is returned.
     */
    private static HttpClient getNewHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            HttpConnectionParams.setConnectionTimeout(params, 10000);

            HttpConnectionParams.setSoTimeout(params, 10000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    public static String getRestRequestUrl(Context context, String path) {
        return URLUtils.concatPathElements(RestApiStructure.getInstance(context).getRestServerUrl(), path);
    }

    public static String getDataRequestUrl(Context context, String path) {
        return URLUtils.concatPathElements(RestApiStructure.getInstance(context).getDataServerUrl(), path);
    }

    /**
     * Joins with commas and no spaces: [3, 7, 12] gives "3,7,12", and an empty list gives "".
     */
    public static String concatParams(List<Integer> paramList) {
        StringBuilder buffer = new StringBuilder();
        String delimeter = "";
        for (Integer item : paramList) {
            buffer.append(delimeter);
            buffer.append(item.toString());
            delimeter = ",";
        }
        return buffer.toString();
    }

    /**
     * Replaces every {name} occurrence with its value, Pattern.quote keeping the braces literal:
     * path "courses/{id}" with id=42 ends in "courses/42". Placeholders without a matching pair
     * stay in the URL.
     */
    public static String getRestRequestUrl(Context context, String path, List<NameValuePair> pathParams) {
        String restUrl = getRestRequestUrl(context, path);
        for (NameValuePair param : pathParams) {
            restUrl = restUrl.replaceAll(Pattern.quote("{" + param.getName() + "}"), param.getValue());
        }
        return restUrl;
    }

    public static String buildRestUrl(Context context, String path, List<Pair<String, String>> values) {
        String restUrl = getRestRequestUrl(context, path);
        for (Pair<String, String> param : values) {
            restUrl = restUrl.replaceAll(Pattern.quote("{" + param.first + "}"), param.second.toString());
        }
        return restUrl;
    }

    public static String getDataRequestUrl(Context context, String path, List<NameValuePair> pathParams) {
        String restUrl = getDataRequestUrl(context, path);
        for (NameValuePair param : pathParams) {
            restUrl = restUrl.replaceAll(Pattern.quote("{" + param.getName() + "}"), param.getValue());
        }
        return restUrl;
    }

    /**
     * Uses the OAuth2 header when that client is authenticated, otherwise Basic authentication
     * from the cached LoginParams username and password.
     */
    public static String getRestAuthorizationHeaderValue(Context context) {
        final OAuth2Client oAuth2Client = OAuth2Client.getInstance(context);
        return oAuth2Client.isAuthenticated() ? oAuth2Client.getAuthenticationHeader() : "Basic " + encode(LoginParams.getLogParams(context).username, LoginParams.getLogParams(context).password);
    }

    public static BasicHeader generateAuthToken(Context context) {
        String restAuthorizationHeaderValue = getRestAuthorizationHeaderValue(context);
        return new BasicHeader("Authorization", restAuthorizationHeaderValue);
    }

    public static String generateLanguageHeader(Context context) {
        return context.getString(R.string.utfp_locale);
    }

    public static String _generateLanguageHeader(Context context) {
        Locale currentLocale = context.getResources().getConfiguration().locale;
        if (currentLocale != null) {
            String lang = currentLocale.getLanguage();
            if (lang != null && !"".equals(lang)) {
            }

            String country = currentLocale.getCountry();
            if (country != null && !"".equals(country)) {
            }
        }

        return DeviceInformationTools.getLanguageString(context);
    }

    private static String encode(String user, String password) {
        String auth = null;

        try {
            // Base64.DEFAULT wraps long output and ends it with a newline; these are removed so
            // the header value stays on one line.
            auth = Base64.encodeToString((user + ":" + password).getBytes("UTF-8"), Base64.DEFAULT).replace("\r", "").replace("\n", "").replace("\t", "");
        } catch (UnsupportedEncodingException e) {
            Log.d(HTTPUtils.class.getSimpleName(), "Unsupported encoding" + e);
            auth = null;
        }

        return auth;
    }

    /**
     * Null or empty params return baseUrl unchanged. Otherwise the pairs are form-encoded in UTF-8
     * and joined with '&', so a=1 and b="x y" give baseUrl?a=1&b=x+y. A '?' is always added, so
     * baseUrl must not already carry a query.
     */
    public static String appendQueryParams(String baseUrl, List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return baseUrl;
        }
        String queryString = encodeQuery(params);
        return baseUrl + "?" + queryString;
    }

    private static String encodeQuery(List<NameValuePair> params) {
        return URLEncodedUtils.format(params, HTTP.UTF_8);
    }

    /**
     * Gives the web page at http://localhost:port a cookie with a new random value and returns it.
     * The page's own requests to the app's local server on that port carry it; other callers of
     * the port do not have it.
     */
    public static String grantLocalPageCookie(int port) {
        // The cookie name includes the port, so each port gets its own cookie: port 8080 yields
        // pageToken8080=<random UUID>. The full name=value pair is returned so hasCookie can match
        // it against one header entry.
        String cookie = "pageToken" + port + "=" + UUID.randomUUID();
        CookieManager.getInstance().setCookie("http://localhost:" + port, cookie);
        return cookie;
    }

    /**
     * Whether a request's Cookie header holds that cookie.
     */
    public static boolean hasCookie(String cookieHeader, String cookie) {
        // Splits on semicolons plus any following whitespace and needs an exact name=value entry;
        // a null header gives false. "a=1; pageToken8080=x" yields "a=1" and "pageToken8080=x".
        return cookieHeader != null && Arrays.asList(cookieHeader.split(";\\s*")).contains(cookie);
    }
}
