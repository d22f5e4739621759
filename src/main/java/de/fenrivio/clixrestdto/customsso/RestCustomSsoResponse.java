/*
 * Mutable holder for the outcome of a custom single sign-on request: a SUCCESS or ERROR result,
 * the user login, and a target URL with its INTERNAL or EXTERNAL kind. Each field starts null and
 * is read and written through a plain getter and setter, and none of them validates its input.
 */
package de.fenrivio.clixrestdto.customsso;

public class RestCustomSsoResponse {

    private RestCustomSsoResult result;
    private String userLogin;
    private String targetUrl;
    private RestTargetUrlType targetUrlType;

    public RestCustomSsoResult getResult() {
        return result;
    }

    public void setResult(RestCustomSsoResult result) {
        this.result = result;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public RestTargetUrlType getTargetUrlType() {
        return targetUrlType;
    }

    public void setTargetUrlType(RestTargetUrlType targetUrlType) {
        this.targetUrlType = targetUrlType;
    }
}
