/*
 * Holds SAML single sign-on settings as mutable properties: flags for algorithm checks, request
 * sending, test mode, validation and account provisioning, fallback identity provider values,
 * service provider endpoints, and a list of SamlIdentityProvider entries. AuthConfig carries one
 * instance of it. Nothing here reads or validates the values; every getter returns the field as
 * stored and every setter overwrites it. Two flags start true, the other four booleans start
 * false, and all strings and the list start null.
 */
package de.fenrivio.clixrestdto.configuration;

import java.util.List;

public class SamlAuthentication {
    
    
    /**
     * These two default to true through field initialisers, so a new object has the algorithm
     * check on and sends SAML requests unless a setter turns them off.
     */
    private boolean enableAlgorithmCheck = true;
    private boolean sendSamlRequest = true;
    
    
    
    
    
    
    /**
     * Both default to false; nothing in this class ties multipleIdPs to the size of
     * samlIdentityProviders.
     */
    private boolean testMode;
    private boolean multipleIdPs;
    /**
     * These fallback values match fields of SamlIdentityProvider (provider, issuer and redirection
     * URL, Idp key store path and alias) but sit directly on this class; all start null.
     */
    private String fallbackProviderUrl;
    private String fallbackIssuerUrl;
    private String fallbackRedirectionUrl;
    private String fallbackKeyStorePathIdp;
    private String fallbackKeyStoreAliasIdp;
    /**
     * Service provider values: a metadata file path and two endpoint URLs, all null until set.
     */
    private String spMetaDataFilePath;
    private String spAssertionConsumerServiceUrl;
    private String spSingleLogoutServiceUrl;
    /**
     * Null until set; entries are supplied only by replacing the whole list through the setter,
     * which keeps the caller's reference.
     */
    private List<SamlIdentityProvider> samlIdentityProviders;
    /**
     * Held as one String and not parsed here.
     */
    private String authenticationContextWhiteList;
    /**
     * Both default to false.
     */
    private boolean accountProvisioning;
    private boolean ignoreValidation;

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isIgnoreValidation() {
        return ignoreValidation;
    }

    public void setIgnoreValidation(boolean ignoreValidation) {
        this.ignoreValidation = ignoreValidation;
    }

    public boolean isEnableAlgorithmCheck() {
        return enableAlgorithmCheck;
    }

    /**
     * Passing false here is the only way to turn off a check that starts enabled.
     */
    public void setEnableAlgorithmCheck(boolean enableAlgorithmCheck) {
        this.enableAlgorithmCheck = enableAlgorithmCheck;
    }

    public boolean isSendSamlRequest() {
        return sendSamlRequest;
    }

    /**
     * Like the algorithm check, this starts true, so only an explicit false turns request sending
     * off.
     */
    public void setSendSamlRequest(boolean sendSamlRequest) {
        this.sendSamlRequest = sendSamlRequest;
    }

    public boolean isMultipleIdPs() {
        return multipleIdPs;
    }

    public void setMultipleIdPs(boolean multipleIdPs) {
        this.multipleIdPs = multipleIdPs;
    }

    public String getFallbackProviderUrl() {
        return fallbackProviderUrl;
    }

    public void setFallbackProviderUrl(String fallbackProviderUrl) {
        this.fallbackProviderUrl = fallbackProviderUrl;
    }

    public String getFallbackIssuerUrl() {
        return fallbackIssuerUrl;
    }

    public void setFallbackIssuerUrl(String fallbackIssuerUrl) {
        this.fallbackIssuerUrl = fallbackIssuerUrl;
    }

    public String getFallbackRedirectionUrl() {
        return fallbackRedirectionUrl;
    }

    public void setFallbackRedirectionUrl(String fallbackRedirectionUrl) {
        this.fallbackRedirectionUrl = fallbackRedirectionUrl;
    }

    public String getFallbackKeyStorePathIdp() {
        return fallbackKeyStorePathIdp;
    }

    public void setFallbackKeyStorePathIdp(String fallbackKeyStorePathIdp) {
        this.fallbackKeyStorePathIdp = fallbackKeyStorePathIdp;
    }

    public String getFallbackKeyStoreAliasIdp() {
        return fallbackKeyStoreAliasIdp;
    }

    public void setFallbackKeyStoreAliasIdp(String fallbackKeyStoreAliasIdp) {
        this.fallbackKeyStoreAliasIdp = fallbackKeyStoreAliasIdp;
    }

    public String getSpMetaDataFilePath() {
        return spMetaDataFilePath;
    }

    public void setSpMetaDataFilePath(String spMetaDataFilePath) {
        this.spMetaDataFilePath = spMetaDataFilePath;
    }

    public String getSpAssertionConsumerServiceUrl() {
        return spAssertionConsumerServiceUrl;
    }

    public void setSpAssertionConsumerServiceUrl(String spAssertionConsumerServiceUrl) {
        this.spAssertionConsumerServiceUrl = spAssertionConsumerServiceUrl;
    }

    public String getSpSingleLogoutServiceUrl() {
        return spSingleLogoutServiceUrl;
    }

    public void setSpSingleLogoutServiceUrl(String spSingleLogoutServiceUrl) {
        this.spSingleLogoutServiceUrl = spSingleLogoutServiceUrl;
    }

    public List<SamlIdentityProvider> getSamlIdentityProviders() {
        return samlIdentityProviders;
    }

    public void setSamlIdentityProviders(List<SamlIdentityProvider> samlIdentityProviders) {
        this.samlIdentityProviders = samlIdentityProviders;
    }

    public String getAuthenticationContextWhiteList() {
        return authenticationContextWhiteList;
    }

    public void setAuthenticationContextWhiteList(String authenticationContextWhiteList) {
        this.authenticationContextWhiteList = authenticationContextWhiteList;
    }

    public boolean isAccountProvisioning() {
        return accountProvisioning;
    }

    public void setAccountProvisioning(boolean accountProvisioning) {
        this.accountProvisioning = accountProvisioning;
    }
    
}
