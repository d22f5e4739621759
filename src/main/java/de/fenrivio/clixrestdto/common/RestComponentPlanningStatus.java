/*
 * Lists five planning states: released, fixed, locked, cancelled and closed.
 */
package de.fenrivio.clixrestdto.common;

public enum RestComponentPlanningStatus {

    RELEASED,

    FIXED,

    LOCKED,

    CANCELLED,

    CLOSED,

}
