/*
 * Carries a SAML 2 authentication response as one encoded string, set through the constructor or
 * the setter; the class does no decoding itself.
 */
package de.fenrivio.clixrestdto.authenticationmode;

public class RestSAML2AuthnResponse {
    private String encodedResponse;

    public RestSAML2AuthnResponse() {
    }

    public RestSAML2AuthnResponse(String encodedResponse) {
        this.encodedResponse = encodedResponse;
    }

    public String getEncodedResponse() {
        return this.encodedResponse;
    }

    public void setEncodedResponse(String encodedResponse) {
        this.encodedResponse = encodedResponse;
    }
}
