/*
 * Declares an empty type in this package, with no fields or methods.
 */
package de.fenrivio.clixrestdto.coursetemplate;

public class RestCourseTemplatePreBooking {
}
