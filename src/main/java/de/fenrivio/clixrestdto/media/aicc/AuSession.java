/*
 * Carries the values for one AU session: the start page URL, the session id, the web launch text,
 * the catcher URL type and a public frontend URL. It is a plain bean whose setters store values
 * unchecked. Every field starts as null, including aiccCatcherUrlType, so a switch on it throws
 * NullPointerException until it is set.
 */
package de.fenrivio.clixrestdto.media.aicc;

public class AuSession {

    private String startPageUrl;
    private String aiccSid;
    private String webLaunch;
    private AiccCatcherUrlType aiccCatcherUrlType;

    private String publicFrontendUrl;

    public AuSession() {
    }

    public String getStartPageUrl() {
        return startPageUrl;
    }

    public void setStartPageUrl(String startPageUrl) {
        this.startPageUrl = startPageUrl;
    }

    public String getAiccSid() {
        return aiccSid;
    }

    public void setAiccSid(String aiccSid) {
        this.aiccSid = aiccSid;
    }

    public String getWebLaunch() {
        return webLaunch;
    }

    public void setWebLaunch(String webLaunch) {
        this.webLaunch = webLaunch;
    }

    public AiccCatcherUrlType getAiccCatcherUrlType() {
        return aiccCatcherUrlType;
    }

    public void setAiccCatcherUrlType(AiccCatcherUrlType aiccCatcherUrlType) {
        this.aiccCatcherUrlType = aiccCatcherUrlType;
    }

    public String getPublicFrontendUrl() {
        return publicFrontendUrl;
    }

    public void setPublicFrontendUrl(String publicFrontendUrl) {
        this.publicFrontendUrl = publicFrontendUrl;
    }
}
