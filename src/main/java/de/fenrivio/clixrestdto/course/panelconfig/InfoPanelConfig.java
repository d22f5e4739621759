/*
 * Stores the info panel settings of a course: three display switches and an ordered list of
 * entries, each an InfoPanelAttribute whose isMetatag flag tells a metatag from an additional
 * attribute and whose content carries its text.
 */
package de.fenrivio.clixrestdto.course.panelconfig;

import java.util.List;

/**
 * \w Model for the info panel in the panel configuration for a course
 * Consists of a list of metatags and attributes.
 * 
 */
public class InfoPanelConfig {

    /**
     * All three switches start as false on a new instance and are set independently; no method
     * here ties one to another.
     */
    private boolean useCourseSpecificSettings;
    private boolean usePanelSpecificSettings;
    private boolean hideMetatagAndAttributesName;
    /**
     * Null until setMetatagsAndAttributes is called; the setter keeps the caller's list rather
     * than a copy, so later changes to that list show through the getter.
     */
    private List<InfoPanelAttribute> metatagsAndAttributes;

    public boolean isUseCourseSpecificSettings() {
        return useCourseSpecificSettings;
    }
    public void setUseCourseSpecificSettings(boolean useCourseSpecificSettings) {
        this.useCourseSpecificSettings = useCourseSpecificSettings;
    }
    public boolean isUsePanelSpecificSettings() {
        return usePanelSpecificSettings;
    }
    public void setUsePanelSpecificSettings(boolean usePanelSpecificSettings) {
        this.usePanelSpecificSettings = usePanelSpecificSettings;
    }
    public boolean isHideMetatagAndAttributesName() {
        return hideMetatagAndAttributesName;
    }
    public void setHideMetatagAndAttributesName(boolean hideMetatagAndAttributesName) {
        this.hideMetatagAndAttributesName = hideMetatagAndAttributesName;
    }
    public List<InfoPanelAttribute> getMetatagsAndAttributes() {
        return metatagsAndAttributes;
    }
    public void setMetatagsAndAttributes(List<InfoPanelAttribute> metatagsAndAttributes) {
        this.metatagsAndAttributes = metatagsAndAttributes;
    }

}
