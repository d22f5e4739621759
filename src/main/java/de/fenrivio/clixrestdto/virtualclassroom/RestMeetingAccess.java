/*
 * Carries the two URLs of a virtual classroom meeting, filled either through the two-argument
 * constructor or through the setters.
 */
package de.fenrivio.clixrestdto.virtualclassroom;

/**
 *
 * Meeting access data for the virtual classroom
 * <xmp>
 * <meetingAccess>
 * 	<meetingUrl>http://meeting.example/meeting</meetingUrl>
 * 	<accessUrl>http://access.example/access</accessUrl>
 * </meetingAccess>
 * </xmp>
 *
 */
public class RestMeetingAccess {

    private String meetingUrl;
    private String accessUrl;

    /**
     * The no-argument constructor leaves both URLs null until the setters run.
     */
    public RestMeetingAccess(){}

    public RestMeetingAccess(String meetingUrl, String accessUrl){
        this.meetingUrl = meetingUrl;
        this.accessUrl = accessUrl;
    }

    /**
     * Setters and getters store and return the strings as given, with no format check.
     */
    public void setMeetingUrl( String meetingUrl ){ this.meetingUrl = meetingUrl; }
    public void setAccessUrl( String accessUrl ){ this.accessUrl = accessUrl; }
    public String getMeetingUrl(){ return this.meetingUrl; }
    public String getAccessUrl(){ return this.accessUrl; }

}
