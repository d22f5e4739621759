/*
 * Declares four profile statuses; values() and ordinal() follow this declared order.
 */
package de.fenrivio.clixrestdto.competency;

public enum UserJobProfileStatus {
    NONE,
    NOT_CONFIRMED,
    CONFIRMED,
    CONFIRMATION_REQUESTED
}
