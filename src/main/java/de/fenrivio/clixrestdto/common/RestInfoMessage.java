/*
 * Holds an info message and an info code, set only through the constructors since there are no
 * setters. Any value not passed stays null.
 */
package de.fenrivio.clixrestdto.common;

/**
 * Represents an info message
 */

public class RestInfoMessage {

    /**
     * Human readable information message
     */
    private String infoMessage = null;
    /**
     * Machine readable information code
     */
    private String infoCode = null;

    public RestInfoMessage() {
    }

    public RestInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    /**
     * Code comes first and message second.
     */
    public RestInfoMessage(String infoCode, String infoMessage) {
        this.infoCode = infoCode;
        this.infoMessage = infoMessage;
    }

    /**
     * Reads infoCode; getErrorMessage reads infoMessage.
     */
    public String getErrorCode() {
        return infoCode;
    }

    public String getErrorMessage() {
        return infoMessage;
    }
    
}
