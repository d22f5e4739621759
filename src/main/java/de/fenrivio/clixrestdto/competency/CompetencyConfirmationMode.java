/*
 * Lists four confirmation modes; values() and ordinal() follow this declared order.
 */
package de.fenrivio.clixrestdto.competency;

public enum CompetencyConfirmationMode {
    CONFIRMATION_MODE_NONE,
    CONFIRMATION_MODE_ACTIVE,
    CONFIRMATION_MODE_PASSIVE,
    CONFIRMATION_MODE_ONLY_BY_SUPERIOR
}
