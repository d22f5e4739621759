/*
 * Holds one url string, readable through a getter, with no setter.
 */
package de.fenrivio.clixrestdto.authenticationmode;

public class RestAuthenticationConfigurationURL {

    private String url;

    public String getUrl() {
        return url;
    }
}
