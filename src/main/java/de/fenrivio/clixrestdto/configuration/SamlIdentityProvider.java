/*
 * Describes one SAML identity provider: a numeric id, provider, issuer, redirection and metadata
 * URLs, key store paths, aliases and a password for the Idp and Sp sides, relay state, entity id,
 * a useForIls flag, and the signature algorithm. SamlAuthentication holds a list of these. All
 * fields are plain mutable properties; getters return stored values unchanged and setters
 * overwrite them without checks.
 */
package de.fenrivio.clixrestdto.configuration;

public class SamlIdentityProvider {
    
    /**
     * Defaults to zero; nothing here enforces uniqueness across the providers in
     * SamlAuthentication's list.
     */
    private int id;
    /**
     * URL, path and alias strings start null and are stored as given.
     */
    private String providerUrl;
    private String issuerUrl;
    private String redirectionUrl;
    private String idpMetadataUrl;
    private String keyStorePathIdp;
    private String keyStorePathSp;
    /**
     * Defaults to false and is stored apart from keyStorePassSp; neither setter changes the other
     * field.
     */
    private boolean keyStorePassCrypted;
    private String keyStoreAliasIdp;
    private String keyStoreAliasSp;
    /**
     * Held as given; this class does not encrypt or mask it, and the getter returns the stored
     * string.
     */
    private String keyStorePassSp;
    /**
     * Both null until set.
     */
    private String relayState;
    private String entityId;
    /**
     * Defaults to false.
     */
    private boolean useForIls;
    /**
     * Starts as RSA_SHA1 rather than null, so callers that never set it get that value; the setter
     * also accepts null, which replaces the default.
     */
    private SignatureAlgorithmType signatureAlgorithmType = SignatureAlgorithmType.RSA_SHA1;
    
    public boolean isUseForIls() {
        return useForIls;
    }

    public void setUseForIls(boolean useForIls) {
        this.useForIls = useForIls;
    }

    public boolean isKeyStorePassCrypted() {
        return keyStorePassCrypted;
    }

    public void setKeyStorePassCrypted(boolean keyStorePassCrypted) {
        this.keyStorePassCrypted = keyStorePassCrypted;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    public void setProviderUrl(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    public String getIssuerUrl() {
        return issuerUrl;
    }

    public void setIssuerUrl(String issuerUrl) {
        this.issuerUrl = issuerUrl;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    public String getIdpMetadataUrl() {
        return idpMetadataUrl;
    }

    public void setIdpMetadataUrl(String idpMetadataUrl) {
        this.idpMetadataUrl = idpMetadataUrl;
    }

    public String getKeyStorePathIdp() {
        return keyStorePathIdp;
    }

    public void setKeyStorePathIdp(String keyStorePathIdp) {
        this.keyStorePathIdp = keyStorePathIdp;
    }

    public String getKeyStorePathSp() {
        return keyStorePathSp;
    }

    public void setKeyStorePathSp(String keyStorePathSp) {
        this.keyStorePathSp = keyStorePathSp;
    }

    public String getKeyStoreAliasIdp() {
        return keyStoreAliasIdp;
    }

    public void setKeyStoreAliasIdp(String keyStoreAliasIdp) {
        this.keyStoreAliasIdp = keyStoreAliasIdp;
    }

    public String getKeyStoreAliasSp() {
        return keyStoreAliasSp;
    }

    public void setKeyStoreAliasSp(String keyStoreAliasSp) {
        this.keyStoreAliasSp = keyStoreAliasSp;
    }

    public String getKeyStorePassSp() {
        return keyStorePassSp;
    }

    public void setKeyStorePassSp(String keyStorePassSp) {
        this.keyStorePassSp = keyStorePassSp;
    }

    public String getRelayState() {
        return relayState;
    }

    public void setRelayState(String relayState) {
        this.relayState = relayState;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public SignatureAlgorithmType getSignatureAlgorithmType() {
        return signatureAlgorithmType;
    }

    public void setSignatureAlgorithmType(SignatureAlgorithmType signatureAlgorithmType) {
        this.signatureAlgorithmType = signatureAlgorithmType;
    }
}
