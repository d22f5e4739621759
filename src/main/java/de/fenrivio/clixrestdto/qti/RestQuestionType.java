/*
 * Lists the question kinds, with UNKNOWN as a catch-all, and converts them to and from their
 * constant names.
 */
package de.fenrivio.clixrestdto.qti;

public enum RestQuestionType {
    TRUEFALSE,
    MULTIPLECHOICE,
    SINGLECHOICE,
    CLOZE,
    REARRANGE,
    ASSOCIATION,
    FREETEXT,
    MATRIX,
    MATRIX_SINGLECHOICE,
    DRAGANDDROP_1_1,
    DRAGANDDROP_N_1,
    IMAGEMAP_SINGLECHOICE,
    IMAGEMAP_MULTIPLECHOICE,
    UNKNOWN;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive, throws IllegalArgumentException for an unmatched name and
     * NullPointerException for null, and never falls back to UNKNOWN.
     */
    public static RestQuestionType fromValue(String v) {
        return valueOf(v);
    }
}
