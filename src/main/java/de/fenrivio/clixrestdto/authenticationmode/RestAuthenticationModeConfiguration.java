/*
 * Holds two lists for an authentication mode: configuration entries and configuration URLs. Each
 * list starts null, and the add methods create an ArrayList on first use. The getters return the
 * stored list itself, or null if nothing was added or set.
 */
package de.fenrivio.clixrestdto.authenticationmode;

import java.util.ArrayList;
import java.util.List;

public class RestAuthenticationModeConfiguration {
    private List<RestAuthenticationConfiguration> configuration;
    private List<RestAuthenticationConfigurationURL> configurationURLs;

    public RestAuthenticationModeConfiguration() {
    }

    public List<RestAuthenticationConfiguration> getConfiguration() {
        return this.configuration;
    }

    public void setConfiguration(List<RestAuthenticationConfiguration> configuration) {
        this.configuration = configuration;
    }

    public void addConfiguration(RestAuthenticationConfiguration config) {
        if (this.configuration == null) {
            this.configuration = new ArrayList();
        }

        this.configuration.add(config);
    }

    public List<RestAuthenticationConfigurationURL> getConfigurationURLs() {
        return this.configurationURLs;
    }

    /**
     * Despite the singular name, this replaces the whole URL list, and addConfigurationURL then
     * appends to the list passed in here.
     */
    public void setConfigurationURL(List<RestAuthenticationConfigurationURL> configurationURLs) {
        this.configurationURLs = configurationURLs;
    }

    public void addConfigurationURL(RestAuthenticationConfigurationURL config) {
        if (this.configurationURLs == null) {
            this.configurationURLs = new ArrayList();
        }

        this.configurationURLs.add(config);
    }
}
