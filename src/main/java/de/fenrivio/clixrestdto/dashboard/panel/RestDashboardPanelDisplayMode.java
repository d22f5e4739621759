/*
 * Layouts a dashboard panel can use: slide, list or three per row.
 */
package de.fenrivio.clixrestdto.dashboard.panel;

public enum RestDashboardPanelDisplayMode {
    SLIDE, LIST, THREE_PER_ROW
}
