/*
 * Carries a SAML 2 authentication request as one encoded string, set through the constructor or
 * the setter; the class does no encoding itself.
 */
package de.fenrivio.clixrestdto.authenticationmode;

public class RestSAML2AuthnRequest {
    private String encodedRequest;

    public RestSAML2AuthnRequest() {
    }

    public RestSAML2AuthnRequest(String encodedRequest) {
        this.encodedRequest = encodedRequest;
    }

    public String getEncodedRequest() {
        return this.encodedRequest;
    }

    public void setEncodedRequest(String encodedRequest) {
        this.encodedRequest = encodedRequest;
    }
}
