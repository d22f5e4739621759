/*
 * Names nine workflow steps; value() returns the constant's name, which fromValue turns back into
 * the constant.
 */
package de.fenrivio.clixrestdto.course.workflow;

public enum StepType {
    CHOOSE_TEMPLATE,
    DETAILS,
    ADD_CONTENT,
    ADD_PARTICIPANTS,
    OVERVIEW,
    ADDITIONAL_INFORMATION,
    TUTOR,
    MANAGE_COURSES,
    CUSTOM_AGENDA;

    /**
     * Exact, case-sensitive match on the name; an unknown name throws IllegalArgumentException.
     */
    public static StepType fromValue (String value) {
        return valueOf(value);
    }

    public String value () {
        return name();
    }
}
