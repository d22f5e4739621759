/*
 * Shows one level of the learning catalogue, the courses of a course template, or search results
 * in a grid or list, with a side drawer for filtering by content kind and sorting. A
 * CatalogueModule fetches the data and calls back into showCatalogContent or showSearchResult.
 * Those wrap each learning object in a CatalogListItemHolder with its media file location and any
 * running download thread, keep an unfiltered copy, and hand off to updateView. updateView filters
 * and sorts the working list, rebuilds the adapter and rebuilds the drawer rows, whose positions
 * onItemClicked maps back to the filter and sort flags. onCreate must run initBrandableItems
 * before sizing the flag arrays, and only the first onResume starts the initial load; searches
 * open a new instance of this fragment on the back stack with the query and current item as JSON
 * arguments.
 */
package de.fenrivio.clixMobile.catalogue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBLocationAdapter;
import de.fenrivio.clixMobile.Interfaces.FilterSortItem;
import de.fenrivio.clixMobile.Interfaces.OnCatalogListener;
import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.branding.BrandingModule;
import de.fenrivio.clixMobile.catalogue.comparators.NameComparator;
import de.fenrivio.clixMobile.catalogue.comparators.StartDateComparator;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.course.LocationModule;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadManagerListener;
import de.fenrivio.clixMobile.download.DownloadManagerUtils;
import de.fenrivio.clixMobile.service.data.OnProgressListener;
import de.fenrivio.clixMobile.service.rest.InterfaceVersionsHelper;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.tools.ContentHelper.ContentTypeGetter;
import de.fenrivio.clixMobile.tools.download.DownloadService;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixMobile.ui.TextDrawable;
import de.fenrivio.clixMobile.utils.SharedDownloadServiceConnection;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.catalog.RestLearningObject;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestLearningObjectType;
import de.fenrivio.clixrestdto.location.RestLocation;
import de.fenrivio.clixrestdto.media.RestMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Fragment displaying the items of Learning Catalog
 */
public class CatalogueListFragment extends Fragment implements SharedDownloadServiceConnection.ServiceCallbacks,
		CatalogItemClickListener.ClickCallbacks, DownloadManagerListener {

	/**
	 * Bundle keys shared by the fragment arguments and the saved instance state; onCreate reads
	 * the same keys from whichever source is present.
	 */
	public static final String QUERY = "query";
	public static final String ITEM = "item";
	private String mQuery;
	private GridView mGrid = null;
	private ListView mListView;
	private CatalogueListArrayAdapter mItemsAdapter = null;
	/**
	 * Ordinals index mIsSortItemSelected and mStrSortItems, and onItemClicked maps drawer
	 * positions through values(), so this order must match the strings set in initBrandableItems.
	 */
	private enum SortItems {STARTDATE, ASCENDING, DESCENDING};
	/**
	 * Ordinals index mIsFilterItemSelected, mIsFilterItemAvailable and mStrFilterItems; the nine
	 * constants line up with the nine strings filled in initBrandableItems.
	 */
	private enum FilterItems {COURSES, WBT, LINK, VIDEO, AUDIO, DOCUMENT, PRESENTATION, IMAGE, MISCELLANEOUS};
	private String[] mStrFilterItems;
	private String[] mStrSortItems;
	
	/**
	 * Request code checked in onActivityResult; a result with this code and RESULT_OK may trigger
	 * a catalogue reload.
	 */
	public final static int COURSE_REQUEST = 3001;
	private ProgressDialog mProgressDialog;
	private CatalogueModule mCatalogueModule;
	/**
	 * Set only when the root catalogue is requested, and passed to each new adapter in updateView.
	 */
	private boolean isRoot = false;
	/**
	 * Tracks the drawer state, updated both by the drawer listener and by the filter menu item, so
	 * that one tap on the menu item toggles the drawer.
	 */
	private boolean mIsDrawerOpened = false;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * Marks which filter categories occur in the loaded items, so only those rows appear in the
	 * drawer; initItems sets flags, and only clearFilter resets them.
	 */
	private boolean[] mIsFilterItemAvailable;
	/**
	 * User-selected filter categories; an item stays in the list if its category is selected, so
	 * several selections show the union of those categories.
	 */
	private boolean[] mIsFilterItemSelected;
	/**
	 * Sort toggles; ASCENDING and DESCENDING exclude each other, while STARTDATE combines with
	 * either.
	 */
	private boolean[] mIsSortItemSelected;
	private ActionBar mActionBar;
	private CatalogItemClickListener mListener = null;
	private RestLearningObject mCurrentItem = null;
	private DownloadService mService;
	/**
	 * Working list wrapped by the adapter; applyFilter removes from it in place, so a drawer
	 * change rebuilds it from mServerResponseList first.
	 */
	private List<CatalogListItemHolder> mCurrentList = new ArrayList<CatalogListItemHolder>();
	/**
	 * Unfiltered, unsorted copy of the last server response, used to restart filtering after each
	 * drawer change.
	 */
	private List<CatalogListItemHolder> mServerResponseList = new ArrayList<CatalogListItemHolder>();
	private SwipeRefreshLayout mSwipeCatalogList;
	private SwipeRefreshLayout mSwipeCatalogListEmpty;
	private TextView mSwipeCatalogListEmptyMessage;
	private LinearLayout mCatalogueListBackground;
	private String menuBackground;
	private String navigationBackground;
	private String navigationItemNormal;
	private Typeface font;
	/**
	 * Guards onResume so that the catalogue is requested only on the first resume of this
	 * instance.
	 */
	private boolean loaded = false;

	private BrandingModule brandingModule;
	private DownloadManager downloadManager;

	public ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run first: it fills mStrFilterItems and mStrSortItems, whose lengths size the flag
		// arrays below.
		initBrandableItems();
		
		mProgressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialogTheme);
		SharedDownloadServiceConnection.init(getActivity().getApplicationContext(), this);
		// Creates mCatalogueModule and registers its callbacks before onResume makes any request.
		setupListeners();

		Bundle bundle = getArguments();
		Gson gson = new Gson();

		// Saved state wins over arguments, so a recreated fragment keeps the query and item it
		// last had rather than the ones it was first opened with.
		if (savedInstanceState != null) {
			mQuery = savedInstanceState.getString(QUERY);
			mCurrentItem = gson.fromJson(savedInstanceState.getString(ITEM), RestLearningObject.class);
		} else if (bundle != null) {
			mQuery = bundle.getString(QUERY);
			mCurrentItem = gson.fromJson(bundle.getString(ITEM), RestLearningObject.class);
		}

		mIsFilterItemAvailable = new boolean[mStrFilterItems.length];
		mIsFilterItemSelected = new boolean[mStrFilterItems.length];
		clearFilter();

		mIsSortItemSelected = new boolean[mStrSortItems.length];
		clearSort();

		downloadManager = DownloadManager.getInstance();
		downloadManager.addListener(this);

		// Initial adapter over the still empty list; updateView replaces it once data arrives.
		mItemsAdapter = new CatalogueListArrayAdapter(getActivity(), mCurrentList);

		// Catalog id 0 is used when there is no current item, matching what requestCatalogueSearch
		// sends in that case.
		mListener = new CatalogItemClickListener(this, 
				mCurrentItem != null ? mCurrentItem.getCatalog().getId() : 0, 
						mQuery, downloadManager);
	}

	/**
	 * Redraws the rows so download state changes show; on SUCCESS the finished media is looked up
	 * by id and opened from its catalogue download path.
	 */
	@Override
	public void onMediaStatusUpdated(Object id, CompletionStatus status) {
		mItemsAdapter.notifyDataSetChanged();
		if (status == CompletionStatus.SUCCESS) {
			RestMedia media = mItemsAdapter.getMediaById(id);
			if (media != null) {
				String filePath = DownloadManagerUtils.buildCatalogueDestination(getActivity(), 
						media.getMediaFileLink(), media.getId());
				mListener.openFile(filePath, getActivity());
			}
		}
	}

	public void onMediaStatusUpdated(Object id) {
	}

	@Override
	public void onReceivedTemplateCourses(String courses) {
	}

	/**
	 * Called once the shared download service is bound; rows already listed pick up any download
	 * the service is running for the same file link, then the view is rebuilt.
	 */
	@Override
	public void onConnected(DownloadService service) {
		mService = service;

		for (CatalogListItemHolder item : mCurrentList) {
			MediaDataDownload downloadThread = mService.getDownloadThreadForFile(item.fileLink);
			if (downloadThread != null) {
				item.download = downloadThread;
			}
		}

		if (mItemsAdapter != null) {
			mItemsAdapter.notifyDataSetChanged();
		}
		updateView();
	}

	public void onOjtStatusUpdated(Object arg0, Object arg1, Object arg2) {
	}

	/**
	 * Chooses what to load: a search when a query is set, else the current catalog or template,
	 * else the root catalogue, which also clears the module history and marks the view as root.
	 * Results arrive asynchronously through the listeners set in setupListeners.
	 */
	private void requestCatalogFromServer() {
		if (mQuery != null) {
			requestCatalogueSearch(mCurrentItem, mQuery);
		} else if (mCurrentItem != null) {
			requestCatalogueItem(mCurrentItem);
		} else {
			isRoot = true;
			mCatalogueModule.clearHistory();
			mCatalogueModule.requestRootCatalog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume binds the download service, applies the branded background, loads
		// data and sets the title; later resumes just dismiss a progress dialog that may still be
		// showing.
		if (!loaded) {
			SharedDownloadServiceConnection.onResume(getActivity().getApplicationContext(), this);
			if(mCatalogueListBackground != null)
				mCatalogueListBackground.setBackgroundDrawable(brandingModule.fetchBackground());
			requestCatalogFromServer();
			loaded = true;

			updateTitle();
		} else
			getProgressDialog().dismiss();
	}
	
	private void updateTitle() {
		ActivityBase activity = (ActivityBase) getActivity();
		activity.applyActionBarBranding(getTopBarTitle());
	}
	
	/**
	 * Appends the catalog or course template title to the branded catalogue label, so a current
	 * catalog titled Safety gives the label followed by " - Safety"; no item, or any other item
	 * type, gives the bare label.
	 */
	public String getTopBarTitle() {
		String titleBasis = Branding.getBrandedText("CatalogMenuBundle");
		if (mCurrentItem != null) {
			if (mCurrentItem.getType() == RestLearningObjectType.CATALOG)
				titleBasis = Branding.getBrandedText("CatalogMenuBundle") + " - " + mCurrentItem.getCatalog().getTitle();
			else if (mCurrentItem.getType() == RestLearningObjectType.COURSETEMPLATE)
				titleBasis = Branding.getBrandedText("CatalogMenuBundle") + " - " + mCurrentItem.getCoursetemplate().getTitle();
		}
		return titleBasis;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches every module callback so late responses do not reach this destroyed fragment,
		// then unbinds the download service and stops download notifications.
		mCatalogueModule.setOnCatalogListener(null);
		mCatalogueModule.setOnSearchResultReceivedListener(null);
		mCatalogueModule.setOnContentReceivedListener(null);
		mProgressDialog.dismiss();
		mCatalogueModule.setOnProgressListener(null);
		SharedDownloadServiceConnection.onDestroy(getActivity().getApplicationContext());
		downloadManager.removeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mActionBar=((AppCompatActivity) getActivity()).getSupportActionBar();
		if (mActionBar!=null){
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setHomeButtonEnabled(true);
		}
		// Branding and icon font are set up here; onResume uses brandingModule for the background
		// and onCreateOptionsMenu uses font for the filter icon.
		brandingModule = new BrandingModule(getActivity());
		font = IconFontsSingleton.getInstance(getActivity()).getFont();
		View view = inflater.inflate(R.layout.cataloguelist, container, false);
		mCatalogueListBackground = (LinearLayout)view.findViewById(R.id.catalogueListBackground);
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		mSwipeCatalogList = (SwipeRefreshLayout)view.findViewById(R.id.swipeCatalogList);
		mSwipeCatalogListEmpty = (SwipeRefreshLayout)view.findViewById(R.id.swipeCatalogListEmpty);
		// setupUI needs mDrawerLayout and the swipe layouts found just above.
		setupUI(view);
		// Enables onCreateOptionsMenu, which adds the search and filter/sort items.
		setHasOptionsMenu(true);
		return view;
	}

	private void setupUI(View view) {
		if(mSwipeCatalogList != null) {
			// Pull to refresh on either the list or the empty placeholder re-runs the same
			// request; the spinners are stopped in the content and search callbacks.
			mSwipeCatalogList.setOnRefreshListener(
					new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							mSwipeCatalogList.setRefreshing(true);
							requestCatalogFromServer();
						}
					}
					);
		}
		
		mSwipeCatalogListEmptyMessage = (TextView)view.findViewById(R.id.empty_catalog_textView);
		if(mSwipeCatalogListEmpty != null) {
			mSwipeCatalogListEmpty.setOnRefreshListener(
					new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							mSwipeCatalogListEmpty.setRefreshing(true);
							requestCatalogFromServer();
						}
					}
					);
		}

		// Keeps mIsDrawerOpened in step when the drawer is opened or closed by swiping instead of
		// by the menu item.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			public void onDrawerStateChanged(int newState) {
			}

			public void onDrawerOpened(View drawerView) {
				mIsDrawerOpened = true;
			}

			public void onDrawerClosed(View drawerView) {
				mIsDrawerOpened = false;
			}
		});

		mDrawerList = (ListView) view.findViewById(R.id.drawer_list);
		mDrawerList.setBackgroundColor(Branding.parseRGBAColor(menuBackground));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Updates the flags, then restores the full server list before updateView, because
				// applyFilter removes items from mCurrentList in place and would otherwise filter
				// an already filtered list.
				onItemClicked(position);
				mCurrentList = new ArrayList<CatalogListItemHolder>(mServerResponseList);
				updateView();
			}
		});

		mGrid = (GridView) view.findViewById(R.id.catalogGrid);
		mListView = (ListView) view.findViewById(R.id.catalogList);
	}

	/**
	 * Maps a drawer position to a flag. The drawer shows the filter header at 0, one row per
	 * available filter, the sort header, then the three sort rows. With COURSES and VIDEO
	 * available, getFilterCount is 2 and shiftedIndex 3: position 1 is COURSES, 2 is VIDEO, 3 the
	 * sort header, and 4, 5, 6 give STARTDATE, ASCENDING, DESCENDING through position - 3 - 1.
	 */
	private void onItemClicked(int position) {
		int shiftedIndex = getFilterCount() + 1;
		// The filter header clears both selection and availability; availability is recomputed
		// from the items in the following updateView.
		if (position == 0) {
			//filter header clicked
			clearFilter();
		} else if (position == shiftedIndex) {
			//sort header clicked
			clearSort();
		} else {
			if (position < shiftedIndex) {
				//filter item clicked
				for (int i = 0; i < mIsFilterItemAvailable.length; i++) {
					// Counts down only on available categories, so the position picks the n-th
					// visible filter row; with COURSES and VIDEO available, position 2 reaches 0
					// at VIDEO's ordinal.
					if (mIsFilterItemAvailable[i]) {
						position--;
					}
					if (position == 0) {
						mIsFilterItemSelected[i] = !mIsFilterItemSelected[i];
						break;
					}
				}
			} else {
				//sort item clicked
				switch (SortItems.values()[position - shiftedIndex - 1]) {
				case STARTDATE:
					mIsSortItemSelected[SortItems.STARTDATE.ordinal()] = 
					!mIsSortItemSelected[SortItems.STARTDATE.ordinal()];
					break;
				// Turning either name order on forces the opposite one off; STARTDATE toggles on
				// its own.
				case ASCENDING:
					mIsSortItemSelected[SortItems.ASCENDING.ordinal()] = 
					!mIsSortItemSelected[SortItems.ASCENDING.ordinal()];
					mIsSortItemSelected[SortItems.DESCENDING.ordinal()] = false;
					break;
				case DESCENDING:
					mIsSortItemSelected[SortItems.DESCENDING.ordinal()] = 
					!mIsSortItemSelected[SortItems.DESCENDING.ordinal()];
					mIsSortItemSelected[SortItems.ASCENDING.ordinal()] = false;
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the course screen reports a status change through the
		// course_status_changed extra; all other results are ignored.
		if (requestCode == COURSE_REQUEST && resultCode == Activity.RESULT_OK) {
			// if course was modified
			boolean requestCatalog = data.getBooleanExtra("course_status_changed", false);
			if (requestCatalog)
				requestCatalogFromServer();
		}
	}

	/**
	 * Catalogs load their child entries and course templates load their courses; any other item
	 * type requests nothing.
	 */
	private void requestCatalogueItem(RestLearningObject item) {
		if (item.getType() == RestLearningObjectType.CATALOG)
			mCatalogueModule.requestCatalogue(item.getCatalog().getId(), 
					item.getCatalog().getLanguage());
		else if (item.getType() == RestLearningObjectType.COURSETEMPLATE)
			mCatalogueModule.requestCoursesByTemplate(item.getCoursetemplate().getId(), 
					item.getCoursetemplate().getLanguage());
	}

	/**
	 * Without a current item the search is sent with catalog id 0, otherwise with the current
	 * catalog's id.
	 */
	private void requestCatalogueSearch(RestLearningObject item, String query) {
		if (item == null) {
			mCatalogueModule.requestCatalogueSearch(0, query);
		} else {
			mCatalogueModule.requestCatalogueSearch(item.getCatalog().getId(), query);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current item as JSON next to the query; onCreate parses it back with Gson.
		Gson gson = new Gson();
		String itemJson = gson.toJson(mCurrentItem);
		outState.putString(ITEM, itemJson);
		outState.putString(QUERY, mQuery);
	}

	/**
	 * Rebuilds the list from the module's search result, resolving each media file link against
	 * the data server URL and attaching a running download when the service is bound. A null
	 * result shows a toast and leaves the list empty without touching mServerResponseList.
	 */
	private void showSearchResult() {
		List<RestLearningObject> result = mCatalogueModule.getCatalogueSearchResult();
		mCurrentList.clear();
		if (result != null) {
			for (RestLearningObject item : result) {
				CatalogListItemHolder holder = new CatalogListItemHolder();
				holder.restLearningObject = item;
				RestMedia media = item.getMedia();
				if (media != null) {
					holder.fileLink = (URLUtils.concatPathElements(RestApiStructure.getInstance(getActivity())
							.getDataServerUrl(), media.getMediaFileLink()));
				}
				if (mService != null) {
					MediaDataDownload downloadThread = mService.getDownloadThreadForFile(holder.fileLink);
					if (downloadThread != null) {
						holder.download = downloadThread;
					}
				}
				mCurrentList.add(holder);
			}
			// Snapshot taken before updateView filters mCurrentList, so drawer changes can start
			// again from the full result.
			mServerResponseList =new ArrayList<CatalogListItemHolder>(mCurrentList);
		} else {
			Toast.makeText(getActivity(), 
					Branding.getBrandedText("catalog_search_results_empty"), Toast.LENGTH_LONG).show();
		}

		updateView();
	}

	/**
	 * Same flow as showSearchResult for catalogue content, but it also switches between the list
	 * and the empty placeholder. An empty list shows the branded empty text; a null result shows
	 * the placeholder, with the course-template text when a template is being browsed, and skips
	 * updateView.
	 */
	private void showCatalogContent() {
		List<RestLearningObject> result = mCatalogueModule.getCurrentCatalogue();
		mCurrentList.clear();
		if (result != null) {
			processCatalogueContent(result);
			if(mCurrentList.isEmpty()) {
				mSwipeCatalogList.setVisibility(View.GONE);
				mSwipeCatalogListEmpty.setVisibility(View.VISIBLE);
				mSwipeCatalogListEmptyMessage.setText(Branding.getBrandedText("catalog_empty"));
			} else {
				mSwipeCatalogList.setVisibility(View.VISIBLE);
				mSwipeCatalogListEmpty.setVisibility(View.GONE);
			}
			mServerResponseList =new ArrayList<CatalogListItemHolder>(mCurrentList);
			updateView();
		} else {
			if (mCurrentItem != null && mCurrentItem.getType() == RestLearningObjectType.COURSETEMPLATE) {
				TextView message = (TextView)mSwipeCatalogListEmpty.findViewById(R.id.empty_catalog_textView);
				message.setText(Branding.getBrandedText("course_template_empty"));
			}
			mSwipeCatalogList.setVisibility(View.GONE);
			mSwipeCatalogListEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Media with a file link get an absolute URL on the data server. Media without one are
	 * resolved through the location id in their meta tags to a stored location, whose upload file
	 * path is used instead; if neither resolves, fileLink stays null.
	 */
	private void processCatalogueContent(List<RestLearningObject> result) {
		for (RestLearningObject item : result) {
			CatalogListItemHolder holder = new CatalogListItemHolder();
			holder.restLearningObject = item;
			RestMedia media = item.getMedia();
			if (media != null) {
				if (media.getMediaFileLink() != null) {
					holder.fileLink = URLUtils.concatPathElements(RestApiStructure.getInstance(getActivity())
							.getDataServerUrl(), media.getMediaFileLink());
				} else {
					LocationModule locationModule = LocationModule.getInstance(getActivity());
					RestLocation location = DBLocationAdapter.getInstance(getActivity())
							.fetchLocationForId(locationModule.getLocationId(media.getMetaTagList()));
					if (location != null && location.getUploadFile() != null) {
						holder.fileLink = location.getUploadFile().getPath();
					}
				}
			}
			if (mService != null) {
				MediaDataDownload downloadThread = mService.getDownloadThreadForFile(holder.fileLink);
				if (downloadThread != null) {
					holder.download = downloadThread;
				}
			}
			mCurrentList.add(holder);
		}
	}

	/**
	 * Order matters: filter and sort run on mCurrentList before a new adapter wraps it, and the
	 * drawer rows are built last because initItems reads that fresh adapter to mark which filter
	 * categories exist.
	 */
	private void updateView() {
		if (hasFilter()) {
			applyFilter(mCurrentList);
		}

		if (hasSort()) {
			applySort(mCurrentList);
		}

		mItemsAdapter = new CatalogueListArrayAdapter(getActivity(), mCurrentList);
		mItemsAdapter.setRoot(isRoot);

		if (mGrid != null) {
			mGrid.setAdapter(mItemsAdapter);
		}
		if (mListView != null) {
			mListView.setAdapter(mItemsAdapter);
		}

		if (mGrid != null) {
			mGrid.setOnItemClickListener(mListener);
		}
		if (mListView != null) {
			mListView.setOnItemClickListener(mListener);
		}

		CatalogItemLongClickListener longListener = new CatalogItemLongClickListener(getActivity());
		if (mGrid != null) {
			mGrid.setOnItemLongClickListener(longListener);
		}
		if (mListView != null) {
			mListView.setOnItemLongClickListener(longListener);
		}

		mDrawerList.setAdapter(new FilterSortArrayAdapter( getActivity(), getFilterSortItems()));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates only into an empty menu so repeated calls do not add the items twice.
		if (menu.size() == 0) {
			inflater.inflate(R.menu.catalog_action_bar_menu, menu);
		}

		// Search is offered only when the server interface reports support for filtering catalogue
		// search requests.
		if (!InterfaceVersionsHelper.getInstance(getActivity()).isSearchFilteringCatalogueRequestAvailable()) {
			menu.removeItem(R.id.search);
		} else {
			MenuItem searchMenuItem = menu.findItem(R.id.search);
			final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(Gravity.END);
	        searchView.setLayoutParams(layout);
			searchView.setIconifiedByDefault(true);
			searchView.setQueryHint(Branding.getBrandedText("search"));
			Branding.applyToSearchView(searchView);
			// Shows the search field expanded while this fragment displays a query.
			searchView.setIconified(mQuery == null);
			searchView.clearFocus();

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				// Submitting hides the keyboard and pushes a new fragment for the query instead of
				// changing this one.
				public boolean onQueryTextSubmit(String query) {
					searchView.clearFocus();
					InputMethodManager imm = (InputMethodManager) 
							getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
					startCatalogueListFragment(query);
					return false;
				}

				public boolean onQueryTextChange(String newText) {
					return false;
				}
			});

			searchView.setOnCloseListener(new SearchView.OnCloseListener() {

				// Closing the search in a results fragment drops the query and reloads this
				// fragment's content in place.
				public boolean onClose() {
					if (mQuery != null) {
						mQuery = null;
						requestCatalogFromServer();
					}
					return false;
				}
			});
		}

		MenuItem item = menu.findItem(R.id.filtersort);
		if (item != null) {
			// Builds the filter/sort icon from a glyph of the icon font, tinted with the branded
			// navigation item colour.
			TextDrawable filter = new TextDrawable(getActivity());
			filter.setText("\ue003");
			filter.setTypeface(font);
			filter.setTextAlign(Layout.Alignment.ALIGN_CENTER);
			filter.setTextSize(20);
			filter.setTextColor(Branding.parseRGBAColor(navigationItemNormal));
			item.setIcon(filter);
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				// Toggles the drawer and the flag together; the drawer listener also sets the flag
				// when the drawer finishes opening or closing.
				public boolean onMenuItemClick(MenuItem item) {
					if (mIsDrawerOpened) {
						mDrawerLayout.closeDrawer(mDrawerList);
					} else {
						mDrawerLayout.openDrawer(mDrawerList);
					}
					mIsDrawerOpened = !mIsDrawerOpened;
					return true;
				}
			});

			// With at most one back stack entry the filter/sort item is disabled.
			int entryCount = getActivity().getSupportFragmentManager().
					getBackStackEntryCount();
			if (entryCount <= 1) {
				item.setEnabled(false);
			}
		}
	}

	private void __startCatalogueListFragment(final String query) {
		mQuery = query;
		requestCatalogFromServer();
	}

	/**
	 * Adds rather than replaces, so this fragment stays underneath and back navigation returns to
	 * it; the new instance receives the query and current item as arguments read in onCreate.
	 */
	private void startCatalogueListFragment(String query) {
		Gson gson = new Gson();
		CatalogueListFragment listFragment = new CatalogueListFragment();
		Bundle bundle = new Bundle();
		String itemJson = gson.toJson(mCurrentItem);
		bundle.putString(QUERY, query);
		bundle.putString(ITEM, itemJson);
		listFragment.setArguments(bundle);
		FragmentManager manager = getActivity().getSupportFragmentManager();

		FragmentTransaction transition = manager.beginTransaction();
		transition.add(R.id.fragment_container, listFragment);
		transition.addToBackStack(null);
		transition.commit();
	}

	/**
	 * Builds drawer rows in the order onItemClicked expects: filter header, available filters in
	 * enum order with their selection, sort header, then every sort item. initItems contributes no
	 * rows and is called only to mark available filters.
	 */
	private List<FilterSortItem> getFilterSortItems() {
		List<FilterSortItem> values = new ArrayList<FilterSortItem>(initItems());
		values.add(new FilterSortHeader(Branding.getBrandedText("filter")));

		for (int i = 0; i < mIsFilterItemAvailable.length; i++) {
			if (mIsFilterItemAvailable[i]) {
				FilterSortListItem item = new FilterSortListItem(mStrFilterItems[i]);
				item.setSelected(getActivity(), mIsFilterItemSelected[i]);
				values.add(item);
			}
		}

		values.add(new FilterSortHeader(Branding.getBrandedText("sort")));

		for (int i = 0; i < mStrSortItems.length; i++) {
			FilterSortListItem item = new FilterSortListItem(mStrSortItems[i]);
			item.setSelected(getActivity(), mIsSortItemSelected[i]);
			values.add(item);
		}

		return values;
	}

	private List<FilterSortItem> initItems() {
		List<FilterSortItem> values = new ArrayList<FilterSortItem>();

		// Scans the adapter's current, already filtered items; a flag once set stays set until
		// clearFilter, so categories hidden by a filter keep their drawer row.
		for (int i = 0; i < mItemsAdapter.getCount(); i++) {
			CatalogListItemHolder item = (CatalogListItemHolder)mItemsAdapter.getItem(i);
			RestLearningObjectType type = item.restLearningObject.getType();
			if (isCourseOrTemplate(type)) {
				mIsFilterItemAvailable[FilterItems.COURSES.ordinal()] = true;
			} else if (type == RestLearningObjectType.MEDIA) {
				RestMedia media = item.restLearningObject.getMedia();
				RestContentType contentType = media.getContentType();
				// All three WBT content types share the single WBT category.
				if (contentType == RestContentType.WBT || contentType == RestContentType.WBT_AICC ||
						contentType == RestContentType.WBT_SCORM) {
					mIsFilterItemAvailable[FilterItems.WBT.ordinal()] = true;
				} else {
					setFilterAvailable(media, contentType);
				}
			}
		}

		return values;
	}

	/**
	 * Classifies non-WBT media the same way processFile does when filtering: links, files by
	 * extension (video, audio, document for Excel, PDF or Word, presentation, image), and
	 * everything else as miscellaneous.
	 */
	private void setFilterAvailable(RestMedia media, RestContentType contentType) {
		if (contentType == RestContentType.LINK) {
			mIsFilterItemAvailable[FilterItems.LINK.ordinal()] = true;
		} else if (contentType == RestContentType.FILE) {
			String extension = ContentTypeGetter.extractExtension(media.getMediaFileName());
			if (ContentTypeGetter.isVideo(extension)) {
				mIsFilterItemAvailable[FilterItems.VIDEO.ordinal()] = true;
			} else if (ContentTypeGetter.isAudio(extension)) {
				mIsFilterItemAvailable[FilterItems.AUDIO.ordinal()] = true;
			} else if (ContentTypeGetter.isExcel(extension) || ContentTypeGetter.isPdf(extension)
					|| ContentTypeGetter.isWord(extension)) {
				mIsFilterItemAvailable[FilterItems.DOCUMENT.ordinal()] = true;
			} else if (ContentTypeGetter.isPresentation(extension)) {
				mIsFilterItemAvailable[FilterItems.PRESENTATION.ordinal()] = true;
			} else if (ContentTypeGetter.isImage(extension)) {
				mIsFilterItemAvailable[FilterItems.IMAGE.ordinal()] = true;
			} else {
				mIsFilterItemAvailable[FilterItems.MISCELLANEOUS.ordinal()] = true;
			}
		} else {
			mIsFilterItemAvailable[FilterItems.MISCELLANEOUS.ordinal()] = true;
		}
	}

	/**
	 * Resets both the selection and the availability of every filter.
	 */
	private void clearFilter() {
		for (int i = 0; i < mStrFilterItems.length; i++) {
			mIsFilterItemSelected[i] = false;
			mIsFilterItemAvailable[i] = false;
		}
	}

	private boolean hasFilter() {
		for (int i = 0; i < mIsFilterItemSelected.length; i++) {
			if (mIsFilterItemSelected[i])
				return true;
		}
		return false;
	}

	/**
	 * Number of filter rows in the drawer, which places the sort header at this count plus one in
	 * onItemClicked.
	 */
	private int getFilterCount() {
		int count = 0;
		for (int i = 0; i < mIsFilterItemAvailable.length; i++) {
			if (mIsFilterItemAvailable[i]) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Collects items whose category is not selected and removes them afterwards, so the list is
	 * not modified while being iterated. Learning object types other than course, template or
	 * media count as miscellaneous.
	 */
	private void applyFilter(List<CatalogListItemHolder> list) {
		List<CatalogListItemHolder> itemsForRemove = new ArrayList<CatalogListItemHolder>();
		for (CatalogListItemHolder item : list) {
			RestLearningObjectType type = item.restLearningObject.getType();
			if (isCourseOrTemplate(type)) {
				addItemForRemove(itemsForRemove, FilterItems.COURSES.ordinal(), item);
			} else if (type == RestLearningObjectType.MEDIA) {
				RestMedia media = item.restLearningObject.getMedia();
				RestContentType contentType = media.getContentType();
				if (contentType == RestContentType.WBT || contentType == RestContentType.WBT_AICC ||
						contentType == RestContentType.WBT_SCORM) {
					addItemForRemove(itemsForRemove, FilterItems.WBT.ordinal(), item);
				} else if (contentType == RestContentType.LINK) {
					addItemForRemove(itemsForRemove, FilterItems.LINK.ordinal(), item);
				} else if (contentType == RestContentType.FILE) {
					processFile(itemsForRemove, item, media);
				} else {
					addItemForRemove(itemsForRemove, FilterItems.MISCELLANEOUS.ordinal(), item);
				}
			} else {
				if (!mIsFilterItemSelected[FilterItems.MISCELLANEOUS.ordinal()]) {
					itemsForRemove.add(item);
				}
			}
		}

		list.removeAll(itemsForRemove);
	}

	private boolean isCourseOrTemplate(RestLearningObjectType type) {
		return type == RestLearningObjectType.COURSE || type == RestLearningObjectType.COURSETEMPLATE;
	}

	private void processFile(List<CatalogListItemHolder> itemsForRemove, CatalogListItemHolder item,
			RestMedia media) {
		String extension = ContentTypeGetter.extractExtension(media.getMediaFileName());
		if (ContentTypeGetter.isVideo(extension)) {
			addItemForRemove(itemsForRemove, FilterItems.VIDEO.ordinal(), item);
		} else if (ContentTypeGetter.isAudio(extension)) {
			addItemForRemove(itemsForRemove, FilterItems.AUDIO.ordinal(), item);
		} else if (ContentTypeGetter.isExcel(extension) || ContentTypeGetter.isPdf(extension)
				|| ContentTypeGetter.isWord(extension)) {
			addItemForRemove(itemsForRemove, FilterItems.DOCUMENT.ordinal(), item);
		} else if (ContentTypeGetter.isPresentation(extension)) {
			addItemForRemove(itemsForRemove, FilterItems.PRESENTATION.ordinal(), item);
		} else if (ContentTypeGetter.isImage(extension)) {
			addItemForRemove(itemsForRemove, FilterItems.IMAGE.ordinal(), item);
		} else {
			addItemForRemove(itemsForRemove, FilterItems.MISCELLANEOUS.ordinal(), item);
		}
	}

	private void addItemForRemove(List<CatalogListItemHolder> itemsForRemove,
			int ordinal, CatalogListItemHolder item) {
		// An item is dropped unless the filter for its category is selected.
		if (!mIsFilterItemSelected[ordinal]) {
			itemsForRemove.add(item);
		}
	}

	private void clearSort() {
		for (int i = 0; i < mStrSortItems.length; i++) {
			mIsSortItemSelected[i] = false;
		}
	}

	private boolean hasSort() {
		for (int i = 0; i < mIsSortItemSelected.length; i++) {
			if (mIsSortItemSelected[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Start date takes precedence: with STARTDATE on, DESCENDING reverses it and ASCENDING changes
	 * nothing. Without it, name order ascending or descending applies. Collections.sort is stable,
	 * so items with equal keys keep their server order.
	 */
	private void applySort(List<CatalogListItemHolder> list) {
		if (mIsSortItemSelected[SortItems.STARTDATE.ordinal()]) {
			if (mIsSortItemSelected[SortItems.DESCENDING.ordinal()]) {
				Collections.sort(list, Collections.reverseOrder(new StartDateComparator()));
			} else {
				Collections.sort(list, new StartDateComparator());
			}
		} else {
			if (mIsSortItemSelected[SortItems.ASCENDING.ordinal()]) {
				Collections.sort(list, new NameComparator());
			} else if (mIsSortItemSelected[SortItems.DESCENDING.ordinal()]) {
				Collections.sort(list, Collections.reverseOrder(new NameComparator()));
			}
		}
	}

	private void setupListeners() {
		// Creates the module and wires its callbacks; the refresh spinners are stopped after each
		// delivery so pull-to-refresh ends.
		mCatalogueModule = new CatalogueModule(getActivity());

		mCatalogueModule.setOnContentReceivedListener(new OnCatalogListener.OnContentReceivedListener() {
			
			public void onCatalogContentReceived() {
				showCatalogContent();
				if(mSwipeCatalogList != null) {
					mSwipeCatalogList.setRefreshing(false);
					mSwipeCatalogListEmpty.setRefreshing(false);
				}
			}
		});
		
		mCatalogueModule.setOnSearchResultReceivedListener(new OnCatalogListener.OnSearchResultReceivedListener() {
			
			public void onSearchReceived() {
				showSearchResult();
				if(mSwipeCatalogList != null) {
					mSwipeCatalogList.setRefreshing(false);
				}
			}
		});
		
		mCatalogueModule.setOnContentReceivedListener(new OnCatalogListener.OnContentReceivedListener() {
			
			public void onCatalogContentReceived() {
				showCatalogContent();
				
				if(mSwipeCatalogListEmpty != null) {
					mSwipeCatalogListEmpty.setRefreshing(false);
					mSwipeCatalogList.setRefreshing(false);
				}
			}
		});

		mCatalogueModule.setOnCatalogListener(new OnCatalogListener() {
			
			public void onNoConnection() {
			}
			
			public void onErrorReceived() {
				// Any error response is reported with the branded no-connection text.
				String errorMessage = Branding.getBrandedText("no_connection_to_server");
				Toast.makeText(getActivity(), errorMessage,
						Toast.LENGTH_LONG).show();
			}
		});

		OnProgressListener listener = getProgressListener();
		mCatalogueModule.setOnProgressListener(listener);
	}

	private OnProgressListener getProgressListener() {
		// Dialog calls are posted to the UI thread, where Android requires view changes to run;
		// hide keeps the dialog for reuse, and onDestroy dismisses it.
		OnProgressListener listener = new OnProgressListener() {

			public void onProgressStart(String message) {
				getActivity().runOnUiThread(new Runnable() {

					public void run() {
						mProgressDialog.show();
					}
				});
			}

			public void onProgressFinnish(String message) {
				getActivity().runOnUiThread(new Runnable() {

					public void run() {
						mProgressDialog.hide();
					}
				});
			}
		};
		return listener;
	}
	
	private void initBrandableItems() {
		// Array positions follow the FilterItems and SortItems ordinals; reordering either side
		// would show wrong labels and toggle wrong flags. The branded colours read below are used
		// for the drawer background and the filter icon.
		mStrFilterItems = new String[9];
		mStrSortItems = new String[3];
		
		mStrFilterItems[0] = Branding.getBrandedText("filter_courses");
		mStrFilterItems[1] = Branding.getBrandedText("filter_wbt");
		mStrFilterItems[2] = Branding.getBrandedText("filter_link");
		mStrFilterItems[3] = Branding.getBrandedText("filter_video");
		mStrFilterItems[4] = Branding.getBrandedText("filter_audio");
		mStrFilterItems[5] = Branding.getBrandedText("filter_document");
		mStrFilterItems[6] = Branding.getBrandedText("filter_presentation");
		mStrFilterItems[7] = Branding.getBrandedText("filter_images");
		mStrFilterItems[8] = Branding.getBrandedText("filter_miscellaneous");
		
		mStrSortItems[0] = Branding.getBrandedText("sort_start_date");
		mStrSortItems[1] = Branding.getBrandedText("sort_ascending");
		mStrSortItems[2] = Branding.getBrandedText("sort_descending");

		Map<String, String> branding = Branding.getColors();
		menuBackground = branding.get("menuBackground");
		navigationBackground = branding.get("navigationBackground");
		navigationItemNormal = branding.get("navigationItemNormal");
	}
}
