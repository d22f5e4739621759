/*
 * Holds one policy text with two independent flags for showing backend and frontend profile data;
 * a RestPrivacyPolicy carries a list of these.
 */
package de.fenrivio.clixrestdto.login;

public class RestPrivacyPolicyTextData {

    protected String policyText;
    /**
     * Both flags default to false until set.
     */
    protected boolean showBackendProfile;
    protected boolean showFrontendProfile;

    public String getPolicyText() {
        return policyText;
    }

    public void setPolicyText(String policyText) {
        this.policyText = policyText;
    }

    public boolean isShowBackendProfile() {
        return showBackendProfile;
    }

    public void setShowBackendProfile(boolean showBackendProfile) {
        this.showBackendProfile = showBackendProfile;
    }

    public boolean isShowFrontendProfile() {
        return showFrontendProfile;
    }

    public void setShowFrontendProfile(boolean showFrontendProfile) {
        this.showFrontendProfile = showFrontendProfile;
    }

}
