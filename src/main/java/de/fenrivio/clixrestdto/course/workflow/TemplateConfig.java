/*
 * Mutable bean of template settings: three Integer fields and one Boolean, each with a plain
 * getter and setter, no range checks, and null when unset.
 */
package de.fenrivio.clixrestdto.course.workflow;

public class TemplateConfig {

    private Integer templateId;
    /**
     * Kept as a raw Integer; no code here limits which numbers are accepted.
     */
    private Integer displayMode;
    private Boolean allowSearch;
    private Integer numberOfElements;

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public Integer getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(Integer displayMode) {
        this.displayMode = displayMode;
    }

    public Boolean getAllowSearch() {
        return allowSearch;
    }

    public void setAllowSearch(Boolean allowSearch) {
        this.allowSearch = allowSearch;
    }

    public Integer getNumberOfElements() {
        return numberOfElements;
    }

    public void setNumberOfElements(Integer numberOfElements) {
        this.numberOfElements = numberOfElements;
    }
}
