package de.fenrivio.clixrestdto.login;

/**
 * Sources a login can come from.
 */
public enum LoginSource {
    /**
     * These constants carry no explicit codes, so renaming or reordering them changes name() and
     * ordinal().
     */
    CUSTOM,
    LOCAL,
    LDAP,
    SAML2,
    SHIBBOLETH,
    SSO,
    USER,
    TOKEN,
    FACEBOOK,
    OIDC;
}
