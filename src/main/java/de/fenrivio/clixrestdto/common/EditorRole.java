/*
 * Three editor roles; value() and fromValue() use constant names via name() and valueOf().
 */
package de.fenrivio.clixrestdto.common;

public enum EditorRole {

    LEARNER,
    SUPERVISOR,
    ADMIN;

    public String value() {
        return name();
    }

    public static EditorRole fromValue(String v) {
        return valueOf(v);
    }

}
