/*
 * Read-only strings describing one virtual classroom entry: name, description, content type,
 * access URL, start, end and creation dates, and duration. Nothing is parsed or checked here, so
 * callers must interpret the dates, the duration and the content type value themselves, and any of
 * them may be null.
 */
package de.fenrivio.clixrestdto.virtualclassroom;

/**
 * One meeting or recording of the virtual classroom; contentType is BREEZE_MEETING or
 * BREEZE_RECORDING.
 */
public class RestMeetingInfo {

    private String name;
    private String description;
    private String contentType;
    private String accessUrl;
    private String startDate;
    private String endDate;
    private String createdDate;
    private String duration;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getContentType() {
        return contentType;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDuration() {
        return duration;
    }
}
