/*
 * Shows one course room: a header with image, title, status text and progress bar, a tab pager,
 * and toolbar items to start or conclude the course, cancel it and get its certificate. onCreate
 * takes the course id, language and template flag from saved state, else from the activity intent,
 * and builds the course and tab controllers. onCreateView builds the pager from the tab list for
 * the subscription state passed in the intent. onActivityCreated registers two local broadcast
 * receivers and starts two cursor loaders: id 2 counts unread news for the News tab title, and id
 * 4 reads the course row and hands it to CourseController. The ICourseView and ITabsView methods
 * apply course data and menu decisions to the views; menu items are null until onCreateOptionsMenu
 * runs, so each of those methods checks them first.
 */
package de.fenrivio.clixMobile.course.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrivio.mobilelearning.R;
import com.squareup.picasso.Picasso;

import de.fenrivio.clixMobile.Adapters.PagerAdapters.CoursePagerAdapter;
import de.fenrivio.clixMobile.Adapters.PagerAdapters.CustomViewPager;
import de.fenrivio.clixMobile.Interfaces.ICourseView;
import de.fenrivio.clixMobile.Interfaces.ITabsView;
import de.fenrivio.clixMobile.Models.ModelDataCourseItem;
import de.fenrivio.clixMobile.Tabs.TabsView;
import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.course.CourseController;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.course.EditModeBroadcastReceiver;
import de.fenrivio.clixMobile.course.OnCancelClickListener;
import de.fenrivio.clixMobile.course.OnConcludeClickListener;
import de.fenrivio.clixMobile.course.TabsController;
import de.fenrivio.clixMobile.service.data.tables.common.DBMetaTagAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixMobile.service.rest.InterfaceVersionsHelper;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.io.File;
import java.util.List;
import java.util.Map;

@SuppressWarnings("javadoc")
public class CourseFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor>, ITabsView, ICourseView {

    /**
     * Columns read by loader 4, in the order given by the trailing index comments; the whole
     * cursor goes to CourseController.setupCourseData, so any code that reads these columns by
     * position depends on this order.
     */
    private static final String[] courseProjection = new String[] {
            "certificateAvailable", // 0
            "_id", // 1
            "name", // 2
            "progress", // 3
            "status", // 4
            "finishable", // 5
            "cancellable", // 6
            "cancellation_type", // 7
            "esignatureRequred", // 8
            "state", // 9
            "startDateLong", // 10
            "endDateLong", // 11
            "dueDateLong", // 12
            "preStartAccessibility", // 13
            "postConclusionAccessibility", // 14
            "downloaded", // 15
            "mooc_image", // 16
    };

    // PAGER & TABS
    private CustomViewPager mPager;
    /**
     * Assigned in setupUI during onCreateView, so it is still null while onCreate runs.
     */
    private TabsView  mTabs;
    private TabsController mTabsController;
    protected CoursePagerAdapter mPagerAdapter;
    private FragmentManager mFragmentManager;

    // TOOLBAR
    private ImageView mCourseImage;
    private TextView  mCourseTitleTextView;
    private TextView  mCourseStatus;
    private ProgressBar mProgressBar;

    private CourseController mCourseController;
    private MenuItem mStartConcludeMenuItem;
    private MenuItem mCancelCourseMenuItem;
    private MenuItem mCourseCertificateMenuItem;

    // EVENT RECEIVERS
    private EditModeBroadcastReceiver mBroadcastReceiver;

    /**
     * Stays 0 when neither saved state nor intent extras are present; loaders then select rows
     * with id 0.
     */
    private int    mCourseId = 0;
    private boolean mIsTemplate = false;
    /**
     * True when a "templateCourses" string was supplied, false when it was absent, and null when
     * neither saved state nor extras exist; it is passed to TabsController and to
     * fetchCourseStatusText as is.
     */
    private Boolean mHasAvailableCourses;
    private String mLanguage;
    /**
     * Defaults to true and changes only when the intent explicitly carries the "courseSetBookable"
     * key.
     */
    private boolean courseSetBookable = true;
    /**
     * Either colour is null when the Branding colour map lacks its key.
     */
    private String navigationItemNormal;
    private String navigationBackground;

    // ----------- INTERFACE OVERRIDE FUNCTIONS -------------------------------------------------------------------------------------------
    // ----------- INTERFACE OVERRIDE FUNCTIONS -------------------------------------------------------------------------------------------
    // ----------- INTERFACE OVERRIDE FUNCTIONS -------------------------------------------------------------------------------------------

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Course Controller
        mCourseController = new CourseController(this);

        // Fetched here for the bookable check; the else-if below reads the extras again before
        // using them.
        Bundle extras = getActivity().getIntent().getExtras();
        if(extras != null && extras.containsKey("courseSetBookable")){
            this.courseSetBookable = getActivity().getIntent().getBooleanExtra("courseSetBookable", true);
        }
        Map<String, String> hexColors = Branding.getColors();
        this.navigationItemNormal = hexColors.get("navigationItemNormal");
        this.navigationBackground = hexColors.get("navigationBackground");
        // A restored fragment uses its own saved values, so a recreated view keeps the course it
        // showed even if the intent differs.
        if (savedInstanceState != null) {
            // Prefer savedInstanceState over getIntent extras
            this.mCourseId = savedInstanceState.getInt("courseId", 0);
            this.mLanguage = savedInstanceState.getString("language", "");
            this.mIsTemplate = savedInstanceState.getBoolean("template", false);
            // Only the presence of the string counts; its content is not read here.
            this.mHasAvailableCourses = !(savedInstanceState.getString("templateCourses", null) == null);
        } else if ((extras = getActivity().getIntent().getExtras()) != null) {
            this.mCourseId = extras.getInt("courseId", 0);
            this.mLanguage = extras.getString("language", "");
            this.mIsTemplate = extras.getBoolean("template", false);
            this.mHasAvailableCourses = !(extras.getString("templateCourses", null) == null);
        }

        this.mFragmentManager = getActivity().getSupportFragmentManager();

        // mTabs and mPager are still null at this point; onActivityCreated builds the receiver
        // again once both views exist.
        this.mBroadcastReceiver = new EditModeBroadcastReceiver(new View(getActivity()), this.mTabs, this.mPager);
        // Built after mCourseId is resolved, because the controller keeps the id it is given.
        this.mTabsController = new TabsController(this, this.mCourseId, this.getActivity().getContentResolver());
        this.mTabsController.setHasAvailableCourses(this.mHasAvailableCourses);
    }

    /**
     * onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.activity_course_catalogue, container, false);
        ((ActivityBase) getActivity()).applyActionBarBranding(Branding.getBrandedText("course_room"));
        // "courseIdStatus" holds an ordinal of RestSubscriptionState; the default 0 selects the
        // first constant, and a value outside the enum range throws
        // ArrayIndexOutOfBoundsException.
        final int startIndex = getActivity().getIntent().getIntExtra("courseIdStatus", 0);
        RestSubscriptionState currentCourseState = RestSubscriptionState.values()[startIndex];

        // Must run before the adapter is set, because setupUI is where mPager and mTabs are
        // assigned.
        this.setupUI(v);

        this.mPagerAdapter = new CoursePagerAdapter(this.mFragmentManager,
                this.mTabsController.getTabsArrayList(currentCourseState, this.mIsTemplate),
                this.mTabsController.getPageTitles());
        this.mPager.setAdapter(this.mPagerAdapter);
        // Keeps every tab page alive: with N tab enum constants, up to N pages on each side stay
        // loaded.
        this.mPager.setOffscreenPageLimit(TabsController.tabs.values().length);
        // setViewPager after setAdapter lets the tab strip read the adapter's titles.
        this.mTabs.setViewPager(this.mPager); // important to be after setAdapter()
        mTabs.setSelectedIndicatorColors(Branding.getColor("menuItemSelected"));
        // select CONTENTS tab if course already started
        if (currentCourseState == RestSubscriptionState.STARTED) {
            // Uses the CONTENTS enum ordinal as the pager position.
            this.mPager.setCurrentItem(TabsController.tabs.CONTENTS.ordinal());
        }
        this.setHasOptionsMenu(true);
        return v;
    }

    /**
     * onActivityCreated
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // REGISTER FOR EVENTS
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this.getActivity());
        // This instance, built after the views exist, is the one registered here and unregistered
        // in onDestroy.
        this.mBroadcastReceiver = new EditModeBroadcastReceiver(new View(getActivity()), this.mTabs, this.mPager);
        broadcaster.registerReceiver(this.mBroadcastReceiver, new IntentFilter("de.fenrivio.clixMobile.edit-mode-action"));
        // Receives "imc.course.changed"; see courseChangedReceiver for the matching rule.
        broadcaster.registerReceiver(this.courseChangedReceiver, new IntentFilter("imc.course.changed"));

        // LOADER MANAGER
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // Loader ids 2 and 4 are matched by the switch statements in onCreateLoader,
        // onLoadFinished and onLoaderReset.
        loaderManager.initLoader(2, null, this); // news
        loaderManager.initLoader(4, null, this); // course
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // UNREGISTER FROM EVENTS
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this.getActivity());
        // Pairs with the registrations in onActivityCreated; both receivers stop getting events
        // after destroy.
        broadcaster.unregisterReceiver(this.mBroadcastReceiver);
        broadcaster.unregisterReceiver(this.courseChangedReceiver);
    }

    /**
     * autoStartCourse
     */
    @Override
    public void autoStartCourse(boolean boolUpdateStartButton) {
        // A false argument does nothing; true starts the course through CourseModule and switches
        // to the CONTENTS page.
        if (boolUpdateStartButton == true) {
            CourseModule.getInstance(this.getActivity()).requestStartCourse(this.mCourseId, this.mLanguage);
            this.mPager.setCurrentItem(TabsController.tabs.CONTENTS.ordinal());
        }
    }

    /**
     * {@link ICourseView}
     */
    @Override
    public void onDataUpdate() {
        // A null title leaves the previous text; Html.fromHtml renders markup in the title rather
        // than showing tags.
        String courseTitle = this.mCourseController.getCourseData().courseTitle;
        if (courseTitle != null)
            this.mCourseTitleTextView.setText(Html.fromHtml(courseTitle));

        Integer progress = this.mCourseController.getCourseData().progress;
        // A null or negative progress leaves the bar at its last value.
        if (progress != null && progress >= 0) {
            mProgressBar.setProgress(progress);
        }

        // STATE TEXT
        String stateText = this.mCourseController.fetchCourseStatusText(this.mHasAvailableCourses);
        // The status text depends on mHasAvailableCourses, which may be null.
        mCourseStatus.setText(stateText);

        // refresh ACTIVITY TOP TOOLBAR MENU OPTIONS
        this.mCourseController.setupCourseMenuOptions(this.courseSetBookable);

        // AUTOSTART
        ModelDataCourseItem course = this.mCourseController.getCourseData();
        // Auto-start runs only for a BOOKED course when ClientUtils.autoStartCourse and
        // allowUserToStartCourse both return true; since this runs on every data update, it can
        // fire again while the row still reads BOOKED.
        if (course.courseState == RestSubscriptionState.BOOKED) {
            boolean boolUpdateStartButton = ClientUtils.autoStartCourse();
            boolean allowStart = this.mCourseController.allowUserToStartCourse(course.startDateLong, course.preStartDate, course.endDateLong, course.postConclusionDate);
            if (boolUpdateStartButton && allowStart) {
                CourseModule.getInstance(this.getActivity()).requestStartCourse(this.mCourseId, this.mLanguage);
                this.mPager.setCurrentItem(TabsController.tabs.CONTENTS.ordinal());
            }
        }
    }

    /**
     * {@link ICourseView}
     */
    @Override
    public void setupCertificateListeners() {
        // The click listener is attached only once the menu exists; the visibility check below
        // runs either way.
        if (this.mCourseCertificateMenuItem != null) {
            this.mCourseCertificateMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    CourseModule.getInstance(getActivity()).getCertificate(getActivity(), CourseFragment.this.mCourseId);
                    return true;
                }
            });
        }

        // Checked against the state currently held by the controller.
        this.setCertificateVisible(this.mCourseController.getCourseData().courseState);
    }

    /**
     * setupUI
     */
    private void setupUI(View v) {
        this.mTabs       = (TabsView) v.findViewById(R.id.tabs);
        this.mPager      = (CustomViewPager) v.findViewById(R.id.pager);
        this.mCourseImage = (ImageView) v.findViewById(R.id.courseImage);

        final View stickyBar = v.findViewById(R.id.sticky_bar);
        stickyBar.setVisibility(View.GONE);

        // here set image
        String imagePath = FileHelper.getMockImagePath(getActivity(), this.mCourseId);
        // Looks up top_separator in the activity's views, not in the inflated fragment view.
        Branding.getInstance().paintStickyBar(getActivity().findViewById(R.id.top_separator));

        // Image fallback order: the per-course path from FileHelper, then the branding default
        // path, then the bundled default drawable.
        if (imagePath == null) {
            imagePath = Branding.getInstance().getMockDefaultImagePath();
        }

        // IF imagePath still empty, load default image
        if (this.mCourseImage != null && (imagePath == null || imagePath.isEmpty())) {
            // Both branches require a non-null image view; without one no image is loaded.
            Picasso.with(getActivity()).load(R.drawable.courseimagedefault).into(this.mCourseImage);
        } else if (this.mCourseImage != null && imagePath != null && !imagePath.isEmpty()) {
            File imageFile = new File(imagePath);
            // The default drawable shows as placeholder while the file loads.
            Picasso.with(getActivity()).load(imageFile).placeholder(R.drawable.courseimagedefault).into(this.mCourseImage);
        }

        this.mCourseTitleTextView = (TextView) v.findViewById(R.id.courseRoomTitle);
        this.mCourseStatus = (TextView) v.findViewById(R.id.courseRoomStatus);
        this.mProgressBar = (ProgressBar) v.findViewById(R.id.courseRoomProgress);

        // TEMPLATE
        if (this.mIsTemplate) {
            // INVISIBLE hides the bar but keeps its layout space.
            this.mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * onSaveInstanceState
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("courseId", this.mCourseId);
        savedInstanceState.putString("language", this.mLanguage);
        savedInstanceState.putBoolean("template", this.mIsTemplate);
        // Copies the raw string from the intent again, since the field only keeps whether it was
        // present; onCreate turns it back into that flag on restore.
        savedInstanceState.putString("templateCourses", getActivity().getIntent().getExtras() != null ? getActivity().getIntent().getExtras().getString("templateCourses", null) : null);
    }

    /**
     * {@link ICourseView}
     */
    @Override
    public void setCertificateVisible(RestSubscriptionState courseState) {
        // Only FINISHED or PASSED makes the item visible; other states leave visibility as it is,
        // so this never hides the item.
        if( (courseState == RestSubscriptionState.FINISHED || courseState == RestSubscriptionState.PASSED) && this.mCourseCertificateMenuItem != null ) {
            this.mCourseCertificateMenuItem.setVisible(true);
        }
    }

    /**
     * startButtonStartedOrDefaultCase
     */
    @Override
    public void startButtonStartedOrDefaultCase(Boolean isSelfConcluding, long courseStartDate, long courseEndDate, String courseConclusion, boolean esignatureRequired) {
        String conc = Branding.getBrandedText("conclude");
        // SHOW CONCLUDE BUTTON ONLY IF SELFCONCLUDING OPTION TRUE
        if (this.mStartConcludeMenuItem != null) {
            this.mStartConcludeMenuItem.setTitle(conc);
            // Hidden when the flag is null or false, or for a template; for example
            // isSelfConcluding TRUE with mIsTemplate false shows the item, enabled only if
            // canConcludeCourse approves the dates and conclusion value.
            if (isSelfConcluding == null || !isSelfConcluding == true || this.mIsTemplate) {
                this.mStartConcludeMenuItem.setVisible(false);
            } else { // selfconcluding and not a template
                boolean canConclude = this.mCourseController.canConcludeCourse(courseStartDate, courseEndDate, courseConclusion);
                this.mStartConcludeMenuItem.setEnabled(canConclude);
                // A new listener per call replaces the previous one, so it uses the latest
                // esignatureRequired value.
                OnConcludeClickListener clickListener = new OnConcludeClickListener(this.getActivity(), this.mCourseId, null, this.mStartConcludeMenuItem, esignatureRequired);
                this.mStartConcludeMenuItem.setOnMenuItemClickListener(clickListener);
            }
            // Branding is applied whether the item was hidden or set up.
            Branding.applyToMenuItem(this.mStartConcludeMenuItem);
        }
    }

    /**
     * onCreateOptionsMenu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflating creates the items the other callbacks depend on; until this runs all three
        // menu fields are null.
        inflater.inflate(R.menu.course_start_conclude_menu, menu);

        // HIDE START/CONCLUDE MENU ITEM INITIALLY
        this.mStartConcludeMenuItem = menu.findItem(androidx.legacy.v4.R.id.start);
        if (this.mStartConcludeMenuItem != null) {
            this.mStartConcludeMenuItem.setVisible(false);
        }
        // HIDE CANCEL MENU ITEM INITIALLY
        this.mCancelCourseMenuItem = menu.findItem(R.id.Cancel);
        if (this.mCancelCourseMenuItem != null) {
            this.mCancelCourseMenuItem.setVisible(false);
        }
        // HIDE CERTIFICATE MENU ITEM INITIALLY
        this.mCourseCertificateMenuItem = menu.findItem(R.id.course_get_certificate);
        if (this.mCourseCertificateMenuItem != null) {
            this.mCourseCertificateMenuItem.setVisible(false);
        }

        // SETUP MENU ITEMS
        this.mCourseController.setupCourseMenuOptions(this.courseSetBookable);
    }

    /**
     * CreateLoader
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returned as null for any id other than 2 or 4.
        Loader<Cursor> loader = null;
        switch (id) {
            case 2: {
                // Unread means newsRead is NULL or 0; only _id is selected because just the row
                // count is used.
                String selection = "courseId = ? AND (newsRead IS NULL OR newsRead = 0)";
                String projection[] = {"_id"};
                // The int course id is passed as a string selection argument.
                String selectionArgs[] = {Long.toString(this.mCourseId)};
                loader = new CursorLoader(this.getActivity(), ClixItemsContract.News.CONTENT_URI, projection, selection, selectionArgs, null);
                break;
            }
            case 4: {
                String selection = "_id = ?";
                String selectionArgs[] = {Long.toString(this.mCourseId)};
                loader = new CursorLoader(this.getActivity(), ClixItemsContract.Courses.CONTENT_URI, courseProjection, selection, selectionArgs, null);
                break;
            }
        }
        return loader;
    }

    /**
     * onLoadFinished
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 2:
                // Appends the unread count to the News tab title after '#'; e.g. "News" with 3
                // unread rows becomes "News#3", and a later load first strips back to "News", so 0
                // unread leaves plain "News".
                if (this.mTabsController.getPageTitles() != null) {
                    List<String> pageTitles = this.mTabsController.getPageTitles();
                    int index = -1;
                    String newsTabTitle = Branding.getBrandedText(this.mTabsController.getCoursePageTitles()[TabsController.tabs.NEWS.ordinal()]);
                    // The last title matching the branded News text wins.
                    for (int i = 0; i < pageTitles.size(); i++) {
                        // the title may already carry the last count ("News#1")
                        if (pageTitles.get(i).split("#")[0].equals(newsTabTitle)) index = i;
                    }
                    // Requires index greater than 0, so a News tab at position 0 or no match at
                    // all leaves titles unchanged.
                    if (data != null && index > 0) {
                        String newNavTitle = pageTitles.get(index).split("#")[0];
                        pageTitles.set(index, newNavTitle);
                        if (data.getCount() > 0) {
                            newNavTitle = pageTitles.get(index) + "#" + data.getCount();
                            pageTitles.set(index, newNavTitle);
                        }
                        // Re-attaching the pager makes the tab strip read the changed titles
                        // again.
                        this.mTabs.setViewPager(this.mPager);
                    }
                }
                break;
            case 4:
                if (data != null) {
                    // A null cursor leaves the controller's previous course data in place.
                    this.mCourseController.setupCourseData(data); // setup data globally
                }
                break;
        }
    }

    /**
     * onLoaderReset
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case 2:
                // Strips the count suffix from the News title when the news cursor is released,
                // without re-attaching the tab strip.
                this.onNewsLoaded();
                break;
            case 4:
                break;
        }
    }

    /**
     * onNewsLoaded
     */
    private void onNewsLoaded() {
        if (this.mTabsController.getPageTitles() != null) {
            List<String> pageTitles = this.mTabsController.getPageTitles();
            int index = -1;
            String newsTabTitle = Branding.getBrandedText(this.mTabsController.getCoursePageTitles()[TabsController.tabs.NEWS.ordinal()]);
            for (int i = 0; i < pageTitles.size(); i++) {
                if (pageTitles.get(i).split("#")[0].equals(newsTabTitle)) index = i;
            }
            // Same index rule as in onLoadFinished: a match at position 0 is not touched.
            if (index > 0) {
                String newNavTitle = pageTitles.get(index).split("#")[0];
                pageTitles.set(index, newNavTitle);
            }
        }
    }

    /**
     * updateConcludeVisibility
     */
    @Override
    public void updateConcludeVisibility(boolean boolPonenciaColosseumFalse) {
        if (this.mStartConcludeMenuItem != null) {
            // Applies the caller's flag directly, with no template or date check.
            this.mStartConcludeMenuItem.setVisible(boolPonenciaColosseumFalse);
        }
    }


    /**
     * BroadcastReceiver which listens for changes of this course
     */
    public final BroadcastReceiver courseChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing "imc.courseId" gives -1, which never equals a loaded course id; a match
            // reloads the course row and shows the CONTENTS page.
            final int courseId = intent.getIntExtra("imc.courseId", -1);
            if (courseId == CourseFragment.this.mCourseId) {
                LoaderManager.getInstance(CourseFragment.this).restartLoader(4, null, CourseFragment.this);
                CourseFragment.this.mPager.setCurrentItem(TabsController.tabs.CONTENTS.ordinal());
            }

        }
    };

    @Override
    public boolean getIntentKey(String key) {
        // Always returns false, whatever the key.
        return false;
    }

    @Override
    public boolean viewIntentContainsKey(String key) {
        // Always returns false, whatever the key.
        return false;
    }

    @Override
    public void finishActivity() {
        this.getActivity().finish();
    }

    @Override
    public void startButtonBookedState(long courseStartTime, String preStartDate, long courseEndDate, String postConclusionDate) {
        // The Start item is visible only when auto-start is off and the dates allow starting; with
        // auto-start on, onDataUpdate starts the course itself.
        boolean boolUpdateStartButton = ClientUtils.autoStartCourse();
        boolean allowStart = this.mCourseController.allowUserToStartCourse(courseStartTime, preStartDate, courseEndDate, postConclusionDate);
        if (this.mStartConcludeMenuItem != null) {
            this.mStartConcludeMenuItem.setTitle(Branding.getBrandedText("start"));
            this.mStartConcludeMenuItem.setVisible(!boolUpdateStartButton && allowStart);
            this.mStartConcludeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    CourseModule.getInstance(CourseFragment.this.getActivity()).requestStartCourse(CourseFragment.this.mCourseId, CourseFragment.this.mLanguage);
                    CourseFragment.this.mPager.setCurrentItem(TabsController.tabs.CONTENTS.ordinal());
                    // Disabling after the click stops a second start request; returning false
                    // leaves the menu event unconsumed.
                    CourseFragment.this.mStartConcludeMenuItem.setEnabled(false);
                    return false;
                }
            });
        }
    }

    @Override
    public void setupCancelButton(boolean boolCancel) {
        //CHECK SHOW CANCEL BUTTON CASE, CANCELABLE!
        if (this.mCancelCourseMenuItem != null) {
            // Visibility and enabled state both equal boolCancel.
            this.mCancelCourseMenuItem.setVisible(boolCancel && boolCancel);
            this.mCancelCourseMenuItem.setEnabled(boolCancel && boolCancel);
            if (boolCancel && boolCancel && boolCancel) {
                // Uses the reasons dialog when the server interface supports cancellation forms,
                // otherwise the plain OnCancelClickListener.
                if (InterfaceVersionsHelper.getInstance(this.getActivity()).isCancellationFormSupported()) {
                    final int isSelfCancelable =this.mCourseController.getCourseData().cancellationType;
                    final String courseName = this.mCourseController.getCourseData().courseTitle;
                    // Cancellation type, title and meta tag are read once here, so the click uses
                    // the values at setup time, not at click time.
                    MetaTag responsesMetaData = DBMetaTagAdapter.getInstance(this.getActivity()).getById(10007, this.mCourseId);
                    final MetaTag metaTag =  responsesMetaData;
                    this.mCancelCourseMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            CourseModule.getInstance(CourseFragment.this.getActivity())
                                    .requestCourseCancellationReasons(CourseFragment.this.mCourseId, CourseFragment.this.getFragmentManager(), isSelfCancelable, courseName, metaTag);
                            return false;
                        }
                    });
                } else {
                    OnCancelClickListener onCancelListener = new OnCancelClickListener(this.getActivity(), this.mCourseId, null, this.mCancelCourseMenuItem);
                    this.mCancelCourseMenuItem.setOnMenuItemClickListener(onCancelListener);
                }
            }
        }
    }
}
