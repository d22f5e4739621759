/*
 * Wraps a product list read through a getter; the private constructor stops other classes from
 * creating it.
 */
package de.fenrivio.clixrestdto.infrastructure;

import java.util.List;

public class RestProductList {

	private List<RestProduct> products;

	@SuppressWarnings("unused")
	private RestProductList() {
	}

	public List<RestProduct> getProducts() {
		return products;
	}
}
