/*
 * Gson wrapper exposing the object under key configurationURLs; it is null if the JSON lacks that
 * key.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

public class Saml2Configuration
{
    @SerializedName("configurationURLs")
    private Saml2ConfigurationURLs configurationURLs;

    public Saml2ConfigurationURLs getSaml2ConfigurationURLs()
    {
        return this.configurationURLs;
    }
}
