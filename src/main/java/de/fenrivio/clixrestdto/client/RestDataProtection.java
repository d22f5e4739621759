/*
 * Holds two independent boolean switches, each false on a new instance, with plain getters and
 * setters.
 */
package de.fenrivio.clixrestdto.client;

public class RestDataProtection {
    /**
     * Both flags may be true at once, since nothing here makes them exclusive.
     */
    private boolean showTermsOfUse;
    private boolean showPrivacyPolicy;

    public boolean isShowTermsOfUse() {
        return showTermsOfUse;
    }

    public void setShowTermsOfUse(boolean showTermsOfUse) {
        this.showTermsOfUse = showTermsOfUse;
    }

    public boolean isShowPrivacyPolicy() {
        return showPrivacyPolicy;
    }

    public void setShowPrivacyPolicy(boolean showPrivacyPolicy) {
        this.showPrivacyPolicy = showPrivacyPolicy;
    }
}
