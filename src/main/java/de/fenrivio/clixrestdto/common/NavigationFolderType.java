/*
 * Names two navigation folder kinds: user profile and settings.
 */
package de.fenrivio.clixrestdto.common;

public enum NavigationFolderType {

    USER_PROFILE,

    SETTINGS,

}
