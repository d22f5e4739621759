/*
 * Shows one course set and its sub-courses. onCreate reads the set's title and description from
 * the media table and starts a cursor loader for the set's sub-courses. Each finished load goes to
 * updateView, which splits the rows into an in-progress list and an available list. Rows with
 * status BOOKED, STARTED, PASSED, FAILED or FINISHED go to the in-progress list, and all other
 * rows go to the available list. The registeredToCourse flag set while loading controls the
 * alternative-courses banner and whether a tapped catalogue entry is passed on as bookable.
 */
package de.fenrivio.clixMobile.course.UI;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.UI_Adapters.ListAdapters.CourseSetListAdapter;
import de.fenrivio.clixMobile.Models.ModelDataCourseSet;
import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.catalogue.CatalogueCourseActivity;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CourseSetFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor> {

    protected ListView listviewCoursesInProgress, listviewCoursesAvailable;
    protected LinearLayout layoutAlternativeMarker;
    /**
     * Status strings that count as in progress. updateView fills it, and isBookable reads it again
     * when a row is tapped; because it is a set, refilling it on every load adds no duplicates.
     */
    private final Set<String> coursesInProgress = new HashSet<>();
    private int mMediaId, mCourseId;
    private String courseName, description;
    /**
     * Becomes true once any loaded row is in progress, and is reset at the start of each load.
     */
    private boolean registeredToCourse;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registeredToCourse = false;
        // Both ids come from the fragment arguments, so the fragment must be created with a bundle
        // that carries these two keys.
        mMediaId = getArguments().getInt("courseSetMediaId");
        mCourseId = getArguments().getInt("courseSetCourseId");

        DBMediaAdapter dbMediaAdapter = DBMediaAdapter.getInstance(getActivity());

        // try-with-resources closes the media cursor once title and description are copied into
        // fields, which onCreateView reads later.
        try (Cursor mediaInformation = dbMediaAdapter.fetchMedia(mMediaId, mCourseId)) {
            int descriptionIndex = mediaInformation.getColumnIndex("description");
            int nameIndex = mediaInformation.getColumnIndex("title");
            courseName = mediaInformation.getString(nameIndex);
            description = mediaInformation.getString(descriptionIndex);
        }

        // Registers loader id 12 on the activity's loader manager with this fragment as callback;
        // if a loader with that id already exists, initLoader reuses it instead of starting a new
        // query.
        getActivity().getSupportLoaderManager().initLoader(12, null, this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ActivityBase) getActivity()).applyActionBarBranding(courseName);

        View layoutView = inflater.inflate(R.layout.fragment_course_set, container, false);
        listviewCoursesInProgress = layoutView.findViewById(R.id.list_courses_in_progress);
        listviewCoursesAvailable = layoutView.findViewById(R.id.list_courses_available);
        layoutAlternativeMarker = layoutView.findViewById(R.id.coursetAlternative);

        WebView courseTitleWebView = (WebView) layoutView.findViewById(R.id.coursetTitleWebView);
        // A viewport meta head is put in front of the stored HTML description so the page renders
        // at device density.
        courseTitleWebView.loadDataWithBaseURL(null, "<head><meta name='viewport' content='target-densityDpi=device-dpi'/></head>" + description, "text/html", "utf-8", null);
        courseTitleWebView.setBackgroundColor(Color.TRANSPARENT);

        TextView alternativeCourseTitle = (TextView) layoutView.findViewById(R.id.alternativeCoursesTitle);
        TextView alternativeCourseSubTitle = (TextView) layoutView.findViewById(R.id.alternativeCoursesSubTitle);

        // The banner's headline and message come from branding keys, not from layout strings.
        alternativeCourseTitle.setText(Branding.getBrandedText("HeadlineAlternativeCourses"));
        alternativeCourseSubTitle.setText(Branding.getBrandedText("MessageAlternativeCourses"));

        return layoutView;
    }

    /**
     * Rebuilds both lists from the sub-course cursor. The banner is hidden first; with a null or
     * empty cursor nothing else changes, so any adapters set earlier stay in place.
     */
    private void updateView(Cursor cursor) {
        layoutAlternativeMarker.setVisibility(View.INVISIBLE);
        registeredToCourse = false;
        if (cursor != null && cursor.getCount() > 0) {
            List<ModelDataCourseSet> courseSetInProgressModelList = new ArrayList<>();
            List<ModelDataCourseSet> courseSetAvailableModelList = new ArrayList<>();
            coursesInProgress.add(RestSubscriptionState.BOOKED.value());
            coursesInProgress.add(RestSubscriptionState.STARTED.value());
            coursesInProgress.add(RestSubscriptionState.PASSED.value());
            coursesInProgress.add(RestSubscriptionState.FAILED.value());
            coursesInProgress.add(RestSubscriptionState.FINISHED.value());
            // The count check guarantees at least one row, so the do/while can read the first row
            // before calling moveToNext.
            cursor.moveToFirst();
            do {
                ModelDataCourseSet modelDataCourseSet = getCourseSetItemFromCursor(cursor);
                if (coursesInProgress.contains(modelDataCourseSet.status)) {
                    courseSetInProgressModelList.add(modelDataCourseSet);
                    registeredToCourse = true;
                } else if (courseSetAvailableModelList.isEmpty()) {
                    courseSetAvailableModelList.add(modelDataCourseSet);
                } else {
                    addAlphabetically(courseSetAvailableModelList, modelDataCourseSet);
                }
            } while (cursor.moveToNext());

            // Runs after the loop because registeredToCourse is only final once every row has been
            // checked.
            setVisibility(courseSetAvailableModelList.isEmpty());
            setupListAndSeparator(courseSetInProgressModelList, listviewCoursesInProgress);
            setupListAndSeparator(courseSetAvailableModelList, listviewCoursesAvailable);
        }
    }

    /**
     * Inserts before the first entry where both rows have status "NULL" and the existing title
     * sorts after the new one; otherwise it appends. Example: [Beta, Delta] with new Charlie, all
     * "NULL": Beta fails the check, Delta passes, giving [Beta, Charlie, Delta]. A row with any
     * other status is always appended.
     */
    private void addAlphabetically(List<ModelDataCourseSet> courseSetAvailableModelList, ModelDataCourseSet modelDataCourseSet) {
        boolean added = false;
        for (int i = 0; i < courseSetAvailableModelList.size(); i++) {
            if (statusNull(courseSetAvailableModelList, modelDataCourseSet, i) && alphabeticOrder(courseSetAvailableModelList, modelDataCourseSet, i)) {
                courseSetAvailableModelList.add(i, modelDataCourseSet);
                added = true;
                break;
            }
        }
        if (!added) {
            courseSetAvailableModelList.add(modelDataCourseSet);
        }

    }

    private boolean alphabeticOrder(List<ModelDataCourseSet> courseSetAvailableModelList, ModelDataCourseSet modelDataCourseSet, int i) {
        // Case-insensitive, so "alpha" and "Alpha" compare equal, and an equal title is placed
        // after the existing one.
        return courseSetAvailableModelList.get(i).title.compareToIgnoreCase(modelDataCourseSet.title) > 0;
    }

    private boolean statusNull(List<ModelDataCourseSet> courseSetAvailableModelList, ModelDataCourseSet modelDataCourseSet, int i) {
        // Ordering only takes effect when both rows have the literal status "NULL" in any case, so
        // rows with other statuses keep their load order.
        return "NULL".equalsIgnoreCase(modelDataCourseSet.status) && "NULL".equalsIgnoreCase(courseSetAvailableModelList.get(i).status);
    }

    private void setVisibility(boolean noneAvailable) {
        // The banner is shown only when the user is in some course of the set and at least one
        // other course is available. Example: registered with two available rows gives VISIBLE;
        // registered with none gives GONE.
        int visibility = (registeredToCourse && !noneAvailable) ? View.VISIBLE : View.GONE;
        layoutAlternativeMarker.setVisibility(visibility);
    }

    private void setupListAndSeparator(List<ModelDataCourseSet> courseModelDataList, ListView listview) {
        if (!courseModelDataList.isEmpty()) {
            // The listener gets the application context, which is why it starts its activities
            // with FLAG_ACTIVITY_NEW_TASK.
            listview.setOnItemClickListener(new CourseSetListClickListener(getActivity().getApplicationContext(), mCourseId));
            listview.setAdapter(new CourseSetListAdapter(getActivity(), R.layout.default_list_tile, courseModelDataList));
            listview.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.GONE);
        }
    }

    private class CourseSetListClickListener implements AdapterView.OnItemClickListener {
        private final Context mContext;

        public CourseSetListClickListener(Context context) {
            mContext = context;
        }

        public CourseSetListClickListener(Context context, int courseId) {
            mContext = context;
            // This inner class has no mCourseId field of its own, so this line writes the
            // enclosing fragment's field.
            mCourseId = courseId;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ModelDataCourseSet modelDataCourseSet = ((CourseSetListAdapter) parent.getAdapter()).getItem(position);

            // A tap on a row without a status does nothing.
            if (modelDataCourseSet.status == null) {
                return;
            }
            // A status in neither group also does nothing.
            if (notRegistered(modelDataCourseSet)) {
                Intent intent = new Intent(mContext, CatalogueCourseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("courseId", modelDataCourseSet.subcId);
                // isBookable can override the row's own bookable flag, depending on
                // registeredToCourse.
                intent.putExtra("courseSetBookable", isBookable(modelDataCourseSet.status, modelDataCourseSet.bookable));
                intent.putExtra("isCourseSet", true);
                mContext.startActivity(intent);
            } else if (registered(modelDataCourseSet)) {
                Intent intent = new Intent(mContext, CourseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("courseId", modelDataCourseSet.subcId);
                // Passes the ordinal of the enum constant whose name equals the status string;
                // valueOf throws IllegalArgumentException if no constant has that name.
                intent.putExtra("courseIdStatus", RestSubscriptionState.valueOf(modelDataCourseSet.status).ordinal());
                mContext.startActivity(intent);
            }
        }
    }

    private ModelDataCourseSet getCourseSetItemFromCursor(Cursor cursor) {
        ModelDataCourseSet modelDataCourseSet = new ModelDataCourseSet();
        // The three date columns are read as strings and parsed with Long.parseLong, which throws
        // on non-numeric text. For the flags, only the value 1 means true.
        modelDataCourseSet.subcId = cursor.getInt(cursor.getColumnIndex("subCourseId"));
        modelDataCourseSet.title = cursor.getString(cursor.getColumnIndex("title"));
        modelDataCourseSet.endDateLong = Long.parseLong(cursor.getString(cursor.getColumnIndex("endDateLong")));
        modelDataCourseSet.startDateLong = Long.parseLong(cursor.getString(cursor.getColumnIndex("startDateLong")));
        modelDataCourseSet.dueDateLong = Long.parseLong(cursor.getString(cursor.getColumnIndex("dueDateLong")));
        modelDataCourseSet.status = cursor.getString(cursor.getColumnIndex("status"));
        modelDataCourseSet.bookable = cursor.getInt(cursor.getColumnIndex("bookable")) == 1;
        modelDataCourseSet.certificateAvailable = cursor.getInt(cursor.getColumnIndex("certificateAvailable")) == 1;
        return modelDataCourseSet;
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {

        // With no sort order the rows arrive in provider order; the available list is ordered
        // afterwards in updateView.
        String sortOrder = null;
        // Only sub-courses of this media id that have a status are loaded.
        String selection = "media_id = ? AND status NOT NULL";

        return new CursorLoader(getActivity(),
                ClixItemsContract.SubCourse.CONTENT_URI,
                ClixItemsContract.SubCourse.getProjectionAll(),
                selection, new String[]{String.valueOf(mMediaId)}, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor cursor) {
        updateView(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Uses the same five states that updateView puts into coursesInProgress.
     */
    private boolean registered(ModelDataCourseSet modelDataCourseSet) {
        return modelDataCourseSet.status.equals(RestSubscriptionState.BOOKED.value()) ||
                modelDataCourseSet.status.equals(RestSubscriptionState.STARTED.value()) ||
                modelDataCourseSet.status.equals(RestSubscriptionState.PASSED.value()) ||
                modelDataCourseSet.status.equals(RestSubscriptionState.FAILED.value()) ||
                modelDataCourseSet.status.equals(RestSubscriptionState.FINISHED.value());
    }

    /**
     * Treats nine states as not registered: the two groups of four checked through checkStatus,
     * plus PREBOOKED.
     */
    private boolean notRegistered(ModelDataCourseSet modelDataCourseSet) {
        return checkStatus(modelDataCourseSet, RestSubscriptionState.NULL, RestSubscriptionState.AGREED, RestSubscriptionState.WAITING, RestSubscriptionState.ORDERED) ||
                checkStatus(modelDataCourseSet, RestSubscriptionState.RESERVED_ON_PARTICIPANT_LIST, RestSubscriptionState.RESERVED_ON_WAITING_LIST, RestSubscriptionState.CANCELLED, RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN) ||
                modelDataCourseSet.status.equals(RestSubscriptionState.PREBOOKED.value());
    }

    private boolean checkStatus(ModelDataCourseSet modelDataCourseSet, RestSubscriptionState firstState, RestSubscriptionState secondState, RestSubscriptionState thirdState, RestSubscriptionState fourthState) {
        return modelDataCourseSet.status.equals(firstState.value())
                || modelDataCourseSet.status.equals(secondState.value())
                || modelDataCourseSet.status.equals(thirdState.value())
                || modelDataCourseSet.status.equals(fourthState.value());
    }

    private boolean isBookable(String status, boolean bookable) {
        // Example: if the user is in another course of the set and this row is not in progress, it
        // is reported as not bookable whatever its own flag says; otherwise the row's flag is
        // passed through.
        if ((!coursesInProgress.contains(status)) && registeredToCourse) {
            return false;
        } else {
            return bookable;
        }

    }
}
