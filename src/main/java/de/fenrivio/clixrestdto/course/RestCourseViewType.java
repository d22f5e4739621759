/*
 * Five course view categories. Reordering them changes each constant's ordinal() value.
 */
package de.fenrivio.clixrestdto.course;

public enum RestCourseViewType {
	CURRENT,
	PERSONAL_SYLLABUS,
	COMPLETED,
	CANCELLED,
	SHOPPING_CART
}
