/*
 * Classifies a response's target URL as INTERNAL or EXTERNAL.
 */
package de.fenrivio.clixrestdto.customsso;

public enum RestTargetUrlType {
    INTERNAL, EXTERNAL;
}
