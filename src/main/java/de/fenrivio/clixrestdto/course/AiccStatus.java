package de.fenrivio.clixrestdto.course;

/**
 * Each constant's ordinal follows its place in this list, so reordering changes any ordinal-based
 * mapping.
 */
public enum AiccStatus {
    /// The user passed the course
    PASSED,
    /// The user completed the course
    COMPLETED,
    /// The user failed the course
    FAILED,
    /// The user started the course
    INCOMPLETE,
    /// The user clicked (and the course was able to inform us) the course URL
    BROWSED,
    /// The course did not start yet
    NOT_ATTEMPTED,
    /// The course was not started after the course was enrolled the first time
    UNKNOWN
}
