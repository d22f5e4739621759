/*
 * Gson-mapped OAuth2 client settings: each field is filled from the JSON key in its
 * @SerializedName annotation and read back through a getter. The keys mix snake_case (client_id,
 * redirect_uri, grant_type, entity_id) with camelCase (clientSecret, nonceEndpoint,
 * tokenEndpoint), so any renamed key must match the server's JSON exactly. Only the authorization
 * and token endpoints have setters, so callers can replace them after parsing.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OAuth2Config
{
    @SerializedName("client_id")
    private String clientID;

    @SerializedName("clientSecret")
    private String clientSecret;

    @SerializedName("scope")
    private String scope;

    @SerializedName("redirect_uri")
    private String redirectUri;

    @SerializedName("nonceEndpoint")
    private String nonceEndpoint;

    @SerializedName("grant_type")
    private String grantType;

    /**
     * A nested configuration of the same shape, read from key "ils" through getILS; it is null
     * when the JSON has no such key.
     */
    @SerializedName("ils")
    private OAuth2Config ils;

    @SerializedName("entity_id")
    private String entityID;

    /**
     * Missing boolean keys leave this flag and usePasswordGrant false.
     */
    @SerializedName("usingSAML")
    private boolean usingSAML;

    @SerializedName("authorizationEndpoint")
    private String authorizationEndpoint;

    @SerializedName("tokenEndpoint")
    private String tokenEndpoint;

    @SerializedName("accessTokenUrlAuthorization")
    private String accessTokenUrlAuthorization;

    @SerializedName("usePasswordGrant")
    private boolean usePasswordGrant;

    /**
     * Extra header pairs from the JSON; null when the key is absent, so callers must check before
     * iterating.
     */
    @SerializedName("headers")
    private Map<String, String> headers;

    /**
     * No-argument constructor for Gson; every field stays null or false until parsing fills it.
     */
    public OAuth2Config()
    {
    }

    public String getAccessTokenUrlAuthorization()
    {
        return this.accessTokenUrlAuthorization;
    }

    public String getClientID()
    {
        return clientID;
    }

    public String getClientSecret()
    {
        return clientSecret;
    }

    public String getScope()
    {
        return scope;
    }

    public String getRedirectUri()
    {
        return redirectUri;
    }

    public String getNonceEndpoint()
    {
        return nonceEndpoint;
    }

    public OAuth2Config getILS()
    {
        return this.ils;
    }

    public String getEntityId()
    {
        return this.entityID;
    }

    public String getGrantType()
    {
        return grantType;
    }

    public boolean isUsingSAML()
    {
        return usingSAML;
    }

    public boolean isUsingPasswordGrant()
    {
        return usePasswordGrant;
    }

    public String getAuthorizationEndpoint()
    {
        return authorizationEndpoint;
    }

    public String getTokenEndpoint()
    {
        return tokenEndpoint;
    }

    public void setAuthorizationEndpoint(String endpoint)
    {
        this.authorizationEndpoint = endpoint;
    }

    public void setTokenEndpoint(String endpoint)
    {
        this.tokenEndpoint = endpoint;
    }

    public Map<String, String> getHeaders()
    {
        return headers;
    }

    // PKCE always uses the SHA-256 challenge method
    public String getCodeChallengeMethod()
    {
        return "S256";
    }

}
