/*
 * Static accessors over one private preferences file. Each getter supplies the value used before
 * anything was stored. Each setter opens its own editor and writes with apply(), which returns
 * before the value reaches disk. Only the launch count and clearing are public; the rest is for
 * RateUs in the same package.
 */
package de.fenrivio.clixMobile.rate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rating prompt's stored state: launch count, install date, last reminder and the user's
 * answer.
 */
public final class PreferencesUtils {

    static final String PREF_FILE_NAME = "de.fenrivio.clixMobile.rate";
    static final String KEY_LAUNCH_TIMES = "launch_times";
    static final String KEY_INSTALL_DATE = "install_date";
    static final String KEY_REMIND_DATE = "remind_date";
    static final String KEY_AGREE_SHOW_DIALOG = "agree_show_dialog";

    private PreferencesUtils() {
    }

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void clearSharedPreferences(Context context) {
        // Removes every key, so later reads return the defaults: the prompt is allowed again, and
        // the install date reads 0 until monitor() stores a new one.
        getPreferences(context).edit().clear().apply();
    }

    public static int getLaunchTimes(Context context) {
        return getPreferences(context).getInt(KEY_LAUNCH_TIMES, 0);
    }

    public static void setLaunchTimes(Context context, int launchTimes) {
        getPreferences(context).edit().putInt(KEY_LAUNCH_TIMES, launchTimes).apply();
    }

    static long getInstallDate(Context context) {
        return getPreferences(context).getLong(KEY_INSTALL_DATE, 0);
    }

    static void setInstallDate(Context context, long date) {
        getPreferences(context).edit().putLong(KEY_INSTALL_DATE, date).apply();
    }

    static long getRemindDate(Context context) {
        return getPreferences(context).getLong(KEY_REMIND_DATE, 0);
    }

    static void setRemindDate(Context context, long date) {
        getPreferences(context).edit().putLong(KEY_REMIND_DATE, date).apply();
    }

    static boolean getAgreeShowDialog(Context context) {
        // Defaults to true, so a fresh install may see the prompt; it turns false once the user
        // rates or declines.
        return getPreferences(context).getBoolean(KEY_AGREE_SHOW_DIALOG, true);
    }

    static void setAgreeShowDialog(Context context, boolean agree) {
        getPreferences(context).edit().putBoolean(KEY_AGREE_SHOW_DIALOG, agree).apply();
    }
}
