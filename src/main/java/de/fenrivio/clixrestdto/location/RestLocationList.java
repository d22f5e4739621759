/*
 * Carries a list of RestLocation objects as a CommonList subtype; the list can be given only
 * through the public constructor, as there is no setter.
 */
package de.fenrivio.clixrestdto.location;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

/**
 * LocationList
 */
public class RestLocationList extends CommonList {

    private List<RestLocation> locations;

    private RestLocationList() {
    }

    public RestLocationList(List<RestLocation> locations) {
        this.locations = locations;
    }

    public List<RestLocation> getLocations() {
        return locations;
    }
}
