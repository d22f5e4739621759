/*
 * Holds the description of one HTTP request (method, URL, query parameters and body), plus the
 * response stream stored through setInputStream once the request has run.
 * handleResponseInAsynkTask does nothing here and can be overridden to receive a response string.
 */
package de.fenrivio.clixMobile.service;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpRequest {
    /**
     * POST remains only for the two-argument constructor, which also leaves the body and context
     * null.
     */
    private HTTPUtils.RequestMethod method = HTTPUtils.RequestMethod.POST;
    private String mUrl;
    private List<NameValuePair> queryParams;
    private String requestBody;
    private InputStream inputStream;
    private Context mContext;

    public HttpRequest(HTTPUtils.RequestMethod method, String url, List<NameValuePair> queryParams, String requestBody, Context context) {
        this.method = method;
        mUrl = url;
        this.queryParams = queryParams;
        this.requestBody = requestBody;
        // Storing the application context keeps a request from holding an Activity alive; context
        // must not be null.
        this.mContext = context.getApplicationContext();
    }

    public HttpRequest(final String url, final List<NameValuePair> queryParams) {
        mUrl = url;
        this.queryParams = queryParams;
    }

    public HttpRequest(HTTPUtils.RequestMethod method, String url, String postBody, Context context) {
        // Supplies an empty, mutable query list, so getQueryParams is not null on this path.
        this(method, url, new ArrayList<NameValuePair>(), postBody, context);
    }

    public HTTPUtils.RequestMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return mUrl;
    }

    public List<NameValuePair> getQueryParams() {
        return queryParams;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void handleResponseInAsynkTask(String r) {
    }

    public Context getContext() {
        return mContext;
    }
}
