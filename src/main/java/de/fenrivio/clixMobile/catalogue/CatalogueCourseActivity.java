/*
 * Shows the detail screen for one catalogue course: a header image, tabs and a single action menu
 * item that either starts enrolment or opens the course. The course comes from a JSON intent extra
 * or, failing that, from the local database by id. `updateActivityIndicationItem` sets the item's
 * title, visibility and click handler from the course's subscription state. Enrolment runs in this
 * order: prerequisites check, booking-form check, confirmation dialog, then
 * `CatalogueModule.requestBookCourse`. A later sync-stop broadcast reloads the course and shows
 * the outcome. On leaving, the result intent carries `COURSE_STATUS_CHANGED`, which is true if the
 * course was booked, concluded or cancelled during this visit.
 */
package de.fenrivio.clixMobile.catalogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;
import com.squareup.picasso.Picasso;

import de.fenrivio.clixMobile.Adapters.PagerAdapters.CoursePagerAdapter;
import de.fenrivio.clixMobile.Adapters.PagerAdapters.CustomViewPager;
import de.fenrivio.clixMobile.Interfaces.ICourseSetCallback;
import de.fenrivio.clixMobile.Interfaces.ITabsView;
import de.fenrivio.clixMobile.Interfaces.OnCatalogListener;
import de.fenrivio.clixMobile.Interfaces.OnCourseListener;
import de.fenrivio.clixMobile.Models.ModelDataCourseState;
import de.fenrivio.clixMobile.Tabs.TabsView;
import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.course.TabsController;
import de.fenrivio.clixMobile.course.UI.CourseActivity;
import de.fenrivio.clixMobile.dialogs.PrerequisitesDialog;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.service.SyncStatusReceiver;
import de.fenrivio.clixMobile.service.data.OnProgressListener;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.rest.InterfaceVersionsHelper;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.tools.ContentHelper.CourseStateGetter;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.common.RestRegistrationType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.RestPrerequisiteList;
import de.fenrivio.clixrestdto.course.RestPrerequisiteStatusType;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CatalogueCourseActivity extends ActivityBase implements ITabsView, PrerequisitesDialogInterface {
	/**
	 * Key of a boolean extra put on this activity's own intent and returned through setResult on
	 * both the back and the up paths, so the caller can tell whether anything changed.
	 */
	public static final String COURSE_STATUS_CHANGED = "course_status_changed";
	// controllers and references
	private CatalogueModule mCatalogueModule;
	private CourseModule mCourseModule;

	// data attributes
	private String mCatalogueTemplateCoursesData;
	/**
	 * Course shown on this screen, taken from the JSON extra or the database and replaced by the
	 * database copy after each sync; it may stay null when neither source yields a course.
	 */
	private Course mCourse;
	/**
	 * mBooked is set by a successful booking; mConcluded is set by the conclude listener and makes
	 * onResume leave the screen.
	 */
	private boolean mBooked, mConcluded;
	/**
	 * Set to true by SetTextBookOrOpenItem for registration types that need confirmation; it picks
	 * "apply" instead of "RegisterHeadline" for the prerequisites dialog button.
	 */
	private boolean enrollType;
	private boolean isAdministrator;
	/**
	 * Set by a successful cancel; it makes onResume leave the screen and stops
	 * updateActivityIndicationItem from offering enrolment again.
	 */
	private boolean mCancelledAfterBooking;
	/**
	 * Raised by a booking success and cleared by the next sync stop, so the enrolment toast is
	 * shown once per booking.
	 */
	private boolean mEnrolPending;
	/**
	 * Defaults to true; only an explicit false extra hides the action item and keeps the
	 * title-only branch.
	 */
	private boolean courseSetBookable = true;
	private boolean isRecommended;
	/**
	 * Builds the tab list and page titles from the course, its id (-1 without a course) and the
	 * template data.
	 */
	private TabsController mTabsController;

	/**
	 * Chosen by canRegister and sent with the booking request from the confirmation dialog, so
	 * canRegister must have run before that dialog appears.
	 */
	private BookingTypes mCourseBookingType;

	// UI

	private TabsView mTabs;
	private CustomViewPager mPager;
	private CoursePagerAdapter mPagerAdapter;

	private ImageView mCourseImage;
	private Map<String, String> colorsMap;
	private String navigationBackground, navigationItemNormal;

	// Dialog stuff
	private ProgressDialog mProgDialog;
	/**
	 * Attached to the catalogue module only between onResume and onPause, so progress events never
	 * show the dialog while paused.
	 */
	private OnProgressListener mOnProgressListener;
	/**
	 * Title, message and accept text of the enrolment confirmation dialog, all filled by
	 * canRegister from branded text keys.
	 */
	private String mAlertViewTitle, mAlertViewMessage, mAlertViewAcceptText;

	/**
	 * First item of the inflated options menu; it is null until onCreateOptionsMenu runs, which is
	 * why onResume and the sync callback check it first.
	 */
	private MenuItem mBookOrOpenItem;

	/**
	 * Registered only between onStart and onStop for the stop-sync action; only the stop event
	 * matters here.
	 */
	private SyncStatusReceiver mSyncStatusReceiver = new SyncStatusReceiver(new SyncStatusReceiver.OnSyncListener() {
		@Override
		public void onSyncStart() {
			// Empty, we only care about when a sync stops after enrol'ment.
		}

		@Override
		public void onSyncStop() {
			// Reload Course.
			if (mCourse == null)
				return;

			// Reload from the database rather than keep the intent copy, since the sync is what
			// writes the new subscription state; a course absent from the database keeps the
			// current copy and nothing more is done.
			Course reloadedCourse = DBCoursesAdapter.getInstance(CatalogueCourseActivity.this).getById(mCourse.getId());
			if (reloadedCourse == null)
				return;
			mCourse = reloadedCourse;

			// Show toast to display correct enrollment type, only after an enrolment of this visit.
			boolean enrolPending = mEnrolPending;
			mEnrolPending = false;
			// Example: after a booking, a null or self-registration type shows
			// "course_enrol_success", and any other type shows "course_apply_success"; without a
			// pending booking no toast appears.
			if (enrolPending && mCourse.getRegistrationType() == null) {
				Toast.makeText(CatalogueCourseActivity.this, Branding.getBrandedText("course_enrol_success"), Toast.LENGTH_LONG)
						.show();
			} else if (enrolPending) {
				if (mCourse.getRegistrationType() == RestRegistrationType.SELF_REGISTRATION ||
						mCourse.getRegistrationType() == RestRegistrationType.SELF_REGISTRATION_WITH_NOTIFICATION) {
					Toast.makeText(CatalogueCourseActivity.this, Branding.getBrandedText("course_enrol_success"), Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(CatalogueCourseActivity.this, Branding.getBrandedText("course_apply_success"), Toast.LENGTH_LONG)
							.show();
				}
			}

			// Redraws the action item from the reloaded course, but only once the menu exists.
			if (mBookOrOpenItem != null)
				updateActivityIndicationItem();
		}
	});

	/**
	 * Both interface lookups read this activity's intent extras; getIntentKey yields false for a
	 * missing key, because that is Bundle's default.
	 */
	@Override public boolean viewIntentContainsKey(String key) {
		return getIntent().getExtras().containsKey(key);
	}

	@Override public boolean getIntentKey(String key) {
		return getIntent().getExtras().getBoolean(key);
	}

	/**
	 * Re-enables the action item that checkEnrollmentPrerequisites disabled, once the
	 * prerequisites dialog closes.
	 */
	public void onPrerequisitesDialogDismiss() {
		mBookOrOpenItem.setEnabled(true);
	}

	/**
	 * BOOKED is used for direct self-registration and ORDER for registration that needs
	 * confirmation, as canRegister assigns them.
	 */
	public enum BookingTypes {
		BOOKING_TYPE_BOOKED,
		BOOKING_TYPE_ORDER
	}

	/**
	 * getIntentExtras must run before the image load and the TabsController, because both read
	 * mCourse. uiSetup creates the progress dialog that listeners and onPause use later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_course_catalogue);
		Branding.getInstance().paintStickyBar(findViewById(R.id.top_separator));

		mCancelledAfterBooking = false;
		mCatalogueModule = new CatalogueModule(this);
		mCourseModule = CourseModule.getInstance(this);

		uiSetup();
		setupListeners();
		setupActionBar();
		getIntentExtras();
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		SharedPreferences myPref = getSharedPreferences("de.fenrivio.clixMobile.username",
				Context.MODE_PRIVATE);
		// Host stored at login; it prefixes remote course image paths and is an empty string when
		// never stored.
		String hostName = myPref.getString("host", "");

		//lmsCourseID -1 is used if there is no mCourse
		int lmsCourseID = -1;
		if (mCourse != null){
			lmsCourseID = mCourse.getId();
		}

		loadCourseImage(mCourseImage, isRecommended, hostName);

		//check if Course is a templateCourse and pass it to the TabsController
		mTabsController = new TabsController(this, mCourse, lmsCourseID, mCatalogueTemplateCoursesData);

		if (mCourse != null) {
			mTabsController.setHasAvailableCourses(mCourse.getHasAvailableCourses());
		}

		setupTabPager();

		//check whether the user is an administrator
		Intent intent = getIntent();
		// isAdministrator only becomes true when the extra is present and true; it finally hides
		// the action item in updateActivityIndicationItem.
		if (intent.getExtras() != null){
			if (intent.hasExtra("isAdministrator")){
				if (intent.getExtras().getBoolean("isAdministrator")){
					isAdministrator = true;
				}
			}
		}

		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setHomeButtonEnabled(true);
		}
	}

	/**
	 * The JSON extra takes precedence. Gson returns null for a missing string, which triggers the
	 * database lookup by courseId, and courseId stays 0 when absent.
	 */
	private void getIntentExtras() {
		// Receive Course data as JSON (used to build course home screen)
		Intent mIntent = getIntent();
		Gson gson = new Gson();
		Type type = Course.class;
		mCourse = gson.fromJson(mIntent.getStringExtra("catalogueJsonData"), type);

		// Get courseId
		int courseId = 0;
		if(mIntent.getExtras().containsKey("courseId")){
			courseId = mIntent.getIntExtra("courseId", 0);
		}

		if (mCourse == null) {
			// No course data was passed, load the course from the database.
			mCourse = DBCoursesAdapter.getInstance(this).getById(courseId);
		}

		if (mIntent.getExtras().containsKey("courseSetBookable")) {
			courseSetBookable = mIntent.getBooleanExtra("courseSetBookable", true);
		}

		if (mIntent.getExtras().containsKey("isRecommendedCourse")) {
			isRecommended = mIntent.getBooleanExtra("isRecommendedCourse", false);
		}

		// Receive the catalogue template data
		if(mIntent.getExtras().containsKey("catalogueTemplateData")){
			mCatalogueTemplateCoursesData = mIntent.getStringExtra("catalogueTemplateData");
		}
	}

	/**
	 * Picks the image source. Recommended courses use a stored mock image for the course id, or
	 * the branding default path. Courses with an image path load it from the host. All others use
	 * the branding default if it is non-empty, else the bundled drawable.
	 */
	private void loadCourseImage(ImageView imageView, boolean isRecommended, String hostName) {
		if (imageView != null) {
			if (isRecommended) {
				String filePath = FileHelper.getMockImagePath(this, mCourse.getId());
				if (filePath == null) {
					filePath = Branding.getInstance().getMockDefaultImagePath();
				}
				loadLocalImage(imageView, filePath);
			} else if (mCourse != null && mCourse.getMoocImage() != null) {
				String imagePath = mCourse.getMoocImage();
				// Example: path "/img/a.png" becomes "/data/img/a.png" before being joined with
				// the host; a path already starting with "/data" is left as is.
				if (!mCourse.getMoocImage().startsWith("/data")) {
					imagePath = "/data" + imagePath;
				}
				Picasso.with(this)
						.load(URLUtils.concatPathElements(hostName, imagePath))
						.placeholder(R.drawable.courseimagedefault)
						.into(imageView);
			} else {
				String defaultImage = Branding.getInstance().getMockDefaultImagePath();
				if (defaultImage == null || defaultImage.isEmpty()) {
					Picasso.with(this)
							.load(R.drawable.courseimagedefault)
							.into(imageView);
				} else {
					loadLocalImage(imageView, defaultImage);
				}
			}
		}
	}

	/**
	 * An empty or null path loads the bundled default drawable directly; otherwise the file is
	 * loaded with that drawable as placeholder.
	 */
	private void loadLocalImage(ImageView imageView, String filePath) {
		if (filePath == null || filePath.isEmpty()) {
			Picasso.with(this)
					.load(R.drawable.courseimagedefault)
					.into(imageView);
			return;
		}
		File file = new File(filePath);
		Picasso.with(this)
				.load(file)
				.placeholder(R.drawable.courseimagedefault)
				.into(imageView);
	}

	/**
	 * A cancel or conclusion that happened in another screen ends this one at once, returning the
	 * status result; otherwise the progress listener is reattached and the action item redrawn.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (mCancelledAfterBooking || mConcluded) {
			onBackPressed();
			return;
		}

		mCatalogueModule.setOnProgressListener(mOnProgressListener);
		// reload UI

		if (mBookOrOpenItem != null)
			updateActivityIndicationItem();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Detaches progress callbacks and hides any progress dialog still shown while the screen
		// is not visible.
		mCatalogueModule.setOnProgressListener(null);
		mProgDialog.dismiss();
	}

	@Override
	protected void onStart() {
		super.onStart();

		IntentFilter intentFilter = new IntentFilter("de.fenrivio.clixMobile.stop-sync");
		LocalBroadcastManager.getInstance(this).registerReceiver(mSyncStatusReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mSyncStatusReceiver);
		super.onStop();
	}

	//    ****************************************
	//		PUBLIC INTERFACES
	//    ****************************************

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The non-short-circuit OR on booleans is true if any one of the three flags is
				// set.
				getIntent().putExtra(CatalogueCourseActivity.COURSE_STATUS_CHANGED, mConcluded | mBooked | mCancelledAfterBooking);
				setResult(Activity.RESULT_OK, getIntent());
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Reports the same status flag as the up button before closing.
		getIntent().putExtra(CatalogueCourseActivity.COURSE_STATUS_CHANGED, mConcluded | mBooked | mCancelledAfterBooking);
		setResult(Activity.RESULT_OK, getIntent());
		finish();
		super.onBackPressed();
	}

	/**
	 * Captures item 0 as the action item and gives it a default title before
	 * updateActivityIndicationItem sets its final state. A course with a subscription state that
	 * is missing from the local database has the item hidden.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.catalog_register_open_menu, menu);
		mBookOrOpenItem = menu.getItem(0);

		//Set the default action button title
		updateActionButtonTitle(Branding.getBrandedText("RegisterHeadline"));

		updateActivityIndicationItem();

		if (mCourse != null && mCourse.getStatus() != RestSubscriptionState.NULL && !isInMyCourses(mCourse.getId())) {
			mBookOrOpenItem.setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * A course counts as one of the user's courses only when the local courses table has a row for
	 * its id.
	 */
	private boolean isInMyCourses(Integer courseid) {
		Course myCourse = DBCoursesAdapter.getInstance(this).getById(courseid);

		return myCourse != null;
	}

	/**
	 * Defines a PagerAdapter to hold all the different views for the tabs.
	 */
	private void setupTabPager() {
		// Set up the ViewPager and attach the adapter.
		mPager = (CustomViewPager) findViewById(R.id.pager);

		boolean isTemplateCourse = false;
		boolean hasAvailableCourses = false;

		RestSubscriptionState mCurrentCourseState = RestSubscriptionState.NULL;

		if (mCourse != null) {
			isTemplateCourse = mCourse.isTemplate();
			if (mCourse.getHasAvailableCourses() == null) {
				hasAvailableCourses = false;
			} else {
				hasAvailableCourses = mCourse.getHasAvailableCourses();
			}

			mCurrentCourseState = mCourse.getStatus();
		}

		mTabsController.setHasAvailableCourses(hasAvailableCourses);

		// Create a PagerAdapter, passing a list of the tabs to use
		// Then set the adapter for the page
		mPagerAdapter = new CoursePagerAdapter(this.getSupportFragmentManager(),
				mTabsController.getTabsArrayList(mCurrentCourseState, isTemplateCourse), mTabsController.getPageTitles());
		mPager.setAdapter(mPagerAdapter);

		// Init TabsView
		mTabs = (TabsView) findViewById(R.id.tabs);
		mTabs.setViewPager(mPager);
		mTabs.setSelectedIndicatorColors(Branding.getColor("menuItemSelected"));
	}

	/**
	 * Reads the branding colours and creates the progress dialog that the listeners and onPause
	 * rely on, so it must run before either.
	 */
	private void uiSetup() {
		colorsMap = Branding.getColors();

		navigationBackground = colorsMap.get("navigationBackground");
		navigationItemNormal = colorsMap.get("navigationItemNormal");

		mProgDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
		mCourseImage = (ImageView) findViewById(R.id.courseImage);
		Branding.getInstance().paintStickyBar(findViewById(R.id.top_separator));
	}

	private void setupListeners() {
		// Progress start shows the dialog; progress finish refreshes the course data instead of
		// just hiding it.
		mOnProgressListener = new OnProgressListener() {
			@Override
			public void onProgressStart(String message) {
				mProgDialog.show();
			}

			@Override
			public void onProgressFinnish(String message) {
				onProgressFinish();
			}
		};

		// A booking success marks the course booked and the toast pending, then refreshes data so
		// the sync can report the new state. A failure shows a toast and re-enables the item.
		mCatalogueModule.setOnCourseBookedListener(new OnCatalogListener.OnCourseBookedListener() {
			@Override
			public void onCourseBookingSucceded() {
				mBooked = true;
				mEnrolPending = true;
				onProgressFinish();
			}

			@Override
			public void onCourseBookingFailed() {
				Toast.makeText(CatalogueCourseActivity.this, Branding.getBrandedText("course_enrol_failed"), Toast.LENGTH_LONG)
						.show();
				mBookOrOpenItem.setEnabled(true);
			}
		});

		// Only a successful conclusion or cancel sets its flag; a failed one leaves the screen as
		// it is.
		mCourseModule.addOnCourseConcludeListener(new OnCourseListener.OnStatusChangeListener.OnCourseConclude() {
			@Override
			public void onCourseConcluded(boolean success) {
				if (success) {
					mConcluded = true;
				}
			}
		});
		mCourseModule.addOnCourseCancelListener(new OnCourseListener.OnStatusChangeListener.OnCourseCancel() {
			@Override
			public void onCancelledSuccesfully(boolean success) {
				// A successful cancel marks the course as cancelled for this visit.
				if (success) {
					mCancelledAfterBooking = true;
				}
			}
		});

	}

	/**
	 * Requests fresh data for the course and its course-set children, after clearing cached course
	 * sets. Example: child ids "12" and "15" for course 7 give [12, 15, 7]. A non-numeric child id
	 * would throw from Integer.valueOf. The progress dialog closes when the request calls back.
	 */
	private void onProgressFinish() {
		final List<Integer> courseIDs = new ArrayList<>();
		final List<String> childCourses = DBMediaAdapter.getInstance(this).getCourseSetItemCourses(mCourse.getId());

		for (String s : childCourses) {
			courseIDs.add(Integer.valueOf(s));
		}

		courseIDs.add(mCourse.getId());
		MediaModule.getInstance(getApplicationContext()).clearCourseSets();

		mCourseModule.requestCourses(courseIDs, new ICourseSetCallback() {
			@Override
			public void dismissLoadingDialog() {
				mProgDialog.dismiss();
			}
		});
	}

	private void setupActionBar() {
		applyActionBarBranding(Branding.getBrandedText("course_room"));
	}

	/**
	 * Returns false for courses that cannot be booked and for registration types not listed. A
	 * null type is treated like direct self-registration. The three confirmation types choose
	 * ORDER with the "apply" texts. The chosen texts are stored for the confirmation dialog.
	 */
	public boolean canRegister(RestRegistrationType restRegistrationType) {
		if (!mCourse.isBookable()) {
			return false;
		}

		if (restRegistrationType == null) {
			mAlertViewTitle = Branding.getBrandedText("course_application_no_confirmation_title");
			mAlertViewAcceptText = Branding.getBrandedText("alert_enrol");
			mAlertViewMessage = Branding.getBrandedText("course_self_registration_and_SR_notification");
			mCourseBookingType = BookingTypes.BOOKING_TYPE_BOOKED;
			return true;
		}

		String titleKey = "course_application_no_confirmation_title";
		String messageKey = "course_self_registration_and_SR_notification";
		String alertKey = "alert_enrol";
		switch (restRegistrationType) {
			case SELF_REGISTRATION:
				if (mCourse != null && !mCourse.isBookable()) {
					return false;
				}
				mCourseBookingType = BookingTypes.BOOKING_TYPE_BOOKED;
				break;

			case SELF_REGISTRATION_WITH_NOTIFICATION:
				mCourseBookingType = BookingTypes.BOOKING_TYPE_BOOKED;
				break;

			case SELF_REGISTRATION_WITH_CONFIRMATION:
				mCourseBookingType = BookingTypes.BOOKING_TYPE_ORDER;
				titleKey = "course_application_confirmation_title";
				alertKey = "alert_apply";
				messageKey = "course_self_registration_confirmation";
				break;
			case SELF_REGISTRATION_WITH_CONFIRMATION_BY_MANAGEMENT:
				mCourseBookingType = BookingTypes.BOOKING_TYPE_ORDER;
				titleKey = "course_application_confirmation_title";
				alertKey = "alert_apply";
				messageKey = "course_self_registration_supervisor_confirmation";
				break;
			case SELF_REGISTRATION_WITH_DIRECT_SUPERVISOR_CONFIRMATION:
				mCourseBookingType = BookingTypes.BOOKING_TYPE_ORDER;
				titleKey = "course_application_confirmation_title";
				alertKey = "alert_apply";
				messageKey = "course_direct_enrollment_supervisor";
				break;
			default:
				return false;
		}
		mAlertViewTitle = Branding.getBrandedText(titleKey);
		mAlertViewAcceptText = Branding.getBrandedText(alertKey);
		mAlertViewMessage = Branding.getBrandedText(messageKey);

		return true;
	}

	/**
	 * The three confirmation types set the title to "apply" and raise enrollType; null and all
	 * other types keep "RegisterHeadline".
	 */
	public void SetTextBookOrOpenItem(RestRegistrationType restRegistrationType) {
		String title = "RegisterHeadline";
		if (restRegistrationType == null) {
			updateActionButtonTitle(Branding.getBrandedText("RegisterHeadline"));
			Branding.applyToMenuItem(mBookOrOpenItem);
			return;
		}
		switch (restRegistrationType) {
			case SELF_REGISTRATION_WITH_CONFIRMATION:
			case SELF_REGISTRATION_WITH_CONFIRMATION_BY_MANAGEMENT:
			case SELF_REGISTRATION_WITH_DIRECT_SUPERVISOR_CONFIRMATION:
				enrollType = true;
				title = "apply";
				break;
			default:
				break;
		}
		updateActionButtonTitle(Branding.getBrandedText(title));
		Branding.applyToMenuItem(mBookOrOpenItem);
	}

	private void updateActionButtonTitle(String title) {
		mBookOrOpenItem.setTitle(title);
		Branding.applyToMenuItem(mBookOrOpenItem);
	}

	// Check prerequisites for enrollment in a course. If prerequisites are not fulfilled,
	// show a dialog with unfulfilled prerequisites and a URL button to enroll into those.
	public void checkEnrollmentPrerequisites() {
		// Disabled so repeated taps cannot start parallel requests. It is re-enabled on network
		// failure, on prerequisites dialog dismissal, on confirmation cancel or booking failure,
		// and by the next redraw.
		mBookOrOpenItem.setEnabled(false);

		// With no prerequisite flag and an empty or null prerequisite list, the server check is
		// skipped entirely.
		if (!mCourse.hasPrerequisites() && (mCourse.getRegistrationPrerequisites() == null || mCourse.getRegistrationPrerequisites().isEmpty())) {
			proceedCourseEnrollment();
			return;
		}
        
        // Example: course 42 gives "/restapi/lms/courses/42/prerequisites".
        final String url = String.format("/restapi/lms/courses/%1$s/prerequisites", mCourse.getId());
		RestUtils.getInstance().getAsync(getApplicationContext(), url, new Callback<String>() {
            @Override
			public void success(String jsonString, Response response) {
                // Any status other than FULFILLED opens the dialog, passing it the raw JSON to
                // list the open prerequisites.
                RestPrerequisiteList prerequisiteList = new Gson().fromJson(jsonString, RestPrerequisiteList.class);

				// If there was successful response and there were no HTTP errors.
				if (prerequisiteList.getStatus() == RestPrerequisiteStatusType.FULFILLED) {
					// All prerequisites are fulfilled, proceed with the course booking.
					proceedCourseEnrollment();
				} else {
					// Prerequisites are not fulfilled, show the dialog where user can enroll into
					// those prerequisite courses.
                    String registerText = enrollType ? "apply" : "RegisterHeadline";

                    PrerequisitesDialog.newInstance(jsonString, mCourse.getName(), registerText).show(getFragmentManager(), "PrerequisitesDialogFragment");
				}
			}

            @Override
			public void failure(RetrofitError retrofitError) {
                Toast.makeText(CatalogueCourseActivity.this, Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();
                mBookOrOpenItem.setEnabled(true);
			}
		});
	}

	/**
	 * Choosing to enrol from the prerequisites dialog continues with the booking-form check
	 * without checking prerequisites again.
	 */
	@Override
	public void onPrerequisitesEnrollFormPressed() {
		proceedCourseEnrollment();
	}

	// Do course booking.
	public void proceedCourseEnrollment() {
		// Example: course 42 gives "/restapi/lms/courses/42/bookingform/0/hasform". The status
		// code, not the body, decides the next step in onEnrolSuccess or onEnrolFailed.
		final String url =  String.format("/restapi/lms/courses/%1$s/bookingform/0/hasform", mCourse.getId());

		RestUtils.getInstance().getAsync(getApplicationContext(), url, new Callback<String>() {
			@Override
			public void success(String s, Response response) {
				onEnrolSuccess(response);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				onEnrolFailed(retrofitError);
			}
		});
	}

	/**
	 * On a 200 the enrolment message is shown in a dialog,
	 * on a 409 the enrolment confirmation dialog is shown.
	 */
	private void onEnrolSuccess(Response response) {
		// A 200 shows only an information dialog and requests no booking; success statuses other
		// than 200 and 409 show nothing.
		if (response.getStatus() == 200) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(Branding.getBrandedText("EnrolmentMessage"));
			builder.setPositiveButton(Branding.getBrandedText("ok"), null);
			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (response.getStatus() == 409) {
			createEnrollmentNotification();
		}
	}


	/**
	 * On a 409 or 404 the enrolment confirmation dialog is shown,
	 * otherwise a hint to check the internet connection.
	 *
	 * @param error
	 */
	private void onEnrolFailed(RetrofitError error) {
		// Without a response (no connection), or with a status other than 404 or 409, the user
		// gets the connectivity toast and the item is re-enabled.
		if (error.getResponse() != null
				&& (error.getResponse().getStatus() == 409 || error.getResponse().getStatus() == 404)) {
			createEnrollmentNotification();
		} else {
			Toast.makeText(CatalogueCourseActivity.this, Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();
			mBookOrOpenItem.setEnabled(true);
		}
	}

	/**
	 * Uses the texts and booking type set by the last canRegister call. Accepting sends the
	 * booking request, whose result arrives on the booked listener set in setupListeners;
	 * cancelling only re-enables the item.
	 */
	private void createEnrollmentNotification() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mAlertViewTitle);
		builder.setMessage(mAlertViewMessage);
		builder.setPositiveButton(mAlertViewAcceptText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCatalogueModule.requestBookCourse(mCourse.getId(), mCourseBookingType);
			}
		});
		builder.setNegativeButton(Branding.getBrandedText("alert_cancel"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mBookOrOpenItem.setEnabled(true);
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Central redraw of the header title, status text, progress bar and action item; it is called
	 * from the menu setup, onResume and each sync stop.
	 */
	private void updateActivityIndicationItem() {
		final TextView titleCourseRoom = findViewById(R.id.courseRoomTitle);
		final TextView status = findViewById(R.id.courseRoomStatus);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.courseRoomProgress);

		if (mCourse == null)
			return;

		// The progress bar is hidden for individual learning plan and unsubscribed states; other
		// states leave its visibility as is.
		if (mCourse.getStatus() == RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN || mCourse.getStatus() == RestSubscriptionState.NULL) {
			progressBar.setVisibility(View.INVISIBLE);
		}

		if (mCourse != null) {
			// Template courses show only whether instances are available; other courses show the
			// composed status, dates and certificate text.
			if (mCourse.isTemplate()) {
				status.setText(mCourse.getHasAvailableCourses() != null && mCourse.getHasAvailableCourses() ? Branding.getBrandedText("CoursesAvailable") : Branding.getBrandedText("NoCoursesAvailable"));
			} else {
				status.setText(applyCourseStatus());
			}
		}

		// A course in a set that cannot be booked gets its title but no action item, and none of
		// the handlers below.
		if (!courseSetBookable) {
			mBookOrOpenItem.setVisible(false);
			final String coursename = mCourse.getName();
			if (coursename != null) {
				titleCourseRoom.setText(Html.fromHtml(coursename));
			}
			return;
		}
		final String coursename = mCourse.getName();

		if (coursename != null) {
			titleCourseRoom.setText(Html.fromHtml(coursename));
		}

		// Enrollable states (NULL, WAITING, INDIVIDUAL_LEARNING_PLAN) lead to registration unless
		// the course was cancelled this visit. Closed states and concluded courses can be opened
		// only when not cancelled and the server supports the booking workflow. Any other state
		// opens the course.
		mBookOrOpenItem.setEnabled(true);
		if (!mCancelledAfterBooking && canBeEnrolled(mCourse.getStatus())) {
			if (canRegister(mCourse.getRegistrationType())) {
				mBookOrOpenItem.setEnabled(true);
				SetTextBookOrOpenItem(mCourse.getRegistrationType());

				mBookOrOpenItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Zero or fewer free places blocks enrolment with the overbooked toast
						// when the server supports the free-places feature; the value -1 skips
						// this block. Example: 0 shows the toast, -1 goes on to the online check.
						if (mCourse.getFreePlaces() <= 0 && mCourse.getFreePlaces() != -1 && InterfaceVersionsHelper.getInstance(getApplicationContext()).isFreePlacesCatalogueFeatureAvailable()) {
							Toast.makeText(CatalogueCourseActivity.this, Branding.getBrandedText("course_enrol_overbooked"), Toast.LENGTH_SHORT)
									.show();
						} else if (DeviceInformationTools.isOnline(CatalogueCourseActivity.this)) {
							checkEnrollmentPrerequisites();
						} else {
							Toast.makeText(CatalogueCourseActivity.this, Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();
						}

						// Returning false leaves the click unconsumed, so the normal options-item
						// handling still runs.
						return false;
					}
				});
			} else {
				mBookOrOpenItem.setVisible(false);
			}
		} else if (mCourse.getStatus() == RestSubscriptionState.CANCELLED || mCourse.getStatus() == RestSubscriptionState.ORDERED || mCourse
				.getStatus() == RestSubscriptionState.FINISHED || mCourse.getStatus() == RestSubscriptionState.PASSED || mCourse
				.getStatus() == RestSubscriptionState.FAILED || mConcluded) {
			// Cancelled courses are never opened.
			if (mCourse.getStatus() != RestSubscriptionState.CANCELLED
					&& InterfaceVersionsHelper.getInstance(getApplicationContext()).isBookingWorkflowSupported()) {
				mBookOrOpenItem.setEnabled(true);

				updateActionButtonTitle(Branding.getBrandedText("open"));
				mBookOrOpenItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						openCourse();
						return false;
					}
				});
			} else {
				mBookOrOpenItem.setEnabled(false);
			}
		} else {
			mBookOrOpenItem.setEnabled(true);
			updateActionButtonTitle(Branding.getBrandedText("open"));
			mBookOrOpenItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {

					openCourse();
					return false;
				}
			});
		}

		// Administrators never see the action item, whatever branch ran above.
		if (isAdministrator) {
			mBookOrOpenItem.setVisible(false);
		}
	}

	/**
	 * The status is passed as its enum ordinal, so the receiving screen must decode it against the
	 * same RestSubscriptionState order.
	 */
	private void openCourse() {
		Intent intent = new Intent(CatalogueCourseActivity.this, CourseActivity.class);
		intent.putExtra("courseId", mCourse.getId());
		intent.putExtra("courseIdStatus", mCourse.getStatus().ordinal());
		startActivity(intent);
	}

    /**
     * Only unsubscribed, waiting and individual-learning-plan states allow a new enrolment.
     */
    private boolean canBeEnrolled(RestSubscriptionState state) {
        return (state == RestSubscriptionState.NULL)
                || (state == RestSubscriptionState.WAITING)
                || (state == RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN);
    }

	/**
	 * Concatenate the course status, dates, and certificate string
	 *
	 * @return String
	 */
	private String applyCourseStatus() {
		String stateText;
		if (mCourse.getStatus() == RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN) {
			if (mCourse.getDueDateUTC() != null && mCourse.getDueDateUTC().getTime() != -1) {
				final long dueDateTime = mCourse.getDueDateUTC().getTime();

				final String recommendedDueDate = Branding.getBrandedText("RecommendedDueDate");

				stateText = String.format(recommendedDueDate, DateUtils.getDateString(dueDateTime));
			} else {
				stateText = Branding.getBrandedText("RecommendedNoDueDate");
			}
		} else {
			ModelDataCourseState itemData = new ModelDataCourseState();
			itemData.status = mCourse.getStatus().value();
			itemData.setStartDate(getDate(mCourse.getStartDateUTC(), mCourse.getStartDate()));
			itemData.setEndDate(getDate(mCourse.getEndDateUTC(), mCourse.getEndDate()));
			itemData.setDueDate(getDate(mCourse.getDueDateUTC(), mCourse.getDueDate()));
			itemData.certificateAvailable = mCourse.isCertificateAvailable();
			itemData.coursesAvailable = mCourse.getHasAvailableCourses();
			stateText = CourseStateGetter.getCourseStatusText(itemData);
		}
		return stateText;
	}

	/**
	 * Prefers the UTC date, falls back to parsing the string, and returns -1 when both are
	 * missing. Example: (null, "") gives -1.
	 */
	private long getDate(Date dateUTC, String date) {
		if (dateUTC == null && (date == null || date.isEmpty())) {
			return -1;
		}
		Date resultDate = dateUTC != null ? dateUTC : DateUtils.getDateFromString(date);
		return resultDate.getTime();
	}

	// override Apps NavDrawer
	@Override
	protected boolean enableNavigationDrawer() {
		// Returning false keeps the base activity from adding its navigation drawer to this
		// screen.
		return false;
	}
}
