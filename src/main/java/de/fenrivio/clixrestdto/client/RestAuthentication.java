/*
 * Mutable bean holding four independent boolean switches and four string settings, each behind a
 * plain getter and setter pair that performs no checks.
 */
package de.fenrivio.clixrestdto.client;

public class RestAuthentication {

    /**
     * The four flags are separate primitives, so any combination can be set, including all or
     * none. Each one reads false on a fresh instance.
     */
    private boolean form;
    private boolean saml;
    private boolean windows;
    private boolean facebook;
    /**
     * The string fields default to null and are not tied to the flags. A true flag with a null
     * companion string is accepted as it is.
     */
    private String samlEntityId;
    private String headerVariables;
    private String facebookApplicationId;
    private String targetPage;

    public boolean isForm() {
        return form;
    }

    public void setForm(boolean form) {
        this.form = form;
    }

    public boolean isSaml() {
        return saml;
    }

    public void setSaml(boolean saml) {
        this.saml = saml;
    }

    public boolean isWindows() {
        return windows;
    }

    public void setWindows(boolean windows) {
        this.windows = windows;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public String getSamlEntityId() {
        return samlEntityId;
    }

    public void setSamlEntityId(String samlEntityId) {
        this.samlEntityId = samlEntityId;
    }

    public String getHeaderVariables() {
        return headerVariables;
    }

    public void setHeaderVariables(String headerVariables) {
        this.headerVariables = headerVariables;
    }

    public String getFacebookApplicationId() {
        return facebookApplicationId;
    }

    public void setFacebookApplicationId(String facebookApplicationId) {
        this.facebookApplicationId = facebookApplicationId;
    }

    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }
}
