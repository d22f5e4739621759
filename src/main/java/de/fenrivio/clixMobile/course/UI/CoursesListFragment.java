/*
 * Shows the user's courses from the content provider in a RecyclerView, with a side drawer of
 * filter checkboxes, a search box and pull-to-sync. Loader 0x5 queries the Courses URI with the
 * projection and selection supplied by CoursesListPresenter, which is built with this fragment as
 * its view. When a load finishes, the current drawer filters are handed to the presenter, and
 * onDataUpdate sorts and shows whatever list arrives. Three local broadcast receivers are
 * registered in onAttach and removed in onDetach. They rebuild the filter drawer after a sync,
 * redraw one row after a course download, and restart the loader when a course changes. Filter
 * selections are carried across drawer rebuilds and recreation through saveFilters/restoreFilters
 * bundles.
 */
package de.fenrivio.clixMobile.course.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.UI_Adapters.DrawerAdapters.CoursesFilterAdapter;
import de.fenrivio.clixMobile.Adapters.UI_Adapters.DrawerAdapters.FilterItem;
import de.fenrivio.clixMobile.Adapters.UI_Adapters.ListAdapters.CoursesRecycleAdapter;
import de.fenrivio.clixMobile.Interfaces.ICoursesView;
import de.fenrivio.clixMobile.Models.ModelDataCourseItem;
import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.branding.BrandingModule;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.constants.CourseFilter;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.course.CourseListComparator;
import de.fenrivio.clixMobile.course.CoursesListPresenter;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.ui.ContextMenuRecyclerView;
import de.fenrivio.clixMobile.ui.TextDrawable;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.CourseUtils;
import de.fenrivio.clixMobile.utils.CustomDrawerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CoursesListFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor>,
		ICoursesView {

	/**
	 * Receivers are kept in fields so onDetach can unregister the very instances that onAttach
	 * registered.
	 */
	private BroadcastReceiver syncReceiver;
	private BroadcastReceiver downloadCourseReceiver;
	private BroadcastReceiver courseChangedReceiver;
	private BrandingModule brandingModule;
	private LinearLayout mCourseListBackground;
	private RecyclerView mRecycleView;
	private CoursesRecycleAdapter courseListAdapter;
	private CoursesListPresenter mCoursesListController;
	private SwipeRefreshLayout mSwipeCoursesList;
	private SwipeRefreshLayout mSwipeCourseListEmpty;
	private TextView mSwipeCourseListEmptyMessage;

	/**
	 * Extras of the hosting activity's launch intent, read once in onCreate; only the
	 * "dashboardCourseStatus" key is looked at, and a pull-to-refresh on the full list removes it.
	 */
	private Bundle bundle;

	/**
	 * Item ids for the row context menu; onContextItemSelected matches on these two values to
	 * choose between removing and downloading.
	 */
	private final static int REMOVE = 2000;
	private final static int DOWNLOAD = 2001;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * Tracks whether the filter drawer is open; the filter menu item toggles the drawer from this
	 * state, and closeFilter resets it to closed.
	 */
	public CustomDrawerListener mDrawerListener;
	private String navigationItemNormal;
	private CoursesFilterAdapter mFilterAdapter;
	private Typeface font;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getActivity().getIntent().getExtras();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		syncReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Rebuilds the filter list after a sync, so the learning-form items and
				// preference-driven defaults reflect the new data. The user's choices are saved
				// from the old list first and put back on the new one.
				Bundle savedFilters = new Bundle();
				mFilterAdapter.saveFilters(savedFilters);
				setupFilterAdapter();

				mDrawerList.setAdapter(mFilterAdapter);
				mFilterAdapter.restoreFilters(savedFilters);
			}
		};
		LocalBroadcastManager.getInstance(context).registerReceiver(syncReceiver,
				new IntentFilter("de.fenrivio.clixMobile.stop-sync"));

		downloadCourseReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The id -1 stands for a missing "cid" extra, in which case nothing is redrawn.
				// Otherwise the adapter is scanned linearly and only the first row with that
				// course id is refreshed. A failure toast appears only when the download neither
				// succeeded nor was cancelled, so a cancel stays silent.
				int courseId = intent.getIntExtra("cid", -1);
				boolean success = intent.getBooleanExtra("success", false);
				boolean canceled = intent.getBooleanExtra("canceled", false);
				if (courseId != -1) {
					for (int pos = 0; pos < courseListAdapter.getItemCount(); pos++) {
						ModelDataCourseItem itemAtPosition = courseListAdapter.getCourseItemAtPosition(pos);
						if (itemAtPosition.id == courseId) {
							courseListAdapter.notifyItemChanged(pos);
							if (!success && !canceled) {
								Toast.makeText(context, "Failed to download course.", Toast.LENGTH_SHORT).show();
							}
							break;
						}
					}
				}
			}
		};
		LocalBroadcastManager.getInstance(context).registerReceiver(downloadCourseReceiver,
				new IntentFilter("de.fenrivio.clixMobile.course-downloaded-finished"));

		courseChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Restarting with the same id makes onCreateLoader build a fresh query from the
				// presenter's current projection and selection.
				LoaderManager.getInstance(CoursesListFragment.this)
						.restartLoader(0x5, null, CoursesListFragment.this);
			}
		};
		LocalBroadcastManager.getInstance(context).registerReceiver(courseChangedReceiver,
				new IntentFilter("imc.course.changed"));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregisters all three receivers from onAttach so no broadcast reaches a detached
		// fragment.
		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getContext());
		instance.unregisterReceiver(syncReceiver);
		instance.unregisterReceiver(downloadCourseReceiver);
		instance.unregisterReceiver(courseChangedReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The presenter is created here, before onActivityCreated starts the loader, because
		// onCreateLoader asks it for the projection and selection.
		View view = inflater.inflate(R.layout.courses, container, false);
		mCourseListBackground = (LinearLayout) view.findViewById(R.id.courseListBackground);
		brandingModule = new BrandingModule(getActivity());

		setupList(view);
		setupSwipeListeners(view);

		initListController();

		Map<String, String> colors = Branding.getColors();
		navigationItemNormal = colors.get("navigationItemNormal");
		String menuBackgroundColor = colors.get("menuBackground");
		font = IconFontsSingleton.getInstance(getActivity()).getFont();
		setupDrawer(view, menuBackgroundColor, savedInstanceState);

		return view;
	}

	private void initListController() {
		mCoursesListController = new CoursesListPresenter(this, getActivity().getContentResolver());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 0x5 is the only loader id that onCreateLoader accepts; any other id throws.
		LoaderManager.getInstance(this).initLoader(0x5, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both checks apply the same branded background, so it is set whenever either swipe layout
		// was found in the inflated layout.
		if (mSwipeCoursesList != null) {
			mCourseListBackground.setBackgroundDrawable(brandingModule.fetchBackground());
		}

		if (mSwipeCourseListEmpty != null) {
			mCourseListBackground.setBackgroundDrawable(brandingModule.fetchBackground());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saves the user's drawer selections so that setupDrawer can restore them from
		// savedInstanceState after recreation.
		if (mFilterAdapter != null) {
			mFilterAdapter.saveFilters(bundle);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.course_action_bar_menu, menu);
		MenuItem item = menu.findItem(R.id.search);
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			public boolean onQueryTextSubmit(String query) {
				search(query);
				// Each keystroke re-filters, as well as a submit. Returning false leaves the
				// SearchView's default handling in place.
				return false;
			}

			public boolean onQueryTextChange(String newText) {
				search(newText);
				return false;
			}
		});

		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Collapses the search field back to its icon as soon as it loses focus.
				if (!hasFocus) {
					searchView.setIconified(true);
				}
			}
		});

		Branding.applyToSearchView(searchView);

		// The filter entry may be absent from the menu, so the drawer toggle icon is only set up
		// when it is found.
		MenuItem fileterItem = menu.findItem( R.id.filter );
		if (fileterItem != null) {
			setupFilterItem(fileterItem);
		}
	}

	private void search(String filter) {
		// The search key is stored first, so that the following re-filter with the drawer's
		// current filters applies the new text.
		mCoursesListController.setSearchKey(filter);
		mCoursesListController.onNewFilterSelected(mFilterAdapter.getFilters());
	}



	@Override
	public Loader<Cursor> onCreateLoader(int loaderID, Bundle bundle) {

		switch (loaderID) {

			case 0x5:

				// The projection and selection are read at every (re)start, so a restart picks up
				// whatever the presenter currently holds.
				final String[] mProjections = this.mCoursesListController.getCoursesProjection();
				final String mSelection = this.mCoursesListController.getCursorSelection();
				return new CursorLoader(this.getActivity(), ClixItemsContract.Courses.CONTENT_URI, mProjections,
						mSelection, null, null);

			default:
				throw new RuntimeException("unknown loader " + loaderID);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {

			case 0x5:

				// The cursor itself is not read here; load completion makes the presenter rebuild
				// the list with the drawer's current filters.
				if (bundle != null && bundle.containsKey("dashboardCourseStatus")) {
					mCoursesListController.onNewFilterSelected(mFilterAdapter.getFilters());
				} else {
					mCoursesListController.onNewFilterSelected(mFilterAdapter.getFilters());
				}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Passing null shows the empty-state view with its branded message and clears the list
		// adapter.
		this.onDataUpdate(null);
	}

	@Override
	public void closeFilter() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mDrawerList);
		}
		if (mDrawerListener != null) {
			mDrawerListener.setDrawerState(false);
		}
	}

	@Override
	public void generateActionBar(String courseTitle) {
		((ActivityBase) getActivity()).applyActionBarBranding(courseTitle);
	}

	@Override
	public void onDataUpdate(List<ModelDataCourseItem> courses) {
		// The full list is shown first, then swapped for the empty view when courses is null or
		// empty. Sorting happens in place on the caller's list.
		mSwipeCoursesList.setVisibility(View.VISIBLE);
		mSwipeCourseListEmpty.setVisibility(View.GONE);
		if (courses != null) {
			Collections.sort(courses, new CourseListComparator());
		}
		// A new adapter is built on every update, so the positions used by the download receiver
		// and the context menu refer to the latest list.
		courseListAdapter = new CoursesRecycleAdapter(getActivity(),
				R.layout.course_list_item_layout, courses, mCoursesListController);

		mRecycleView.setAdapter(courseListAdapter);
		mRecycleView.setVisibility(View.VISIBLE);
		if (courses == null || courses.isEmpty()) {
			mSwipeCoursesList.setVisibility(View.GONE);
			mSwipeCourseListEmpty.setVisibility(View.VISIBLE);
			mSwipeCourseListEmptyMessage.setText(Branding.<String>getBrandedText("my_courses_empty"));
		}
	}

	private void setupDrawer(View view, String menuBackgroundColor, Bundle savedInstanceState) {
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) view.findViewById(R.id.drawer_list);
		mDrawerList.setBackgroundColor(Branding.parseRGBAColor(menuBackgroundColor));
		// Set the adapter for the list view
		setupFilterAdapter();
		// savedInstanceState is null on first creation; after recreation it carries the selections
		// stored by onSaveInstanceState.
		mFilterAdapter.restoreFilters(savedInstanceState);
		mDrawerList.setAdapter(mFilterAdapter);

		mDrawerListener = new CustomDrawerListener();
		mDrawerLayout.setDrawerListener(mDrawerListener);
		// Enables onCreateOptionsMenu, which adds the search field and the filter drawer toggle.
		setHasOptionsMenu(true);
	}

	private void setupList(View v) {
		mRecycleView = (RecyclerView) v.findViewById(R.id.courses_list);
		// Registering makes a long press call onCreateContextMenu; the menuInfo casts there rely
		// on the list supplying a RecyclerContextMenuInfo.
		registerForContextMenu(mRecycleView);
		mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.courses_list) {
			ContextMenuRecyclerView.RecyclerContextMenuInfo info = (ContextMenuRecyclerView.RecyclerContextMenuInfo)menuInfo;
			int position = info.position;

			ModelDataCourseItem itemAtPosition = courseListAdapter.getCourseItemAtPosition(position);
			// Only courses in a downloadable state get an entry: Remove if the course is already
			// downloaded, otherwise Download.
			if (CourseUtils.isDownloadable(itemAtPosition.courseState)) {
				if (itemAtPosition.downloaded) {
					menu.add(0, REMOVE, 1, R.string.action_remove);
				} else {
					menu.add(0, DOWNLOAD, 1, R.string.action_download);

				}
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case REMOVE:
			case DOWNLOAD:
				// Both actions share the position lookup. The row is redrawn at once, and a
				// finished download later redraws it again through downloadCourseReceiver.
				ContextMenuRecyclerView.RecyclerContextMenuInfo info = (ContextMenuRecyclerView.RecyclerContextMenuInfo)item.getMenuInfo();
				int position = info.position;
				ModelDataCourseItem itemAtPosition = courseListAdapter.getCourseItemAtPosition(position);
				if (item.getItemId() == REMOVE ) {
					DownloadManager.getInstance().removeCourse(itemAtPosition.id);
				} else {
					DownloadManager.getInstance().downloadCourse(itemAtPosition.id);
				}
				courseListAdapter.notifyItemChanged(position);
				return true;
		}
		return super.onContextItemSelected(item);
	}

	private void setupFilterItem(MenuItem item) {

		TextDrawable d = new TextDrawable(getActivity());
		// A glyph from the icon font is drawn as text, tinted with the branded navigation item
		// colour.
		d.setText("\ue003");
		d.setTypeface(font);
		d.setTextAlign(Layout.Alignment.ALIGN_CENTER);
		d.setTextSize(20);
		d.setTextColor(Branding.parseRGBAColor(navigationItemNormal));
		item.setIcon(d);

		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// Open or closed is judged from the listener's flag rather than from DrawerLayout,
				// and the flag is flipped after each toggle.
				if (mDrawerListener.getDrawerState()) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
				mDrawerListener.setDrawerState(!mDrawerListener.getDrawerState());
				return true;
			}

		});
	}



	private List<FilterItem> createCourseFilterItems() {
		// Builds the fixed filter items in display order. First comes a header, then Current
		// (always on) and Recommended (on), while Upcoming, Finished and Cancelled default to
		// their sync preferences. Upcoming, Recommended and Cancelled are hidden when the
		// configuration lists their enum name; Finished never is. For example, a configured
		// "Upcoming" builds that item hidden. An info-message item comes last.
		SharedPreferences preferences = getContext().getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);

		List<String> hideCourseFilters = ClientUtils.getConfiguration().getHideCoursesFilters();

		List<FilterItem> filterItems = new ArrayList<>();
		filterItems.add( new FilterItem( Branding.<String>getBrandedText("filter").toUpperCase(Locale.getDefault()),
				false, false, null ));
		filterItems.add( new FilterItem( Branding.<String>getBrandedText("courses_current"),
				true, false, CourseFilter.Current ));
		filterItems.add(new FilterItem(Branding.<String>getBrandedText("courses_upcoming"),
				preferences.getBoolean("syncUpcomingCourses", false),
				hideCourseFilters.contains(CourseFilter.Upcoming.name()), CourseFilter.Upcoming));
		filterItems.add(new FilterItem(Branding.<String>getBrandedText("CourseFilterRecommended"),
				true, hideCourseFilters.contains(CourseFilter.Recommended.name()), CourseFilter.Recommended));
		filterItems.add(new FilterItem(Branding.<String>getBrandedText("courses_finished"),
				preferences.getBoolean("syncConcludedCourses", false), false, CourseFilter.Finished));
		filterItems.add(new FilterItem(Branding.<String>getBrandedText("courses_cancelled"),
				preferences.getBoolean("syncCancelledCourses", false),
				hideCourseFilters.contains(CourseFilter.Cancelled.name()), CourseFilter.Cancelled));
		filterItems.add( new FilterItem( Branding.<String>getBrandedText("filter_info_message")));
		return filterItems;
	}

	private void setupSwipeListeners(View v) {
		mSwipeCoursesList = (SwipeRefreshLayout) v.findViewById(R.id.swipeCoursesList);
		if (mSwipeCoursesList != null) {
			mSwipeCoursesList.setOnRefreshListener(() -> {
				// The spinner is stopped immediately, so no sync progress is shown by this layout.
				mSwipeCoursesList.setRefreshing(false);
				if (bundle != null && bundle.containsKey("dashboardCourseStatus")) {
					bundle.remove("dashboardCourseStatus");
				}
				performSyncOrShowMessage();
			});
		}
		mSwipeCourseListEmpty = (SwipeRefreshLayout) v.findViewById(R.id.swipeCoursesListEmpty);
		mSwipeCourseListEmptyMessage = (TextView) v.findViewById(R.id.empty_courses_textView);
		if (mSwipeCourseListEmpty != null) {
			mSwipeCourseListEmpty.setOnRefreshListener(() -> {
				mSwipeCourseListEmpty.setRefreshing(false);
				performSyncOrShowMessage();
			});
		}
	}

	private void performSyncOrShowMessage() {
		// When offline, no sync starts and only a branded toast is shown.
		if (DeviceInformationTools.isOnline(getActivity())) {
			SyncService.syncCourses(getActivity());
		} else {
			Toast.makeText(getActivity(), Branding.<String>getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();
		}
	}

	private void setupFilterAdapter() {
		List<FilterItem> filterItems = createCourseFilterItems();
		// Learning-form items go after the fixed items, so they follow the info message in the
		// drawer.
		appendLearningFormsItems(filterItems);
		mFilterAdapter = new CoursesFilterAdapter(getActivity(), // Activity context
				R.layout.course_filter_item,  // custom item layout
				filterItems);                 // set data
		mFilterAdapter.restoreFilters(null);

		// Every selection change in the drawer makes the presenter re-filter the list with the new
		// set of items.
		mFilterAdapter.setListener((filterItems1) -> mCoursesListController.onNewFilterSelected(filterItems1));
	}

	private void appendLearningFormsItems(List<FilterItem> filterItems) {
		Context context = getContext();
		if (ClientUtils.getConfiguration().isCourseFilterByLearningForms() && context != null) {
			// Learning forms are read sorted; the set drops repeats, and null or empty forms are
			// skipped. Each form becomes an enabled, non-exclusive item in group 1. For example,
			// rows "A", "A", null, "B" give items A and B. A blank trailing item is added whenever
			// the cursor is non-null, even if no forms were found. try-with-resources closes the
			// cursor.
			try (Cursor coursesCursor = context.getContentResolver().query(ClixItemsContract.Courses.CONTENT_URI, new String[]{"learningForm"}, null, null, "learningForm")) {
				if (coursesCursor != null) {
					Set<String> learningForms = new HashSet<>();
					while (coursesCursor.moveToNext()) {
						String learningForm = coursesCursor.getString(0);
						if (!learningForms.contains(learningForm) && learningForm != null && !learningForm.isEmpty()) {
							FilterItem filterItem = new FilterItem(learningForm, true, false, CourseFilter.LearningForm);
							filterItem.setGroup(1);
							filterItem.setExclusive(false);

							filterItems.add(filterItem);
							learningForms.add(learningForm);
						}
					}
					filterItems.add(new FilterItem(""));
				}
			}
		}
	}
}
