/*
 * Holds what a user's navigation needs: a logo, a list of categories with a separately held main
 * category, the available languages and the current one, a start URL, the user name and a layout.
 * There is only the implicit no-argument constructor, so every field is null until its setter
 * runs. Setters store references exactly as given.
 */
package de.fenrivio.clixrestdto.common;

import java.util.List;

/**
 * User navigation Dto.
 */
public class UserNavigation {

    private Logo logo;

    private List<UserNavigationCategory> categories;

    /**
     * Kept apart from categories; nothing here checks that it appears in that list.
     */
    private UserNavigationCategory mainCategory;

    private List<RestLanguage> languages;

    /**
     * Not checked against languages, so it can name a language that the list does not contain.
     */
    private RestLanguage currentLanguage;

    private String startUrl;

    private String userName;

    private NavigationDesignLayout designLayout;

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(final Logo logo) {
        this.logo = logo;
    }

    public List<UserNavigationCategory> getCategories() {
        // Returns the stored list itself, so changes made by a caller affect this object.
        return categories;
    }

    public void setCategories(final List<UserNavigationCategory> categories) {
        this.categories = categories;
    }

    public UserNavigationCategory getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(final UserNavigationCategory mainCategory) {
        this.mainCategory = mainCategory;
    }

    public List<RestLanguage> getLanguages() {
        return languages;
    }

    public void setLanguages(final List<RestLanguage> languages) {
        this.languages = languages;
    }

    public RestLanguage getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(final RestLanguage currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public void setStartUrl(final String startUrl) {
        this.startUrl = startUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public NavigationDesignLayout getDesignLayout() {
        return designLayout;
    }

    public void setDesignLayout(final NavigationDesignLayout designLayout) {
        this.designLayout = designLayout;
    }
}
