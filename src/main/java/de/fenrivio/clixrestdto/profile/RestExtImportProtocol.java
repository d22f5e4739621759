/*
 * Names the two protocols, SAML2 and OIDC, that a RestExtUser can carry.
 */
package de.fenrivio.clixrestdto.profile;

public enum RestExtImportProtocol {
    SAML2,
    OIDC
}
