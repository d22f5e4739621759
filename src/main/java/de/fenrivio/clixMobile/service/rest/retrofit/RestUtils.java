/*
 * Offers one shared entry point for REST calls. Each request method builds a fresh RestClient
 * whose endpoint is the given URL joined to the host. The synchronous variants return the response
 * body string, and the asynchronous ones hand the result to a Retrofit callback. File upload
 * instead uses a service proxy built once for the bare host: it first asks for CSRF cookies, then
 * sends the file with whatever token values it found.
 */
package de.fenrivio.clixMobile.service.rest.retrofit;

import android.content.Context;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.utils.FileUtils;

import java.io.File;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

public class RestUtils {

    /**
     * Created eagerly when the class loads, so App.getContext() must already be available at that
     * point.
     */
    private static final RestUtils mInstance = new RestUtils();

    /**
     * Bound to the base host with an empty path and used only by the upload methods.
     */
    private final RestApiService apiService;

    public static RestUtils getInstance() {
        return mInstance;
    }

    private RestUtils() {
        // An empty path makes the endpoint the base host itself.
        RestClient<RestApiService> client = new RestClient<>(App.getContext(), "");
        apiService = client.getRestApiService();
    }

    /**
     * Blocks the calling thread until the body string arrives, and Retrofit reports failures by
     * throwing.
     */
    public String requestWithGet(Context context, String url) {
        RestClient<RestApiService> restClient = new RestClient<>(context, url);
        return restClient.getRestApiService().requestWithGet();
    }

    /**
     * Returns at once, and the body or error is later delivered to responseCallback.
     */
    public void getAsync(Context context, String url, Callback<String> responseCallback) {
        RestClient<RestApiService> restClient = new RestClient<>(context, url);
        restClient.getRestApiService().requestAsyncWithGet(responseCallback);
    }

    public String requestWithDelete(Context context, String url) {
        RestClient<RestApiService> restClient = new RestClient<>(context, url);
        return restClient.getRestApiService().requestWithDelete();
    }

    public void requestWithDelete(Context context, String url, Callback<String> responseCallback) {
        RestClient<RestApiService> restClient = new RestClient<>(context, url);
        restClient.getRestApiService().requestWithDelete(responseCallback);
    }

    /**
     * Sends a PUT with no body from the caller, only the extra headers.
     */
    public void requestWithPut(Context context, String url, Map<String, String> headers, Callback<String> responseCallback) {
        RestClient<RestApiService> restClient = new RestClient<>(context, url, headers);
        restClient.getRestApiService().requestPutString(responseCallback);
    }

    public String requestWithPut(Context context, String url, Map<String, String> headers, TypedOutput data) {
        RestClient<RestApiService> restClient = new RestClient<>(context, url, headers);
        return restClient.getRestApiService().requestWithPut(data);
    }

    /**
     * The headers apply to every request of this short-lived client, which is used for just this
     * one call.
     */
    public String requestWithPost(Context context, String url, Map<String, String> headers, TypedOutput data) {
        RestClient<RestApiService> restClient = new RestClient<>(context, url, headers);
        return restClient.getRestApiService().requestWithPost(data);
    }

    /**
     * Upload file to server starts with CSRF token generation request to server and then performs actual upload
     *
     * @param filePath          path to file to upload
     * @param uploadAttributes  attributes sent with the token request and the upload
     * @param responseCallback  callback to evaluate response from server
     */
    public void uploadFile(final String filePath, final Map<String, String> uploadAttributes, final Callback<String> responseCallback) {
        // Step one of the upload: the token request, which carries the same attributes as the
        // upload.
        apiService.fetchCSRFToken(uploadAttributes, new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                String token = null;
                String csrf = null;
                // Scans every Set-Cookie header. If a cookie name appears more than once, the last
                // value seen wins.
                for (Header header : response.getHeaders()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                        List<HttpCookie> cookies = HttpCookie.parse(header.getValue());
                        for (HttpCookie cookie : cookies) {
                            if ("ILS_API_CSRF".equals(cookie.getName())) {
                                // The CSRF cookie keeps only its value, but the token cookie keeps
                                // the whole cookie string from toString (name and value).
                                csrf = cookie.getValue();
                            } else if ("ILS_API_TOKEN".equals(cookie.getName())) {
                                token = cookie.toString();
                            }
                        }
                    }
                }
                // Either value may still be null if its cookie was absent, and the upload goes
                // ahead anyway.
                doUpload(token, csrf);
            }

            private void doUpload(String token, String csrf) {
                File file = new File(filePath);
                String mimeType = FileUtils.getMimeType(filePath);
                TypedFile typedFile = new TypedFile(mimeType, file);
                apiService.uploadFile(typedFile, token, csrf, uploadAttributes, responseCallback);
            }

            @Override
            public void failure(RetrofitError error) {
                // An HTTP error status still leads to an upload without token values. Network,
                // conversion or unexpected errors go straight to the caller and no upload is
                // attempted.
                if (error.getKind() == RetrofitError.Kind.HTTP) {
                    doUpload(null, null);
                } else {
                    responseCallback.failure(error);
                }
            }
        });

    }

    /**
     * Sends a JSON body with PUT or POST, matching httpMethod without regard to case. For any
     * other method nothing is sent and the callback is never called.
     */
    public void finishUpload(Context context, String url, String body, String httpMethod, Callback<String> callback) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("content-type", "application/json");
        headers.put("accept", "application/json, text/plain, */*");

        RestClient<RestApiService> restClient = new RestClient<>(context, url, headers);
        // The body string is sent as it is, with no JSON validation.
        TypedString typedString = new TypedString(body);

        if ("put".equalsIgnoreCase(httpMethod)) {
            restClient.getRestApiService().requestPutString(typedString, callback);
        } else if ("post".equalsIgnoreCase(httpMethod)) {
            restClient.getRestApiService().requestPostString(typedString, callback);
        }
    }
}
