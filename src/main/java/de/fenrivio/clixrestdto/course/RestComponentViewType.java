package de.fenrivio.clixrestdto.course;

/**
 * Contains different component view types for selecting different views of the
 * learner space
 */
public enum RestComponentViewType {
	/**
	 * the current learner space showing relevant course sets
	 */
	CURRENT,
	/**
	 * the personal syllabus of the person containing all course sets of the
	 * current time
	 */
	PERSONAL_SYLLABUS,
	/**
	 * the learner space showing completed course sets
	 */
	COMPLETED,
	/**
	 * the learner space showing cancelled course sets
	 */
	CANCELLED,

	/**
	 * shows course sets which are shown in the shopping cart
	 */
	SHOPPING_CART
}
