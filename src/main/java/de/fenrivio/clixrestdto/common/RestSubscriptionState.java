package de.fenrivio.clixrestdto.common;

public enum RestSubscriptionState {

    /**
     * NULL is an ordinary constant. fromValue("NULL") returns it, while fromValue(null) throws
     * NullPointerException.
     */
    NULL,
    SELECTED,
    ORDERED,
    AGREED,
    NOTIFIED,
    REFUSED,
    WAITING,
    CANCELLED,
    BOOKED,
    STARTED,
    FINISHED,
    PASSED,
    FAILED,
    DELETE,
    NOT_EVALUATED,

    /**
     * UNBLOCKED Status is only set for database table <code>subscriptionHistory</code> while <code>subscription</code> state
     * of person-course is set on <code>NULL</code>.
     */
    UNBLOCKED,

    /**
     * PREBOOKED is only set for clixcurriculum-module persons. This state is achieving when status CANCELLED or REFUSED to change
     * to original state. The next state can be AGREED or DELETE.
     */
    PREBOOKED,

    /**
     * Learner has decided to start training outside clix (like partner, external platform, inplacetraining)
     * and wrote feedback about it
     */
    INDIVIDUAL_LEARNING_PLAN,

    /**
     * Learner has confirmed his participation in top pick (e.g. webinar, virtualClass).
     * The status is deleted and set to BOOKED as soon as the event takes place.
     */
    RESERVED_ON_PARTICIPANT_LIST,

    /**
     * Learner is waiting for confirmation of participation in a top pick (e.g. webinar, virtualClass).
     * Subsequent status: RESERVED_ON_PARTICIPANT_LIST
     */
    RESERVED_ON_WAITING_LIST,

    /**
     * Individual request for prebooking receipt, subsequent status is: PREBOOKING_AGREED or PREBOOKING_REFUSED
     */
    PREBOOKING_REQUESTED,

    /**
     * Positive confirmation of already requested prebooking receipt, set status from PREBOOKING_REQUESTED to PREBOOKING_AGREED
     */
    PREBOOKING_AGREED,

    /**
     * Negative confirmation of already requested prebooking receipt, set status from PREBOOKING_REQUESTED to PREBOOKING_REFUSED
     */
    PREBOOKING_REFUSED,

    /**
     * CLiX schematic based status personCourse.wbtState =2 based on scorm or aiccstatus =completed
     */
    SUCCESSFULLY_COMPLETED,

    /**
     * CLiX schematic based status personCourse.wbtState =1 based on scorm or aiccstatus =incomplete
     */
    NOT_SUCCESSFULLY_COMPLETED;

    public String value() {
        return name();
    }

    /**
     * Accepts exactly a constant name, case-sensitive; any other string throws
     * IllegalArgumentException. Renaming a constant therefore changes which input is accepted.
     */
    public static RestSubscriptionState fromValue(String v) {
        return valueOf(v);
    }

}
