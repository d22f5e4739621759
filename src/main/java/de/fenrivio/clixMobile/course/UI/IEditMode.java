/*
 * Declares a single boolean-returning callback, onEditModeDismissed, for implementing classes.
 */
package de.fenrivio.clixMobile.course.UI;

public interface IEditMode {
	public boolean onEditModeDismissed();
}
