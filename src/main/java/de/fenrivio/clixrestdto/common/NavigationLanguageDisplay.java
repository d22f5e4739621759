/*
 * Choices for showing a language in navigation: text, flag, or both.
 */
package de.fenrivio.clixrestdto.common;

public enum NavigationLanguageDisplay {

    TEXT,
    FLAG,
    TEXT_AND_FLAG,

}
