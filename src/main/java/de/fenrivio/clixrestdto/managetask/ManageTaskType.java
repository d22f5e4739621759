package de.fenrivio.clixrestdto.managetask;

/**
 * No codes are attached, so names and declared order are the only identifying values.
 */
public enum ManageTaskType {

    // Enrollment request to a course
    ENROLLMENT_REQUEST,

    // Evaluation of user course participation
    COURSE_EVALUATION,

    // Evaluation of an OJT component
    OJT_EVALUATION
}
