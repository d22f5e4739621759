/*
 * Four status values a SeatAllocationConstraint can carry in its status field.
 */
package de.fenrivio.clixrestdto.seatallocation;

public enum SeatAllocationStatus {
    NOT_DEFINED, OK, EXCEEDED, NO_MATCHING_GROUP
}
