/*
 * Two kinds of catcher URL, one of which AuSession holds in a field.
 */
package de.fenrivio.clixrestdto.media.aicc;

public enum AiccCatcherUrlType {
    REQUEST_URL,
    PUBLIC_URL
}
