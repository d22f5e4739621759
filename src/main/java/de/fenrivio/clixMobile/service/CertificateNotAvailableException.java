/*
 * Checked exception HTTPUtils throws for an unexpected response status outside a sync.
 */
package de.fenrivio.clixMobile.service;

public class CertificateNotAvailableException extends Exception {
}
