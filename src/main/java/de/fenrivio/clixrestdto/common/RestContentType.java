/*
 * Lists content kinds, ending with UNKNOWN. value() gives the constant name and fromValue() uses
 * valueOf, so fromValue("wbt") throws IllegalArgumentException; matching is case-sensitive and
 * only "WBT" works. An unmatched string never maps to UNKNOWN.
 */
package de.fenrivio.clixrestdto.common;

public enum RestContentType {

    FAQ,
    GLOSSARY,
    LINKLIST,
    WBT_AICC,
    WBT_SCORM,
    ITEM_SCORM,
    AU,
    DICTIONARY,
    TEAM_LEARNING,
    ACTIVITY,
    CHAT,
    FORUM,
    BLACKBOARD,
    DOCUMENT_ARCHIVE,
    BREEZE_MEETING,
    WIKI,
    BREEZE_RECORDING,
    LINK,
    WBT,
    FOLDER,
    COURSE,
    EVENT,
    FILE,
    QTI_FEEDBACK,
    PROGRAM,
    QTI_TEST,
    MEDIA_FILE,
    OJT,
    LTI_TOOL,
    LTI13_TOOL,
    COURSE_SET,
	GOTO_WEBINAR,
	GOTO_MEETING,
    OPEN_MEETING,
    EXTERNAL_CONTENT,
    MAHARA_PORTFOLIO,
    VITERO_MEETING,
    EXTERNAL_MEDIA,
    LINKEDIN_LEARNING,
    XAPI_TINCAN_WBT,
    UNKNOWN;

    public String value() {
        return name();
    }

    public static RestContentType fromValue(String v) {
        return valueOf(v);
    }

}
