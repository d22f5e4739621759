package de.fenrivio.clixrestdto.course.logic;

/**
 * \w Component status which determines to which component the user jump next on certain conditions.
 * 
 */
public enum CourseLogicComponentStatus {

    /**
     * failed is used for the automatically created logic rule for the cmi.core.lesson_status.
     */
    FAILED,

    /**
     * passed is used for the automatically created logic rule for the cmi.core.lesson_status.
     */
    PASSED

}
