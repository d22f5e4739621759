/*
 * Gson wrapper for a standardLanguage value, returned by getContentLanguage and null when absent.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

public class ModelContentLanguages {

    @SerializedName("standardLanguage")
    private String standardLanguage;

    public String getContentLanguage() {
        return standardLanguage;
    }
}
