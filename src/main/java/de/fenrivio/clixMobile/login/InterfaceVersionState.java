package de.fenrivio.clixMobile.login;

/**
 * How the server supports the interface version this app needs (2.1.0).
 */
public enum InterfaceVersionState {
    UNKNOWN,
    OK,
    DEPRECATED,
    NOT_SUPPORTED
}
