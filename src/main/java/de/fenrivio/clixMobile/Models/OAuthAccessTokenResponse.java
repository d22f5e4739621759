/*
 * Read-only carrier for the token endpoint's JSON: Gson fills the private fields by their
 * SerializedName keys, and the getters return them unchanged.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped answer of the OAuth2 token endpoint.
 */
public class OAuthAccessTokenResponse
{
    /**
     * A key missing from the JSON leaves its field null.
     */
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Kept as a String, so a numeric lifetime in the JSON arrives as its text and callers must
     * parse it.
     */
    @SerializedName("expires_in")
    private String expiresIn;

    @SerializedName("id_token")
    private String idToken;

    public String getAccessToken()
    {
        return accessToken;
    }

    public String getTokenType()
    {
        return tokenType;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    public String getExpiresIn()
    {
        return expiresIn;
    }

    public String getIdToken()
    {
        return idToken;
    }
}
