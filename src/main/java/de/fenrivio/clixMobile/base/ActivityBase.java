package de.fenrivio.clixMobile.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.login.lockscreen.LockScreenActivity;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.navigationdrawer.NavigationDrawerFragment;
import de.fenrivio.clixMobile.navigationdrawer.NavigationUtils;
import de.fenrivio.clixMobile.rate.RateUs;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.SyncService.SyncDetails;
import de.fenrivio.clixMobile.service.SyncService.SyncDetails.CallbackSyncUI;
import de.fenrivio.clixMobile.service.SyncStatusReceiver;
import de.fenrivio.clixMobile.service.SyncStatusReceiver.OnSyncListener;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.tools.download.DownloadService;
import de.fenrivio.clixMobile.ui.SyncingProgressDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Provides generic actions and properties common to the app's activities:
 * sync progress, news badges in the navigation drawer, lock screen and branding.
 * <p />
 * Activities that should not show a Navigation Drawer inherit {@link ActivityBase} and
 * override {@link #enableNavigationDrawer()}.
 */
public class ActivityBase extends AppCompatActivity implements LoaderCallbacks<Cursor>,
                                                               CallbackSyncUI {

    /**
     * Shared by every activity: once a lock screen is up, no other activity starts another one or
     * records a background timestamp.
     */
    private static final String DEFAULT_APPLICATION_ID = "com.fenrivio.mobilelearning";
    protected NavigationDrawerFragment drawerFragment;
    private SharedPreferences mSharedPreferences;
    private SyncingProgressDialog mProgressDialog;
    private Foreground.Listener listener;
    private Foreground foreground;
    private SyncStatusReceiver mSyncStatusReceiver;
    private boolean resumed = false;
    private static boolean isLockScreenActive;
    private static IntentFilter mStartIntentFilter = new IntentFilter(
            "de.fenrivio.clixMobile.start-sync");
    private static IntentFilter mStopIntentFilter  = new IntentFilter(
            "de.fenrivio.clixMobile.stop-sync");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Paints the bar with the current branding.
        Branding.getInstance().paintStickyBar(findViewById(R.id.top_separator));

        // Must be set before checkApplicationState(), which adds the listener to it.
        if(foreground == null) {
            foreground = Foreground.get(getApplication());
        }

        String locale = this.getResources().getString(R.string.locale);
        // A cached branding locale that differs from the resource locale is reset.
        if(Branding.currentLocale != null && !locale.equals(Branding.currentLocale)) {
            Branding.resetLocale();
        }

        // Must be assigned before the foreground listener can fire, because both callbacks read
        // it.
        mSharedPreferences = getSharedPreferences("de.fenrivio.clixMobile.username",
                                                  Context.MODE_PRIVATE);

        Intent downloadServiceIntent = new Intent(this, DownloadService.class);
        startService(downloadServiceIntent);

        // Restores the flag saved by onSaveInstanceState; on a fresh start it is false.
        boolean isSyncing =
                savedInstanceState != null ? savedInstanceState.getBoolean("syncing") : false;

        // Created before the sync receiver and the callbacks are registered, because both use the
        // dialog.
        createProgressDialog(isSyncing);

        SyncDetails.setCallbacksObject(this);

        mSyncStatusReceiver = new SyncStatusReceiver(new OnSyncListener() {
            @Override public void onSyncStart() {
                syncStart();
            }


            @Override public void onSyncStop() {
                syncStop();
            }
        });

        LoaderManager loaderManager = this.getSupportLoaderManager();
        FragmentManager.enableDebugLogging(true);
        // Loader 1 feeds the badge with flag true, and loader 13 feeds the badge with flag false;
        // onCreateLoader and the callbacks switch on these same ids.
        loaderManager.initLoader(1, null, this);
        loaderManager.initLoader(13, null, this);

        checkApplicationState();

        // Subclasses that return false get the Up button instead of a drawer.
        if(enableNavigationDrawer()) {
            createNavigationDrawer();
        } else {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        resumed = true;
        // Registered again on every resume so that sync UI callbacks reach the activity currently
        // in front.
        SyncDetails.setCallbacksObject(this);
        if(isSyncing()) {
            mProgressDialog.show();
        }
    }


    @Override public void updateUI() {
        if(SyncDetails.getIsSyncing()) {
            updateSyncCounterProgress();
        }
    }


    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        resumed = false;
        mProgressDialog.dismiss();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Removes both registrations made in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSyncStatusReceiver);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A sync that was asked to stop is saved as not syncing, so the recreated activity clears
        // the shared flags instead of showing the dialog again.
        outState.putBoolean("syncing", isSyncing() && !SyncDetails.getSyncStopped());
    }


    public boolean isSyncing() {
        return SyncDetails.getIsSyncing();
    }


    public static boolean isIsLockScreenActive() {
        return isLockScreenActive;
    }


    public static void setIsLockScreenActive(boolean isLockScreenActive) {
        ActivityBase.isLockScreenActive = isLockScreenActive;
    }


    private void syncStop() {
        setIsSyncing(false);
        resetSyncProgress();
        MediaModule.getInstance(getApplicationContext()).clearList();
        mProgressDialog.dismiss();
        setRateUsDialog();
    }


    private void syncStart() {
        // The flag is set even when the activity is paused, so onResume shows the dialog later.
        setIsSyncing(true);
        if(resumed && !isFinishing()) {
            // After a stop request, no dialog is shown for this start broadcast.
            if(SyncService.SyncDetails.getSyncStopped()) return;
            if(!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            if(!SyncService.SyncDetails.getSetCourses()) {
                mProgressDialog.message("Syncing...");
            }

        }
    }


    private void setRateUsDialog() {
        //Rating prompt is only shown for the default application.
        if(isDefaultApplication()) {
            SharedPreferences prefs =
                    getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
            int installDate = prefs.getInt("timePassedSinceInstall", -1);
            int lastReminder = prefs.getInt("timePassedSinceLastReminder", -1);
            int launches = prefs.getInt("numberOfAppLaunches", -1);

            // Values saved in preferences are used only when all three are present; otherwise the
            // defaults are 14, 10 and 7.
            if(installDate != -1 && lastReminder != -1 && launches != -1) {
                showRateUsQA(installDate, lastReminder, launches);
            } else {
                showRateUs();
            }
        }
    }


    private void showRateUsQA(int installDate, int lastReminder, int launches) {

        RateUs.getInstance(ActivityBase.this).setInstallDate(installDate).setLaunchTimes(launches)
              .setRemindInterval(lastReminder).monitor();

        RateUs.show(ActivityBase.this, true);

    }


    private void showRateUs() {

        RateUs.getInstance(ActivityBase.this).setInstallDate(14).setLaunchTimes(10)
              .setRemindInterval(7).monitor();

        RateUs.show(ActivityBase.this, false);

    }


    private void createNavigationDrawer() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_navigation_drawer);
        DrawerLayout drawerLayout = findViewById(R.id.navigation_drawer_layout);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) drawerLayout);
    }


    private void setIsSyncing(boolean isSyncing) {
        SyncService.SyncDetails.setIsSyncing(isSyncing);
    }


    private void createProgressDialog(boolean isSyncing) {
        mProgressDialog = new SyncingProgressDialog(this, R.style.ProgressDialogTheme);
        mProgressDialog.setCancelable(false);
        mProgressDialog.message("Syncing...");
        // When no active sync is being restored, the shared sync flags are cleared so that stale
        // state does not show the dialog on resume.
        if(!isSyncing) {
            SyncService.SyncDetails.setSyncStopped(false);
            SyncService.SyncDetails.setIsSyncing(false);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(ActivityBase.this)
                             .registerReceiver(mSyncStatusReceiver, mStartIntentFilter);
        LocalBroadcastManager.getInstance(ActivityBase.this)
                             .registerReceiver(mSyncStatusReceiver, mStopIntentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the download service started in onCreate.
        stopService(new Intent(this, DownloadService.class));
        mProgressDialog = null;
        // Detaches this activity's listener so a destroyed activity gets no foreground callbacks.
        foreground.removeListener(listener);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Only the row count is used, so the query projects just _id.
        String[] projection = new String[] {"_id"};
        switch(i) {
            case 1:
                return createNewsBadge(projection);
            case 13:
                return createCourseNewsBadge(projection);
            default:
                return null;
        }
    }


    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // drawerFragment is null when the drawer is disabled, so there is no badge to update.
        if(drawerFragment == null) {
            return;
        }
        switch(loader.getId()) {
            case 1:
                // The badge is only touched when the drawer contains the item, that is, when its
                // position is 0 or more.
                if(NavigationUtils.getInstance(getApplicationContext())
                                  .getPositionByIdentifier("NEWS") >= 0) {
                    drawerFragment.getDrawerBadgeNotification()
                                  .updateBadge(true, cursor.getCount());
                }
                break;
            case 13:
                if(NavigationUtils.getInstance(getApplicationContext())
                                  .getPositionByIdentifier("COURSES") >= 0) {
                    drawerFragment.getDrawerBadgeNotification()
                                  .updateBadge(false, cursor.getCount());
                }
                break;
            default:
                break;
        }
    }


    @Override public void onLoaderReset(Loader<Cursor> loader) {
        if(drawerFragment == null) {
            return;
        }
        switch(loader.getId()) {
            case 1:
                if(NavigationUtils.getInstance(getApplicationContext())
                                  .getPositionByIdentifier("NEWS") >= 0) {
                    drawerFragment.getDrawerBadgeNotification().resetBadge(true);
                }
                break;
            case 13:
                if(NavigationUtils.getInstance(getApplicationContext())
                                  .getPositionByIdentifier("COURSES") >= 0) {
                    drawerFragment.getDrawerBadgeNotification().resetBadge(false);
                }
                break;
            default:
                break;
        }

    }


    private Loader<Cursor> createCourseNewsBadge(String[] projection) {
        // Unread means that newsRead is NULL or 0.
        return new CursorLoader(
                this,
                ClixItemsContract.News.CONTENT_URI,
                projection,
                "type = 1 AND (newsRead IS NULL OR newsRead = 0)", null, null);
    }


    private Loader<Cursor> createNewsBadge(String[] projection) {
        return new CursorLoader(
                this,
                ClixItemsContract.News.CONTENT_URI,
                projection,
                "courseId = 0 AND (newsRead IS NULL OR newsRead = 0)", null, null);
    }


    private synchronized void updateSyncCounterProgress() {
        // All dialog work is posted to the UI thread. Example: a max progress of 0.429 is
        // truncated to "Syncing... 42%".
        runOnUiThread(() -> {
            // Null after onDestroy, so a late callback does nothing.
            if(mProgressDialog != null) {
                if(!mProgressDialog.isShowing() && resumed) {
                    mProgressDialog.show();
                }
                float maxProgress = SyncDetails.getMaxProgress();
                int progress = (int) (maxProgress * 100.0F);
                mProgressDialog.message("Syncing... " + progress + "%");
            }
        });
    }


    private void resetSyncProgress() {
        SyncService.SyncDetails.resetSyncProgress();
        mProgressDialog.message("Syncing..." + 100 + "%");
    }


    private void checkApplicationState() {
        listener = new Foreground.Listener() {
            @Override public void onBecameForeground() {
                runOnUiThread(() -> displayLockScreen());
            }


            @Override public void onBecameBackground() {
                // While the lock screen is showing, the earlier timestamp is kept, so going to the
                // background from the lock screen does not restart the delay.
                if(!isIsLockScreenActive()) {
                    mSharedPreferences.edit().putString("userCredentialsDelay",
                                                        "" + Calendar.getInstance()
                                                                     .getTimeInMillis()).apply();
                }
                mSharedPreferences.edit()
                                  .putInt("defaultTries", MobilePolicyModule.getDefaultTries())
                                  .apply();
            }
        };
        foreground.addListener(listener);
    }


    private void displayLockScreen() {
        if(MobilePolicyModule.isDefaultCredentialRechecking() && !isIsLockScreenActive()) {

            // The timestamp is stored as a millisecond string, and "0" means no background time
            // has been recorded, so the lock screen is not shown. Example: backgrounded at 10,000
            // ms and foregrounded at 75,000 ms gives a diff of 65 s, so the screen locks if the
            // default delay is below 65.
            long timeFromComeback = Long.parseLong(
                    mSharedPreferences.getString("userCredentialsDelay", "0"));
            long timeNow = Calendar.getInstance().getTimeInMillis();
            int diff = (int) TimeUnit.MILLISECONDS.toSeconds(timeNow - timeFromComeback);
            if(diff > 0 && MobilePolicyModule.getDefaultDelay() < diff && timeFromComeback != 0) {
                startActivity(new Intent(this, LockScreenActivity.class));
                setIsLockScreenActive(true);
            }
        }
    }


    public void applyActionBarBranding(String title) {
        applyActionBarBranding(getSupportActionBar(), title);
    }


    protected void applyActionBarBranding(ActionBar actionBar, String title) {
        if(actionBar != null) {
            Branding.applyToActionBar(actionBar, title);
        }
    }


    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Branding.applyToMenu(menu, this);
        return true;
    }


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = super.onCreateView(parent, name, context, attrs);

        // The name is matched against the appcompat class path, and the inflated view is
        // replaced by a new ListMenuItemView.
        if(name.equals("androidx.appcompat.view.menu.ListMenuItemView")) {
            ListMenuItemView listMenuItemView = new ListMenuItemView(context, attrs);
            view = listMenuItemView;
            // Posted so that the styling runs after the view has been inflated.
            listMenuItemView.post(() -> {
                int backgroundColor = Branding.getColor("navigationBackground");
                ViewCompat.setBackground(listMenuItemView, new ColorDrawable(backgroundColor));

                // Below Android O, the title TextView is looked up by the id "title" in the app
                // package; if it is not found, its colour is left unchanged.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    int text_id = (int) getResources().getIdentifier("title", "id", getPackageName());
                    TextView textView = listMenuItemView.findViewById(text_id);
                    if(textView != null) textView.setTextColor(Branding.getColor("navigationItemNormal"));
                }
            });
        }
        return view;
    }


    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        if(fm != null) {
            //A visible fragment with a child back stack consumes the back press
            List<Fragment> fragments = fm.getFragments();
            if(fragments != null) {
                for(Fragment f : fragments) {
                    if(f == null) continue;
                    if(!f.isVisible()) continue;
                    FragmentManager childFm = f.getChildFragmentManager();
                    if(childFm.getBackStackEntryCount() > 0) {
                        childFm.popBackStack();
                        return;
                    }
                }
            }
        }

        super.onBackPressed();
    }


    /**
     * Override and return false to hide the navigation drawer.
     */
    protected boolean enableNavigationDrawer() {
        return true;
    }


    private boolean isDefaultApplication() {
        return false;
    }

}
