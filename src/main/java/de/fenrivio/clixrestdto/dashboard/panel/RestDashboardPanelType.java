/*
 * Kinds of dashboard panel, set on a panel through its panelType field.
 */
package de.fenrivio.clixrestdto.dashboard.panel;

public enum RestDashboardPanelType {
    STANDARDPANEL, SYSTEMPANEL, NEWSPANEL, REPORTCHARTPANEL, REPORTCATEGORYPANEL, FEATUREPLUGINPANEL, USERPANEL, IDDPANEL,
    CATALOGUE_ENTRY_PANEL, LEARNING_PATHS_PANEL;
}
