package de.fenrivio.clixrestdto.services;

/**
 * ServiceEvent.eventType holds one of these, or null until it is set.
 */
public enum ServiceEventType {
    /***
     * Coursetype is covered
     */
    COVERED,

    /***
     * Coursetype is not covered anymore
     */
    UNCOVERED
}
