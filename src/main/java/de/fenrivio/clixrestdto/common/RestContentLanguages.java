/*
 * Groups three language strings, for admin, basic and standard language, with the list of content
 * languages. Every field is null until set. The list is stored and returned by reference, so
 * changes made through either end show up in both.
 */
package de.fenrivio.clixrestdto.common;

import java.util.List;

public class RestContentLanguages {
    
    protected String adminLanguage;
    protected String basicLanguage;
    protected String standardLanguage;
    /**
     * Not created on read, unlike the lists in RestComponent; callers must check for null or set a
     * list first.
     */
    protected List<RestContentLanguage> contentLanguage;

    public String getAdminLanguage() {
        return adminLanguage;
    }

    public void setAdminLanguage(String adminLanguage) {
        this.adminLanguage = adminLanguage;
    }

    public String getBasicLanguage() {
        return basicLanguage;
    }

    public void setBasicLanguage(String basicLanguage) {
        this.basicLanguage = basicLanguage;
    }

    public String getStandardLanguage() {
        return standardLanguage;
    }

    public void setStandardLanguage(String standardLanguage) {
        this.standardLanguage = standardLanguage;
    }

    public List<RestContentLanguage> getContentLanguage() {
        return contentLanguage;
    }

    public void setContentLanguage(List<RestContentLanguage> contentLanguage) {
        this.contentLanguage = contentLanguage;
    }
}
