/*
 * Wraps a list of dashboard panels; the public constructor keeps the given list by reference, and
 * the private no-argument constructor leaves it null.
 */
package de.fenrivio.clixrestdto.dashboard.panel;

import java.util.List;

public class RestDashboardPanelList {

    private List<RestDashboardPanel> dashboardPanels;

    private RestDashboardPanelList() {

    }

    public RestDashboardPanelList(List<RestDashboardPanel> dashboardPanels) {
        super();
        this.dashboardPanels = dashboardPanels;
    }

    public List<RestDashboardPanel> getDashboardPanels() {
        return this.dashboardPanels;
    }
}
