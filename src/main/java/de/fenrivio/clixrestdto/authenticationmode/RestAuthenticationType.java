/*
 * The authentication kinds a RestAuthenticationMode can declare as its type.
 */
package de.fenrivio.clixrestdto.authenticationmode;

public enum RestAuthenticationType {
    BASIC,
    OAUTH2,
    SAML2,
    WINDOWSAUTH,
    CUSTOMSSO,
    OPENIDCONNECT,
    FACEBOOK;

    private RestAuthenticationType() {
    }
}
