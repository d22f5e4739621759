/*
 * Describes one privacy policy for display: its texts, per-text display options via
 * RestPrivacyPolicyTextData, two lists of attribute names and a confirmation flag. Each property
 * is stored and returned as given with no checks; unset references stay null, and confirmed is
 * false until set.
 */
package de.fenrivio.clixrestdto.login;

import java.util.List;

public class RestPrivacyPolicy {

    protected String identifier;
    protected String policyTitle;
    protected String cancellationURL;
	/**
	 * Each entry pairs one text with its own flags for showing backend and frontend profile data.
	 */
	protected List<RestPrivacyPolicyTextData> policyTexts;
    /**
     * The frontend and backend attribute lists are independent of each other, and either may be
     * null.
     */
    protected List<String> frontendAttributes;
    protected List<String> backendAttributes;
	protected String confirmationText;
    protected String policyChangesText;
    /**
     * This is a primitive, so a freshly built policy reads as not confirmed until
     * setConfirmed(true) is called.
     */
    protected boolean confirmed;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPolicyTitle() {
        return policyTitle;
    }

    public void setPolicyTitle(String policyTitle) {
        this.policyTitle = policyTitle;
    }

    public String getCancellationURL() {
        return cancellationURL;
    }

    public void setCancellationURL(String cancellationURL) {
        this.cancellationURL = cancellationURL;
    }

    public List<RestPrivacyPolicyTextData> getPolicyTexts() {
        return policyTexts;
    }

    public void setPolicyTexts(List<RestPrivacyPolicyTextData> policyTexts) {
        this.policyTexts = policyTexts;
    }

    public List<String> getFrontendAttributes() {
        return frontendAttributes;
    }

    public void setFrontendAttributes(List<String> frontendAttributes) {
        this.frontendAttributes = frontendAttributes;
    }

    public List<String> getBackendAttributes() {
        return backendAttributes;
    }

    public void setBackendAttributes(List<String> backendAttributes) {
        this.backendAttributes = backendAttributes;
    }


	public String getConfirmationText() {
		return confirmationText;
	}

	public void setConfirmationText(String confirmationText) {
		this.confirmationText = confirmationText;
	}


    public String getPolicyChangesText() {
        return policyChangesText;
    }

    public void setPolicyChangesText(String policyChangesText) {
        this.policyChangesText = policyChangesText;
    }


    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

}
