/*
 * Holds three cookie durations in minutes and a secure flag as plain mutable properties.
 */
package de.fenrivio.clixrestdto.configuration;

public class CookieSettings {
    
    
    /**
     * All three durations are ints that default to zero and are stored without range checks, so
     * zero or negative values pass through unchanged.
     */
    private int expiryMinutes;
    private int maxAgeMinutes;
    private int logoutExpiryMinutes;
    /**
     * Defaults to false when never set.
     */
    private boolean secure;

    
    public int getExpiryMinutes() {
        return expiryMinutes;
    }

    public void setExpiryMinutes(int expiryMinutes) {
        this.expiryMinutes = expiryMinutes;
    }

    public int getMaxAgeMinutes() {
        return maxAgeMinutes;
    }

    public void setMaxAgeMinutes(int maxAgeMinutes) {
        this.maxAgeMinutes = maxAgeMinutes;
    }

    public int getLogoutExpiryMinutes() {
        return logoutExpiryMinutes;
    }

    public void setLogoutExpiryMinutes(int logoutExpiryMinutes) {
        this.logoutExpiryMinutes = logoutExpiryMinutes;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    } 
}
