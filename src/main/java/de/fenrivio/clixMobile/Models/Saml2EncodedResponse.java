/*
 * Gson model whose getAssertion returns the raw string from key encodedResponse without decoding
 * it.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

public class Saml2EncodedResponse
{
    @SerializedName("encodedResponse")
    private String encodedResponse;

    public String getAssertion()
    {
        return this.encodedResponse;
    }
}
