/*
 * Decides when to show the rating prompt and shows it, keeping all its state in PreferencesUtils.
 * The singleton holds the application context and the thresholds, which the chained setters may
 * change. monitor() stamps the install date, and show() checks the conditions against the current
 * time. The dialog's buttons either end the prompt for good or restart the reminder interval.
 */
package de.fenrivio.clixMobile.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;

import java.util.concurrent.TimeUnit;

/**
 * The rating prompt: shown once enough launches, days since install and days since the last
 * reminder have passed, until the user rates or declines.
 */
public class RateUs {

    private static RateUs instance;

    private final Context mContext;
    /**
     * Thresholds, in days (minutes in QA mode): time since install, then the launch count, then
     * time between prompts.
     */
    private int mInstallDays = 10;
    private int mLaunchTimes = 10;
    private int mRemindInterval = 1;

    private RateUs(Context context) {
        // The application context outlives any activity, so the static singleton can keep it.
        mContext = context.getApplicationContext();
    }

    public static synchronized RateUs getInstance(Context context) {
        if (instance == null) {
            instance = new RateUs(context);
        }
        return instance;
    }

    public RateUs setInstallDate(int days) {
        mInstallDays = days;
        return this;
    }

    public RateUs setLaunchTimes(int launchTimes) {
        mLaunchTimes = launchTimes;
        return this;
    }

    public RateUs setRemindInterval(int days) {
        mRemindInterval = days;
        return this;
    }

    /**
     * Records the install date on the first call; the launches are counted by the splash screen.
     */
    public void monitor() {
        // 0 is the default for a missing key, so only the first call stores a date and later calls
        // leave it unchanged.
        if (PreferencesUtils.getInstallDate(mContext) == 0) {
            PreferencesUtils.setInstallDate(mContext, System.currentTimeMillis());
        }
    }

    public void clearAgreeShowDialog() {
        PreferencesUtils.setAgreeShowDialog(mContext, true);
    }

    /**
     * Shows the prompt when its conditions are met. The QA values of the mobile policy count
     * their times in minutes instead of days, so the prompt can be checked quickly.
     */
    public static void show(ActivityBase activity, boolean qaValues) {
        RateUs rateUs = getInstance(activity);
        // A finishing activity is skipped, so no dialog is built for a screen that is closing.
        if (!activity.isFinishing() && rateUs.shouldShow(qaValues ? TimeUnit.MINUTES : TimeUnit.DAYS)) {
            rateUs.showDialog(activity);
        }
    }

    private boolean shouldShow(TimeUnit unit) {
        long now = System.currentTimeMillis();
        // All four conditions must hold. With the defaults in days, this needs 10 counted launches
        // and 10 × 86,400,000 = 864,000,000 ms since install; in QA mode the 10 units are 600,000
        // ms. A remind date of 0 (never prompted) passes the last test at once.
        return PreferencesUtils.getAgreeShowDialog(mContext)
                && PreferencesUtils.getLaunchTimes(mContext) >= mLaunchTimes
                && now - PreferencesUtils.getInstallDate(mContext) >= unit.toMillis(mInstallDays)
                && now - PreferencesUtils.getRemindDate(mContext) >= unit.toMillis(mRemindInterval);
    }

    private void showDialog(Activity activity) {
        // Stamped before the dialog appears, so even a dialog dismissed without any button waits a
        // full remind interval before the next prompt.
        PreferencesUtils.setRemindDate(mContext, System.currentTimeMillis());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_ok, (dialog, which) -> {
                    PreferencesUtils.setAgreeShowDialog(mContext, false);
                    openStore(activity);
                })
                .setNeutralButton(R.string.rate_dialog_later, (dialog, which) ->
                        PreferencesUtils.setRemindDate(mContext, System.currentTimeMillis()))
                .setNegativeButton(R.string.rate_dialog_no, (dialog, which) ->
                        PreferencesUtils.setAgreeShowDialog(mContext, false))
                .show();
    }

    private void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // Tries the store app's market scheme first and falls back to the web page for the
            // same package when no app handles that scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
