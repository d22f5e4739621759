/*
 * Holds a course's panel layout: a ConfigType, the media navigation position and a list of
 * columns, each holding its own PanelConfig list.
 */
package de.fenrivio.clixrestdto.course.panelconfig;

import java.util.List;

/**
 * \w This class describes a collection of panel configurations for a course.
 * 
 */
public class CoursePanelConfig {

    /**
     * ConfigType.getTypeElement maps 0 to COMPLEX and every other int, for example 1 or -1, to
     * SIMPLE.
     */
    private ConfigType type;
    private MediaNavigationPosition mediaNavigationPosition;
    private List<CoursePanelColumn> columns;

    public List<CoursePanelColumn> getColumns() {
        return columns;
    }
    public void setColumns(List<CoursePanelColumn> list) {
        this.columns = list;
    }
    public ConfigType getType() {
        return type;
    }
    public void setType(ConfigType type) {
        this.type = type;
    }
    public MediaNavigationPosition getMediaNavigationPosition() {
        return mediaNavigationPosition;
    }
    public void setMediaNavigationPosition(MediaNavigationPosition mediaNavigationPosition) {
        this.mediaNavigationPosition = mediaNavigationPosition;
    }

}
