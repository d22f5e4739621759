/*
 * Holds two map URL strings and a flag for whether a map URL is displayed.
 */
package de.fenrivio.clixrestdto.configuration;

public class LocationSettings {
    /**
     * Both URLs stay null until set and are stored as given, with no format check.
     */
    private String mapUrl;
    private String osmMapUrl;
    private boolean displayMapUrl;

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getOsmMapUrl() {
        return osmMapUrl;
    }

    public void setOsmMapUrl(String osmMapUrl) {
        this.osmMapUrl = osmMapUrl;
    }

    public boolean isDisplayMapUrl() {
        return displayMapUrl;
    }

    public void setDisplayMapUrl(boolean displayMapUrl) {
        this.displayMapUrl = displayMapUrl;
    }
    
    
    
}
