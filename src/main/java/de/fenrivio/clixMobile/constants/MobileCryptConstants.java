package de.fenrivio.clixMobile.constants;

/**
 * This interface contains keys for the server communication encryption
 */
public interface MobileCryptConstants {
    public final String KEY = "<KEY_PLACEHOLDER>";
    public final String IV = "<IV_PLACEHOLDER>";
}
