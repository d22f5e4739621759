package de.fenrivio.clixrestdto.bookshelf;

import java.util.List;

/**
 * Class to hand over a list of RestBookShelfItem. It can hold any number of items.
 */
public class RestBookShelf {

	/**
	 * Null until set.
	 */
	private List<RestBookShelfItem> bookShelfList;

	public List<RestBookShelfItem> getBookShelfList() {
		return bookShelfList;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setBookShelfList(List<RestBookShelfItem> elementList) {
		this.bookShelfList = elementList;
	}
	
}
