/*
 * Groups authentication configuration: one SAML settings object and a list of REST client
 * settings, each a plain property with a getter and setter.
 */
package de.fenrivio.clixrestdto.configuration;

import de.fenrivio.clixrestdto.client.RestClientSettings;

import java.util.List;

public class AuthConfig {
    
    
    /**
     * Both fields start null and the getters return them unchanged, so callers must handle a
     * missing SAML block or a missing client list.
     */
    private SamlAuthentication samlAuthentication;
    private List<RestClientSettings> clientSettings; 

    public SamlAuthentication getSamlAuthentication() {
        return samlAuthentication;
    }

    public void setSamlAuthentication(SamlAuthentication samlAuthentication) {
        this.samlAuthentication = samlAuthentication;
    } 
    
    public List<RestClientSettings> getClientSettings() {
        return clientSettings;
    }

    public void setClientSettings(List<RestClientSettings> clientSettings) {
        this.clientSettings = clientSettings;
    }
}
