package de.fenrivio.clixrestdto.virtualclassroom;

import java.util.List;

/**
 *
 * List of meeting infos for the virtual classroom
 * <xmp>
 * <meetingInfos>
 * 	<meetingInfo>..</meetingInfo>
 * </meetingInfos>
 * </xmp>
 *
 */
public class RestMeetingInfoList {

    private List<RestMeetingInfo> meetingInfos;

    /**
     * Leaves meetingInfos null, so getMeetingInfo returns null rather than an empty list.
     */
    public RestMeetingInfoList(){}

    public List<RestMeetingInfo> getMeetingInfo() {
        return meetingInfos;
    }

    public RestMeetingInfoList(List<RestMeetingInfo> meetingInfos){
        this.meetingInfos = meetingInfos;
    }
}
