/*
 * Carries an answer to a privacy policy, keyed by identifier, as three yes/no flags that are
 * stored independently; nothing here checks that they agree.
 */
package de.fenrivio.clixrestdto.login;

public class RestPrivacyPolicyConfirmation {

    protected String identifier;
    /**
     * All three flags are primitives and default to false when not set.
     */
    protected boolean agreed;
    protected boolean accepted;
    protected boolean understood;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean isUnderstood() {
        return understood;
    }

    public void setUnderstood(boolean understood) {
        this.understood = understood;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

}
