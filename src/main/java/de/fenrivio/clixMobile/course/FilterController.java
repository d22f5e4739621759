/*
 * Course filter controller with no members of its own.
 */
package de.fenrivio.clixMobile.course;

import de.fenrivio.clixMobile.Interfaces.IFilter;

public class FilterController implements IFilter {
}
