/*
 * Groups two display-mode choices and one width switch. RestClientSettings holds an instance of
 * this class through its designLayout field.
 */
package de.fenrivio.clixrestdto.client;

import de.fenrivio.clixrestdto.dashboard.panel.RestDashboardPanelDisplayMode;

public class RestDesignLayout {
    /**
     * Both display modes use the same enum type, start null and are set independently, so they may
     * hold different modes or the same one.
     */
    private RestDashboardPanelDisplayMode myLearningDisplayMode;
    private  RestDashboardPanelDisplayMode catalogDisplayMode;
    /**
     * A primitive, so it reads false until setSliderUseContentWidth(true) is called.
     */
    private boolean sliderUseContentWidth;

    public RestDashboardPanelDisplayMode getMyLearningDisplayMode() {
        return myLearningDisplayMode;
    }

    public void setMyLearningDisplayMode(RestDashboardPanelDisplayMode myLearningDisplayMode) {
        this.myLearningDisplayMode = myLearningDisplayMode;
    }

    public RestDashboardPanelDisplayMode getCatalogDisplayMode() {
        return catalogDisplayMode;
    }

    public void setCatalogDisplayMode(RestDashboardPanelDisplayMode catalogDisplayMode) {
        this.catalogDisplayMode = catalogDisplayMode;
    }

    public boolean isSliderUseContentWidth() {
        return sliderUseContentWidth;
    }

    public void setSliderUseContentWidth(boolean sliderUseContentWidth) {
        this.sliderUseContentWidth = sliderUseContentWidth;
    }
}
