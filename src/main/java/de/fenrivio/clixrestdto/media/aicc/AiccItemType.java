/*
 * Names two AICC item kinds, a folder or an AU.
 */
package de.fenrivio.clixrestdto.media.aicc;

public enum AiccItemType {
    FOLDER,
    AU
}
