/*
 * Maps three usage kinds to the fixed ints 0 to 2 and back.
 */
package de.fenrivio.clixrestdto.course.workflow;

public enum CourseWorkflowUsageType {
    BY_MANAGER(0),
    RECORDING_BY_LEARNER(1),
    REQUEST_BY_LEARNER(2);

    private int value;

    CourseWorkflowUsageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans all constants in turn: fromValue(2) yields REQUEST_BY_LEARNER, while fromValue(3)
     * throws IllegalArgumentException with message "3".
     */
    public static CourseWorkflowUsageType fromValue(int value) {
        for (CourseWorkflowUsageType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        throw new IllegalArgumentException(String.valueOf(value));
    }


}
