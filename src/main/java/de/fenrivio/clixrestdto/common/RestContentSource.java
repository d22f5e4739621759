/*
 * Marks whether content is internal or external.
 */
package de.fenrivio.clixrestdto.common;

public enum RestContentSource {

    INTERNAL,
    EXTERNAL;

}
