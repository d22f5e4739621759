/*
 * Carries a protocol, a numeric client id and key-value user properties through plain getters and
 * setters.
 */
package de.fenrivio.clixrestdto.profile;

import java.util.List;

public class RestExtUser {
    RestExtImportProtocol protocol;
    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    int clientId;
    List<RestKeyValue> userProperties;

    public RestExtImportProtocol getProtocol() {
        return protocol;
    }

    public void setProtocol(RestExtImportProtocol protocol) {
        this.protocol = protocol;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public List<RestKeyValue> getUserProperties() {
        return userProperties;
    }

    public void setUserProperties(List<RestKeyValue> userProperties) {
        this.userProperties = userProperties;
    }
}
