package de.fenrivio.clixMobile.course;

import android.database.Cursor;

import de.fenrivio.clixMobile.Interfaces.ICourse;
import de.fenrivio.clixMobile.Interfaces.ICourseView;
import de.fenrivio.clixMobile.Models.ModelDataCourseItem;
import de.fenrivio.clixMobile.Models.ModelDataCourseState;
import de.fenrivio.clixMobile.tools.ContentHelper.CourseStateGetter;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 *
 * Controller for the Course part of the Training Course
 *
 */
public class CourseController implements ICourse {

    private ModelDataCourseItem mCourseData;

    public WeakReference<ICourseView> view = null;

    public CourseController(ICourseView view) {
        super();

        this.view = new WeakReference<>(view);
    }

    /* Cursor data handling logic*/

    /**
     * Called when data has been refreshed from the cursor and information required for the course or certificate have been fetched.
     * @param initializing Flag to check if the menu is being initialized or updated
     */
    @Override
    public void setupCourseMenuOptions(boolean initializing) {
        if (mCourseData != null && mCourseData.courseState != null) { //Checking if all data it initialized
            if (initializing) {
                updateConcludeVisibility(true);
                handleCertificateLogic();
                switch (RestSubscriptionState.values()[mCourseData.courseState.ordinal()]) {
                    case BOOKED: {
                        onBookedState();
                        break;
                    }
                    case RESERVED_ON_PARTICIPANT_LIST:
                    case RESERVED_ON_WAITING_LIST:
                    case WAITING:
                    case ORDERED:
                    case AGREED:
                    case CANCELLED:
                    case REFUSED:
                    case PASSED:
                    case FAILED:
                    case FINISHED: {
                        updateConcludeVisibility(false);   //No occasion for user to conclude course already concluded
                        break;
                    }
                    default: {
                        startedOrDefaultScenario();
                        break;
                    }
                }
                boolean cancelEnabled = mCourseData.cancellable && (mCourseData.cancellationType == 1 || mCourseData.cancellationType == 2);
                setupCancelButton(cancelEnabled);
            }
        }
    }

    /**
     * Called when Cursor data from DB has been refreshed
     */
    @Override
    public void setupCourseData(Cursor c) {
        mCourseData = new ModelDataCourseItem();
        if (c.getCount() > 0) {
            c.moveToFirst();
            mCourseData.courseTitle = c.getString(c.getColumnIndex("name"));
            mCourseData.progress = c.getInt(c.getColumnIndex("progress"));
            mCourseData.courseState = RestSubscriptionState.values()[c.getInt(c.getColumnIndex("status"))];
            mCourseData.finishable = c.getInt(c.getColumnIndex("finishable")) > 0;
            mCourseData.cancellable = c.getInt(c.getColumnIndex("cancellable")) > 0;
            mCourseData.cancellationType = c.getInt(c.getColumnIndex("cancellation_type"));
            mCourseData.certificateAvailable = c.getInt(c.getColumnIndex("certificateAvailable")) > 0;
            mCourseData.startDateLong = c.getLong(c.getColumnIndex("startDateLong"));
            mCourseData.preStartDate = c.getString(c.getColumnIndex("preStartAccessibility"));
            mCourseData.endDateLong = c.getLong(c.getColumnIndex("endDateLong"));
            mCourseData.postConclusionDate = c.getString(c.getColumnIndex("postConclusionAccessibility"));
            mCourseData.dueDateLong = c.getLong(c.getColumnIndex("dueDateLong"));
            mCourseData.courseStateString = c.getString(c.getColumnIndex("state"));
            mCourseData.signatureRequired = c.getInt(c.getColumnIndex("esignatureRequred")) > 0;
            mCourseData.imagePath = c.getString(c.getColumnIndex("mooc_image"));
            mCourseData.downloaded =  c.getInt(c.getColumnIndex("downloaded")) > 0;
            onDataUpdate();
        }
        else finishActivity();
    }

    @Override
    public ModelDataCourseItem getCourseData() {
        return mCourseData;
    }

    @Override
    public void handleCertificateLogic() {
        if (mCourseData != null && mCourseData.certificateAvailable && parentViewValid()) {
            getHostingActivity().setupCertificateListeners();
        }
    }

    /**
     * Method that returns the String representation of the Course View State
     * @return The String representation of the corresponding course state
     */
    @Override
    public String fetchCourseStatusText(Boolean wbtDownloadInProgress) {
        if (mCourseData == null) {
            return null;
        }

        return CourseStateGetter.getCourseStatusText(new ModelDataCourseState(mCourseData.courseStateString, mCourseData.startDateLong,
                mCourseData.endDateLong, mCourseData.dueDateLong, mCourseData.certificateAvailable, wbtDownloadInProgress));
    }

    /**
     * Checks if the user has an option to start or conclude the course
     * @param courseStart Date the course starts
     * @param preStart Timespan prior to the course start available to start the course
     * @param courseEnd Date the course ends
     * @param postEnd Timespan after the course ends available to conclude the course
     * @return True if the user is to be allowed start or conclude the course
     */
    @Override
    public boolean allowUserToStartCourse(long courseStart, String preStart, long courseEnd, String postEnd) {
        return canStartCourse(courseStart, courseEnd, preStart) || canConcludeCourse(courseStart, courseEnd, postEnd);
    }

    /**
     * Checks if conclude scenario is available to be enabled. Takes time spans into account
     * @param courseStart Start date of the course
     * @param courseEnd End date of the course
     * @param postEnd Time span after the end of the course defining the 'end zone' of the course
     * @return True if conclude scenario is available to be enabled
     */
    @Override
    public boolean canConcludeCourse(long courseStart, long courseEnd, String postEnd) {
        if (courseEnd == -1) { //-1 indicates that the course has no defined end
            return true;
        }

        long todayMilli = Calendar.getInstance().getTimeInMillis();
        boolean finishable = (todayMilli <= courseEnd + getMilliseconds(postEnd) || isCourseUnlimited(postEnd)) ;

        return !isCourseFuture(courseStart, todayMilli) && finishable;
    }

    /**
     * Checks if the course availability timespan is available to be enabled. Takes time spans into account (begin)
     * @param courseStart Start date of the course
     * @param courseEnd End date of the course
     * @param preStart Time span prior to course start defining the 'start zone' of the course
     * @return True if the course availability timespan is available to be enabled.
     */
    private boolean canStartCourse(long courseStart, long courseEnd, String preStart) {
        if (courseStart == -1) { //-1 indicates that the course has no defined start
            return true;
        }

        long todayMilli = Calendar.getInstance().getTimeInMillis();
        long splashBeginDate = courseStart - ((preStart != null) ? getMilliseconds(preStart) : 0);
        boolean startable = todayMilli >= splashBeginDate && !(isCoursePast(courseEnd, todayMilli));

        return startable;
    }

    private boolean isCoursePast(long courseEnd, long todayMilli) {
        return todayMilli >= courseEnd;
    }

    /**
     * Checks if the course has not started yet
     * @param courseStart Date the course starts
     * @param todayMilli Current date in milliseconds
     * @return True if the course starts in the future
     */
    private boolean isCourseFuture(long courseStart, long todayMilli) {
        return todayMilli <= courseStart;
    }

    /**
     * Checks if the course is to be infinite ('m' and 'd')
     * @param postEnd String representation of the time span after the course end defining the 'end zone' of the course
     * @return True if the course is unlimited
     */
    private boolean isCourseUnlimited(String postEnd) {
        return "m".equalsIgnoreCase(postEnd) || "d".equalsIgnoreCase(postEnd);
    }


    /**
     * Calculates milliseconds of the time span.ended with 'm' or 'd' (month, days)
     * @param postEndStr The String
     * @return Duration in milliseconds
     */
    private long getMilliseconds(String postEndStr) {
        long toAdd = 0;

        if (postEndStr != null && !timeNotValid(postEndStr)) {
            Calendar targetdate = Calendar.getInstance();
            if (timeInMonths(postEndStr)) {
                toAdd = getMillisecondsFromMonths(postEndStr, targetdate);
            }
            else if (timeInDays(postEndStr)) {
                toAdd = getMillisecondsFromDays(postEndStr);
            }
        }

        return toAdd;
    }

    /**
     * Retrieves milliseconds from days
     * @param postEndStr String representation of the duration in days ending with 'D' or 'd'
     * @return The duration in milliseconds
     */
    private long getMillisecondsFromDays(String postEndStr) {
        int dayInt = Integer.parseInt(postEndStr.substring(0, postEndStr.length() - 1));
        return TimeUnit.DAYS.toMillis(dayInt);
    }

    /**
     * Retrieves milliseconds from months
     * @param postEndStr String representation of the duration in months ending with 'M' or 'm'
     * @param targetdate The target Calendar
     * @return The duration in milliseconds
     */
    private long getMillisecondsFromMonths(String postEndStr, Calendar targetdate) {
        int monthInt = Integer.parseInt(postEndStr.substring(0, postEndStr.length() - 1));

        targetdate.setTimeInMillis(0);
        targetdate.add(Calendar.MONTH, monthInt);

        return targetdate.getTimeInMillis();
    }

    private boolean timeInDays(String postEndStr) {
        return postEndStr.endsWith("D") || postEndStr.endsWith("d");
    }

    private boolean timeInMonths(String postEndStr) {
        return postEndStr.endsWith("M") || postEndStr.endsWith("m");
    }

    private boolean timeNotValid(String postEndStr) {
        return postEndStr.startsWith("0") || "".equals(postEndStr) || "m".equalsIgnoreCase(postEndStr) || "d".equalsIgnoreCase(postEndStr);
    }

    /**
     * Called to enable or disable the cancel button
     * @param enable True if the button is to be enabled
     */
    private void setupCancelButton(boolean enable) {
        if (parentViewValid()) {
            getHostingActivity().setupCancelButton(enable);
        }
    }

    private void startedOrDefaultScenario() {
        if (parentViewValid()) {
            getHostingActivity().startButtonStartedOrDefaultCase(mCourseData.finishable,
                    mCourseData.startDateLong, mCourseData.endDateLong, mCourseData.postConclusionDate,
                    mCourseData.signatureRequired);
        }
    }

    private void onBookedState() {
        if (parentViewValid()) {
            getHostingActivity().startButtonBookedState(mCourseData.startDateLong,
                    mCourseData.preStartDate, mCourseData.endDateLong, mCourseData.postConclusionDate);
        }
    }

    private void updateConcludeVisibility(boolean visibility) {
        if (parentViewValid()) {
            getHostingActivity().updateConcludeVisibility(visibility);
        }
    }

    private ICourseView getHostingActivity() {
        if (view != null && view.get() != null) {
            return view.get();
        }
        return null;
    }

    /* End cursor data handling logic*/


    /* Controller for the Course handler glue */

    private void onDataUpdate() {
        if (parentViewValid()) {
            getHostingActivity().onDataUpdate();
        }
    }

    private void finishActivity() {
        if (parentViewValid()) {
            getHostingActivity().finishActivity();
        }
    }

    private boolean parentViewValid() {
        return (getHostingActivity() != null);
    }
    /* End controller for the Course handler glue*/
}
