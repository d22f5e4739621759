/*
 * Client settings mapped by Gson from JSON through the SerializedName keys; every field is read
 * through a getter and no method here writes one. Keys missing from the JSON leave booleans false
 * and strings, objects and lists null, so the getters for the two hide lists substitute an empty
 * list while the other getters pass nulls through. The data server URL prefers the media manager
 * URL and falls back to the main URL, and OAuth2 counts as enabled just when its config block is
 * present.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class ClientConfiguration {

    @SerializedName("url")
    private String url;

    @SerializedName("mediaManager")
    private MediaManagerConfig mediaManagerConfig;

    @SerializedName("feedbackHideCC")
    private boolean hideCC;

    //Used for removing items from course filter menu
    @SerializedName("hideCoursesFilters")
    private List<String> hideCoursesFilters;

    //Item removal in userMenu
    @SerializedName("hideUserMenuItems")
    private List<String> forbiddenMenuEntries;

    /**
     * Explicit false equals the Java default; it stays when the key is absent because Gson builds
     * the object through the implicit no-arg constructor.
     */
    @SerializedName("registrationSupported")
    private boolean registrationSupported = false;

    @SerializedName("registrationURL")
    private String registrationURL;

    @SerializedName("registrationClientId")
    private String registrationClientId;

    @SerializedName("courseLogic")
    private boolean courseLogic;

    @SerializedName("courseDownload")
    private boolean courseDownload;

    @SerializedName("courseFilterByLearningForms")
    private boolean courseFilterByLearningForms;

    @SerializedName("hideSCOProgress")
    private boolean hideScoProgress;

    @SerializedName("disableCourseRoomEdit")
    private boolean disableCourseRoomEdit;

    @SerializedName("webviewCustomUserAgent")
    private boolean webviewCustomUserAgent;

    @SerializedName("privacyPolicyCancelOnly")
    private boolean privacyPolicyCancelOnly;

    @SerializedName("autoStartCourse")
    private boolean autoStartCourse;

    @SerializedName("oAuth")
    private OAuth2Config oAuth2Config;

    @SerializedName("feedbackEmail")
    private String feedbackEmail;

    /**
     * Kept as a raw string; nothing here parses it into a flag.
     */
    @SerializedName("expandUserMenu")
    private String expandUserMenu;

    //LMS meta data tags shown in course details
    @SerializedName("courseDetailsMetaTags")
    private List<String> courseDetailsMetaTags;

    /**
     * JSON key authorizeOpenLMS maps here and is read through isOpenLmsSecure, so renaming either
     * side breaks the link.
     */
    @SerializedName("authorizeOpenLMS")
    private boolean secureOpenLms;

    @SerializedName("useLogoutURL")
    private boolean useLogoutURL;

    @SerializedName("hideMenuLogo")
    private boolean hideMenuLogo;

    @SerializedName("authorizeMediaRequests")
    private boolean authorizeMediaRequests;

    @SerializedName("forgotPasswordURL")
    private String forgotPasswordURL;

    public String getUrl() {
        return url;
    }

    /**
     * Example: with a mediaManager block whose url is set, that URL wins; if the block or its url
     * is missing, the main url is returned, which can itself be null.
     */
    public String getDataServerUrl() {

        if(mediaManagerConfig != null && mediaManagerConfig.getUrl() != null) return mediaManagerConfig.getUrl();
        return url;
    }

    public boolean isHideCC() {
        return hideCC;
    }

    public boolean isRegistrationSupported() {
        return registrationSupported;
    }

    public boolean isCourseDownload() {
        return courseDownload;
    }

    public String getRegistrationURL() {
        return registrationURL;
    }

    public boolean isHideScoProgress() {
        return hideScoProgress;
    }

    /**
     * Never returns null: a missing hideCoursesFilters key yields Collections.emptyList, which is
     * immutable, so adding to the result throws UnsupportedOperationException.
     */
    public List<String> getHideCoursesFilters() {
        return hideCoursesFilters != null
                ? hideCoursesFilters : Collections.<String>emptyList();
    }

    public boolean isPrivacyPolicyCancelOnly() {
        return privacyPolicyCancelOnly;
    }

    public boolean isAutoStartCourse() {
        return autoStartCourse;
    }

    /**
     * Presence of the oAuth object alone turns OAuth2 on; its contents are not checked here.
     */
    public boolean isOauth2Enabled() {
        return oAuth2Config != null;
    }

    /**
     * Null whenever isOauth2Enabled returns false.
     */
    public OAuth2Config getOAuth2Config() {
        return oAuth2Config;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public String getExpandUserMenu() {
        return expandUserMenu;
    }

    /**
     * Unlike the hide lists, returns null when the key is absent, so callers must check before
     * iterating.
     */
    public List<String> getCourseDetailsMetaTags() {
        return courseDetailsMetaTags;
    }

    public boolean isOpenLmsSecure() {
        return secureOpenLms;
    }

    public boolean isUseLogoutURL() {
        return useLogoutURL;
    }

    public boolean isHideMenuLogo() {
        return hideMenuLogo;
    }

    public boolean isCourseFilterByLearningForms() {
        return courseFilterByLearningForms;
    }

    /**
     * Null when the JSON has no mediaManager block.
     */
    public MediaManagerConfig getMediaManagerConfig() {
        return mediaManagerConfig;
    }

    public boolean isCourseLogic() {
        return courseLogic;
    }

    public boolean isDisableCourseRoomEdit() {
        return disableCourseRoomEdit;
    }

    public boolean isWebViewCustomUserAgent() {
        return webviewCustomUserAgent;
    }

    public String getRegistrationClientId() {
        return registrationClientId;
    }

    public String getForgotPasswordURL(){
        return forgotPasswordURL;
    }

    /**
     * Same empty-list fallback as getHideCoursesFilters, so callers can iterate without a null
     * check.
     */
    public List<String> getForbiddenMenuEntries() {
        return forbiddenMenuEntries != null ? forbiddenMenuEntries : Collections.<String>emptyList();
    }

    /**
     * Lacks the is prefix of the other flags but just returns the authorizeMediaRequests value.
     */
    public boolean authorizeMediaRequests(){
        return authorizeMediaRequests;
    }
}
