/*
 * Three period lengths a SeatAllocationConstraint uses as its type.
 */
package de.fenrivio.clixrestdto.seatallocation;

public enum TimeframeType {
    MONTHLY, QUARTERLY, YEARLY
    ;
}
