/*
 * Describes an LTI tool launch as a URL plus a list of LTIParameter name/value pairs; both stay
 * null until set and are returned as stored.
 */
package de.fenrivio.clixrestdto.lti.media;

import java.util.List;

public class LTIToolRequest {

    private String launchUrl;
    private List<LTIParameter> parameters;

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public List<LTIParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<LTIParameter> parameters) {
        this.parameters = parameters;
    }
}
