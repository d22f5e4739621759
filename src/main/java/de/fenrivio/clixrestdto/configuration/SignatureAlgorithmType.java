/*
 * Lists the four signature algorithms a SamlIdentityProvider can be set to.
 */
package de.fenrivio.clixrestdto.configuration;

public enum SignatureAlgorithmType {
    RSA_SHA1,
    RSA_SHA256,
    RSA_SHA512,
    DSA_SHA1
}
