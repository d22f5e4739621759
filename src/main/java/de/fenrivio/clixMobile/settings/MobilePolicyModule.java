package de.fenrivio.clixMobile.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.navigationdrawer.MainMenuConfiguration;
import de.fenrivio.clixMobile.rootdetection.RootDetection;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixMobile.utils.OkHttpUtils;
import de.fenrivio.clixMobile.utils.URLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Centralized module that provides access to the mobile policy configuration from the whole application.
 */
public final class MobilePolicyModule {

    //settings from mobile policy
    private static int defaultDelay = 600;
    /**
     * Starting value until a loaded policy supplies userCredentialsTries; it is also copied into
     * the person preferences as "totalRetries".
     */
    private static int defaultTries = 3;
    private static boolean defaultCredentialRechecking; //false by default
    private static boolean deniesHackedDevices;
    private static boolean debugFlag;
    /**
     * Stays null until a policy lists hidden tabs, and null means every profile tab is shown.
     */
    private static List<String> hiddenProfileTabsList;

    public static final String POLICY_FILE = "MobilePolicy.json";

    // keys for the mobile policy
    public static final String WIFI_DOWNLOAD_ONLY = "downloadOnWifiOnly";
    public static final String RETRIEVE_UPCOMING_COURSES = "syncUpcomingCourses";
    public static final String RETRIEVE_CONCLUDED_COURSES = "syncConcludedCourses";
    public static final String RETRIEVE_CANCELLED_COURSES = "syncCancelledCourses";
    public static final String ROOTED_SETTING = "allowOnlyStandardOS_Android";
    public static final String QA_LAUNCH_TIMES = "numberOfAppLaunches";
    public static final String QA_TIME_INSTALL_DATE = "timePassedSinceInstall";
    public static final String QA_TIME_REMIND_INTERVAL = "timePassedSinceLastReminder";
    public static final String USER_CREDENTIALS_CHECKING = "userCredentialsRecheck";
    public static final String USER_CREDENTIALS_DELAY = "userCredentialsDelay";
    public static final String USER_CREDENTIALS_RETRIES = "userCredentialsTries";
    public static final String LAST_SYNC = "last_sync";
    public static final String HIDE_PROFILE_TABS = "hideProfileTabs";
    public static final String HD_VIDEOS_SETTINGS = "allowHdVideosDownload";
    public static final String ACTIVATE_LEARNER_MODE = "activateLearnerMode"; //activate learner mode

    private static MainMenuConfiguration mainMenuConfiguration;

    /**
     * Kept so the next call can cancel the toast still on screen instead of queueing another one.
     */
    private static volatile Toast toastMessage;

    public static boolean isDefaultCredentialRechecking() {
        return defaultCredentialRechecking;
    }

    public static int getDefaultTries() {
        return defaultTries;
    }

    public static boolean isProfileTabSupported(String tab) {
        return hiddenProfileTabsList == null || !hiddenProfileTabsList.contains(tab);
    }

    public static void setDefaultTries (int defaultTries) {
        MobilePolicyModule.defaultTries = defaultTries;
    }

    public static int getDefaultDelay() {
        return defaultDelay;
    }

    public static MainMenuConfiguration getMainMenuConfiguration() {
        return mainMenuConfiguration;
    }

    public static void clearConfiguration() {
        mainMenuConfiguration = null;
    }

    /**
     * Returns false both for a key that was never stored and when reading the preferences fails.
     */
    public static boolean getSettingsPreference(Context context, String key) {
        boolean ret = false;
        try {
            SharedPreferences settings = context.getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
            ret = settings.getBoolean(key, false);
        } catch (Exception e) {
            Log.e(MobilePolicyModule.class.getSimpleName(), e.getMessage(), e);
        }

        return ret;
    }

    /**
     * Each call creates a new object, but every setting lives in static fields, so all instances
     * share the same state.
     */
    public static MobilePolicyModule getInstance() {
        return new MobilePolicyModule();
    }

    private MobilePolicyModule() {
    }

    /**
     *  Stores a boolean value in the settings preferences.
     *
     * @param context - The current context of the application
     * @param key - key of the setting
     * @param value - setting whether this key is set or not
     */
    public static void putBoolSettingsPreference(Context context, String key, Boolean value) {
        try {
            SharedPreferences settings = context.getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
            settings.edit().putBoolean(key, value).apply();

        } catch (Exception e) {
            Log.e("SettingsModule", e.getMessage(), e);
        }
    }

    public static boolean rootProtectionEnabled() {
        return deniesHackedDevices;
    }

    /**
     * Returns the remote policy URL and the local branded path, in that order. If any step fails,
     * for example no person is stored under id 0, the array stays empty.
     */
    public static String[] getSettingsParams(Context context) {

    	SharedPreferences credentialSettings = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
    	String[] params = new String[0];
        try {
            int personUid = credentialSettings.getInt("de.fenrivio.clixMobile.person", 0);
        	
        	Person person = DBPersonAdapter.getInstance(context).getById(personUid);
        	String policyURL = URLUtils.concatPathElements(credentialSettings.getString("host", ""),
                    "/data/client_design/", person.getDesignName(), POLICY_FILE);

            String branded = Branding.getBrandingFolder() + "/" + POLICY_FILE;
            params = new String[] {policyURL, branded};
        } catch (Exception e) {
            Log.e("SettingsModule", e.getMessage(), e);
        }

        return params;
    }

    /**
     * The whole logic for the settings' initialization of the application.
     * The policy file is read from the branding folder.
     *
     * @param context is the application's context
     */
    private static void populateSettings(Context context) {
        SharedPreferences personPreferences = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        SharedPreferences settingsPreferences = context.getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsPreferences.edit();

        JSONObject obj = null;

        try {
            // A missing file is not an error: the empty object below makes every setting fall back
            // to its default.
            File localFile = new File(Branding.getBrandingFolder(), POLICY_FILE);
            if (localFile.exists()) {
                try (FileInputStream stream = new FileInputStream(localFile)) {
                    FileChannel fc = stream.getChannel();
                    MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

                    // Decoded with the platform default charset, so the policy file must use that
                    // encoding.
                    String jsonString = Charset.defaultCharset().decode(bb).toString();
                    obj = new JSONObject(jsonString);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            if(obj == null) {
                obj = new JSONObject();
            }

            defaultCredentialRechecking = getSetting(obj, false, USER_CREDENTIALS_CHECKING);
            // A value that is not numeric throws and jumps to the JSONException handler, so the
            // settings after it keep their previous values.
            if (obj.has(USER_CREDENTIALS_RETRIES)) {
                defaultTries = obj.getInt(USER_CREDENTIALS_RETRIES);
            }

            if (obj.has(USER_CREDENTIALS_DELAY)) {
                defaultDelay = obj.getInt(USER_CREDENTIALS_DELAY);
            }

            // parse main menu configuration
            if (obj.has("mainMenu")) {
                mainMenuConfiguration = GsonUtil.fromJSON(obj.getString("mainMenu"), MainMenuConfiguration.class);
            }

            if (obj.has(HIDE_PROFILE_TABS)) {
                // getString returns the array's JSON text, which Gson then parses again into a
                // list.
                hiddenProfileTabsList = GsonUtil.fromJSON(obj.getString(HIDE_PROFILE_TABS), ArrayList.class);
            }

            // Written after the retries value is read, so the stored total matches the tries just
            // loaded.
            personPreferences.edit().putInt("totalRetries", defaultTries).apply();
            // Written through its own editor and applied at once, independent of the batched
            // editor below.
            putBoolSettingsPreference(context, WIFI_DOWNLOAD_ONLY, getSetting(obj, false, WIFI_DOWNLOAD_ONLY));

            // Each course flag takes the policy value first, then the previously stored value, and
            // finally true.
            boolean upcoming = getSetting(obj, RETRIEVE_UPCOMING_COURSES, settingsPreferences);
            boolean concluded = getSetting(obj, RETRIEVE_CONCLUDED_COURSES, settingsPreferences);
            boolean cancelled = getSetting(obj, RETRIEVE_CANCELLED_COURSES, settingsPreferences);
            editor.putBoolean(RETRIEVE_UPCOMING_COURSES, upcoming);
            editor.putBoolean(RETRIEVE_CONCLUDED_COURSES, concluded);
            editor.putBoolean(RETRIEVE_CANCELLED_COURSES, cancelled);
            // The current field value is the fallback, so a missing key keeps whatever an earlier
            // load set, which starts as false.
            deniesHackedDevices = getSetting(obj, deniesHackedDevices, ROOTED_SETTING);
            debugFlag = getSetting(obj, debugFlag, "debug-mode");
            setValuesForQA(obj, settingsPreferences);
        } catch (IOException e) {
            Log.e("SettingsModule", e.getMessage(), e);
            defaultCredentialRechecking = false;
            editor.putBoolean(RETRIEVE_UPCOMING_COURSES, true)
                    .putBoolean(RETRIEVE_CONCLUDED_COURSES, true)
                    .putBoolean(RETRIEVE_CANCELLED_COURSES, true);
        } catch (JSONException e) {
            Log.e("SettingsModule", e.getMessage(), e);
            defaultCredentialRechecking = false;
        } finally {
            // Applies whatever reached the editor, including partial changes made before an
            // exception.
            editor.apply();
        }
    }

    /**
     * This settings initialization stores the following key / value pairs, using defaults where they are missing:
     * "numberOfAppLaunches"
     * "timePassedSinceInstall"
     * "timePassedSinceLastReminder"
     *
     * @param button is the JSONObject of the mobile policy
     */
    private static void setValuesForQA(JSONObject button, SharedPreferences preferences) throws JSONException {
        // Defaults are 5 launches, 0 and 0. optInt also uses the default for a value it cannot
        // read as a number.
        preferences.edit()
                .putInt(QA_LAUNCH_TIMES, button.optInt(QA_LAUNCH_TIMES, 5))
                .putInt(QA_TIME_INSTALL_DATE, button.optInt(QA_TIME_INSTALL_DATE, 0))
                .putInt(QA_TIME_REMIND_INTERVAL, button.optInt(QA_TIME_REMIND_INTERVAL, 0))
        .apply();
    }

    /**
     * Utility method to use in case that the JSONException has to be handled
     *
     * @param json is a JSONObject that was already initialized from the mobile policy
     * @param defaultValue is the value to return, if an exception occurs
     * @param key is the key to be used to grab from the associated value
     * @return the defaultValue if there is no such key, the actual value for the key otherwise
     */
    private static boolean getSetting(JSONObject json, boolean defaultValue, String key) {
        // Any missing or non-boolean value yields the default rather than an exception.
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * utility method to use in case that the JSONException has to be handled
     *
     * @param json         is a JSONObject that was already initialized from the mobile policy
     * @param defaultKey   is the key to be used to grab from the json object and, if it has no such value, from the preferences
     * @param defaultValue are the preferences to read from, if there is no such setting in the json object
     * @return the corresponding value from the settings, true if there is no such key in settings and no such key in preference file
     */
    private static boolean getSetting(JSONObject json, String defaultKey, SharedPreferences defaultValue) {
        try {
            boolean ret = json.getBoolean(defaultKey);
            return ret;
        } catch (JSONException e) {
            // With no value in the policy or the preferences, the setting counts as enabled.
            return defaultValue.getBoolean(defaultKey, true);
        }
    }

    /**
     * Convenience method to have a boolean for debug mode on/off.
     *
     * @return true, if debug mode is on, false otherwise.
     */
    public static boolean stringsInDebug() {
        return debugFlag;
    }

    /**
     * return true, if the download is allowed, otherwise false meant
     * that download is not allowed (not on wifi).
     *
     * @param c is the application's context
     * @return true, if downloads are not restricted to wifi or wifi is connected, false otherwise
     */
    public static boolean allowedToDLD(Context c) {
        ConnectivityManager connMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo (ConnectivityManager.TYPE_WIFI);
        // && binds first: allowed when wifi-only is off, otherwise only with a connected wifi
        // network. The network info may be null.
        return !getSettingsPreference(c, WIFI_DOWNLOAD_ONLY) || wifi != null && wifi.isConnected();
    }

    /**
     * This method displays a Toast message, indicating that the current download
     * is not allowed due to non wifi connection and persisted settings.
     *
     * @param context is the application's context
     */
    public static void showNotAllowedMessage(Context context) {
        try {
            // Cancelling first keeps rapid repeated calls from stacking long toasts.
            if (toastMessage != null) {
                toastMessage.cancel();
            }
            toastMessage = Toast.makeText(context, Branding.getBrandedText("wifi_download_not_allowed_message"), Toast.LENGTH_LONG);
            toastMessage.show();
        } catch (Exception e) {
            Log.e("SettingsModule", e.getMessage(), e);
        }
    }

    /**
     * functional interface that should be called afterwards after persisting the configuration
     */
    @FunctionalInterface
    public interface PolicyCallback {
        void onPolicyLoaded();
    }

    /**
     * Without a stored person there is no design folder to download from, so only the local file
     * is read and the callback runs synchronously.
     */
    public static void loadWithCallback(Context context, final PolicyCallback callback) {
        SharedPreferences credentialSettings = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        int personUid = credentialSettings.getInt("de.fenrivio.clixMobile.person", 0);
        
        Person person = DBPersonAdapter.getInstance(context).getById(personUid);
        
        if (person == null) {
        	populateSettings(context);
            callback.onPolicyLoaded();
        } else {
        	String policyURL = URLUtils.concatPathElements(credentialSettings.getString("host", ""),
                    "/data/client_design/", person.getDesignName(), POLICY_FILE);
                    OkHttpUtils.downloadAsync(policyURL, Branding.getBrandingFolder() + "/" + POLICY_FILE,
                        (success, file) -> {
                // Runs whether or not the download succeeded, so a failed download falls back to
                // the existing local file or to defaults.
                populateSettings(context);
                callback.onPolicyLoaded();
            });
        }
    }

    public static boolean getLockTypePassword(Context context) {
        // A missing key or a read failure both count as the password lock type.
        boolean lockTypePassword = true;
        try {
            SharedPreferences settings = context.getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
            lockTypePassword = settings.getBoolean("password_check", true);
        } catch (Exception e) {
            Log.e("SettingsModule", e.getMessage(), e);
        }

        return lockTypePassword;
    }

    private static void killMe() {
        // Signal 9 is SIGKILL, which ends the process at once with no lifecycle callbacks.
        android.os.Process.sendSignal(android.os.Process.myPid(), 9);
    }

    /**
     * Check if the app is running on a rooted device. You can also configure if the app should be allowed to run on a rooted device.
     * If it is not allowed, a message will be shown and the app is killed.
     *
     * @param context
     * @return true | false. If the device is rooted and is not allowed to run on a rooted device, it is quit with true. In any other case false is returned.
     */
    public static boolean isRooted(Context context) {
        // The policy flag is checked first, so root detection runs only when protection is on.
        if (rootProtectionEnabled() && RootDetection.isDeviceRooted()) {
            android.app.AlertDialog errorDialog = new android.app.AlertDialog.Builder(context).create();
            errorDialog.setMessage(Branding.getBrandedText("denied_access"));
            errorDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, Branding.getBrandedText("ok"), (dialog, which) -> killMe());
            // The process is killed only when the user confirms the dialog. If the dialog cannot
            // be shown, the process is killed immediately instead.
            try {
                errorDialog.show();
                return true;
            } catch (Exception e) {
                killMe();
            }
        }

        return false;
    }

}
