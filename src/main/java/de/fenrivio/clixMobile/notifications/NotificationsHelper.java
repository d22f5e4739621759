/*
 * Holds a single instance that sets up Firebase and registers this device's push token with the
 * server. initialize must run exactly once, and the static methods depend on the instance it
 * creates. The constructor starts Firebase at once from options cached in SharedPreferences.
 * configureIfNeeded does work only when no default FirebaseApp exists. It then fetches a
 * google-services JSON for the stored person's design name from the server and falls back to the
 * bundled asset. bootstrapFirebase initialises Firebase, caches the options and fetches the token,
 * which is then posted to the server. logout deletes the app, unregisters the device and wipes the
 * cache.
 */
package de.fenrivio.clixMobile.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.service.rest.retrofit.NotificationDeviceInformation;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;
import de.fenrivio.clixMobile.utils.GsonUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;
import okio.Okio;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationsHelper {
    public static final String TAG = ">>> FBM";

    /**
     * Assigned by the constructor; stays null until initialize runs, so logout, updateToken and
     * configureIfNeeded need initialize called first.
     */
    private static NotificationsHelper instance;
    private final Context context;

    /**
     * Preference file holding the three cached option values that storeFirebaseOptions writes and
     * loadFirebaseOptions reads.
     */
    private static final String PREF_GOOGLE_SERVICES = "com.fenrivio.firebase-services";

    private static final String KEY_PROJECT_ID = "projectId";
    private static final String KEY_APPLICATION_ID = "applicationId";
    private static final String KEY_APP_KEY = "appKey";

    public static NotificationsHelper getInstance() {
        return instance;
    }

    private NotificationsRestAPI restAPI;

    public static void logout() {
        instance.clear();
    }

    public static void updateToken(String token) {
        instance.updateDeviceToken(token);
    }

    public static void initialize(Context context) {
        // A second call throws rather than replacing the instance.
        if (instance != null) {
            throw new RuntimeException(NotificationsHelper.class + " is already instantiated");
        }
        // The constructor stores itself in instance, so the new object is not assigned here.
        new NotificationsHelper(context.getApplicationContext());
    }

    public static void configureIfNeeded() {
        instance.initializeWithOptionsFromILS();
    }

    private NotificationsHelper(Context context) {
        // The instance is published before Firebase setup, so it exists even when no cached
        // options are found.
        instance = this;
        this.context = context;
        FirebaseOptions options = loadFirebaseOptions();
        // When the cache is incomplete, Firebase stays uninitialised until configureIfNeeded runs.
        if (options != null) {
            initializeFirebase(options);
        } else {
            Log.d(TAG, "stored options for firebase not found.");
        }
    }

    private void initializeWithOptionsFromILS() {
        try {
            // Used as a probe: FirebaseApp.getInstance() throws when the default app is not
            // initialised, and only that case continues into the catch block.
            FirebaseApp.getInstance();
        } catch (RuntimeException noInit) {
            SharedPreferences pref = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
            // A person id of 0 is used when none is stored, and it is then passed to the lookup
            // like any other id.
            int personId = pref.getInt("de.fenrivio.clixMobile.person", 0);
            Person person = DBPersonAdapter.getInstance(context).getById(personId);
            // Without a person or design name the server cannot be asked, so the bundled asset is
            // used instead.
            if (person == null || person.getDesignName() == null) {
                Log.d(TAG, "can't fetch firebase options " + person);
                initializeFirebaseFromAssets();
                return;
            }
            getRestAPI().fetchGoogleServices(person.getDesignName(), new NotificationsRestAPI.DefaultCallback<String>() {
                @Override
                public void success(String json, Response response) {
                    // When executeIfValid returns false, the response is treated as a failed
                    // request and the asset fallback runs. An exception thrown inside the lambda
                    // is only printed and triggers no fallback.
                    if (!GsonUtil.executeIfValid(json, HashMap.class, googleServices -> {
                        Log.d(TAG, "fetched firebase options from server");
                        try {
                            FirebaseOptions options = googleServicesToFirebaseOptions((Map<String, Object>) googleServices);
                            bootstrapFirebase(options);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })) {
                        failure(null);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(TAG, "failed to fetch firebase options from server " + error);
                    initializeFirebaseFromAssets();
                }
            });
        }
    }

    private void initializeFirebaseFromAssets() {
        FirebaseOptions options = loadGoogleServicesFromAssets();
        if (options == null) {
            Log.d(TAG, "unable to initialize firebase from assets, google-services configuration file not found.");
        } else {
            bootstrapFirebase(options);
        }

    }

    /**
     * The order matters: Firebase must be initialised before fetchDeviceToken uses
     * FirebaseMessaging, and options are cached only after they were applied. A null argument does
     * nothing.
     */
    private void bootstrapFirebase(FirebaseOptions options) {
        if (options != null) {
            initializeFirebase(options);
            storeFirebaseOptions(options);
            fetchDeviceToken();
        }
    }

    public void storeFirebaseOptions(FirebaseOptions options) {
        SharedPreferences pref = context.getSharedPreferences(PREF_GOOGLE_SERVICES, Context.MODE_PRIVATE);
        pref.edit()
                .putString(KEY_PROJECT_ID, options.getProjectId())
                .putString(KEY_APPLICATION_ID, options.getApplicationId())
                .putString(KEY_APP_KEY, options.getApiKey())
                .apply();
    }

    private FirebaseOptions loadFirebaseOptions() {
        SharedPreferences pref = context.getSharedPreferences(PREF_GOOGLE_SERVICES, Context.MODE_PRIVATE);

        String projectId = pref.getString(KEY_PROJECT_ID, null);
        String appId = pref.getString(KEY_APPLICATION_ID, null);
        String apiKey = pref.getString(KEY_APP_KEY, null);

        // All three values are required; if any one is missing, the method returns null.
        if (projectId != null && appId != null && apiKey != null) {
            return createFirebaseOptions(projectId, appId, apiKey);
        }
        return null;
    }

    /**
     * The Firebase delete and the unregister call share one try block, so when no app exists the
     * unregister request is skipped too; the cached options are cleared in every case.
     */
    private void clear() {
        Log.d(TAG, "logout");
        try {
            FirebaseApp.getInstance().delete();
            // The device identifier is sent, not the push token, and the outcome is ignored
            // through DefaultCallback.
            getRestAPI().unregisterDeviceWithUUIDForRemoteNotifications(NotificationDeviceInformation.deviceIdentifier(), new NotificationsRestAPI.DefaultCallback<>());
        } catch (Exception ignore) {}
        SharedPreferences pref = context.getSharedPreferences(PREF_GOOGLE_SERVICES, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }

    private void fetchDeviceToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // On failure only a log entry is written; the server keeps whatever token it had.
            if (!task.isSuccessful()) {
                Log.d(TAG, "fetching device token failed " + task.getException());
                return;
            }

            String token = task.getResult();

            Log.d(TAG, "device token: " + token);

            if (token != null) {
                updateDeviceToken(token);
            }
        });
    }

    private void initializeFirebase(FirebaseOptions options) {
        Log.d(TAG, "initialize firebase with options: " + options);
        FirebaseApp.initializeApp(context, options);
    }

    /**
     * Registration failures fall through to DefaultCallback and are ignored; success is logged
     * only for statuses below 300.
     */
    private void updateDeviceToken(String token) {
        getRestAPI().registerDeviceForRemoteNotifications(new NotificationDeviceInformation(token), new NotificationsRestAPI.DefaultCallback<String>() {
            @Override
            public void success(String json, Response response) {
                if (response.getStatus() < 300) {
                    Log.d(TAG, "updated device token to: " + token);
                }
            }
        });
    }

    /**
     * A missing asset returns null without logging, other read errors are logged and also return
     * null, and parse problems are handled inside googleServicesToFirebaseOptions.
     */
    private FirebaseOptions loadGoogleServicesFromAssets() {
        try (InputStream source = context.getResources().getAssets().open("google-services.json");
             BufferedSource buffered = Okio.buffer(Okio.source(source))) {
            String json  = buffered.readUtf8();
            return googleServicesToFirebaseOptions(GsonUtil.fromJSON(json, Map.class));
        } catch (FileNotFoundException ignore) {
            // nothing to do
        } catch (IOException e) {
            Log.d(TAG, "failed to read google-services from assets " + e);
        }
        return null;
    }

    /**
     * Reads project_info.project_id, plus client_info.mobilesdk_app_id and the first api_key
     * entry's current_key from the first client. For example,
     * {"project_info":{"project_id":"p"},"client":[{"client_info":{"mobilesdk_app_id":"a"},"api_key":[{"current_key":"k"}]}]}
     * yields options built from p, a and k.
     */
    private FirebaseOptions googleServicesToFirebaseOptions(Map<String, Object> googleServices) {
        FirebaseOptions options = null;
        try {
            String projectId = null;
            String applicationId = null;
            String apiKey = null;

            Map<String, Object> projectInfo = (Map<String, Object>) googleServices.get("project_info");
            if (projectInfo != null) {
                projectId = (String) projectInfo.get("project_id");
            }
            List<Object> clients = (List<Object>) googleServices.get("client");
            if (clients != null && !clients.isEmpty()) {
                Map<String, Object> client = (Map<String, Object>) clients.get(0);
                Map<String, Object> clientInfo = (Map<String, Object>) client.get("client_info");
                if (clientInfo != null) {
                    applicationId = (String) clientInfo.get("mobilesdk_app_id");
                }
                List<Object> keys = (List<Object>) client.get("api_key");
                if (keys != null && !keys.isEmpty()) {
                    apiKey = (String) ((Map<String, Object>) keys.get(0)).get("current_key");
                }
            }
            if (projectId != null && applicationId != null && apiKey != null) {
                options = createFirebaseOptions(projectId, applicationId, apiKey);
            } else {
                Log.d(TAG, String.format("Can't create firebase options project_id:'%s' mobilesdk_app_id:'%s' current_key:'%s'\n", projectId, applicationId, apiKey));
            }
        } catch (Exception e) {
            Log.d(TAG, "can't create firebase options " + e);
        }
        return options;
    }

    private FirebaseOptions createFirebaseOptions(String projectId, String applicationId, String apiKey) {
        return new FirebaseOptions.Builder()
                .setProjectId(projectId)
                .setApplicationId(applicationId)
                .setApiKey(apiKey)
                .build();
    }

    /**
     * The REST service is built on first use and then reused for every later call.
     */
    private NotificationsRestAPI getRestAPI() {
        if (restAPI == null) {
            RestClient<NotificationsRestAPI> restClient = new RestClient<>(
                    context,
                    "",
                    true,
                    new HashMap<>(),
                    NotificationsRestAPI.class
            );
            restAPI = restClient.getRestApiService();
        }
        return restAPI;
    }

}
