/*
 * Wraps a list of authentication modes that is set only through the constructor; the no-argument
 * constructor leaves it null.
 */
package de.fenrivio.clixrestdto.authenticationmode;

import java.util.List;

public class RestAuthenticationModeList {
    private List<RestAuthenticationMode> authenticationModes;

    public RestAuthenticationModeList() {
    }

    public RestAuthenticationModeList(List<RestAuthenticationMode> authenticationModes) {
        this.authenticationModes = authenticationModes;
    }

    public List<RestAuthenticationMode> getAuthenticationModes() {
        return this.authenticationModes;
    }
}
