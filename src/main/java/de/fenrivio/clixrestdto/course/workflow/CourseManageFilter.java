/*
 * Declares an empty type here; it carries no fields or methods.
 */
package de.fenrivio.clixrestdto.course.workflow;

public class CourseManageFilter {
}
