/*
 * Three completion modes; value and fromValue convert by exact constant name, and fromValue throws
 * IllegalArgumentException on any other string.
 */
package de.fenrivio.clixrestdto.ojt.template;

public enum TaskCompletionMode {
    NOT_ALLOWED,
    ALLOWED,
    TASK_DEPENDENT;
    public String value() {
        return name();
    }
    public static TaskCompletionMode fromValue(String v) {
        return valueOf(v);
    }
}
