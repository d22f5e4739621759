/*
 * Mutable bean with one Boolean flag and its getter and setter; the flag stays null until it is
 * set.
 */
package de.fenrivio.clixrestdto.course.workflow;

public class TutorsConfig {

    private Boolean showFavoritGroup;

    public Boolean getShowFavoritGroup() {
        return showFavoritGroup;
    }

    public void setShowFavoritGroup(Boolean showFavoritGroup) {
        this.showFavoritGroup = showFavoritGroup;
    }
}
