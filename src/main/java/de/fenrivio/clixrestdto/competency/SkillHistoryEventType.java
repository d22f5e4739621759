/*
 * Declares six history event kinds; values() and ordinal() follow this declared order.
 */
package de.fenrivio.clixrestdto.competency;

public enum SkillHistoryEventType {
    ASSIGNMENT,
    CONFIRMATION,
    REMOVED,
    COMPLETION,
    EXPIRY,
    CHANGED_BY_PARTICIPANT
}
