/*
 * Shows the media items of one course's syllabus, or of its library when isLibrary is set, in a
 * RecyclerView. SyllabusPresenter reads the items from the database and hands them back through
 * displaySyllabus, which creates or updates the adapter. Download results, media-module refreshes,
 * media state changes and the course-start event all lead back to a database re-fetch or an
 * adapter refresh. The course id, scroll position, edit-mode selection and an open privacy dialog
 * are saved with the instance state and reapplied on the next non-empty load. The options menu
 * drives edit mode (conclude, download, remove, mark all), the per-row context menu offers
 * complete, download and remove, and onDestroy removes the listeners that onCreate registers.
 */
package de.fenrivio.clixMobile.syllabus;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBLocationAdapter;
import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingListAdapter;
import de.fenrivio.clixMobile.ListenersFactory;
import de.fenrivio.clixMobile.Models.MediaItemViewHolder;
import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadManagerListener;
import de.fenrivio.clixMobile.download.DownloadProgress;
import de.fenrivio.clixMobile.download.SyllabusDownloadManager;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.media.OnMediaListener;
import de.fenrivio.clixMobile.media.SyllabusUtils;
import de.fenrivio.clixMobile.media.adapters.SyllabusAdapter;
import de.fenrivio.clixMobile.media.listeners.OnItemClickListener;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.tools.ContentHelper.ContentTypeGetter;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.Media.MediaUtils;
import de.fenrivio.clixMobile.ui.ContextMenuRecyclerView;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.CourseUtils;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list of course-related media.
 */

public class SyllabusFragment extends FragmentBase implements SyllabusView, DownloadManagerListener, MediaModule.RefreshListener {

    /**
     * Bundle keys for whether the privacy dialog was open when state was saved, and for the
     * details needed to reopen it.
     */
    private static final String PRIVATE_POLICY = "privatePolicy";
    private static final String PRIVATE_POLICY_DETAILS = "privatePolicyDetails";

    private CourseModule courseModule;
    private SyllabusPresenter presenter;
    private SyllabusAdapter syllabusAdapter;
    private RecyclerView recyclerView;
    private MediaModule mediaModule;
    private Course course;
    /**
     * First visible row saved with the instance state; displaySyllabus scrolls to it once and then
     * resets it to 0.
     */
    private int position;

    private int courseId;
    /**
     * Library mode changes the empty text, skips the media listeners and the refresh in onResume,
     * and is passed to the adapter and the download helpers.
     */
    private boolean isLibrary;
    private String emptyMessage;

    private DownloadManager downloadManager;
    private OnMediaListener.OnMediaStartListener onMediaStartListener;
    private OnMediaListener.OnMediaStateListener onMediaStateListener;
    private OnMediaListener.OnMediaQTIStateListener onMediaQTIStateListener;

    private boolean privacyPolicyShown;
    /**
     * Selection flags saved by item index; they are read only when editModeBeforeRotation is set.
     */
    private boolean[] editModeItemStatuses;
    private boolean editModeBeforeRotation;
    /**
     * The two ints from MediaUtils.getPrivacyPolicyDetails, passed back to MediaUtils.openQtiItem
     * to reopen the dialog.
     */
    private int[] privacyPolicyValues;

    /**
     * Latest list from the presenter; row clicks and the context menu index into it by adapter
     * position.
     */
    private List<ModelDataSyllabusItem> syllabusItems;

    //region Overriding methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before any fetch, so its results can reach displaySyllabus.
        presenter = new SyllabusPresenter(getActivity());
        presenter.attachView(this);
        // Saved state takes precedence, and the arguments are read only on a fresh creation; both
        // paths set courseId and isLibrary.
        if (savedInstanceState!=null) {
            restoreSavedInstance(savedInstanceState);
        } else {
            handleReceivedArgs();
        }

        // Must run before mediaModule and courseModule are used below and in addMediaListeners.
        initializeObjects();
        emptyMessage = Branding.getBrandedText(isLibrary ? "course_library_empty" : "course_syllabus_empty");
        //get course
        DBCoursesAdapter coursesAdapter = DBCoursesAdapter.getInstance(getActivity());
        // The course can be null when it is not in the database; the menu setup below and the
        // extra options in onCreateOptionsMenu are then skipped.
        course = coursesAdapter.getById(this.courseId);

        // When the course starts, the menu becomes visible, the course row is reloaded so its new
        // status reaches onCreateOptionsMenu, and the syllabus is re-checked and re-fetched.
        courseModule.addOnCourseStartListener(ListenersFactory.getInstance().getOnCourseStartListener(() -> {
            setMenuSetVisible(true);
            setMenuVisibility(getUserVisibleHint());
            course = coursesAdapter.getById(SyllabusFragment.this.courseId);
            mediaModule.checkSyllabusSyncedState(SyllabusFragment.this.courseId);
            presenter.fetchSyllabusFromDatabase(SyllabusFragment.this.courseId, isLibrary);
            getActivity().invalidateOptionsMenu();
        }));

        if (course != null) {
            // a page not shown keeps its menu hidden (it would take the shown page's items); the pager applies the flag when shown
            setMenuSetVisible(course.getStatus() == RestSubscriptionState.STARTED);
            // Can only keep the menu hidden or hide it, never show it here, because both flags
            // must be true.
            setMenuVisibility(isMenuVisible() && isMenuSetVisible());
        }

        // Each registration here has a matching removal in onDestroy.
        addMediaListeners();
        downloadManager = DownloadManager.getInstance();
        downloadManager.addListener(this);
        mediaModule.addRefreshListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page drops edit mode, so the page does not come back with selection
        // checkboxes showing; the adapter may not exist yet.
        if (!isVisibleToUser && syllabusAdapter != null) {
            syllabusAdapter.setEditMode(false);
            syllabusAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.coursecontents, container, false);
        this.recyclerView = inflatedView.findViewById(R.id.mediaList);
        // recyclerView is assigned before the fetch because displaySyllabus attaches the adapter
        // to it.
        presenter.fetchSyllabusFromDatabase(courseId, isLibrary);
        // Registering the list lets a long press reach onCreateContextMenu.
        this.registerForContextMenu(recyclerView);
        this.setHasOptionsMenu(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return inflatedView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the presenter attachment and each listener registration made in onCreate.
        presenter.detachView();
        mediaModule.removeListener(this);
        mediaModule.removeOnMediaStartListener(onMediaStartListener);
        mediaModule.removeOnMediaStateListener(onMediaStateListener);
        mediaModule.removeOnQTIStateListener(onMediaQTIStateListener);
        courseModule.removeCourseStartListeners();
        downloadManager.removeListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only syllabus pages re-check the synced state and reload when they come back to the
        // foreground.
        if (!isLibrary) {
            mediaModule.checkSyllabusSyncedState(courseId);
            presenter.fetchSyllabusFromDatabase(courseId, isLibrary);
        }
    }

    //endregion

    //region SyllabusFragment methods

    @Override
    public void displaySyllabus(List<ModelDataSyllabusItem> items) {
        // Stored before the branches so that rowClicked and the context menu index into the newest
        // list.
        this.syllabusItems = items;
        if (syllabusAdapter != null) {
            // The adapter outlives a recreated view, so it has to be attached again to the new
            // RecyclerView.
            if (recyclerView.getAdapter() != syllabusAdapter) {
                recyclerView.setAdapter(syllabusAdapter);
            }
            syllabusAdapter.updateItems(items);
            syllabusAdapter.notifyDataSetChanged();
        } else if (items.isEmpty()) {
            this.setMenuSetVisible(false);
            return;
        } else {
            OnItemClickListener onItemClickListener = (v, position) -> rowClicked(position);
            // syllabusItems is the same list as items at this point.
            syllabusAdapter = new SyllabusAdapter(getActivity(), R.layout.default_list_tile, syllabusItems, isLibrary, emptyMessage, onItemClickListener);
            recyclerView.setAdapter(syllabusAdapter);
        }

        if (position>0) {
            // Posted so that it runs after layout; the top child's offset keeps a partly scrolled
            // row in place. For example, a saved position of 5 scrolls there once and then
            // position becomes 0, so later loads do not jump back.
            recyclerView.post(() -> {
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                View topView = recyclerView.getChildAt(0);
                int offset = (topView == null) ? 0 : topView.getTop();
                layoutManager.scrollToPositionWithOffset(position, offset);
                syllabusAdapter.notifyDataSetChanged();
                position = 0;
            });
        }

        if (editModeBeforeRotation) {
            // Selection is copied back by index, so the saved array needs at least as many entries
            // as the reloaded list.
            for (int a=0; a < syllabusItems.size(); a++) {
                syllabusItems.get(a).selected = editModeItemStatuses[a];
            }
            editModeBeforeRotation = false;
        }

        // Reopens the dialog that onSaveInstanceState closed, and only once.
        if (privacyPolicyShown) {
            // Show private policy
            MediaUtils.openQtiItem(getActivity(), privacyPolicyValues[0], privacyPolicyValues[1], false);
            privacyPolicyShown = false;
        }
    }

    /**
     * Load selected course item into presented dialog or open other content type
     *
     * @param itemPosition Position of selected item.
     */
    private void rowClicked(int itemPosition) {
        // itemPosition comes from the adapter's click listener and indexes syllabusItems.
        ModelDataSyllabusItem syllabusItem = syllabusItems.get(itemPosition);
        MediaItemViewHolder holder = (MediaItemViewHolder) recyclerView.findViewHolderForAdapterPosition(itemPosition);

        // Taps on items blocked by logic do nothing, except for events. A synced item opens.
        // Otherwise the tap toggles the download: it starts one when none is running, or cancels
        // the running one and detaches that row's progress pie.
        if (syllabusItem.isEnabledByLogic() || syllabusItem.type == RestContentType.EVENT) {
            if (syllabusItem.synced) { // allow the content to be accessed
                SyllabusUtils.processSyncedFiles(syllabusItem, getActivity(), isLibrary);
            } else { // Start download / stop download
                DownloadProgress progress = downloadManager.progressForMedia(syllabusItem.mediaId);
                if (progress == null) {
                    SyllabusUtils.download(getActivity(), downloadManager, syllabusItem, syllabusAdapter, isLibrary);
                } else {
                    progress.cancel();
                    progress.removeListener(holder.pie);
                }
            }
        }
    }

    private void notifyDataSetChanged() {
        // Guarded because listeners and presenter callbacks can arrive before the first non-empty
        // list creates the adapter.
        if (syllabusAdapter != null) {
            syllabusAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onEditModeDismissed() {
        // Returns true only when edit mode was actually left, so the caller can tell whether there
        // was anything to dismiss.
        if (syllabusAdapter != null && syllabusAdapter.isEditMode()) {
            syllabusAdapter.setEditMode(false);
            getActivity().invalidateOptionsMenu();
            syllabusAdapter.notifyDataSetChanged();
            return true; // Edit mode dismissed
        }
        return false;
    }

    @Override
    public void editModeSelected() {
        if (syllabusAdapter != null) {
            syllabusAdapter.setEditMode(true);
            syllabusAdapter.notifyDataSetChanged();
        }
        // The menu is rebuilt even without an adapter; onCreateOptionsMenu shows the contextual
        // menu only when the adapter is in edit mode.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void downloadSelected() {
        // The presenter reports a finished bulk download; the rows and the menu are refreshed to
        // match.
        notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void removeSelected() {
        notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void removeItem() {
        notifyDataSetChanged();
    }

    @Override
    public void concludeSelected() {
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }
    //endregion

    //region DownloadManagerListener methods

    @Override
    public void onMediaStatusUpdated(Object mediaId, DownloadManagerListener.CompletionStatus status) {
        // A start changes nothing in the database; only the final outcome is recorded.
        if (status == CompletionStatus.STARTED) {
            return;
        }

        DBMediaAdapter adapter = DBMediaAdapter.getInstance(getActivity());

        if (status == DownloadManagerListener.CompletionStatus.SUCCESS) {
            // mediaId is cast to int, so callers must pass an Integer. With course downloads
            // enabled, the course is marked downloaded only when the count of media not downloaded
            // is 0; a count of 3 stores false.
            adapter.updateMedia(courseId, (int) mediaId, eMediaDataState.eMEDIA_SYNCED.ordinal());
            if (ClientUtils.hasCourseDownload()) {
                int mediaCount = adapter.countMediaNotDownloaded(courseId);
                DBCoursesAdapter courseAdapter = DBCoursesAdapter.getInstance(getContext());
                courseAdapter.updateDownloadStatus(courseId, mediaCount == 0);
            }
        } else if (status == DownloadManagerListener.CompletionStatus.CANCELED || status == DownloadManagerListener.CompletionStatus.FAILED) {
            // Cancelled or failed media are set to incomplete, so the row offers a download again.
            adapter.updateMedia(courseId, (int) mediaId, eMediaDataState.eMEDIA_INCOMPLETE.ordinal());
        }

        // Every status except STARTED ends with a reload and a sync re-check.
        presenter.fetchSyllabusFromDatabase(courseId, isLibrary);
        mediaModule.checkSyllabusSyncedState(courseId);
    }

    @Override
    public void onMediaStatusUpdated(Object mediaId) {
        // This variant marks the media synced and asks MediaModule for the course syllabus instead
        // of re-fetching from the database here.
        DBMediaAdapter adapter = DBMediaAdapter.getInstance(getActivity());

        adapter.updateMedia(courseId, (int) mediaId, eMediaDataState.eMEDIA_SYNCED.ordinal());

        MediaModule mediaModule = MediaModule.getInstance(getActivity());
        mediaModule.requestCourseSyllabus(courseId, null, null, null);
    }

    @Override
    public void onOjtStatusUpdated(Object ojtType, Object objectId, Object status) {
        DBTrainingListAdapter trainingListAdapter = DBTrainingListAdapter.getInstance();
        // Only objectId is used; ojtType and status are ignored, and the training is marked
        // synced.
        trainingListAdapter.updateTrainingSynced(true, (int) objectId, getActivity());
    }

    @Override
    public void onRefreshActivated() {
        // Attaching again first makes sure the fetch result comes back to this view.
        presenter.attachView(this);
        presenter.fetchSyllabusFromDatabase(courseId, isLibrary);
        mediaModule.checkSyllabusSyncedState(courseId);
    }

    //endregion

    //region Saved instance tools method

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("courseId", courseId);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Saves the first visible row, for example 7. With no rows the layout manager returns -1,
        // which displaySyllabus ignores because it scrolls only for positions above 0.
        outState.putInt("position", manager.findFirstVisibleItemPosition());

        boolean editMode = syllabusAdapter != null && syllabusAdapter.isEditMode();
        outState.putBoolean("showEditMode", editMode);
        outState.putBoolean("isLibrary", isLibrary);
        // Selection flags are saved by index only while edit mode is on.
        if (editMode) {
            boolean[] overridingSelection = new boolean[syllabusItems.size()];
            for (int a=0; a < syllabusItems.size(); a++) {
                overridingSelection[a] = syllabusItems.get(a).selected;
            }
            outState.putBooleanArray("SelectedItems", overridingSelection);
        }

        // Handle currently shown private policy
        if (MediaUtils.privatePolicyShowing()) {
            outState.putBoolean(PRIVATE_POLICY, true);
            outState.putIntArray(PRIVATE_POLICY_DETAILS, MediaUtils.getPrivacyPolicyDetails());
            MediaUtils.hidePrivacyPolicyDialog();
        }
    }

    //endregion

    //region Options Menu tools method

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (course != null && CourseUtils.isDownloadable(course.getStatus()) && !ClientUtils.isDisableCourseRoomEdit()) {  //Offers extra options if the course is downloadable and editing the course room is not disabled
            if (syllabusAdapter != null && syllabusAdapter.isEditMode()) { // Displays contextual menu if currently in edit mode
                if (menu != null) {
                    menu.clear(); // Clears default menu
                }
                inflater.inflate(R.menu.course_syllabus_contextual, menu);
                if (course != null && !course.getAllowConcludeMedia()) {
                    if (menu != null) {
                        // Hides 'conclude' because not permitted for course
                        menu.getItem(menu.size() - 1).setVisible(false);
                    }
                }
            } else if(menu.size() <= 3) { // Default menu
                inflater.inflate(R.menu.course_syllabus_menu, menu);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // In edit mode the certificate and cancel items are removed, whatever added them.
        if (syllabusAdapter != null && syllabusAdapter.isEditMode()) {
            menu.removeItem(R.id.course_get_certificate);
            menu.removeItem(R.id.Cancel);
        }
    }


    @Override // menu selection handling
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every case except course_edit uses syllabusAdapter, since those items come only from the
        // contextual menu, which needs an adapter in edit mode. Conclude, download and remove
        // leave edit mode and rebuild the menu, and remove also reloads because items change.
        switch (item.getItemId()) {
            case R.id.conclude: // Concludes selected items
                presenter.concludeSelectedItems(syllabusAdapter.getSelectedItems(), mediaModule);
                syllabusAdapter.setEditMode(false);
                getActivity().invalidateOptionsMenu();
                break;
            case R.id.course_edit:
                editModeSelected();
                break;
            case R.id.download:
                presenter.downloadSelectedItems(syllabusAdapter, downloadManager, isLibrary);
                syllabusAdapter.setEditMode(false);
                getActivity().invalidateOptionsMenu();
                break;
            case R.id.markAll:
                syllabusAdapter.markAll();
                break;
            case R.id.remove:
                presenter.removeSelectedItems(syllabusAdapter.getSelectedItems());
                syllabusAdapter.setEditMode(false);
                getActivity().invalidateOptionsMenu();
                presenter.fetchSyllabusFromDatabase(courseId, isLibrary);
                break;
            case R.id.unmarkAll:
                syllabusAdapter.unMarkAll();
                break;
            default:
                break;
        }
        // Returning true for every item, unknown ones included, marks the selection as handled
        // here.
        return true;
    }

    //endregion

    //region Context menu tools methods

    private boolean canBeConcluded(ModelDataSyllabusItem syllabusItem) {
        // Items already finished or passed cannot be concluded again, and the content type must
        // allow users to conclude it.
        return syllabusItem.state != RestSubscriptionState.FINISHED && syllabusItem.state != RestSubscriptionState.PASSED && ContentTypeGetter.isTypeConcludableByUser(syllabusItem.type);
    }

    @Override // context menu handling
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the syllabus list gets entries; any other view just passes through to the base
        // class.
        if (v.getId() == R.id.mediaList) {
            ContextMenuRecyclerView.RecyclerContextMenuInfo info = (ContextMenuRecyclerView.RecyclerContextMenuInfo) menuInfo;
            // info.position comes from ContextMenuRecyclerView and indexes syllabusItems.
            ModelDataSyllabusItem syllabusItem = syllabusItems.get(info.position);
            Course course = DBCoursesAdapter.getInstance(getActivity()).getById(syllabusItem.courseId);

            menu.clearHeader();
            // This Boolean can be null, and null is treated as not allowed in the check below.
            Boolean isConcludingPossibleForCourse = course.getAllowConcludeMedia();
            boolean isClozeTest = false;

            // For LTI tools the meta tags are parsed from JSON; the first tag with the matching id
            // decides, and content "YES" (in any case) marks the item as a cloze test, which hides
            // the complete option.
            if (syllabusItem.type == RestContentType.LTI_TOOL && syllabusItem.metaTags != null) {
                Gson gson = new Gson();
                List<RestMetaTag> metaList = gson.fromJson(syllabusItem.metaTags, new TypeToken<List<RestMetaTag>>(){}.getType());
                if (metaList != null) {
                    for (RestMetaTag metaTag : metaList) {
                        if ("11425".equals(metaTag.getId())) {
                            isClozeTest = "YES".equalsIgnoreCase(metaTag.getContent());
                            break;
                        }
                    }
                }
            }

            // The menu item ids 0 (complete), 1 (download) and 2 (remove) are the cases handled in
            // onContextItemSelected.
            if (!isLibrary && syllabusItem.isEnabledByLogic() && isConcludingPossibleForCourse != null && isConcludingPossibleForCourse) {
                if (canBeConcluded(syllabusItem) && !isClozeTest) {
                    menu.add(0, 0, 0, R.string.action_complete);
                }
            }

            if (ContentTypeGetter.isTypeDownloadable(syllabusItem.type) && syllabusItem.enabled) {
                generateContextMenu(syllabusItem, menu);
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override // context menu selection handling
    public boolean onContextItemSelected(MenuItem item) {
        boolean retVal = false;
        // Context selections are dispatched to each fragment; only the visible page acts, and the
        // others return false so the event goes on.
        if (getUserVisibleHint()) {
            ContextMenuRecyclerView.RecyclerContextMenuInfo info = (ContextMenuRecyclerView.RecyclerContextMenuInfo) item.getMenuInfo();
            int position = info.position;
            ModelDataSyllabusItem syllabusItem = syllabusItems.get(position);
            retVal = true;

            switch (item.getItemId()) {
                case 0: // Marks the selected item concluded
                    // Marks the item done for sync, passing whether the device is online, then
                    // reloads so the new state shows.
                    mediaModule.setOnUserDemandStateDoneToSync(syllabusItem.mediaId, syllabusItem.courseId,true,true, DeviceInformationTools.isOnline(getActivity()));
                    presenter.fetchSyllabusFromDatabase(courseId , isLibrary);
                    break;
                case 1: // Start download
                    downloadItemOnHold(syllabusItem);
                    break;
                case 2: // Removes item from device
                    presenter.removeItem(syllabusItem);
                    presenter.fetchSyllabusFromDatabase(courseId, isLibrary);
                    break;
                default:
                    retVal = false;
                    break;
            }
        }

        return retVal;
    }

    // Starts the download through the data protection check unless the item is already downloading
    private void downloadItemOnHold(ModelDataSyllabusItem syllabusItem) {
        DownloadProgress downloadProgress = downloadManager.progressForMedia(syllabusItem.mediaId);
        // An item that is already downloading is left alone.
        if (downloadProgress == null) {
            SyllabusDownloadManager.getInstance().checkDataProtection(getActivity(), syllabusItem, downloadManager, syllabusAdapter, isLibrary);
        }
    }

    private void generateContextMenu(ModelDataSyllabusItem syllabusItem, ContextMenu menu) {
        // Event items get no entry unless their location id is positive and the location is
        // missing locally, or the location has an attachment. For example, id 0 without an
        // attachment adds nothing.
        if (syllabusItem.type == RestContentType.EVENT) {
            boolean hasAttachment = DBLocationAdapter.getInstance(getActivity()).hasAttachement(syllabusItem.locationId);
            if (!(syllabusItem.locationId > 0 && !DBLocationAdapter.getInstance(getActivity()).locationExists(syllabusItem.locationId))) {
                if (!hasAttachment) {
                    return;
                }
            }
        }

        // Download is offered for unsynced items that are downloadable or have a location; every
        // other item, synced ones included, gets remove.
        if ((!syllabusItem.synced && syllabusItem.mDownloadable) || (!syllabusItem.synced && syllabusItem.locationId > 0)) {
            menu.add(0, 1, 1, R.string.action_download);
        } else {
            menu.add(0, 2, 1, R.string.action_remove);
        }
    }

    //endregion

    //region Private methods

    private void initializeObjects() {
        FragmentActivity activity = getActivity();
        mediaModule = MediaModule.getInstance(activity);
        // Starts with an empty list so index lookups never meet null before the first load.
        syllabusItems = new ArrayList<>();
        courseModule = CourseModule.getInstance(activity);
    }

    private void handleReceivedArgs() {
        Bundle args = getArguments();
        // Without arguments, courseId stays 0 and isLibrary false.
        if (args != null) {
            courseId = args.getInt("courseId", 0);
            isLibrary = args.getBoolean("isLibrary", false);
        }
    }

    private void restoreSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getInt("courseId", 0);
            position = savedInstanceState.getInt("position", 0);
            isLibrary = savedInstanceState.getBoolean("isLibrary", false);
            editModeBeforeRotation = savedInstanceState.getBoolean("showEditMode");
            // The arrays are read only under the same flags that displaySyllabus checks, so they
            // stay null otherwise.
            if (editModeBeforeRotation) {
                editModeItemStatuses = savedInstanceState.getBooleanArray("SelectedItems");
            }
            privacyPolicyShown = savedInstanceState.getBoolean(PRIVATE_POLICY);
            if (privacyPolicyShown) {
                privacyPolicyValues = savedInstanceState.getIntArray(PRIVATE_POLICY_DETAILS);
            }
        }
    }

    private void addMediaListeners() {
        // Library pages register no media listeners.
        if (isLibrary) {
            return;
        }
        // A media start only redraws the rows.
        onMediaStartListener = () -> {
            SyllabusFragment.this.notifyDataSetChanged();
        };
        // The lambda's courseId is ignored; the fragment's own id is used to request the syllabus
        // and the course progress before the rows are redrawn.
        onMediaStateListener = courseId -> {
            MediaModule.getInstance(getActivity()).requestCourseSyllabus(SyllabusFragment.this.courseId, null, null, null);
            CourseModule courseM = CourseModule.getInstance(getActivity());
            courseM.requestCourseProgress(SyllabusFragment.this.courseId);
            notifyDataSetChanged();
        };
        onMediaQTIStateListener = courseId -> {
            notifyDataSetChanged();
        };
        mediaModule.addOnMediaStartListener(onMediaStartListener);
        mediaModule.addOnMediaStateListener(onMediaStateListener);
        mediaModule.addOnQTIStateListener(onMediaQTIStateListener);
    }

    //endregion
}
