/*
 * Result carried in a custom SSO response: either SUCCESS or ERROR.
 */
package de.fenrivio.clixrestdto.customsso;

public enum RestCustomSsoResult {
    SUCCESS, ERROR;
}
