/*
 * Builds the settings screen: it inflates the layout, caches its widgets, gives them branded
 * labels, and loads each switch and checkbox from stored preferences, with listeners that write
 * changes back. Setup runs in a fixed order inside onCreateView: findViews fills the fields first,
 * and every later step reads them. Most options are stored through MobilePolicyModule. The
 * PIN/password choice, the last sync date and the selected PIN live directly in the
 * "de.fenrivio.clixMobile.settings" SharedPreferences file. Server configuration and dashboard
 * state decide which rows appear: the course-filter rows, the learner-mode rows and the credential
 * rows.
 */
package de.fenrivio.clixMobile.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.CourseFilter;
import de.fenrivio.clixMobile.dashboard.DashboardUtils;
import de.fenrivio.clixMobile.login.PinDialogFragment;
import de.fenrivio.clixMobile.navigationdrawer.NavigationDrawerFragment;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A fragment whose fields all stay null until findViews runs, so any method that touches a widget
 * depends on onCreateView having called findViews first.
 */
public class SettingsFragment extends FragmentBase {

    private TextView cancelledCoursesLabel, concludedCoursesLabel, upcomingCoursesLabel;
    private LinearLayout mUserLearningSettingsArea, mLearnerModeSeparator;
    private TextView mLearnerModuleTitle, mLearnerModuleSubTitle, mLastSyncedMessage;
    private Switch mShowConcludedCoursesSwitch, mActivateLearningSwitch, mDownloadOnlyOnWifiSwitch;
    private Switch mShowCancelledCoursesSwitch, mShowUpcomingCoursesSwitch, mShowOnlyHdVideosSwitch;
    private TextView mDefinePinMessage;
    private CheckBox mPinSetting, mPasswordSetting;
    private Button mSynchronizeNowBtn;

    /**
     * The two credential checkboxes write this key: the PIN box stores false and the password box
     * stores true.
     */
    public final static String PASSWORD_CHECK="password_check";//se e' vero deve controllare la passord, altrimenti controlla il pin
    /**
     * Holds the chosen PIN; an empty string (the default when absent) means none has been defined
     * yet, which makes the PIN checkbox open the PIN dialog.
     */
    public final static String SELECTED_PIN="selected_pin";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_fragment, container, false);
        // The application context is final so the anonymous listeners below can capture it; it is
        // what they use to read and write preferences.
        final Context context = getActivity().getApplicationContext();
        // Must come before the init calls, because they dereference the widget fields that this
        // assigns.
        findViews(rootView);
        initDefaultTexts(rootView);

        initSecurityOptions(context);
        initCourseOptions(context);
        initLearnerOption(context);

        mSynchronizeNowBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, nothing is stored and no sync starts; the user only gets a toast.
                if (isOnline()) {
                    // Store the sync date, then start the sync
                    String lastSynced = DateUtils.getStringFromDate(new Date());
                    // The date is saved before SyncService starts, so "last_sync" records when the
                    // sync was requested, not when it finished. initDefaultTexts reads the same
                    // key on the next inflate.
                    SharedPreferences preferences = context.getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
                    preferences.edit().putString("last_sync", lastSynced).apply();

                    // Same label format as initDefaultTexts builds: the branded prefix followed by
                    // the date string.
                    lastSynced = Branding.getBrandedText("settings_last_sync") + lastSynced;
                    mLastSyncedMessage.setText(lastSynced);
                    SyncService.syncCourses(context);
                }else{
                    Toast.makeText(getActivity().getApplicationContext(), Branding.getBrandedText("check_your_internet"),  Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When default credential rechecking is off, the checkbox listeners are still attached,
        // but their views are hidden, so the user cannot trigger them.
        if (!MobilePolicyModule.isDefaultCredentialRechecking()) {
            // nascondo le opzioni PIN e password se il controllo credenziali predefinito è disattivato
            mPinSetting.setVisibility(View.GONE);
            mPasswordSetting.setVisibility(View.GONE);
            // Nascondo anche gli elementi per definire il PIN e il titolo del tipo di controllo credenziali
            LinearLayout pinLayout = (LinearLayout) rootView.findViewById(R.id.settings_pin_definition_layout);
            pinLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settings_credential_rechecking_type).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Treats the two checkboxes as an exclusive pair. The initial state comes from
     * MobilePolicyModule.getLockTypePassword: true checks password, false checks PIN. Each click
     * listener then forces its own box on and the other off.
     */
    private void initSecurityOptions(Context context) {
        if (MobilePolicyModule.getLockTypePassword(context)) {
            mPinSetting.setChecked(false);
            mPasswordSetting.setChecked(true);
        } else {
            mPinSetting.setChecked(true);
            mPasswordSetting.setChecked(false);
        }
        mPinSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences pref = getActivity().getSharedPreferences("de.fenrivio.clixMobile.settings",
                        Context.MODE_PRIVATE);
                String selectedPIN = pref.getString(SELECTED_PIN, "");

                //se ancora nessun PIN è stato selezionato, allora mostro la classica dialog
                if (selectedPIN.isEmpty()) {
                    // The dialog is not cancelable and gets hasCancel=false, so the user cannot
                    // dismiss it without going through it.
                    PinDialogFragment dialog = new PinDialogFragment();
                    dialog.setCancelable(false);
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("hasCancel",false);
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "dialog");
                }

                // Clicking a checkbox toggles it, so clicking the already checked PIN box would
                // uncheck it; forcing it back to true keeps exactly one option checked. The
                // preference switches to PIN here straight away, whatever the dialog's outcome.
                mPinSetting.setChecked(true);
                mPasswordSetting.setChecked(false);
                SharedPreferences preferences = getActivity().getSharedPreferences("de.fenrivio.clixMobile.settings",
                        Context.MODE_PRIVATE);
                preferences.edit().putBoolean(PASSWORD_CHECK, false).apply();
            }
        });
        mPasswordSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forced to true for the same toggle reason as the PIN box, so a second click
                // cannot leave neither option selected.
                mPasswordSetting.setChecked(true);
                mPinSetting.setChecked(false);
                SharedPreferences preferences = getActivity().getSharedPreferences("de.fenrivio.clixMobile.settings",
                        Context.MODE_PRIVATE);
                preferences.edit().putBoolean(PASSWORD_CHECK, true).apply();
            }
        });
        mDefinePinMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the PIN checkbox path, this dialog gets no arguments and keeps the
                // default cancelable behaviour, so the user can change an existing PIN or back
                // out.
                PinDialogFragment dialog = new PinDialogFragment();
                dialog.show(getFragmentManager(), "dialog");
            }
        });
    }

    /**
     * Counts a network that is still connecting as online, so a sync may start before the link is
     * fully up.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before isConnectedOrConnecting.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Each cast has to match the widget type in settings_fragment; a different type in the layout
     * fails here with a ClassCastException.
     */
    private void findViews(View rootView) {
        mActivateLearningSwitch = (Switch) rootView.findViewById(R.id.settings_activate_learning_module);
        mShowConcludedCoursesSwitch = (Switch) rootView.findViewById(R.id.settings_concludedcourses);
        mShowUpcomingCoursesSwitch = (Switch) rootView.findViewById(R.id.settings_upcoming_courses);
        mShowCancelledCoursesSwitch = (Switch) rootView.findViewById(R.id.settings_cancelled_courses);
        mDownloadOnlyOnWifiSwitch = (Switch) rootView.findViewById(R.id.settings_wifionly);
        mShowOnlyHdVideosSwitch = (Switch) rootView.findViewById(R.id.change_video_quality_setting);
        mSynchronizeNowBtn = (Button) rootView.findViewById(R.id.settings_fullsync);
        mUserLearningSettingsArea = (LinearLayout) rootView.findViewById(R.id.learning_area);
        mLearnerModeSeparator = (LinearLayout) rootView.findViewById(R.id.learnerModeSeparator);
        mLastSyncedMessage = (TextView) rootView.findViewById(R.id.settings_sync_date);
        mDefinePinMessage=(TextView) rootView.findViewById(R.id.settings_define_pin);

        mLearnerModuleTitle = (TextView) rootView.findViewById(R.id.setting_learning_module);
        mLearnerModuleSubTitle = (TextView) rootView.findViewById(R.id.settings_view_learning_navigation);
        upcomingCoursesLabel = (TextView) rootView.findViewById(R.id.settings_upcoming_courses2);
        concludedCoursesLabel = (TextView) rootView.findViewById(R.id.setting_concluded2);
        cancelledCoursesLabel = (TextView) rootView.findViewById(R.id.settings_cancelled_courses2);

        mPinSetting=(CheckBox) rootView.findViewById(R.id.settings_pin_check);
        mPasswordSetting=(CheckBox) rootView.findViewById(R.id.settings_password_check);
    }

    /**
     * Replaces layout text with Branding strings looked up by key, then shows the last sync line.
     */
    public void initDefaultTexts(View rootView) {
        mPinSetting.setText(Branding.getBrandedText("pin_check"));
        mDefinePinMessage.setText(Branding.getBrandedText("define_pin"));
        mPasswordSetting.setText(Branding.getBrandedText("password_check"));

        ((TextView) rootView.findViewById(R.id.setting_subtitle_downloads))
                .setText(Branding.getBrandedText("setting_subtitle_downloads"));
        ((TextView) rootView.findViewById(R.id.settings_wifionly))
                .setText(Branding.getBrandedText("setting_wifi_only_text"));
        ((TextView) rootView.findViewById(R.id.setting_wifi_only_text2))
                .setText(Branding.getBrandedText("setting_wifi_only_text2"));
        ((TextView) rootView.findViewById(R.id.setting_subtitle_synch)).setText(Branding
                .getBrandedText("setting_subtitle_synch"));
        ((TextView) rootView.findViewById(R.id.settings_concludedcourses))
                .setText(Branding.getBrandedText("SyncConcludedCourses"));
        concludedCoursesLabel.setText(Branding.getBrandedText("FetchConcludedCourses"));
        ((TextView) rootView.findViewById(R.id.settings_upcoming_courses))
                .setText(Branding.getBrandedText("SyncPendingCourses"));
        upcomingCoursesLabel.setText(Branding.getBrandedText("FetchPendingCourses"));
        ((TextView) rootView.findViewById(R.id.settings_cancelled_courses))
                .setText(Branding.getBrandedText("setting_cancelled"));
        cancelledCoursesLabel.setText(Branding.getBrandedText("setting_cancelled2"));
        ((TextView) rootView.findViewById(R.id.setting_full_sync)).setText(Branding.getBrandedText("setting_full_sync"));
        ((TextView) rootView.findViewById(R.id.settings_fullsync)).setText(Branding.getBrandedText("settings_sync_text"));
        ((TextView) rootView.findViewById(R.id.settings_credential_rechecking_type)).setText(
                Branding.getBrandedText("settings_credential_rechecking_type").toUpperCase(Locale.getDefault()));


        // Falls back to the no_sync resource string. Only when the "last_sync" key exists does the
        // stored date replace it; either way the branded "settings_last_sync" prefix goes in
        // front.
        String lastDate = getString(R.string.no_sync);
        if (getActivity().getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE).contains(
                "last_sync")) {
            lastDate = getActivity().getSharedPreferences("de.fenrivio.clixMobile.settings",
                    Context.MODE_PRIVATE).getString("last_sync", "");
        }
        lastDate = Branding.getBrandedText("settings_last_sync") + lastDate;
        mLastSyncedMessage.setText(lastDate);
    }

    /**
     * Each switch is set from its stored value before its listener is attached, so the initial
     * setChecked does not fire a write back to the same preference.
     */
    public void initCourseOptions(final Context context) {
        // Concluded courses
        mShowConcludedCoursesSwitch.setChecked(MobilePolicyModule.getSettingsPreference(context, "syncConcludedCourses"));
        mShowConcludedCoursesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved right away under the same key it was loaded from.
                MobilePolicyModule.putBoolSettingsPreference(context, "syncConcludedCourses", isChecked);
            }
        });

        // Download only on wifi
        mDownloadOnlyOnWifiSwitch.setChecked(MobilePolicyModule.getSettingsPreference(context, "downloadOnWifiOnly"));
        mDownloadOnlyOnWifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MobilePolicyModule.putBoolSettingsPreference(context, "downloadOnWifiOnly", isChecked);
            }
        });

        // Upcoming, cancelled courses
        initializeCourseSyncTypes(context);

        // Video high quality
        mShowOnlyHdVideosSwitch.setText(Branding.getBrandedText("settings_use_hd_video_if_available")); // Set text (Branding)
        // Reads the stored flag under "allowHdVideosDownload", the same key the listener below
        // writes.
        mShowOnlyHdVideosSwitch.setChecked(MobilePolicyModule.getSettingsPreference(context,
                "allowHdVideosDownload")); // Set default value
        mShowOnlyHdVideosSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MobilePolicyModule.putBoolSettingsPreference(context, "allowHdVideosDownload", isChecked);
            }
        });
    }



    /**
     * Filters are matched by enum name against the configured hidden list. For a hidden filter,
     * both the switch and its description label are removed from layout, no listener is attached,
     * and its stored preference is left untouched.
     */
    private void initializeCourseSyncTypes(final Context context) {
        // The hidden list is taken from ClientUtils.getConfiguration() and dereferenced without a
        // null check, so the configuration and its list must be loaded before the screen opens.
        List<String> hiddenFilters = ClientUtils.getConfiguration().getHideCoursesFilters();

        // Upcoming
        if (!hiddenFilters.contains(CourseFilter.Upcoming.name())) {
            mShowUpcomingCoursesSwitch
                    .setChecked(MobilePolicyModule.getSettingsPreference(context, "syncUpcomingCourses"));
            mShowUpcomingCoursesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MobilePolicyModule.putBoolSettingsPreference(context, "syncUpcomingCourses", isChecked);
                }
            });
        } else {
            mShowUpcomingCoursesSwitch.setVisibility(View.GONE);
            upcomingCoursesLabel.setVisibility(View.GONE);
        }

        // Cancelled
        if (!hiddenFilters.contains(CourseFilter.Cancelled.name())) {
            // Same pattern as the upcoming row, but under "syncCancelledCourses".
            mShowCancelledCoursesSwitch.setChecked(MobilePolicyModule.getSettingsPreference(context, "syncCancelledCourses"));
            mShowCancelledCoursesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MobilePolicyModule.putBoolSettingsPreference(context, "syncCancelledCourses", isChecked);
                }
            });
        } else {
            mShowCancelledCoursesSwitch.setVisibility(View.GONE);
            cancelledCoursesLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Offers the learner-mode toggle only when the user has dashboard management but no dashboard.
     * Examples: hasDashboard=false and hasDashboardManagement=true shows it; true/true or
     * false/false hides it.
     */
    private void initLearnerOption(final Context context) {
        // getInstance is called with null here; the result is then queried with the application
        // context.
        boolean hasDashboard = DashboardUtils.getInstance(null).hasDashboard(context);
        boolean hasDashboardManagement = DashboardUtils.getInstance(null).hasDashboardManagement(context);

        boolean showLearningSettings = !hasDashboard && hasDashboardManagement;
        if (showLearningSettings) {
            // One stored flag drives both the switch state and whether the extra learning settings
            // area is visible.
            boolean defaultLearnerMode = MobilePolicyModule.getSettingsPreference(context,"activateLearnerMode");

            // The area's visibility tracks the switch: it is shown only while learner mode is on,
            // both here and in the listener below.
            mUserLearningSettingsArea.setVisibility(defaultLearnerMode ? View.VISIBLE : View.GONE);

            mLearnerModuleTitle.setText(Branding.getBrandedText("SettingsLearningMode"));
            mLearnerModuleSubTitle.setText(Branding.getBrandedText("SettingsViewLearningNavigation"));
            mActivateLearningSwitch.setText(Branding.getBrandedText("SettingsActivateLearningModule"));
            // Set before the listener is attached, so loading the stored value does not write it
            // back or reset the navigation drawer.
            mActivateLearningSwitch.setChecked(defaultLearnerMode);

            mActivateLearningSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MobilePolicyModule.putBoolSettingsPreference(context, "activateLearnerMode", isChecked);
                    mUserLearningSettingsArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    // Update navigation drawer
                    NavigationDrawerFragment navigationDrawerFragment = ((SettingsActivity) getActivity())
                            .getNavigationFragment();
                    // The drawer fragment may be absent, and it is only reset when present so its
                    // items can reflect the new mode.
                    if (navigationDrawerFragment != null) {
                        navigationDrawerFragment.resetNavigationDrawer();
                    }
                }
            });
        } else {

            // Hides the separator, switch, title and subtitle rows.
            hideLearningArea(true);

        }
    }

    private void hideLearningArea(boolean hide) {
        // One flag maps to GONE or VISIBLE; GONE also frees the space the rows took up in the
        // layout.
        int visibility = hide ? View.GONE : View.VISIBLE;
        mLearnerModeSeparator.setVisibility(visibility);
        mActivateLearningSwitch.setVisibility(visibility);
        mLearnerModuleTitle.setVisibility(visibility);
        mLearnerModuleSubTitle.setVisibility(visibility);
    }
}
