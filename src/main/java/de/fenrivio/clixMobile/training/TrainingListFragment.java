/*
 * Shows the user's on-the-job trainings in a list that the filter drawer narrows by role (mentor
 * or employee) and by status (current, upcoming or completed), and opens, downloads or removes a
 * training when it is tapped. A CursorLoader watches the training content URI; each time it
 * reports, updateCurrentSelection runs a separate query built from the drawer's current choices
 * and onUpdateView turns the rows into models for a new TrainingListAdapter. A bound
 * DownloadService gives the adapter its running download per training, and the shared
 * DownloadManager listener refreshes rows as downloads and syncs finish. Drawer choices are kept
 * as a bitmask across instance-state saves: saveDrawerPositions writes it, and onResume writes it
 * back into the drawer adapter.
 */
package de.fenrivio.clixMobile.training;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Layout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.AdapterUtils;
import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingAdapter;
import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingListAdapter;
import de.fenrivio.clixMobile.Adapters.UI_Adapters.DrawerAdapters.FilterItem;
import de.fenrivio.clixMobile.Adapters.UI_Adapters.DrawerAdapters.TrainingFilterDrawerAdapter;
import de.fenrivio.clixMobile.Adapters.UI_Adapters.ListAdapters.TrainingListAdapter;
import de.fenrivio.clixMobile.Models.ModelDataTrainingItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.branding.BrandingModule;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.course.UI.CourseActivity;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadManagerListener;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.Media.MediaUtils;
import de.fenrivio.clixMobile.tools.download.DownloadService;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixMobile.ui.TextDrawable;
import de.fenrivio.clixMobile.utils.OjtUtils;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TrainingListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        DownloadManagerListener {

    /**
     * The loader in onCreateLoader and the filtered query in updateCurrentSelection both use this
     * projection, so every column that filterTrainings looks up must be in it.
     */
    private static final String[] TRAININGS_PROJECTION = ClixItemsContract.TrainingList.getProjectionAll();

    /**
     * Position in menu items from Drawer
     */

    enum ePositionsDrawer {
        /**
         * The ordinals 0 to 5 are the row positions of the drawer built in generateDrawer, so
         * reordering these constants or those rows breaks checkPosition and every isSelected
         * check.
         */
        ROLE_FILTER, MENTOR, EMPLOYEE,

        CURRENT, UPCOMING, COMPLETED;
    }

    /**
     * Bit operation fields
     */

    private static final int MASK_EMPLOYEE = 0x0001;
    /**
     * Each of these masks and MASK_EMPLOYEE is a single distinct bit (1, 16, 256, 4096 and 65536),
     * so setting or clearing one never touches another in mDrawerPositionsChecked.
     */
    private static final int MASK_MENTOR = 0x0010;
    private static final int MASK_CURRENT = 0x0100;
    private static final int MASK_UPCOMING = 0x1000;
    private static final int MASK_COMPLETED = 0x10000;



    /**
     * Binding
     */

    private DownloadService mService = null;

    /**
     * Drawer variables
     */

    private boolean mIsDrawerOpened = false;
    /**
     * Bitmask of the drawer choices built from the MASK_ constants; it is only written by
     * saveDrawerPositions and the bundle restore in onCreate, and it is read back in onResume.
     */
    private int mDrawerPositionsChecked = 0;
    private String navigationItemNormal;
    private Typeface font;

    /**
     * private fields for fragment
     */
    private ListView mListView; // Life cycle Create - destroy

    /**
     * Replaced with a new instance on every non-empty onUpdateView and null-checked before use,
     * because rows may arrive before the first query or after an empty one.
     */
    private TrainingListAdapter mTrainingListAdapter; //Life cycle Create - destroy

    private SwipeRefreshLayout mSwipeTrainingsList; // Life cycle Create - destroy
    private SwipeRefreshLayout mSwipeTrainingsListEmpty; // Life cycle Create - destroy

    private TextView mSwipeCourseListEmptyMessage;// Life cycle Create - destroy

    private BrandingModule brandingModule;//Life cycle create - resume


    /**
     * Drawer
     */

    private DrawerLayout mDrawerTrainingLayout;
    private ListView mDrawerTrainingList;
    private TrainingFilterDrawerAdapter mTrainingDrawerAdapter;


    /**
     * Later checks override earlier ones, so with both CURRENT and COMPLETED selected the key is
     * "trainings_completed_empty"; with no status selected it stays "trainings_all_empty". The key
     * is passed through Branding.getBrandedText by onUpdateView.
     */
    public String getEmptyText(){

        String emptyText ;

        emptyText = (mTrainingDrawerAdapter.isSelected(ePositionsDrawer.CURRENT.ordinal())) ?
                "trainings_current_empty" :
                "trainings_all_empty";

        emptyText = (mTrainingDrawerAdapter.isSelected(ePositionsDrawer.UPCOMING.ordinal())) ?
                "trainings_upcoming_empty" :
                emptyText ;

        emptyText = (mTrainingDrawerAdapter.isSelected(ePositionsDrawer.COMPLETED.ordinal())) ?
                "trainings_completed_empty" :
                emptyText ;

        return emptyText;



    }

    /**
     * Create methods
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind the service at start of fragment.
        Intent mIntent = new Intent(getActivity(), DownloadService.class);
        getActivity().bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);

        // Restore drawer positions from onSaveInstance
        if (savedInstanceState != null && savedInstanceState.containsKey("drawerPositions")) {
            // onCreateView builds the drawer adapter from scratch, so this value only reaches the
            // drawer when onResume calls setupDrawerPositionsChecked.
            mDrawerPositionsChecked = savedInstanceState.getInt("drawerPositions");
        }

        // The listener is registered with a shared singleton, so callbacks can arrive while the
        // fragment has no activity. It is removed in onDestroy.
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        // Unbind the service when the fragment is destroyed, matching the bind in onCreate.
        getActivity().unbindService(mConnection);
        DownloadManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_training_list, container, false);

        generateActionBar(Branding.getBrandedText("my_trainings"));

        brandingModule = new BrandingModule(getActivity());

        mListView = (ListView) v.findViewById(R.id.trainingList);
        // The empty header takes position 0, so item clicks arrive shifted by one, and
        // onTileClicked subtracts 1 to reach the wrapped adapter's index.
        mListView.setHeaderDividersEnabled(true);
        // adds horizontal border to top of training list
        mListView.addHeaderView(new View(getActivity()), null, false);

        mSwipeTrainingsList = (SwipeRefreshLayout) v.findViewById(R.id.swipeTrainingList);

        if (mSwipeTrainingsList != null) {
            mSwipeTrainingsList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // The spinner is hidden at once; this handler only starts the sync or shows
                    // the offline toast, and does not wait for its result.
                    mSwipeTrainingsList.setRefreshing(false);
                    syncOrShowMessage();
                }


            });
        }
        //find swipeTrainingListEmpty
        mSwipeTrainingsListEmpty = (SwipeRefreshLayout) v.findViewById(R.id.swipeTrainingListEmpty);
        // Holds the message shown inside the empty-state swipe layout, whose text onUpdateView
        // picks through getEmptyText.
        mSwipeCourseListEmptyMessage = (TextView) v.findViewById(R.id.empty_training_textView);

        if (mSwipeTrainingsListEmpty != null) {
            mSwipeTrainingsListEmpty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mSwipeTrainingsListEmpty.setRefreshing(false);
                    syncOrShowMessage();
                }
            });
        }

        // Set here and set again in onServiceConnected, so tile clicks work whether or not the
        // service is already bound.
        setListClickListeners();

       /*
        * Drawer
        * */

        Map<String, String> colors = Branding.getColors();

        navigationItemNormal = colors.get("navigationItemNormal");

        String menuBackground = colors.get("menuBackground");

        font = IconFontsSingleton.getInstance(getActivity()).getFont();

        mDrawerTrainingLayout = (DrawerLayout) v.findViewById(R.id.drawer_layout);

        mDrawerTrainingList = (ListView) v.findViewById(R.id.drawer_training_list);

        mDrawerTrainingList.setBackgroundColor(Branding
                .parseRGBAColor(menuBackground));

        // The adapter has to exist before setAdapter and before any isSelected call in the
        // query-building methods.
        fetchTrainingsFilterAdapter();

        mDrawerTrainingList.setAdapter(mTrainingDrawerAdapter);

        mDrawerTrainingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the ROLE_FILTER heading row, which checkPosition ignores; any
                // other row becomes selected and the list is re-queried.
                checkPosition(position, mTrainingDrawerAdapter);
            }
        });

        // Keeps mIsDrawerOpened in step when the drawer is opened or closed by a swipe rather than
        // the filter button.
        mDrawerTrainingLayout.setDrawerListener(new TrainingDrawerListener());

        setHasOptionsMenu(true);

        // Long-pressing a row calls onCreateContextMenu, which may add no items at all.
        this.registerForContextMenu(mListView);

        return v;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

        // Brings the bitmask up to date from the drawer before it is stored, because drawer clicks
        // do not write it themselves.
        saveDrawerPositions();

        savedInstanceState.putInt("drawerPositions", mDrawerPositionsChecked);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 11 is the only id that onCreateLoader and onLoadFinished accept; it runs on
        // the activity's loader manager.
        getActivity().getSupportLoaderManager().initLoader(11, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mTrainingDrawerAdapter != null && mDrawerTrainingList != null) {
            // Builds a fresh drawer adapter with no selections each time the fragment starts;
            // onResume, which runs after onStart, re-marks the saved choices.
            fetchTrainingsFilterAdapter();
            mDrawerTrainingList.setAdapter(mTrainingDrawerAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSwipeTrainingsList != null) {
            mSwipeTrainingsList.setBackgroundDrawable(brandingModule.fetchBackground());
        }
        if (mSwipeTrainingsListEmpty != null) {
            mSwipeTrainingsListEmpty.setBackgroundDrawable(brandingModule.fetchBackground());
        }
        // Re-applies the saved drawer bits and re-runs the filtered query, so the list always
        // reflects the restored filter.
        setupDrawerPositionsChecked();

    }


    /**
     * Listeners
     */

    @Override
    public void onMediaStatusUpdated(Object data) {
    }

    @Override
    public void onMediaStatusUpdated(Object source, DownloadManagerListener.CompletionStatus status) {
        // Redraws the rows so each one can ask the adapter's TrainingCB for its download's current
        // state.
        if (mTrainingListAdapter != null) {
            mTrainingListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOjtStatusUpdated(Object mediaId, Object ojtId, Object courseId) {

        final FragmentActivity activity = getActivity();

        if (activity != null) {
            // The ids arrive as Object and are cast to Integer, so callers must pass boxed ints.
            // The update is skipped when the fragment has no activity, since both database calls
            // need a Context.
            DBMediaAdapter.getInstance(activity).updateMedia((Integer) courseId, (Integer) mediaId,
                    eMediaDataState.eMEDIA_SYNCED.ordinal());
            DBTrainingListAdapter.getInstance().updateTrainingSynced(true, (Integer) ojtId, activity);
        }
    }

    /**
     * Context Menu
     */

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) menuInfo;
        // getItemAtPosition counts the header row itself, so info.position is used as-is here,
        // unlike in onTileClicked.
        ModelDataTrainingItem model = (ModelDataTrainingItem) mListView.getItemAtPosition(info.position);

        // With no items to show, the call to super is skipped.
        if (!setupMenu(menu, model)) {
            return;
        }

        super.onCreateContextMenu(menu, v, menuInfo);

    }

    private boolean setupMenu(ContextMenu menu, ModelDataTrainingItem model) {

        menu.setHeaderTitle("");

        // A training counts as downloaded from the stored flag; the course link is usable only
        // when courseId and mediaId are both set (not -1).
        final boolean isTrainingSynced = DBTrainingListAdapter.getInstance().getTrainingSynced(model.ojtId, getActivity());
        final boolean isCourseSynced = model.courseId != -1 && model.mediaId != -1;

        if (!isTrainingSynced && !isCourseSynced) { // nothing to display
            return false;
        }

        if (isTrainingSynced) {
            // Item ids 0 and 1 are the cases handled in onContextItemSelected. "Go to course" is
            // offered only to the EMPLOYEE role.
            menu.add(0, 0, 1, R.string.action_remove);
        }

        if (isCourseSynced && "EMPLOYEE".equals(model.role)) {
            menu.add(0, 1, 1, R.string.action_go_to_course);
        }

        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final ModelDataTrainingItem model = (ModelDataTrainingItem) mListView.getItemAtPosition(info.position);

        switch (item.getItemId()) {
            // Remove: deletes the training's files and marks its media as not synced.
            case 0:

                deleteAndUpdate(model);

                break;

            // Opens the linked course; like case 0 it returns false.
            case 1:

                openCourseFragment(model.courseId);

                return false;
            default:
                return super.onContextItemSelected(item);
        }

        return false;
    }

    /**
     * Update views
     */

    public void onUpdateView(Cursor cursor) {
        //store the actual scroll position of the listview
        int ScrollPosition;
        int ScrollPositionTop;

        List<ModelDataTrainingItem> list = null;

        // A null cursor or one with no rows leaves list null, which selects the empty-state branch
        // below.
        if (cursor != null && cursor.moveToFirst()) {
            list = filterTrainings(cursor);
        }

        if (list != null) {
            mSwipeTrainingsList.setVisibility(View.VISIBLE);
            mSwipeTrainingsListEmpty.setVisibility(View.GONE);
            //ScrollState initialize.
            ScrollPosition = mListView.getFirstVisiblePosition();
            // Saves the first visible row and its pixel offset, for example position 5 at top -30,
            // so setSelectionFromTop can put the new adapter back at the same scroll spot instead
            // of the top.
            View v = mListView.getChildAt(0);
            ScrollPositionTop = (v == null) ? 0 : v.getTop();

            // The callback reads mService each time it is called, so rows get null until the
            // service is bound and the real download thread after that.
            mTrainingListAdapter = new TrainingListAdapter(getActivity(), R.layout.training_list_item_layout, list, this, new TrainingListAdapter.TrainingCB() {

                @Override
                public MediaDataDownload getDownload(int ojtId) {
                    return mService != null ? mService.getDownloadThreadForOjt(ojtId) : null;
                }

            });
            mListView.setAdapter(mTrainingListAdapter);
            //Scrollstate set again.
            mListView.setSelectionFromTop(ScrollPosition, ScrollPositionTop);
        } else {
            mSwipeTrainingsList.setVisibility(View.GONE);
            mSwipeTrainingsListEmpty.setVisibility(View.VISIBLE);
            // Picks the empty message that matches the selected status filter.
            String emptyText = getEmptyText();
            mSwipeCourseListEmptyMessage.setText(Branding.getBrandedText(emptyText));
            mListView.setAdapter(null);
        }
    }

    /**
     * Copies every row into a ModelDataTrainingItem so the caller can close the cursor afterwards.
     * The caller must pass a cursor with at least one row, because the do-while reads a row before
     * it tests moveToNext.
     */
    private List<ModelDataTrainingItem> filterTrainings(Cursor cursor) {
        List<ModelDataTrainingItem> trainingItems = new ArrayList<>();

        final int idIndex = cursor.getColumnIndex("ojt_id");
        final int titleIndex = cursor.getColumnIndex("title");
        final int startIndex = cursor.getColumnIndex("start_date");
        final int endIndex = cursor.getColumnIndex("end_date");
        final int statusIndex = cursor.getColumnIndex("status");
        final int mediaIndex = cursor.getColumnIndex("media_id");
        final int courseIndex = cursor.getColumnIndex("course_id");
        final int employeeIdIndex = cursor.getColumnIndex("employee_id");
        final int employeeNameIndex = cursor.getColumnIndex("employee_name");
        final int mentorIdIndex = cursor.getColumnIndex("mentor_id");
        final int mentorNameIndex = cursor.getColumnIndex("mentor_name");
        final int progressIndex = cursor.getColumnIndex("progress");
        final int startLongIndex = cursor.getColumnIndex("start_long");
        final int endLongIndex = cursor.getColumnIndex("end_long");
        final int pendingTasksIndex = cursor.getColumnIndex("pendingTasks");
        final int reviewTasksIndex = cursor.getColumnIndex("reviewTasks");
        final int roleIndex = cursor.getColumnIndex("role");


        // Rewinds to the first row, so the method reads all rows whatever position the cursor was
        // left at.
        cursor.moveToFirst();

        do {
            ModelDataTrainingItem model = new ModelDataTrainingItem();

            model.ojtId = cursor.getInt(idIndex);
            model.title = cursor.getString(titleIndex);
            model.setStartDate(cursor.getString(startIndex));
            model.setEndDate(cursor.getString(endIndex));
            model.status = cursor.getString(statusIndex);
            model.mediaId = cursor.getInt(mediaIndex);
            model.courseId = cursor.getInt(courseIndex);
            model.employeeId = cursor.getInt(employeeIdIndex);
            model.empoyeeName = cursor.getString(employeeNameIndex);
            model.mentorId = cursor.getInt(mentorIdIndex);
            model.mentorName = cursor.getString(mentorNameIndex);
            model.progress = cursor.getInt(progressIndex);
            // The long dates are stored as text; Long.parseLong throws if a value is null or not a
            // decimal number.
            model.setStartDateLong(Long.parseLong(cursor.getString(startLongIndex)));
            model.setEndDateLong(Long.parseLong(cursor.getString(endLongIndex)));
            model.pendingTasks = cursor.getInt(pendingTasksIndex);
            model.reviewTasks = cursor.getInt(reviewTasksIndex);
            model.role = cursor.getString(roleIndex);

            trainingItems.add(model);

        } while (cursor.moveToNext());

        return trainingItems;
    }

    /**
     * Generate action bar
     */

    private void generateActionBar(String title) {
        Branding.getInstance();
        Branding.applyToActionBar(((AppCompatActivity) getActivity()).getSupportActionBar(),
                title);
    }

    /**
     * Check bit operation for drawer positions
     */

    private void setupDrawerPositionsChecked() {

        // Only sets selections and never clears them; it relies on onStart having just built an
        // adapter with nothing selected. For example, bits 0x0101 select EMPLOYEE and CURRENT.
        if ((mDrawerPositionsChecked & MASK_EMPLOYEE) == MASK_EMPLOYEE) {

            mTrainingDrawerAdapter
                    .setSelectedPosition(ePositionsDrawer.EMPLOYEE.ordinal());
        }

        if ((mDrawerPositionsChecked & MASK_MENTOR) == MASK_MENTOR) {
            mTrainingDrawerAdapter
                    .setSelectedPosition(ePositionsDrawer.MENTOR.ordinal());
        }

        if ((mDrawerPositionsChecked & MASK_CURRENT) == MASK_CURRENT) {
            mTrainingDrawerAdapter
                    .setSelectedPosition(ePositionsDrawer.CURRENT.ordinal());
        }

        if ((mDrawerPositionsChecked & MASK_UPCOMING) == MASK_UPCOMING) {
            mTrainingDrawerAdapter
                    .setSelectedPosition(ePositionsDrawer.UPCOMING.ordinal());
        }

        if ((mDrawerPositionsChecked & MASK_COMPLETED) == MASK_COMPLETED) {
            mTrainingDrawerAdapter
                    .setSelectedPosition(ePositionsDrawer.COMPLETED.ordinal());
        }

        // Redraws the drawer and then re-queries the list with the restored filter.
        mTrainingDrawerAdapter.notifyDataSetChanged();

        updateCurrentSelection();
    }

    /**
     * List click listeners and service binding
     */

    private void setListClickListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTileClicked(parent, position);
            }
        });
    }

    /**
     * onServiceDisconnected leaves mService as it is.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            final DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
            initOnServiceConnected(binder);
            // Attaches the tile click listener again once the service is there.
            setListClickListeners();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    };

    private void initOnServiceConnected(DownloadService.LocalBinder binder) {
        // Keeps the first service reference; later reconnects reuse it.
        if (mService == null) {
            mService = binder.getService();
        }

        if (mTrainingListAdapter != null) {
            mTrainingListAdapter.notifyDataSetChanged();
        }
    }

    private void onTileClicked(AdapterView<?> parent, int position) {
        @SuppressWarnings("unchecked")
        TrainingListAdapter adapter = ((TrainingListAdapter) ((HeaderViewListAdapter) parent
                .getAdapter()).getWrappedAdapter());

        // Subtracts 1 for the header view added in onCreateView, so position 1 maps to the wrapped
        // adapter's item 0.
        final ModelDataTrainingItem model = adapter.getItem(position - 1);

        openOjt(model);
    }

    private void openOjt(ModelDataTrainingItem model) {
        // Decides what a tap does. An employee whose course and media ids are both set goes
        // through the course checks. Otherwise a training not yet downloaded starts a batch
        // download, and one already downloaded opens at once.
        final boolean courseAndMediaKnown = model.courseId != -1 && model.mediaId != -1;
        final boolean isTrainingSynced = DBTrainingListAdapter.getInstance().getTrainingSynced(model.ojtId, getActivity());
        final CallbackTrainings callback = new CallbackTrainings();

        if ("EMPLOYEE".equals(model.role)) {
            if (courseAndMediaKnown) {
                assignedToCourseLogic(model, callback);
            } else {
                if (!isTrainingSynced) {
                    OjtUtils.startBatchDownload(model, mTrainingListAdapter, getActivity(), mService, callback);
                } else {
                    updateAndOpenOjt(model);
                }
            }
        } else { // TrainingMentor
            // Any role other than EMPLOYEE takes this branch.
            if (!isTrainingSynced) {
                OjtUtils.startBatchDownload(model, mTrainingListAdapter, getActivity(), mService, callback);
            } else {
                MediaUtils.openOJT(getActivity(), model.ojtId, model.title);
            }
        }
    }

    /**
     * Passed to OjtUtils.startBatchDownload; it records a GET request for the training in the
     * training database.
     */
    public static final class CallbackTrainings implements OjtUtils.ClientExtraWork {

        @Override
        public void cacheOjt(String baseUrl, String ojtId, Context context) {
            DBTrainingAdapter.getInstance(context).insertOrUpdateRequest(baseUrl, ojtId, "GET", "");
        }
    }

    /**
     * Download media - logic
     */

    private void assignedToCourseLogic(ModelDataTrainingItem model, OjtUtils.ClientExtraWork callback) {
        final DBMediaAdapter dbMediaAdapter = DBMediaAdapter.getInstance(getActivity());
        final Cursor cursor = dbMediaAdapter.fetchMedia(model.mediaId, model.courseId);

        eMediaDataState state;
        boolean enabled;

        // With no media row there is nothing to check, so a dialog offers to sync (startSync true)
        // and then open the course.
        if (cursor == null) {
            openCourse(model.courseId, "trainings_sync_needed." , "trainings_sync_now" , "trainings_action_required", true);
            return;
        }

        try {
            final int syncedIndex = cursor.getColumnIndex("synced");
            final int enabledIndex = cursor.getColumnIndex("enabled");

            // The stored synced value is used as an eMediaDataState ordinal, and enabled counts as
            // true only when the stored value is 1.
            state = eMediaDataState.values()[cursor.getInt(syncedIndex)];
            enabled = cursor.getInt(enabledIndex) == 1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (enabled) {
            // Even enabled media stays locked before its start date or after its end date, and the
            // dialog only offers to open the course.
            if (AdapterUtils.startDateFuture(model.getStartDateLong()) || AdapterUtils.endDatePast(model.getEndDateLong())) {
                openCourse(model.courseId, "trainings_locked_scheduling" , "trainings_open_course" , "trainings_message_item_locked", false);
            } else {
                if (state != eMediaDataState.eMEDIA_SYNCED) { // needs download from server
                    // Tapping while a download for this training runs cancels it and removes it,
                    // so a second tap stops a download that the first tap started.
                    if (mService.getDownloadThreadForOjt(model.ojtId) != null) {
                        mService.getDownloadThreadForOjt(model.ojtId).cancel(true);
                        mService.removeDownloadThreadForOjt(model.ojtId);
                        mTrainingListAdapter.notifyDataSetChanged();
                    } else {
                        OjtUtils.startBatchDownload(model, mTrainingListAdapter, getActivity(), mService, callback);
                    }
                } else { // state == eMEDIA_SYNCED
                    updateAndOpenOjt(model);
                }
            }
        } else if (AdapterUtils.startDateFuture(model.getStartDateLong())) {
            // Disabled media with a future start date gets the scheduling message; any other
            // disabled case gets the learner-logic message.
            openCourse(model.courseId, "trainings_locked_scheduling" , "trainings_open_course" , "trainings_message_item_locked", false);
        } else {
            openCourse(model.courseId, "training_locked_learner_logic" , "trainings_open_course" , "trainings_message_item_locked", false);
        }

    }

    private void updateAndOpenOjt(ModelDataTrainingItem model) {
        // The media state is only updated when both ids are set; the training opens either way.
        if (model.courseId != -1 && model.mediaId != -1) {
            MediaModule.getInstance(getActivity()).setStateDoneToSync(model.mediaId, model.courseId, true);
        }

        MediaUtils.openOJT(getActivity(), model.ojtId, model.title);
    }

    private void openCourse(final int courseId, final String messageKeyAlert, final String messageKeyPositive,
                            final String messageKeyTitle, final boolean startSync) {
        // Shows a dialog built from Branding text keys. The positive button optionally starts a
        // sync before opening the course; the negative button's listener does nothing, so that
        // button only closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity()).create();

        alertDialog.setTitle(Branding.getBrandedText(messageKeyTitle));
        alertDialog.setMessage(Branding
                .getBrandedText(messageKeyAlert));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Branding
                        .getBrandedText(messageKeyPositive),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The sync is started and the course opens right away, without waiting for
                        // the sync to finish.
                        if (startSync) {
                            syncOrShowMessage();
                        }
                        openCourseFragment(courseId);
                    }
                });


        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Branding
                        .getBrandedText("alert_cancel"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        alertDialog.show();

    }

    private void openCourseFragment(int courseId) {
        Intent intent = new Intent(getActivity(), CourseActivity.class);
        // The course always opens with the STARTED subscription state, whatever the training's own
        // status is.
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseIdStatus", RestSubscriptionState.STARTED.ordinal());
        startActivity(intent);
    }

    private void deleteAndUpdate(ModelDataTrainingItem model) {
        // Deletes the training's files, then marks its media NOTSYNCED so the next tap downloads
        // again, then redraws the rows.
        FileHelper.deleteOjt(model.ojtId, getActivity());
        DBMediaAdapter.getInstance(getActivity())
                .updateMedia(model.courseId, model.mediaId,
                        eMediaDataState.eMEDIA_NOTSYNCED.ordinal());
        if (mTrainingListAdapter != null) {
            mTrainingListAdapter.notifyDataSetChanged();
        }
    }

    private void syncOrShowMessage() {

        // Offline, nothing is synced and only a short toast explains why.
        if (DeviceInformationTools.isOnline(getActivity())) {
            SyncService.syncTrainings(getActivity());
            
        } else {
            Toast.makeText(getActivity(),
                    Branding.getBrandedText("check_your_internet"),
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Fill drawer with items and onItemClickListener
     */

    private void fetchTrainingsFilterAdapter() {

        // Builds a new adapter with nothing selected; onStart and onCreateView both depend on
        // this.
        List<FilterItem> items = generateDrawer();

        mTrainingDrawerAdapter = new TrainingFilterDrawerAdapter(getActivity(),
                R.layout.course_filter_item, items);
    }


    private List<FilterItem> generateDrawer() {

        List<FilterItem> items = new ArrayList<>();

        // Rows are added in ePositionsDrawer order: heading, mentor, employee, current, upcoming,
        // completed. checkPosition maps the clicked position straight onto that enum.
        items.add(new FilterItem(Branding.getBrandedText("filter")
                .toUpperCase(Locale.getDefault()), false, false));

        items.add(new FilterItem(Branding.getBrandedText("TrainingMentor"),
                true, false));

        items.add(new FilterItem(Branding.getBrandedText("TrainingEmployee"),
                true, false));

        items.add(new FilterItem(Branding.getBrandedText("TrainingCategoryCurrent"),
                true, false));

        items.add(new FilterItem(Branding.getBrandedText("TrainingCategoryNotStarted"),
                true, false));

        items.add(new FilterItem(Branding.getBrandedText("TrainingCategoryFinished"),
                true, false));

        return items;
    }

    private class TrainingDrawerListener implements DrawerLayout.DrawerListener {


        @Override
        public void onDrawerOpened(View drawerView) {
            // Both callbacks update the same flag that the filter button toggles.
            mIsDrawerOpened = true;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mIsDrawerOpened = false;
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }

    }

    private void checkPosition(int position,
                               TrainingFilterDrawerAdapter drawerAdapter) {

        ePositionsDrawer[] drawerPositionsOrdered = ePositionsDrawer.values();
        // Uses the clicked position as an index into the enum, so the drawer must have exactly as
        // many rows as ePositionsDrawer has constants.
        switch (drawerPositionsOrdered[position]) {
            case ROLE_FILTER:
                break;
            default: {
                defaultBehaviour(position, drawerAdapter);
                break;
            }
        }
    }

    private void defaultBehaviour(int position,
                                  TrainingFilterDrawerAdapter drawerAdapter) {

        // Selection is skipped for a null adapter or a negative position, but the list is
        // re-queried either way.
        if (drawerAdapter != null && position >= 0) {
            drawerAdapter.setSelectedPosition(position);
            drawerAdapter.notifyDataSetChanged();
        }
        updateCurrentSelection();
    }


    /**
     * Init options menu and filter button; search is hidden
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu layout is shared with the course list; this screen hides its search item and
        // keeps only the filter button.
        inflater.inflate(R.menu.course_action_bar_menu, menu);

        MenuItem filterItem = menu.findItem(R.id.filter);

        MenuItem searchItem = menu.findItem(R.id.search);

        searchItem.setVisible(false);

        if (filterItem != null) {

            setupFilter(filterItem);
        }
    }

    /**
     * The filter button's icon is a glyph drawn in the icon font, in the branded
     * navigationItemNormal color.
     */
    private void setupFilter(MenuItem filterItem) {

        TextDrawable textDrawableFilter = new TextDrawable(getActivity());
        textDrawableFilter.setTypeface(font);
        textDrawableFilter.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textDrawableFilter.setTextSize(20f);
        textDrawableFilter.setTextColor(Branding.parseRGBAColor(navigationItemNormal));
        filterItem.setIcon(textDrawableFilter);

        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mIsDrawerOpened) {

                    mDrawerTrainingLayout.closeDrawer(mDrawerTrainingList);
                } else {
                    mDrawerTrainingLayout.openDrawer(mDrawerTrainingList);
                }
                // Flips the flag itself as well, because the drawer listener may not have reported
                // the change yet.
                mIsDrawerOpened = !mIsDrawerOpened;
                return true;
            }
        });

        textDrawableFilter.setText("\ue003");
    }

    /**
     * Returns an SQL condition on the role column, or an empty string when the employee filter is
     * not checked or the adapter does not exist yet.
     */
    private String getEmployee() {

        return mTrainingDrawerAdapter != null && mTrainingDrawerAdapter.employeeChecked() ? "role = 'EMPLOYEE'" : "";
    }

    private String getMentor() {

        return mTrainingDrawerAdapter != null && mTrainingDrawerAdapter.mentorChecked() ? "role = 'MENTOR'" : "";
    }

    private void updateCurrentSelection() {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // A query separate from the loader's, built from the drawer's current choices and sorted
        // by title.
        final Cursor cursor = activity.getContentResolver().query(ClixItemsContract.TrainingList.CONTENT_URI,
                TRAININGS_PROJECTION, getSelection(), getWhereClause(), getSortingFilter());

        try {
            // Safe to close afterwards, because filterTrainings copies the rows into models.
            onUpdateView(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Joins the role and status conditions with "and". For example, employee checked with
     * COMPLETED gives "role = 'EMPLOYEE' and (status =? OR status =?)"; with neither chosen the
     * selection is empty.
     */
    private String getSelection() {
        String selection, role = "", filter = "";

        role = getRole();
        filter = getFilter();

        if (!getFilter().isEmpty()) {

            role = !role.isEmpty() ? role + " and " + filter : filter;
            selection = role;
        } else {
            selection = role;
        }

        return selection;
    }

    /**
     * Checks run in the same order as in getFilter, so the number of arguments always matches its
     * placeholders: CURRENT gives one, UPCOMING overrides it with one, COMPLETED overrides both
     * with two, and no status gives null.
     */
    private String[] getWhereClause() {

        String[] where = null;

        if (mTrainingDrawerAdapter.isSelected(ePositionsDrawer.CURRENT
                .ordinal())) {
            where = new String[]{"STARTED"};
        }
        if (mTrainingDrawerAdapter
                .isSelected(ePositionsDrawer.UPCOMING.ordinal())) {
            where = new String[]{"NOT_STARTED"};
        }
        if (mTrainingDrawerAdapter.isSelected(ePositionsDrawer.COMPLETED
                .ordinal())) {
            where = new String[]{"PASSED", "FAILED"};
        }

        return where;
    }

    /**
     * One placeholder for CURRENT or UPCOMING, two for COMPLETED, which wins when it is selected.
     */
    private String getFilter() {
        // All trainings => no filter
        String selection = "";

        if (mTrainingDrawerAdapter
                .isSelected(ePositionsDrawer.CURRENT.ordinal())
                || mTrainingDrawerAdapter
                .isSelected(ePositionsDrawer.UPCOMING.ordinal())) {

            selection = "status =? ";
        }
        if (mTrainingDrawerAdapter.isSelected(ePositionsDrawer.COMPLETED
                .ordinal())) {
            selection = "(status =? OR status =?)";
        }

        return selection;
    }

    /**
     * Save positions checked from drawer's items
     */

    private void saveDrawerPositions() {

        // Each drawer choice either sets its bit or clears it, so bits left over from an earlier
        // save are overwritten.
        if (mTrainingDrawerAdapter.employeeChecked()) {
            savePosition(MASK_EMPLOYEE);
        } else {
            // The complement keeps every bit except this one; for example 0x0111 & ~0x0010 gives
            // 0x0101, which clears MENTOR and leaves EMPLOYEE and CURRENT.
            disablePosition(~MASK_EMPLOYEE);
        }

        if (mTrainingDrawerAdapter.mentorChecked()) {
            savePosition(MASK_MENTOR);
        } else {
            disablePosition(~MASK_MENTOR);
        }

        if (mTrainingDrawerAdapter
                .isSelected(ePositionsDrawer.CURRENT.ordinal())) {
            savePosition(MASK_CURRENT);
        } else {
            disablePosition(~MASK_CURRENT);
        }

        if (mTrainingDrawerAdapter.isSelected(ePositionsDrawer.UPCOMING

                .ordinal())) {
            savePosition(MASK_UPCOMING);
        } else {
            disablePosition(~MASK_UPCOMING);
        }

        if (mTrainingDrawerAdapter.isSelected(ePositionsDrawer.COMPLETED
                .ordinal())) {
            savePosition(MASK_COMPLETED);
        } else {
            disablePosition(~MASK_COMPLETED);
        }
    }

    /**
     * Drawer check bits operation
     *
     */

    private void savePosition(int mask) {
        // OR sets the mask's bit and leaves the others as they are.
        mDrawerPositionsChecked = mDrawerPositionsChecked | mask;
    }

    /**
     * Expects an inverted mask: AND clears the single zero bit.
     */
    private void disablePosition(int mask) {
        mDrawerPositionsChecked = mDrawerPositionsChecked & mask;
    }

    /**
     * One role gives its bare condition; both give "(role = 'EMPLOYEE' OR role = 'MENTOR')", in
     * brackets so a status condition joined with "and" applies to both.
     */
    private String getRole() {
        boolean employeeIsBlank = getEmployee().isEmpty();
        boolean mentorIsBlank = getMentor().isEmpty();
        String role = "";

        if (employeeIsBlank && mentorIsBlank) {
            return "";
        } else {
            if (employeeIsBlank || mentorIsBlank) {
                role = employeeIsBlank ? getMentor() : getEmployee();
                return role;
            } else {

                role = "(" + getEmployee() + " OR " + getMentor() + ")";
                return role;
            }

        }
    }

    /**
     * Loader methods
     */

    @Override
    public Loader<Cursor> onCreateLoader(int queryCode, Bundle bundle) {
        // Any other loader id gets no loader.
        if (queryCode != 11) {
            return null;
        }

        // No selection is passed, so the loader only reports that the training table changed; the
        // filtering happens in updateCurrentSelection.
        return new CursorLoader(getActivity(), ClixItemsContract.TrainingList.CONTENT_URI, TRAININGS_PROJECTION,
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
        int id = arg0.getId();

        if (id == 11) {
            // Ignores the loader's cursor and re-queries with the drawer filter, leaving that
            // cursor to the loader.
            updateCurrentSelection();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Passing null shows the empty state and clears the list adapter.
        onUpdateView(null);
    }

    private String getSortingFilter() {

        String sortedBy;

        // LOWER makes the sort ignore case, so "apple" and "Apple" sort together before "banana".
        sortedBy = "LOWER(title) ASC";

        return sortedBy;
    }
}
