package de.fenrivio.clixrestdto.common;

/**
 * Represents a signature request / response token
 */
public class RestESignatureToken {

    private String eSignature;

    /**
     * Default constructor for empty initialization
     */
    public RestESignatureToken() {
        // Delegates, so a default token holds an empty string rather than null; only the setter or
        // the other constructor can store null.
        this("");
    }

    /**
     * Regular constructor with eSignature
     *
     * @param eSignature the signature or signature token
     */
    public RestESignatureToken(String eSignature) {
        this.eSignature = eSignature;
    }

    public String getESignature() {
        return eSignature;
    }

    public void setESignature(String eSignature) {
        this.eSignature = eSignature;
    }

}
