/*
 * Kinds of welcome message: first login, resume action or standard.
 */
package de.fenrivio.clixrestdto.dashboard;

public enum RestWelcomeMessageType {
    FIRST_LOGIN, RESUME_ACTION, STANDARD;
}
