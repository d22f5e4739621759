/*
 * Named comparator type for ordering catalog list item holders.
 */
package de.fenrivio.clixMobile.Interfaces;

import de.fenrivio.clixMobile.catalogue.CatalogListItemHolder;

import java.util.Comparator;

public interface RestLearningObjectComparator extends Comparator<CatalogListItemHolder> {}
