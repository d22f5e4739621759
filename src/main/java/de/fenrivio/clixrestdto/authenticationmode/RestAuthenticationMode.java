/*
 * Describes one authentication mode: an identifier, its RestAuthenticationType, a configuration
 * object and a list of nested modes of the same class, so modes can form a tree.
 */
package de.fenrivio.clixrestdto.authenticationmode;

import java.util.List;

public class RestAuthenticationMode {
    private String identifier;
    private RestAuthenticationType type;
    private RestAuthenticationModeConfiguration configuration;
    /**
     * May be null; neither accessor creates a list, unlike the add methods in
     * RestAuthenticationModeConfiguration.
     */
    private List<RestAuthenticationMode> subModes;

    public RestAuthenticationMode() {
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public RestAuthenticationType getType() {
        return this.type;
    }

    public void setType(RestAuthenticationType type) {
        this.type = type;
    }

    public RestAuthenticationModeConfiguration getConfiguration() {
        return this.configuration;
    }

    public void setConfiguration(RestAuthenticationModeConfiguration configuration) {
        this.configuration = configuration;
    }

    public List<RestAuthenticationMode> getSubModes() {
        return this.subModes;
    }

    public void setSubModes(List<RestAuthenticationMode> subModes) {
        this.subModes = subModes;
    }
}
