/*
 * Loads the user's courses for the selected filter, turns them into list items and hands them to
 * the view along with a branded action-bar title. onNewFilterSelected fetches a cursor through
 * CoursesInteractor, copies every visible row into ModelDataCourseItem objects and closes the
 * cursor, so the view only ever holds the copied list. A second fetchCourseList overload builds
 * the same items from a JSON course list. Both paths drop items that are hidden or whose
 * subscription state does not match their planning status under the static rules kept here.
 * openCourse chooses which screen a tapped course opens.
 */
package de.fenrivio.clixMobile.course;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.Interfaces.ICourses;
import de.fenrivio.clixMobile.Interfaces.ICoursesView;
import de.fenrivio.clixMobile.Models.ModelDataCourseItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.catalogue.CatalogueCourseActivity;
import de.fenrivio.clixMobile.constants.CourseFilter;
import de.fenrivio.clixMobile.course.UI.CourseActivity;
import de.fenrivio.clixrestdto.common.RestComponentPlanningStatus;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.RestCourse;
import de.fenrivio.clixrestdto.course.RestCourseList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import static de.fenrivio.clixrestdto.common.RestComponentPlanningStatus.CLOSED;
import static de.fenrivio.clixrestdto.common.RestComponentPlanningStatus.FIXED;
import static de.fenrivio.clixrestdto.common.RestComponentPlanningStatus.RELEASED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.AGREED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.BOOKED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.CANCELLED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.DELETE;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.FAILED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.FINISHED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.NULL;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.ORDERED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.PASSED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.PREBOOKED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.REFUSED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.RESERVED_ON_PARTICIPANT_LIST;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.RESERVED_ON_WAITING_LIST;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.SELECTED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.STARTED;
import static de.fenrivio.clixrestdto.common.RestSubscriptionState.WAITING;

public class CoursesListPresenter implements ICourses {


    /**
     * Subscription states that count as concluded; such a course is only kept when its planning
     * status is RELEASED, FIXED or CLOSED.
     */
    private static final EnumSet<RestSubscriptionState> allowedStatesConcluded = EnumSet.of(
            PASSED,
            FAILED,
            FINISHED,
            CANCELLED,
            DELETE,
            REFUSED
    );

    /**
     * Subscription states that count as active or pending; such a course is only kept when its
     * planning status is RELEASED or FIXED.
     */
    private static final EnumSet<RestSubscriptionState> allowedStatesReleasedOrFixed = EnumSet.of(
            BOOKED,
            STARTED,
            AGREED,
            WAITING,
            RESERVED_ON_PARTICIPANT_LIST,
            RESERVED_ON_WAITING_LIST,
            SELECTED,
            INDIVIDUAL_LEARNING_PLAN,
            ORDERED,
            PREBOOKED

    );

    /**
     * Held weakly so the presenter does not keep the view alive; once it is collected, every UI
     * update is skipped.
     */
    private final WeakReference<ICoursesView> mParentView;

    /**
     * Applied on the next onNewFilterSelected call; setting it does not refresh the list by
     * itself.
     */
    private String searchKey = "";

    private final CoursesInteractor mInteractor;

    private ContentResolver mResolver;



    public CoursesListPresenter(ICoursesView view, ContentResolver resolver){
        mResolver = resolver;
        mParentView = new WeakReference<>(view);
        mInteractor = new CoursesInteractor(mResolver);
    }

    @Override
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Only the first filter picks the title key, but the whole list goes to fetchCourses, so extra
     * filters still narrow the query. A null or empty list falls back to the Current filter with
     * no "my courses" prefix in the title.
     */
    @Override
    public void onNewFilterSelected(List<CourseFilter> courseFilterList) {

        final String brandedCourses = Branding.getBrandedText("my_courses") + ": ";
        // Declared outside the try so the finally block can close whichever cursor was opened.
        Cursor coursesCursor = null;
        try {
            if (courseFilterList != null && !courseFilterList.isEmpty()) {
                CourseFilter filter = courseFilterList.get(0);
                switch (filter) {
                    case Current:
                        coursesCursor = mInteractor.fetchCourses(courseFilterList, searchKey);
                        updateUiNewFilterSelected(brandedCourses, coursesCursor, "courses_current");
                        break;
                    case Upcoming:
                        coursesCursor = mInteractor.fetchCourses(courseFilterList, searchKey);
                        updateUiNewFilterSelected(brandedCourses, coursesCursor, "courses_upcoming");
                        break;
                    case Recommended:
                        coursesCursor = mInteractor.fetchCourses(courseFilterList, searchKey);
                        updateUiNewFilterSelected(brandedCourses, coursesCursor, "CourseFilterRecommended");
                        break;
                    case Finished:
                        coursesCursor = mInteractor.fetchCourses(courseFilterList, searchKey);
                        updateUiNewFilterSelected(brandedCourses, coursesCursor, "courses_finished");
                        break;
                    case Cancelled:
                        coursesCursor = mInteractor.fetchCourses(courseFilterList, searchKey);
                        updateUiNewFilterSelected(brandedCourses, coursesCursor, "courses_cancelled");
                        break;
                }
            } else {
                // Fallback: for example, an empty filter list yields the title taken from the
                // "courses_current" branding key alone.
                coursesCursor = mInteractor.fetchCourses(Collections.singletonList(CourseFilter.Current), searchKey);
                updateUiNewFilterSelected("", coursesCursor, "courses_current");
            }
        } finally {
            // The rows were already copied into the item list in onDataUpdate, so closing here
            // cannot pull data out from under the view.
            if (coursesCursor != null) {
                coursesCursor.close();
            }
        }
    }

    @Override
    public String[] getCoursesProjection() {
        return mInteractor.getCoursesProjection();
    }

    @Override
    public String getCursorSelection() {
        return mInteractor.getDefaultSelection();
    }

    /**
     * Passes the cursor on for copying before setting the title; the title is the prefix followed
     * by the branded text for mapKey.
     */
    private void updateUiNewFilterSelected(String brandedCourses, Cursor coursesCursor, String mapKey) {
        final ICoursesView view = mParentView.get();
        if (view != null) {
            onDataUpdate(coursesCursor);
            view.generateActionBar(brandedCourses + Branding.getBrandedText(mapKey));
        }
    }

    /**
     * Sends an empty list when the cursor is null or has no rows, which also guarantees
     * fetchCourseList(Cursor) only runs with at least one row. Closes the filter panel after each
     * update.
     */
    private void onDataUpdate(Cursor data) {
        final ICoursesView view = mParentView.get();
        if (view != null) {
            List<ModelDataCourseItem> list = new ArrayList<>();
            if (data != null && data.getCount() > 0) {
                list = fetchCourseList(data);
            }
            view.onDataUpdate(list);
            view.closeFilter();
        }
    }

    @Override
    public void onItemTapped(RestSubscriptionState status,
                             int modelID, String language, boolean onlyCatalogue,
                             String catalogueClassIds, String catalogueDataJson, Context context) {

        openCourse(status, modelID, language, onlyCatalogue, catalogueClassIds, catalogueDataJson, context);
    }

    /**
     * Chooses among three targets. Without catalogue data, a NULL or INDIVIDUAL_LEARNING_PLAN
     * state outside catalogue-only mode opens the catalogue screen as a template for the course
     * id. Any other state opens the course screen. With catalogue data, the catalogue screen gets
     * that JSON instead of an id.
     */
    public static void openCourse(RestSubscriptionState courseStatus, int idStatus, String language, boolean onlyCatalogue,
                                  String catalogueClassIds, String catalogueData, Context context) {
            if(catalogueData == null || catalogueData.isEmpty()) {
                //open catalogue activity if course is unavailable
                if ((courseStatus == NULL || courseStatus == INDIVIDUAL_LEARNING_PLAN) && !onlyCatalogue) {
                    Intent intent = new Intent(context, CatalogueCourseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("courseId", idStatus);
                    intent.putExtra("isRecommendedCourse", true);
                    intent.putExtra("template", true);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CourseActivity.class);
                    intent.putExtra("courseId", idStatus);
                    // The state travels as its ordinal, so the receiving screen has to map it back
                    // with the same enum order; reordering the enum constants changes the value
                    // sent.
                    intent.putExtra("courseIdStatus", courseStatus.ordinal());
                    intent.putExtra("language", language);
                    intent.putExtra("template", onlyCatalogue);
                    intent.putExtra("templateCourses", catalogueClassIds);
                    context.startActivity(intent);
                }
            } else {
                //open catalogue activity if catalogue data is available
                Intent intent = new Intent(context, CatalogueCourseActivity.class);
                // Only the JSON is passed here; no course id or language goes with it.
                intent.putExtra("catalogueJsonData", catalogueData);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
    }

    /**
     * Returns true when an item should be dropped. A NULL state is never dropped, whatever the
     * planning status. For example, BOOKED with CLOSED fails both rules and is dropped, while
     * PASSED with CLOSED passes the concluded rule and is kept.
     */
    public static boolean filterPlanningStatusCourse(RestSubscriptionState status, RestComponentPlanningStatus planningStatus){
        return status != NULL && !isAllowed(status, planningStatus);
    }

    /**
     * A state outside both sets, such as NULL, never counts as allowed; filterPlanningStatusCourse
     * handles NULL before asking.
     */
    private static boolean isAllowed(RestSubscriptionState state, RestComponentPlanningStatus planningStatus) {
        return currentUpcomingRecommended(state, planningStatus) || completedCancelled(state, planningStatus);
    }

    private static boolean completedCancelled(RestSubscriptionState state, RestComponentPlanningStatus planningStatus) {
        return allowedStatesConcluded(state) && allowedPlanningStatuses(planningStatus);
    }

    private static boolean currentUpcomingRecommended(RestSubscriptionState state, RestComponentPlanningStatus planningStatus) {
        return allowedStatesReleasedOrFixed(state) && isReleasedFixedPS(planningStatus);
    }

    private static boolean allowedPlanningStatuses(RestComponentPlanningStatus planningStatus) {
        return planningStatus == RELEASED || planningStatus == FIXED || planningStatus == CLOSED;
    }

    private static boolean allowedStatesConcluded(RestSubscriptionState state) {
        return allowedStatesConcluded.contains(state);
    }

    private static boolean isReleasedFixedPS(RestComponentPlanningStatus planningStatus) {
        return planningStatus == RELEASED || planningStatus == FIXED;
    }

    private static boolean allowedStatesReleasedOrFixed(RestSubscriptionState state) {
        return allowedStatesReleasedOrFixed.contains(state);
    }

    /**
     * Builds items from a JSON course list; null input or a list without courses gives an empty
     * list. Each item stores its course re-serialized as catalogueData, and a non-empty
     * catalogueData is what makes openCourse open the catalogue screen with that JSON.
     */
    public List<ModelDataCourseItem> fetchCourseList(String dataString) {
        List<ModelDataCourseItem> rowList = new ArrayList<>();
        if (dataString != null) {
            List<RestCourse> courses = new Gson().fromJson(dataString, RestCourseList.class).getCourses();
            if(courses != null) {
                for (RestCourse courseData : courses) {
                    ModelDataCourseItem course = new ModelDataCourseItem();
                    course.catalogueData = new Gson().toJson(courseData);
                    ModelDataCourseItem courseItem = mInteractor.processCourseListItem(course, courseData);
                    // Applies the same hidden and planning-status checks as the cursor path, so
                    // both sources show the same subset.
                    if (!courseItem.hidden && !filterPlanningStatusCourse(courseItem.courseState, courseItem.planningStatus)) {
                        rowList.add(courseItem);
                    }
                }
            }
        }
        return rowList;
    }

    /**
     * Requires a cursor with at least one row: the do-while reads the row at the first position
     * before checking moveToNext. onDataUpdate only calls it after confirming getCount() > 0.
     */
    private List<ModelDataCourseItem> fetchCourseList(Cursor coursesCursor) {
        List<ModelDataCourseItem> rowList = new ArrayList<>();
        coursesCursor.moveToFirst();
        do {
            ModelDataCourseItem item = mInteractor.courseItemWithCursor(coursesCursor, mResolver);
            if (!item.hidden && !filterPlanningStatusCourse(item.courseState , item.planningStatus)) {
                rowList.add(item);
            }
        } while (coursesCursor.moveToNext());
        return rowList;
    }
}
