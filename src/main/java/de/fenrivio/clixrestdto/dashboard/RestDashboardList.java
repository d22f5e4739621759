/*
 * Wraps a list of dashboards; the public constructor stores the given list by reference, and only
 * a getter exposes it.
 */
package de.fenrivio.clixrestdto.dashboard;

import java.util.List;

public class RestDashboardList {

    private List<RestDashboard> dashboards;

    private RestDashboardList() {

    }

    public RestDashboardList(List<RestDashboard> dashboards) {
        super();
        this.dashboards = dashboards;
    }

    public List<RestDashboard> getDashboards() {
        return this.dashboards;
    }

}
