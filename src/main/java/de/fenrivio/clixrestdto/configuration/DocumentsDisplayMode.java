/*
 * Lists the three ways documents may be shown, selected through DocumentsSettings.
 */
package de.fenrivio.clixrestdto.configuration;

public enum DocumentsDisplayMode {
    GOOGLE_DOC_VIEWER,
    EMBED_AS_OBJECT,
    DOWNLOAD_FILE
}
