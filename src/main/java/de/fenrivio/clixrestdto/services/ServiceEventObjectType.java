package de.fenrivio.clixrestdto.services;

/**
 * Tells whether ServiceEvent.objectId names a course or a coursetype.
 */
public enum ServiceEventObjectType {
    /***
     * Object of type Course is affected
     */
    COURSE,

    /***
     * Object of type Coursetype is affected
     */
    COURSETYPE
}
