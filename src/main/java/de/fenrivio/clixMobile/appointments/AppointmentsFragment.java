/*
 * Shows appointments for a single course, meaning its scheduled media when a non-zero course id is
 * given, or, with course id 0, personal events and scheduled courses under two folder header rows.
 * The list is rebuilt from database cursors by onUpdateView when the view is created, on
 * pull-to-refresh and whenever the events loader finishes. An edit mode switched from the options
 * menu lets the user select rows and add them to or remove them from the device calendar through
 * CalendarModule. Each calendar request calls back into operationFinished, which counts the
 * pending requests down and shows one toast when the count reaches zero. Edit mode and selection
 * changes invalidate the activity's options menu, so the inflated menu and the visibility of its
 * items follow the adapter's state.
 */
package de.fenrivio.clixMobile.appointments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.AppointmentsAdapter;
import de.fenrivio.clixMobile.Interfaces.OnCourseListener;
import de.fenrivio.clixMobile.Models.ModelDataAppointment;
import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.course.UI.IEditMode;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.calendar.CalendarModule;
import de.fenrivio.clixMobile.service.data.tables.calendar.DBEventAdapter;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.ui.ContextMenuRecyclerView;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.CourseUtils;
import de.fenrivio.clixrestdto.common.RestContentType;

import java.util.ArrayList;
import java.util.List;

public class AppointmentsFragment extends FragmentBase implements
        LoaderManager.LoaderCallbacks, AppointmentsAdapter.AppointmentsCallbacks, IEditMode, CalendarModule.OperationCallback {
    /**
     * Loader id for the events cursor; onCreateLoader returns null for any other id, and
     * onLoadFinished ignores other ids.
     */
    private static final int EVENT_CURSOR = 10;

    private AppointmentsAdapter mAdapterAppointments;
    private MenuItem mAddToCalendarMenuItem;
    private MenuItem mRemoveFromCalendarMenuItem;
    /**
     * 0 selects the personal list of events and scheduled courses; any other value selects that
     * course's scheduled media.
     */
    private int mCourseId;
    private ContextMenuRecyclerView mRecyclerView;
    private CourseModule mCourseModule;
    private OnCourseListener.OnStatusChangeListener.OnCourseStart mOnCourseStartListener;
    private TextView tv;

    /**
     * Menu item id of the last chosen option; operationFinished reads it to choose the add or
     * remove toast, so it is set before any calendar request starts.
     */
    private int currentAction;
    /**
     * Calendar requests still pending in the current batch: onAdd and onRemove reset it to 0 and
     * add one per request, and operationFinished subtracts one per callback.
     */
    private int calendarOperationsCount = 0;
    /**
     * Running AND of the callback results in a remove batch; onRemove resets it to true.
     */
    private boolean lastSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        boolean showTitle = false;

        // Arguments are read after the saved state, so a courseId argument overrides the saved
        // one; the saved value only matters when there are no arguments. A missing key gives 0.
        if (savedInstanceState != null) {
            mCourseId = savedInstanceState.getInt("courseId", 0);
        }
        if (arguments != null) {
            mCourseId = arguments.getInt("courseId", 0);
            showTitle = arguments.getBoolean("title key", false);
        }

        if (showTitle) {
            FragmentActivity activity = getActivity();

            if (null != activity) {
                ((ActivityBase) activity).applyActionBarBranding(
                        Branding.getBrandedText("my_appointments")
                );
            }
        }

        // May be null; in that case a non-zero course id leaves the menu visibility unchanged
        // below.
        Course course = DBCoursesAdapter.getInstance(getActivity())
                .getById(mCourseId);
        mCourseModule = CourseModule.getInstance(getActivity());

        // The menu set becomes visible once a course starts; the same listener object is removed
        // in onDestroy, so it is kept in a field.
        mOnCourseStartListener = course1 -> setMenuSetVisible(true);
        mCourseModule.addOnCourseStartListener(mOnCourseStartListener);

        setHasOptionsMenu(true);

        if (mCourseId == 0) {
            // Events are always allowed
            setMenuSetVisible(true);
        } else if (course != null) {
            // Course is either allowed (downloadable) or not.
            setMenuSetVisible(CourseUtils.isDownloadable(course.getStatus()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        FragmentActivity activity = getActivity();
        // Rebuilds the menu so it reflects the visibility chosen in onCreate.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Leaving the user's view drops edit mode and redraws the rows; the options menu is not
        // invalidated here.
        if (!isVisibleToUser && mAdapterAppointments != null) {
            mAdapterAppointments.setEditMode(false);
            mAdapterAppointments.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onEditModeDismissed() {
        // Needs mAdapterAppointments to exist, which onCreateView ensures. Returning true tells
        // the activity the back press was used to leave edit mode.
        if (mAdapterAppointments.isEditMode()) {
            onEdit(false);
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_appointments, container,
                false);

        mRecyclerView = (ContextMenuRecyclerView) view.findViewById(R.id.listView1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(mRecyclerView);

        tv = view.findViewById(R.id.appointments_text_view);

        final SwipeRefreshLayout layout = view.findViewById(R.id.swipePersonalEvents);

        // Pull-to-refresh exists only in the personal list; in course mode the swipe layout is
        // disabled.
        if (mCourseId == 0) {
            layout.setEnabled(true);
            layout.setOnRefreshListener(() -> {
                boolean isOnline = DeviceInformationTools
                        .isOnline(getActivity());
                if (isOnline) {
                    // The spinner stops right away; the sync runs in the service, and onUpdateView
                    // below rebuilds the list from what is already in the database, not from the
                    // sync result.
                    layout.setRefreshing(false);
                    Bundle bundle = new Bundle();
                    // Extra flag that asks the sync service for personal events.
                    bundle.putBoolean("de.fenrivio.clixMobile.syncPersonalEvents",
                            true);
                    SyncService.startServiceWithExtras(bundle);
                } else {
                    layout.setRefreshing(false);
                    Toast.makeText(
                            getActivity(),
                            Branding.getBrandedText("check_your_internet"),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                onUpdateView();
            });
        } else {
            layout.setEnabled(false);
        }

        // First build of the list, which needs mRecyclerView and tv assigned above.
        onUpdateView();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered on this fragment's loader manager, so the loader ends with the fragment.
        LoaderManager.getInstance(this).initLoader(EVENT_CURSOR, null,
                this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated fragment without arguments keep its course.
        outState.putInt("courseId", mCourseId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addOnCourseStartListener call in onCreate.
        mCourseModule.removeOnCourseStartListener(mOnCourseStartListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // With editing disabled by the client settings no items are inflated, so edit mode cannot
        // be entered from the options menu.
        if (ClientUtils.isDisableCourseRoomEdit()) {
            // Don't render anything if editing is disabled
            return;
        }

        // In edit mode menu.clear() drops everything so only the contextual menu shows; its add
        // and remove items are kept for onPrepareOptionsMenu.
        if (mAdapterAppointments != null && mAdapterAppointments.isEditMode()) {
            menu.clear();
            inflater.inflate(R.menu.course_appointments_contextual, menu);
            mAddToCalendarMenuItem = menu.findItem(androidx.appcompat.R.id.add);
            mRemoveFromCalendarMenuItem = menu.findItem(R.id.remove);
        } else {
            inflater.inflate(R.menu.course_appointments_menu, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // These items exist only after a contextual menu has been inflated once, either here in
        // edit mode or by onCreateContextMenu.
        if (null == mAddToCalendarMenuItem || null == mRemoveFromCalendarMenuItem) {
            return;
        }

        // For example, edit mode with zero rows selected hides both items, and selecting one row
        // shows both.
        boolean showMenuItems = mAdapterAppointments.isEditMode()
                && !mAdapterAppointments.getSelectedItems().isEmpty();
        mAddToCalendarMenuItem.setVisible(showMenuItems);
        mRemoveFromCalendarMenuItem.setVisible(showMenuItems);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stored for every item, including edit and mark items that start no calendar request,
        // because operationFinished compares it with the add and remove ids.
        currentAction = item.getItemId();

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.appointments_edit:
                onEdit(true);
                break;
            case R.id.markAll:
                mAdapterAppointments.markAll();
                updateOptionMenuItems();
                break;
            case R.id.unmarkAll:
                mAdapterAppointments.unMarkAll();
                updateOptionMenuItems();
                break;
            // Requests are built from the current selection before edit mode is switched off.
            case androidx.appcompat.R.id.add:
                onAdd();
                onEdit(false);
                break;
            case R.id.remove:
                onRemove();
                onEdit(false);
                break;

            // Unknown ids return false, so other handlers can process the item.
            default:
                return false;
        }

        return true;
    }

    @Override
    public void operationFinished(boolean success) {
        // Worked example: removing three items whose callbacks report true, false, true. After the
        // first callback lastSuccess stays true and after the second it becomes false, so on the
        // third the count hits 0 and the result is true && false, giving the failure toast.
        calendarOperationsCount--;

        if (calendarOperationsCount == 0) {
            // After an add batch, the success toast is shown whatever the callbacks reported.
            if (currentAction == androidx.appcompat.R.id.add) {
                Toast.makeText(getActivity(), Branding.getBrandedText("appointments_added_successfully"), Toast.LENGTH_LONG).show();
            } else if (currentAction == R.id.remove) {
                // Success is reported only if this callback and all the ones before it succeeded.
                // lastSuccess holds the combined result of the previous callbacks.
                if (success && lastSuccess) {
                    Toast.makeText(getActivity(), Branding.getBrandedText("appointments_removed_successfully"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), Branding.getBrandedText("appointments_not_removed_successfully"), Toast.LENGTH_LONG).show();
                }
            }
        }

        // Updated after the zero check, so that check combines this call's result with lastSuccess
        // explicitly.
        lastSuccess = lastSuccess && success;
    }

    /**
     * Sends a delete request only for selected items that are already in the calendar. In course
     * mode every item is treated as media of this course; otherwise the item type picks course or
     * personal event, and other types such as folder headers are skipped. If nothing selected is
     * in the calendar, the count stays 0 and no callback and no toast follow.
     */
    private void onRemove() {
        // Reset before the batch so results from an earlier batch do not carry over.
        lastSuccess = true;

        List<ModelDataAppointment> listAppointments = mAdapterAppointments.getSelectedItems();
        calendarOperationsCount = 0;
        for (ModelDataAppointment item : listAppointments) {

            CalendarModule calendarModule = CalendarModule.getInstance(getActivity());

            if (mCourseId != 0) {
                if (calendarModule.hasMediaInCalendar(item.id, mCourseId)) {
                    calendarOperationsCount++;
                    calendarModule.deleteMediaFromCalendar(item.id, mCourseId, getActivity(), this);
                }
            } else {
                if (item.type == RestContentType.COURSE) {
                    if (calendarModule.hasCourseInCalendar(item.id)) {
                        calendarOperationsCount++;
                        calendarModule.deleteCourseFromCalendar(item.id, getActivity(), this);
                    }
                } else if (item.type == RestContentType.EVENT) {
                    if (calendarModule.hasPersonalEventInCalendar(item.id)) {
                        calendarOperationsCount++;
                        calendarModule.deletePersonalEventFromCalendar(item.id, getActivity(), this);
                    }
                }
            }
        }
    }

    /**
     * Mirrors onRemove, but sends an add request only for items not yet in the calendar;
     * lastSuccess is not used for adds.
     */
    private void onAdd() {
        List<ModelDataAppointment> listAppointments = mAdapterAppointments.getSelectedItems();
        calendarOperationsCount = 0;
        for (ModelDataAppointment item : listAppointments) {

            CalendarModule calendarModule = CalendarModule.getInstance(getActivity());

            if (mCourseId != 0) {
                if (!calendarModule.hasMediaInCalendar(item.id, mCourseId)) {
                    calendarOperationsCount++;
                    calendarModule.addMediaToCalendar(item.id, mCourseId, getActivity(), this);
                }
            } else {
                if (item.type == RestContentType.COURSE) {
                    if (!calendarModule.hasCourseInCalendar(item.id)) {
                        calendarOperationsCount++;
                        calendarModule.addCourseToCalendar(item.id, getActivity(), this);
                    }
                } else if (item.type == RestContentType.EVENT) {
                    if (!calendarModule.hasPersonalEventInCalendar(item.id)) {
                        calendarOperationsCount++;
                        calendarModule.addPersonalEventToCalendar(item.id, getActivity(), this);
                    }
                }
            }
        }
    }

    /**
     * Before onCreateView the adapter is null, but the menu is still invalidated.
     */
    private void onEdit(boolean editMode) {
        if (mAdapterAppointments != null) {
            mAdapterAppointments.setEditMode(editMode);
            mAdapterAppointments.notifyDataSetChanged();
        }

        updateOptionMenuItems();
    }

    /**
     * invalidateOptionsMenu makes the framework call onCreateOptionsMenu and onPrepareOptionsMenu
     * again; while detached the activity is null and nothing happens.
     */
    private void updateOptionMenuItems() {
        FragmentActivity fragmentActivity = getActivity();

        if (fragmentActivity != null) {
            fragmentActivity.invalidateOptionsMenu();
        }
    }

    /**
     * Queries all rows of the events content URI ordered by startDate; the returned cursor is
     * never read, because onLoadFinished only uses the load as a signal to rebuild from the
     * database adapters.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (id != EVENT_CURSOR) {
            return null;
        }
        final String[] projection = {"_id", "eventId",
                "name", "description",
                "startDate", "endDate", "lastupdated"};

        return new CursorLoader(getActivity(),
                ClixItemsContract.Event.CONTENT_URI,
                projection,
                null,
                null,
                "startDate"
        );
    }

    /**
     * Nothing from the loader's cursor is held, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {

        if (loader.getId() == EVENT_CURSOR) {

            onUpdateView();

        }
    }

    private void onUpdateView() {

        // Course mode: an empty cursor shows the empty text and hides the menu set, and the
        // adapter is still built from the empty result.
        if (mCourseId != 0) {
            Cursor scheduledMedia = DBMediaAdapter.fetchScheduledMedia(mCourseId,
                    null, getActivity().getContentResolver());

            if (!scheduledMedia.moveToFirst()) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(Branding.getBrandedText("my_appointments_empty"));
                setMenuSetVisible(false);
            }
            // Each update creates a new adapter, so edit state and selection held by the previous
            // adapter are not carried over.
            List<ModelDataAppointment> listModels = ModelDataAppointment.transformMediaCursorToList(scheduledMedia);
            mAdapterAppointments = new AppointmentsAdapter(getActivity(),
                    R.layout.default_list_tile, mCourseId, listModels, this);
        } else {
            // Personal mode builds, in order: the events header, the events, the scheduled courses
            // header, and the courses.
            List<ModelDataAppointment> listModels = new ArrayList<>();
            ModelDataAppointment modelAppointment = new ModelDataAppointment();
            modelAppointment.title = Branding
                    .getBrandedText("appointments_personal_events");

            modelAppointment.type = RestContentType.FOLDER;
            Cursor eventCursor = DBEventAdapter.getInstance(getActivity())
                    .fetchAllEvents();

            // The header row is added either way; only its title switches to the empty text when
            // there are no events.
            if (!eventCursor.moveToFirst()) {
                modelAppointment.title = Branding
                        .getBrandedText("personal_appointments_empty");
                listModels.add(modelAppointment);
            } else {
                listModels.add(modelAppointment);
            }

            listModels
                    .addAll(ModelDataAppointment
                            .transformEventsCursorToList(eventCursor));

            ModelDataAppointment modelCourse = new ModelDataAppointment();
            modelCourse.title = Branding
                    .getBrandedText("appointments_scheduled_courses");
            modelCourse.type = RestContentType.FOLDER;

            Cursor scheduledCourses = DBCoursesAdapter.getInstance(
                    getActivity()).fetchScheduledCourses();

            // Same pattern as the events header: an empty cursor only changes the header's title.
            if (!scheduledCourses.moveToFirst()) {
                modelCourse.title = Branding
                        .getBrandedText("scheduled_courses_empty");
                listModels.add(modelCourse);
            } else {
                listModels.add(modelCourse);
            }

            listModels.addAll(ModelDataAppointment
                    .transformCoursesCursorToList(scheduledCourses));

            // Only the two folder headers, no appointments
            if (listModels.size() == 2) {
                setMenuSetVisible(false);
            }
            mAdapterAppointments = new AppointmentsAdapter(getActivity(),
                    R.layout.default_list_tile, mCourseId, listModels, this);
        }
        // Needs mRecyclerView from onCreateView, so this runs only after the view exists.
        mRecyclerView.setAdapter(mAdapterAppointments);
    }

    /**
     * Long-press menus reuse the contextual resource; the add and remove fields now point at these
     * context-menu items, so later onPrepareOptionsMenu calls change their visibility.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(
                R.menu.course_appointments_contextual, menu);

        mAddToCalendarMenuItem = menu.findItem(androidx.appcompat.R.id.add);
        mRemoveFromCalendarMenuItem = menu.findItem(R.id.remove);
        invalidateUnavailableOptions(menu);

        updateOptionMenuItems();
        mAdapterAppointments.notifyDataSetChanged();
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    private void invalidateUnavailableOptions(ContextMenu menu) {
        // Only add and remove stay visible in the long-press menu.
        menu.findItem(R.id.markAll).setVisible(false);
        menu.findItem(R.id.unmarkAll).setVisible(false);
    }

    /**
     * Context items go through the same switch, so they also set currentAction and leave edit mode
     * after add or remove.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(boolean hasSelectedItems) {
        updateOptionMenuItems();
    }
}
