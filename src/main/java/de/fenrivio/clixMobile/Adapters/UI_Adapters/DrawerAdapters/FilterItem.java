/*
 * Mutable state for one row of the filter drawer, read and changed by the drawer adapters; labels,
 * disabled rows and hidden rows all use this type.
 */
package de.fenrivio.clixMobile.Adapters.UI_Adapters.DrawerAdapters;

import de.fenrivio.clixMobile.constants.CourseFilter;

/**
 * Model class for the items inside the filter drawer
 *
 */
public class FilterItem {

    private String title;
    private boolean enabled;
    private boolean hidden;
    private boolean selected;
    private boolean isLabel;
    /**
     * Items start in group 0 and exclusive, so by default an exclusive tap in the courses adapter
     * clears every other item still in group 0.
     */
    private int group = 0;
    private CourseFilter filterType;
    private boolean exclusive = true;

    /**
     * Builds a section label that is disabled and visible and has no filter type, so taps and
     * getFilters skip it.
     */
    public FilterItem(String title) {
        this.title = title;
        this.hidden = false;
        this.enabled = false;
        this.isLabel = true;
    }

    /**
     * Builds a non-label item whose getFilterType returns null until setFilterType is called.
     */
    public FilterItem(String title, boolean enabled, boolean hidden) {
        this.title = title;
        this.enabled = enabled;
        this.hidden = hidden;
    }

    public FilterItem(String title, boolean enabled, boolean hidden, CourseFilter type) {
        this.title = title;
        this.enabled = enabled;
        this.hidden = hidden;
        this.filterType = type;
    }

    public CourseFilter getFilterType() {
        return filterType;
    }

    public void setFilterType(CourseFilter filterType) {
        this.filterType = filterType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLabel() {
        return isLabel;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }
}
