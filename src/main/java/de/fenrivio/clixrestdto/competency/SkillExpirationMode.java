/*
 * Declares six expiration modes; values() and ordinal() follow this declared order.
 */
package de.fenrivio.clixrestdto.competency;

public enum SkillExpirationMode {
    NONE,
    COMPLETE,
    LEVEL,
    LAST_LEVEL,
    POINTS,
    LAST_POINTS;
}
