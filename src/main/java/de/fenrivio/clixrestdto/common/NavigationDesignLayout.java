/*
 * Layout settings for navigation: two boolean flags, stacked and showLanguageFlag, which are false
 * until set, and a language display choice. The languageDisplay getter carries @Deprecated, and
 * the field stays null until its setter runs.
 */
package de.fenrivio.clixrestdto.common;

public class NavigationDesignLayout {

    private NavigationLanguageDisplay languageDisplay;
    private boolean showLanguageFlag;
    private boolean stacked;

    public boolean isStacked() {
        return stacked;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    public boolean isShowLanguageFlag() {
        return showLanguageFlag;
    }

    public void setShowLanguageFlag(boolean showLanguageFlag) {
        this.showLanguageFlag = showLanguageFlag;
    }

    @Deprecated
    public NavigationLanguageDisplay getLanguageDisplay() {
        return languageDisplay;
    }

    public void setLanguageDisplay(NavigationLanguageDisplay languageDisplay) {
        this.languageDisplay = languageDisplay;
    }
}
