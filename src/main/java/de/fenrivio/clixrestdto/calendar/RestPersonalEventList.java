/*
 * Wraps a list of personal events; the public constructor stores the given list reference as is,
 * and only a getter reads it back.
 */
package de.fenrivio.clixrestdto.calendar;

import java.util.List;

public class RestPersonalEventList {
	
    private List<RestPersonalEvent> personalEvents;

    private RestPersonalEventList() {
        super();
    }
    
    public List<RestPersonalEvent> getPersonalEvents() {
        return this.personalEvents;
    }

    public RestPersonalEventList(List<RestPersonalEvent> personalEvents) {
        this.personalEvents = personalEvents;
    }
}
