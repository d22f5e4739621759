/*
 * Gson model of a SAML check reply: a type string and a nested configuration object that holds the
 * configuration URLs.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

public class Saml2CheckResponse
{
    @SerializedName("type")
    private String type;

    @SerializedName("configuration")
    private Saml2Configuration configuration;

    public String getType()
    {
        return type;
    }

    public Saml2Configuration getConfiguration()
    {
        return this.configuration;
    }
}
