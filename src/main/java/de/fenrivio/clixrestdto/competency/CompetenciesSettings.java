/*
 * Holds three display flags and a list of filters for a competencies view. They are read and
 * written only through getters and setters, with no checks between them.
 */
package de.fenrivio.clixrestdto.competency;

import java.util.List;

public class CompetenciesSettings {

    private boolean showSearchBar;
    private boolean showSummary;
    private boolean showInfo;
    /**
     * Starts null rather than empty. The setter keeps the caller's list reference, so later
     * changes to that list show here.
     */
    private List<CompetenciesFilter> filters;

    public boolean isShowSearchBar() {
        return showSearchBar;
    }

    public void setShowSearchBar(boolean showSearchBar) {
        this.showSearchBar = showSearchBar;
    }

    public boolean isShowSummary() {
        return showSummary;
    }

    public void setShowSummary(boolean showSummary) {
        this.showSummary = showSummary;
    }

    public boolean isShowInfo() {
        return showInfo;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public List<CompetenciesFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<CompetenciesFilter> filters) {
        this.filters = filters;
    }
}
