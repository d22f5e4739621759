/*
 * Three boolean layout switches for a navigation header, reached through RestClientNavigation.
 */
package de.fenrivio.clixrestdto.client;

public class RestClientNavigationHeader {
    /**
     * Each flag is independent and false by default, so floated, sticky and stacked can all be
     * true together.
     */
    private boolean floated;
    private boolean sticky;
    private boolean stacked;

    public boolean isFloated() {
        return floated;
    }

    public void setFloated(boolean floated) {
        this.floated = floated;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isStacked() {
        return stacked;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }
}
