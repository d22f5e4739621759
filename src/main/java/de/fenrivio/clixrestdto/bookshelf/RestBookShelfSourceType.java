/*
 * Enumerates three bookshelf source kinds: assigned, recommended and subscription.
 */
package de.fenrivio.clixrestdto.bookshelf;

public enum RestBookShelfSourceType {

    ASSIGNED,
    RECOMMENDED,
    SUBSCRIPTION;
}
