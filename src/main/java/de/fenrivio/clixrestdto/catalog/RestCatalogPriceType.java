/*
 * Two price kinds, external or internal, chosen through RestCatalogSettings.priceType.
 */
package de.fenrivio.clixrestdto.catalog;

public enum RestCatalogPriceType {
	
	EXTERNAL,
	INTERNAL;

}
