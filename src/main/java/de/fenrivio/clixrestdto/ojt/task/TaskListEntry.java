/*
 * Declares an empty type here; it carries no fields or methods.
 */
package de.fenrivio.clixrestdto.ojt.task;

public class TaskListEntry {
}
