/*
 * Lists three kinds of content entry. ordinal() and compareTo follow the declaration order.
 */
package de.fenrivio.clixrestdto.mycontent;

public enum MyContentType {

	MEDIA,
	COURSE,
	PROGRAM;

}
