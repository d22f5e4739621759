/*
 * Lists steps a login can require; value and fromValue map constants to and from their exact
 * names.
 */
package de.fenrivio.clixrestdto.login;

public enum RestLoginStep {

    POLICY,
    CHANGE_PASSWORD,
    CHANGE_EXPIRED_PASSWORD,
    CHANGE_PASSWORD_REMINDER,
    CHECK_PROFILE,
    EXTERNAL_REGISTRATION;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for an unknown name and NullPointerException for null.
     */
    public static RestLoginStep fromValue(String v) {
        return valueOf(v);
    }

}
