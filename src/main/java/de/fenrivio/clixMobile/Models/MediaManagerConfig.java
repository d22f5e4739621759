/*
 * Gson-mapped media manager settings: a base URL, preferred by ClientConfiguration as data server
 * URL, and a header map, both null when absent.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class MediaManagerConfig {

    @SerializedName("url")
    private String url;

    @SerializedName("headers")
    private Map<String, String> headers;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
