/*
 * Names the rating categories; value() returns the exact constant name, such as "TUTOR_RATE".
 */
package de.fenrivio.clixrestdto.course.rating;

public enum RatingCategoryType {
    GENERAL_RATE,
    TUTOR_RATE,
    COMPREHENSIBILITY_RATE,
    CONTENT_DIFFICULTY_RATE,
    CONTENT_SCOPE_RATE,
    CONTENT_STRUCTURE_RATE;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive, so "tutor_rate" or unknown text throws IllegalArgumentException.
     */
    public static RatingCategoryType fromValue(String v) {
        return valueOf(v);
    }
}
