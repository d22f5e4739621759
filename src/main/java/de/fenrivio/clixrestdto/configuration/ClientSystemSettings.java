/*
 * Carries one flag, siteMapForAll, which stays false until the setter is called.
 */
package de.fenrivio.clixrestdto.configuration;

public class ClientSystemSettings {

    private boolean siteMapForAll;

    
    public boolean isSiteMapForAll() {
        return siteMapForAll;
    }

    public void setSiteMapForAll(boolean siteMapForAll) {
        this.siteMapForAll = siteMapForAll;
    }
    
}
