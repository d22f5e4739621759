/*
 * Four import sources; a separate type from RestExtImportProtocol even though both have SAML2.
 */
package de.fenrivio.clixrestdto.profile;

public enum RestImportSource {
    LOCAL,
    LDAP,
    SAML2,
    FACEBOOK
}
