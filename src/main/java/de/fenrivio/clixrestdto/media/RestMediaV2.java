/*
 * Holds one media item's data as a flat bean: a no-argument constructor plus a getter and setter
 * for each field, with no logic tying fields together. Every setter stores its argument as given,
 * without checks. So nulls, empty strings, negative numbers, or an end date before the start date
 * all pass through unchanged. Every field except allowConcludeMedia is a reference or wrapper type
 * and starts as null; allowConcludeMedia is a primitive boolean and starts as false.
 */
package de.fenrivio.clixrestdto.media;

import de.fenrivio.clixrestdto.common.Design;
import de.fenrivio.clixrestdto.common.RestComponentTimeZoneInformation;
import de.fenrivio.clixrestdto.common.RestContentType;

import java.util.Date;

public class RestMediaV2 {
    private String name;
    private String description;
    /**
     * Boxed, so an unset id is null, and unboxing it into an int throws NullPointerException.
     */
    private Integer id;
    private RestContentType contentType;
    /**
     * Kept as text; nothing here parses it, so its format is whatever the caller puts in.
     */
    private String duration;
    /**
     * A java.util.Date stores only an instant with no zone of its own, so the UTC in the name is
     * not something this type enforces.
     */
    private Date startDateUTC;
    private Date endDateUTC;
    /**
     * Can be true, false or null; using it directly in an if statement unboxes it and throws
     * NullPointerException when it is null.
     */
    private Boolean onBookShelf;
    private String mediaFileFormat;
    private String hostName;
    private String meetingOrganiser;
    private String moderator;
    private String titleLocation;
    private String testUsage;
    /**
     * Neither ratio nor score has a range check, and null stays distinct from 0.0.
     */
    private Double ratio;
    private Double score;
    private String mediaFileLink;
    private String source;
    /**
     * Stored as a bare Integer code; this class defines no allowed values for it.
     */
    private Integer ltiLaunchMode;
    private Boolean ltiShareUserName;
    private Boolean ltiShareUserEmail;
    private String author;
    private RestComponentTimeZoneInformation timeZoneInfo;
    private Design design;
    private String languageCourseEventMark;
    private String languageCourseEventStatus;
    private Integer scormWbtId;
    private Boolean updated;
    /**
     * An unbounded Integer; nothing here limits it to a percentage range.
     */
    private Integer progress;
    private Integer aiccWbtId;
    /**
     * Unlike the Boolean fields, this primitive cannot hold null and defaults to false, which is
     * why its getter uses the is prefix.
     */
    private boolean allowConcludeMedia;

    /**
     * Boxed, unlike allowConcludeMedia, so it can be null as well as true or false.
     */
    private Boolean acceptDeclineActivityEnabled;

    /**
     * Leaves every field at its default; a populated instance is built by calling the setters
     * afterwards.
     */
    public RestMediaV2() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public RestContentType getContentType() {
        return contentType;
    }

    public void setContentType(RestContentType contentType) {
        this.contentType = contentType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored Date instance itself, so calling setTime on the result changes this
     * object's start date too; the setters and the end date share the same reference behaviour.
     */
    public Date getStartDateUTC() {
        return startDateUTC;
    }

    public void setStartDateUTC(Date startDateUTC) {
        this.startDateUTC = startDateUTC;
    }

    public Date getEndDateUTC() {
        return endDateUTC;
    }

    public void setEndDateUTC(Date endDateUTC) {
        this.endDateUTC = endDateUTC;
    }

    public Boolean getOnBookShelf() {
        return onBookShelf;
    }

    public void setOnBookShelf(Boolean onBookShelf) {
        this.onBookShelf = onBookShelf;
    }

    public String getMediaFileFormat() {
        return mediaFileFormat;
    }

    public void setMediaFileFormat(String mediaFileFormat) {
        this.mediaFileFormat = mediaFileFormat;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getMeetingOrganiser() {
        return meetingOrganiser;
    }

    public void setMeetingOrganiser(String meetingOrganiser) {
        this.meetingOrganiser = meetingOrganiser;
    }

    public String getModerator() {
        return moderator;
    }

    public void setModerator(String moderator) {
        this.moderator = moderator;
    }

    public String getTitleLocation() {
        return titleLocation;
    }

    public void setTitleLocation(String titleLocation) {
        this.titleLocation = titleLocation;
    }

    public String getTestUsage() {
        return testUsage;
    }

    public void setTestUsage(String testUsage) {
        this.testUsage = testUsage;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getMediaFileLink() {
        return mediaFileLink;
    }

    public void setMediaFileLink(String mediaFileLink) {
        this.mediaFileLink = mediaFileLink;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getLtiLaunchMode() {
        return ltiLaunchMode;
    }

    public void setLtiLaunchMode(Integer ltiLaunchMode) {
        this.ltiLaunchMode = ltiLaunchMode;
    }

    public Boolean getLtiShareUserName() {
        return ltiShareUserName;
    }

    public void setLtiShareUserName(Boolean ltiShareUserName) {
        this.ltiShareUserName = ltiShareUserName;
    }

    public Boolean getLtiShareUserEmail() {
        return ltiShareUserEmail;
    }

    public void setLtiShareUserEmail(Boolean ltiShareUserEmail) {
        this.ltiShareUserEmail = ltiShareUserEmail;
    }

    public Integer getScormWbtId() {
        return scormWbtId;
    }

    public void setScormWbtId(Integer scormWbtId) {
        this.scormWbtId = scormWbtId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public RestComponentTimeZoneInformation getTimeZoneInfo() {
        return timeZoneInfo;
    }

    public void setTimeZoneInfo(RestComponentTimeZoneInformation timeZoneInfo) {
        this.timeZoneInfo = timeZoneInfo;
    }

    public Design getDesign() {
        return design;
    }

    public void setDesign(Design design) {
        this.design = design;
    }

    public String getLanguageCourseEventMark() {
        return languageCourseEventMark;
    }

    public void setLanguageCourseEventMark(String languageCourseEventMark) {
        this.languageCourseEventMark = languageCourseEventMark;
    }

    public String getLanguageCourseEventStatus() {
        return languageCourseEventStatus;
    }

    public void setLanguageCourseEventStatus(String languageCourseEventStatus) {
        this.languageCourseEventStatus = languageCourseEventStatus;
    }

    public void setUpdated(Boolean updated) {
        this.updated = updated;
    }

    public Boolean getUpdated() {
        return updated;
    }
    
    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getAiccWbtId() {
        return aiccWbtId;
    }

    public void setAiccWbtId(Integer aiccWbtId) {
        this.aiccWbtId = aiccWbtId;
    }

    /**
     * Never returns null, because the field is a primitive boolean.
     */
    public boolean isAllowConcludeMedia() {
      return allowConcludeMedia;
    }

    public void setAllowConcludeMedia(boolean allowConcludeMedia) {
        this.allowConcludeMedia = allowConcludeMedia;
    }

    public Boolean getAcceptDeclineActivityEnabled() {
        return acceptDeclineActivityEnabled;
    }

    public void setAcceptDeclineActivityEnabled(Boolean acceptDeclineActivityEnabled) {
        this.acceptDeclineActivityEnabled = acceptDeclineActivityEnabled;
    }
}
