/*
 * Gson-mapped go-to target read from JSON, with each field bound to the key of the same name. The
 * fields are private with getters only, so Gson fills them after the no-argument constructor; an
 * absent key leaves null, or 0 for id.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

public class ModelGoTo {

    @SerializedName("contentType")
    private String contentType;
    @SerializedName("externalUrl")
    private String externalUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public ModelGoTo() {
    }

    public int getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
