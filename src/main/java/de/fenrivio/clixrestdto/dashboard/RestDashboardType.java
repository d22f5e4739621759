/*
 * Maps each dashboard kind to a fixed integer code (0, 1 or 2) and converts a code back to its
 * kind.
 */
package de.fenrivio.clixrestdto.dashboard;

public enum RestDashboardType {
    PORTAL_DASHBOARD(0),
    HOME_DASHBOARD(1),
    REPORT_DASHBOARD(2);

    private int dashboardTypeValue;

    RestDashboardType(int dashboardTypeValue) {
        this.dashboardTypeValue = dashboardTypeValue;
    }

    private int getDashboardTypeValue() {
        return dashboardTypeValue;
    }

    /**
     * Scans values() in declaration order and returns the constant whose code equals value, or
     * null if none does; fromValue(2) gives REPORT_DASHBOARD, while fromValue(3) gives null, so
     * callers must handle null.
     */
    public static RestDashboardType fromValue(int value) {
        RestDashboardType dashboardType = null;
        for (RestDashboardType currentDashboardType : RestDashboardType.values()) {
            if (currentDashboardType.getDashboardTypeValue() == value) {
                dashboardType = currentDashboardType;
                break;
            }
        }
        return dashboardType;
    }
}
