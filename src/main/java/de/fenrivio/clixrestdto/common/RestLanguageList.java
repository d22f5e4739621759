/*
 * Holds a list of RestLanguage given at construction. The private no-arg constructor leaves it
 * null.
 */
package de.fenrivio.clixrestdto.common;

import java.util.List;

public class RestLanguageList {

    private List<RestLanguage> language;

    private RestLanguageList() {
    }

    public List<RestLanguage> getLanguage() {
        return this.language;
    }

    public RestLanguageList(List<RestLanguage> language) {
        this.language = language;
    }
}
