/*
 * Mutable bean of an integer metatag list and two Boolean flags, each reached through a plain
 * getter and setter with no checks or defaults.
 */
package de.fenrivio.clixrestdto.course.workflow;

import java.util.List;

public class AdditionalInformationConfig {

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through the
     * getter.
     */
    private List<Integer> metatags;
    private Boolean showCertification;
    private Boolean showUploadCertification;

    public List<Integer> getMetatags() {
        return metatags;
    }

    public void setMetatags(List<Integer> metatags) {
        this.metatags = metatags;
    }

    public Boolean getShowCertification() {
        return showCertification;
    }

    public void setShowCertification(Boolean showCertification) {
        this.showCertification = showCertification;
    }

    public Boolean getShowUploadCertification() {
        return showUploadCertification;
    }

    public void setShowUploadCertification(Boolean showUploadCertification) {
        this.showUploadCertification = showUploadCertification;
    }
}
