/*
 * Holds a list of content languages given at construction, stored as the same reference and
 * returned by the getter. The private no-arg constructor leaves it null and is reachable only from
 * inside the class or by reflection.
 */
package de.fenrivio.clixrestdto.common;

import java.util.List;

public class RestContentLanguageList {

    private List<RestContentLanguage> contentLanguage;

    private RestContentLanguageList() {
    }

    public List<RestContentLanguage> getContentLanguage() {
        return this.contentLanguage;
    }

    public RestContentLanguageList(List<RestContentLanguage> contentLanguage) {
        this.contentLanguage = contentLanguage;
    }
}
