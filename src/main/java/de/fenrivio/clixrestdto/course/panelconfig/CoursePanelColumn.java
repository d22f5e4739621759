package de.fenrivio.clixrestdto.course.panelconfig;

import java.util.List;

/**
 * \w Model for each column in the course panel configuration of a course
 * Configures the setting for each panel.
 * 
 */
public class CoursePanelColumn {

    /**
     * Boxed, so a column without an index is null. Panels in this column take their order from
     * their place in panelConfigs.
     */
    private Integer columnIndex;
    private List<PanelConfig> panelConfigs;

    public Integer getColumnIndex() {
        return columnIndex;
    }
    public void setColumnIndex(Integer columnIndex) {
        this.columnIndex = columnIndex;
    }
    public List<PanelConfig> getPanelConfigs() {
        return panelConfigs;
    }
    public void setPanelConfigs(List<PanelConfig> panelConfigs) {
        this.panelConfigs = panelConfigs;
    }

}
