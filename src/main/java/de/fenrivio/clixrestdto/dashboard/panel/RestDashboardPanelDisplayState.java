/*
 * Visibility of a dashboard panel: visible, always visible or hidden.
 */
package de.fenrivio.clixrestdto.dashboard.panel;

public enum RestDashboardPanelDisplayState {
    VISIBLE, ALWAYS_VISIBLE, HIDDEN
}
