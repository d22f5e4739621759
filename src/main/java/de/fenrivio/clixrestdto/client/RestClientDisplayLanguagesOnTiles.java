/*
 * Two choices, used as list elements in RestClientSettings.languagesOnTiles.
 */
package de.fenrivio.clixrestdto.client;

public enum RestClientDisplayLanguagesOnTiles {
    DESCRIPTION_AND_CONTENT,
    CONTENT_ONLY
}
