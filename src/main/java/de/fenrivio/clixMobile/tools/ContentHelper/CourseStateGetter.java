/*
 * Turns a course's subscription state and its start, end and due dates into branded status text
 * for display. getCourseStatusText sends states that need no date to a direct lookup. The other
 * states go to per-state builders, which append suffixes to the state's value to form a key, look
 * that key up in a static map of branding keys, resolve it through Branding and fill in any date
 * placeholders with String.format. fetchCourseTemplateStatus is also public and picks one of four
 * branding keys from the due date and course availability. Throughout, a date of -1 means the date
 * is absent.
 */
package de.fenrivio.clixMobile.tools.ContentHelper;

import de.fenrivio.clixMobile.Models.ModelDataCourseState;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CourseStateGetter {

    /**
     * Suffixes are appended to a state's value() to build lookup keys for courseStatusTextMap; for
     * example, BOOKED.value() + START_DATE_FUTURE + DUE_DATE_PAST names one entry. A built key
     * must match a concatenation written in getStatusTextMap exactly, or the lookup yields an
     * empty string.
     */
    private static final String START_DATE_PAST = "_START_DATE_PAST";
    private static final String START_DATE_FUTURE = "_START_DATE_FUTURE";
    private static final String DUE_DATE = "_DUE_DATE";
    private static final String END_DATE = "_END_DATE";
    private static final String END_DATE_PAST = "_END_DATE_PAST";
    private static final String END_DATE_FUTURE = "_END_DATE_FUTURE";
    private static final String DUE_DATE_PAST = "_DUE_DATE_PAST";
    private static final String DUE_DATE_FUTURE = "_DUE_DATE_FUTURE";
    private static final String NO_DATES = "_NO_DATES";

    /**
     * Maps composed status keys to branding keys. It is filled on the first call to
     * getStatusTextMap and only read afterwards, and nothing removes entries.
     */
    private static final Map<String, String> courseStatusTextMap =  new HashMap<>();

    private static final String CERTIFICATE_AVAILABLE = "_CERTIFICATE_AVAILABLE";
    /**
     * These are the states whose text depends on no date or flag, so their status string is used
     * directly as the map key.
     */
    private static final Set<RestSubscriptionState> singleValueState = new HashSet<>(Arrays.asList(
            RestSubscriptionState.AGREED,
            RestSubscriptionState.ORDERED,
            RestSubscriptionState.WAITING,
            RestSubscriptionState.RESERVED_ON_PARTICIPANT_LIST,
            RestSubscriptionState.RESERVED_ON_WAITING_LIST,
            RestSubscriptionState.FAILED,
            RestSubscriptionState.FINISHED,
            RestSubscriptionState.CANCELLED,
            RestSubscriptionState.REFUSED) );

    /**
     * Private so that this class, which has only static members, cannot be instantiated.
     */
    private CourseStateGetter() {
        // Empty constructor
    }

    public static String getCourseStatusText( final ModelDataCourseState courseState )
    {
        // The raw status string is looked up unchanged, so it yields text only when it equals the
        // value() used when the map was built; any other string gives an empty result.
        if (singleValueState.contains(RestSubscriptionState.fromValue(courseState.status))) {
           return getStatusText(courseState.status);
        }
        return getSatusForMutipleValueStates(courseState);
    }

    /**
     * Dispatches the date-dependent states to their builders. A state that is neither listed here
     * nor in singleValueState falls to the default and gets an empty string.
     */
    private static String getSatusForMutipleValueStates(ModelDataCourseState courseState) {
        String statusText;
        switch (RestSubscriptionState.fromValue(courseState.status))
        {
            case BOOKED:
                statusText = getBookedStateValue(courseState);
                break;

            case STARTED:
                statusText = getStartedStateValue(courseState);
                break;

            case PASSED:
                statusText = getPassedStateValue(courseState);
                break;

            case NULL:
                statusText = getNullStateValue(courseState);
                break;

            case INDIVIDUAL_LEARNING_PLAN:
                statusText = getRecommendedValue( courseState, RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN );
                break;

            case PREBOOKED:
                statusText = getRecommendedValue( courseState, RestSubscriptionState.PREBOOKED );
                break;

            default:
                statusText = "";
        }
        return statusText;
    }

    private static String getRecommendedValue( final ModelDataCourseState courseState,
                                               final RestSubscriptionState subscriptionState )
    {
        // A null coursesAvailable counts as false, so a missing flag selects the no-courses texts.
        return CourseStateGetter.fetchCourseTemplateStatus(courseState.coursesAvailable != null ? courseState.coursesAvailable.booleanValue() : false,
                                                           courseState.getDueDate(),
                                                           subscriptionState);
    }

    /**
     * Picks the branding key set for a template. INDIVIDUAL_LEARNING_PLAN uses the Recommended set
     * and every other state uses the PreBooked set. The four keys must stay in the positional
     * order that fetchTemplateStatus reads.
     */
    public static String fetchCourseTemplateStatus(final boolean coursesAvailable,
                                                   final long dueDate,
                                                   final RestSubscriptionState subscriptionState )
    {
        return subscriptionState == RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN
                ? fetchTemplateStatus(dueDate,
                                      coursesAvailable,
                                      "RecommendedTemplatesDueDateCourses",
                                      "RecommendedTemplatesDueDateNoCourses",
                                      "RecommendedTemplateNoDueDateCourses",
                                      "RecommendedTemplateNoDueDateNoCourses")

                : fetchTemplateStatus(dueDate,
                                      coursesAvailable,
                                      "PreBookedTemplatesDueDateCourses",
                                      "PreBookedTemplatesDueDateNoCourses",
                                      "PreBookedTemplateNoDueDateCourses",
                                      "PreBookedTemplateNoDueDateNoCourses");
    }

    /**
     * Reads strings by position: 0 is due date with courses, 1 is due date without courses, 2 is
     * no due date with courses, and 3 is neither. For example, dueDate -1 with coursesAvailable
     * true returns the branded text of strings[2] unformatted. When a due date is set, the chosen
     * text is formatted with that date as its only argument.
     */
    private static String fetchTemplateStatus(final long dueDate,
                                              final boolean coursesAvailable,
                                              final String... strings)
    {
        return dueDate != -1L ?
                coursesAvailable ? String.format(Branding.getBrandedText(strings[0]), DateUtils.getDateString(dueDate)) : String.format(Branding.getBrandedText(strings[1]), DateUtils.getDateString(dueDate))
                :
                coursesAvailable ? Branding.getBrandedText(strings[2]) : Branding.getBrandedText(strings[3]);
    }

    /**
     * Builds the text for a course with no subscription. Dates are used only when both start and
     * end are set; if either is -1, the key gets _NO_DATES. A past end date is checked before the
     * future checks. If both dates are set but the end is not past and neither date is in the
     * future, the key stays the bare NULL value, which maps to an empty branding key.
     */
    private static String getNullStateValue( final ModelDataCourseState courseState){
        String statusKey = RestSubscriptionState.NULL.value();
        boolean format=false;
        if (courseState.getStartDate() != -1 && courseState.getEndDate() != -1) {
            if (DateUtils.isDatePast(courseState.getEndDate())) {
                statusKey = statusKey + END_DATE_PAST;
            } else if (DateUtils.isDateFuture(courseState.getEndDate()) || DateUtils.isDateFuture(courseState.getStartDate())) {
                statusKey = statusKey + START_DATE_FUTURE;
                // Only this branch formats, passing the start date and then the end date as the
                // two arguments.
                format = true;
            }
        } else {
            statusKey = statusKey + NO_DATES;
        }
        String statusText = getStatusText(statusKey);
        return format
                ? String.format(statusText, DateUtils.getDateString(courseState.getStartDate()), DateUtils.getDateString(courseState.getEndDate()))
                : statusText;
    }

    /**
     * Branch order decides the key. Both dates absent is checked first, then a past end date, then
     * a future start date. Everything else gets start-past, which also covers a missing start with
     * a future end. A set due date appends _DUE_DATE_PAST or _DUE_DATE_FUTURE and switches to the
     * longer text.
     */
    private static String getBookedStateValue(final ModelDataCourseState courseState) {
        String statusKey = RestSubscriptionState.BOOKED.value();
        String statusText;
        if (courseState.getStartDate() == -1 && courseState.getEndDate() == -1) {
            statusKey += CourseStateGetter.NO_DATES;
            statusText = getStatusText(statusKey);
            // Example: with no start or end and a future due date, the key is BOOKED.value() +
            // _NO_DATES + _DUE_DATE_FUTURE. That maps to BookedDurationCourseDueDateFuture, which
            // is formatted with the due date.
            if (courseState.getDueDate() != -1) {
                statusText = String.format(getStatusText(statusKey
                        + getDueDateValue(courseState.getDueDate())), DateUtils
                        .getDateString(courseState.getDueDate()));
            }
        } else if (courseState.getEndDate() != -1 && DateUtils.isDatePast(courseState.getEndDate())) {
            statusKey += END_DATE_PAST;
            // Without a due date, the expired text is formatted with the end date alone.
            statusText = String.format(getStatusText(statusKey), DateUtils.getDateString(courseState.getEndDate()));
            if (courseState.getDueDate() != -1) {
                // Arguments go due date first and end date second, so the branded text's
                // placeholders must follow that order.
                statusText = String.format(getStatusText(statusKey + getDueDateValue(courseState.getDueDate())), DateUtils.getDateString(courseState.getDueDate()), DateUtils.getDateString(courseState.getEndDate()));
            }
        } else if (courseState.getStartDate() != -1 && DateUtils.isDateFuture(courseState.getStartDate())) {
            statusKey += CourseStateGetter.START_DATE_FUTURE;
            statusText = String.format(getStatusText(statusKey), DateUtils.getDateString(courseState.getStartDate()));
            if (courseState.getDueDate() != -1) {
                // Arguments go due date first and start date second, the reverse of the plain
                // start-future text, which gets only the start date.
                statusText = String.format(getStatusText(statusKey + getDueDateValue(courseState.getDueDate())), DateUtils.getDateString(courseState.getDueDate()), DateUtils.getDateString(courseState.getStartDate()));
            }
        } else {
            statusKey += CourseStateGetter.START_DATE_PAST;
            // The plain start-past text gets no format arguments; only the due-date variant is
            // formatted, with the due date.
            statusText = getStatusText(statusKey);
            if (courseState.getDueDate() != -1) {
                statusText = String.format(getStatusText(statusKey +  getDueDateValue(courseState.getDueDate())), DateUtils.getDateString(courseState.getDueDate()));
            }
        }
        return statusText;
    }

    /**
     * Chooses the due-date suffix with DateUtils.isDatePast, so any due date that is not past
     * counts as future.
     */
    private static String getDueDateValue(long dueDatevalue) {
        return DateUtils.isDatePast(dueDatevalue) ? DUE_DATE_PAST : DUE_DATE_FUTURE;
    }

    /**
     * A set due date takes precedence: the end date is then ignored and the text is formatted with
     * the due date alone. Without a due date, a missing end gives the undated text. Otherwise the
     * end date picks _END_DATE_PAST or _END_DATE and is passed as the single argument.
     */
    private static String getStartedStateValue(final ModelDataCourseState courseState) {
        String statusKey = RestSubscriptionState.STARTED.value();
        String statusText;
        if (courseState.getDueDate() == -1) {
            if( courseState.getEndDate() == -1 ) {
                statusKey += CourseStateGetter.NO_DATES;
                statusText = getStatusText( statusKey);
            }
            else {
                if (DateUtils.isDatePast(courseState.getEndDate())) {
                    statusKey += CourseStateGetter.END_DATE_PAST;
                } else {
                    statusKey += CourseStateGetter.END_DATE;
                }
                statusText = String.format( getStatusText(  statusKey ), DateUtils.getDateString(courseState.getEndDate()) );
            }
        } else { statusKey += CourseStateGetter.DUE_DATE;
            statusText = String.format( getStatusText( statusKey ), DateUtils.getDateString( courseState.getDueDate() ) );
        }
        return statusText;
    }

    private static String getPassedStateValue(final ModelDataCourseState courseState) {
        // Starts from the raw status string rather than PASSED.value(), so the suffixed key finds
        // an entry only when the two are equal.
        String statusKey = courseState.status;

        // Example: a passed course with certificateAvailable true builds status +
        // _CERTIFICATE_AVAILABLE, which maps to CourseStatusPassedCertificate; otherwise the plain
        // CourseStatusPassed entry is used.
        if (courseState.certificateAvailable) {
            statusKey += CourseStateGetter.CERTIFICATE_AVAILABLE;
        }

        return getStatusText( statusKey);
    }

    /**
     * Returns an empty string when the key is absent. Otherwise it passes the mapped branding key
     * to Branding.getBrandedText and returns that result.
     */
    private static String getStatusText(final String statusKey) {
        String errorMsg = "";
        Map<String, String> statusTxt = getStatusTextMap();
        if(statusTxt.containsKey(statusKey)){
            errorMsg = Branding.getBrandedText(statusTxt.get(statusKey));
        }
        return errorMsg;
    }

    private static Map<String, String> getStatusTextMap() {
        // The map is filled on first use. Because the first put makes it non-empty, later calls
        // return it unchanged.
        if(courseStatusTextMap.isEmpty()){
            courseStatusTextMap.put(RestSubscriptionState.NULL.value(),
                    "");
            courseStatusTextMap.put(RestSubscriptionState.NULL.value() + START_DATE_FUTURE,
                    "CourseContentAvailableFromTo");
            courseStatusTextMap.put(RestSubscriptionState.NULL.value() + START_DATE_PAST + END_DATE_FUTURE,
                    "CourseContentAvailableFromTo");
            courseStatusTextMap.put(RestSubscriptionState.NULL.value() + END_DATE_PAST,
                    "CourseAlreadyFinished");
            courseStatusTextMap.put(RestSubscriptionState.NULL.value() + NO_DATES,
                    "CourseAvailableAnytime");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value(),
                    "");
            // Several keys share a branding key; for example, BOOKED with _START_DATE_PAST and
            // BOOKED with _NO_DATES both map to CourseStatusStarteable, and the NULL start-future
            // keys both map to CourseContentAvailableFromTo.
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + START_DATE_PAST,
                    "CourseStatusStarteable");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + START_DATE_PAST + DUE_DATE_PAST,
                    "BookedCourseStartDatePastDueDatePast");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + START_DATE_PAST + DUE_DATE_FUTURE,
                    "BookedCourseStartDatePastDueDateFuture");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + START_DATE_FUTURE,
                    "CourseStatusStarteableFrom");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + START_DATE_FUTURE + DUE_DATE_PAST,
                    "BookedCourseStartDateFutureDueDatePast");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + START_DATE_FUTURE + DUE_DATE_FUTURE,
                    "BookedCourseStartDateFutureDueDateFuture");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + END_DATE_PAST,
                    "CourseExpired");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + END_DATE_PAST + DUE_DATE_PAST,
                    "BookedCourseEndDatePastDueDatePast");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + END_DATE_PAST + DUE_DATE_FUTURE,
                    "BookedCourseEndDatePastDueDateFuture");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + NO_DATES,
                    "CourseStatusStarteable");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + NO_DATES + DUE_DATE_PAST,
                    "BookedDurationCourseDueDatePast");
            courseStatusTextMap.put(RestSubscriptionState.BOOKED.value() + NO_DATES + DUE_DATE_FUTURE,
                    "BookedDurationCourseDueDateFuture");
            courseStatusTextMap.put(RestSubscriptionState.AGREED.value(),
                    "CourseStatusApproved");
            courseStatusTextMap.put(RestSubscriptionState.ORDERED.value(),
                    "CourseStatusRequested");
            courseStatusTextMap.put(RestSubscriptionState.STARTED.value(),
                    "");
            courseStatusTextMap.put(RestSubscriptionState.STARTED.value() + END_DATE,
                    "CourseStatusProgressEnd");
            courseStatusTextMap.put(RestSubscriptionState.STARTED.value() + NO_DATES,
                    "CourseStatusProgress");
            courseStatusTextMap.put(RestSubscriptionState.STARTED.value() + DUE_DATE,
                    "CourseStatusProgressDue");
            courseStatusTextMap.put(RestSubscriptionState.STARTED.value() + END_DATE_PAST,
                    "CourseStatusProgressEnded");
            courseStatusTextMap.put(RestSubscriptionState.WAITING.value(),
                    "CourseStatusWaiting");
            courseStatusTextMap.put(RestSubscriptionState.RESERVED_ON_PARTICIPANT_LIST.value(),
                    "CourseStatusReserved");
            courseStatusTextMap.put(RestSubscriptionState.RESERVED_ON_WAITING_LIST.value(),
                    "CourseStatusReservedWaitingList");
            courseStatusTextMap.put(RestSubscriptionState.PASSED.value(),
                    "CourseStatusPassed");
            courseStatusTextMap.put(RestSubscriptionState.PASSED.value() + CERTIFICATE_AVAILABLE,
                    "CourseStatusPassedCertificate");
            courseStatusTextMap.put(RestSubscriptionState.FAILED.value(),
                    "CourseStatusFailed");
            courseStatusTextMap.put(RestSubscriptionState.FINISHED.value(),
                    "CourseStatusFinished");
            courseStatusTextMap.put(RestSubscriptionState.CANCELLED.value(),
                    "CourseStatusCancelled");
            courseStatusTextMap.put(RestSubscriptionState.REFUSED.value(),
                    "CourseStatusNotApproved");
            courseStatusTextMap.put(RestSubscriptionState.PREBOOKED.value(),
                    "CourseStatusShoppingCart");
        }
        return courseStatusTextMap;
    }
}
