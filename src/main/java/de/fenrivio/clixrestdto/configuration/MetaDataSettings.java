/*
 * Holds metadata display options: a rating flag, a flag for the self-enrolment period, and a list
 * of attributes taken from MetaDataSettingsAttribute.
 */
package de.fenrivio.clixrestdto.configuration;

import java.util.List;

public class MetaDataSettings {
    private boolean ratingEnabled;
    private boolean showSelfEnrolmentPeriod;
    /**
     * Null until set; the setter keeps the caller's list reference, so later changes to that list
     * show through the getter.
     */
    private List<MetaDataSettingsAttribute> attributes;

    public boolean isRatingEnabled() {
        return ratingEnabled;
    }

    public void setRatingEnabled(boolean ratingEnabled) {
        this.ratingEnabled = ratingEnabled;
    }

    public boolean isShowSelfEnrolmentPeriod() {
        return showSelfEnrolmentPeriod;
    }

    public void setShowSelfEnrolmentPeriod(boolean showSelfEnrolmentPeriod) {
        this.showSelfEnrolmentPeriod = showSelfEnrolmentPeriod;
    }

    public List<MetaDataSettingsAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<MetaDataSettingsAttribute> attributes) {
        this.attributes = attributes;
    }
    
}
