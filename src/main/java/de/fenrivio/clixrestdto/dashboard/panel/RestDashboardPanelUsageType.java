/*
 * Usage type of a dashboard panel: UNDEFINED, LEARNER or SUPERVISOR.
 */
package de.fenrivio.clixrestdto.dashboard.panel;

public enum RestDashboardPanelUsageType {
    UNDEFINED, LEARNER, SUPERVISOR
}
