/*
 * Rebuilds the local branding before the app starts. onCreate clears stored properties and
 * recreates the branding folder from the bundled assets. It then waits for the dashboard response,
 * and an optional profile check, before it starts BrandingDownloaderTask. The task finds a version
 * folder on the server and downloads the fixed files, the per-language localisation files and the
 * UTFP string files in parallel. A DispatchGroup is entered once per download and left once per
 * callback, and the task blocks until the group drains. onPostExecute resets the cached branding,
 * loads the mobile policy and, unless the device is rooted, continues into the app's start
 * behaviour.
 */
package de.fenrivio.clixMobile.branding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.dashboard.DashboardUtils;
import de.fenrivio.clixMobile.dashboard.IDashboardUtils;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.DBProfileAdapter;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.service.rest.InterfaceVersionsHelper;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.service.wording.WordingService;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.utils.DispatchGroup;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixMobile.utils.IntentUtils;
import de.fenrivio.clixMobile.utils.OkHttpUtils;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.profile.RestProfile;
import de.fenrivio.clixrestdto.profile.RestProfileAttribute;
import de.fenrivio.clixrestdto.profile.RestProfileAttributeType;
import de.fenrivio.clixrestdto.profile.RestProfileCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BrandingSplashscreenActivity extends AppCompatActivity implements IDashboardUtils {
    private ProgressBar progressBar;

    private static final int PHONE = 5;
    private static final int TABLET_7_INCH = 7;

    /**
     * Finishes the calling activity after starting this one, so the caller is not left behind it.
     * overridePendingTransition(0, 0) suppresses the switch animation.
     */
    public static void launchAndReplace(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), BrandingSplashscreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove all locally stored properties before executing any download.
        App.clearProperties();
        setContentView(R.layout.branding_splashscreen);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Branding branding = Branding.getInstance();
        // Deleting and recreating the folder before the asset copy means downloads write into a
        // folder that starts from the bundled copies only.
        branding.delete();
        branding.createBrandingFolder();
        branding.copyAssetsToBrandingDirectory(getApplicationContext());
        SharedPreferences sharedPreferences = getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        // When no person id is stored, 0 is passed to getById as is.
        int personId = sharedPreferences.getInt("de.fenrivio.clixMobile.person", 0);
        Person person = DBPersonAdapter.getInstance(this).getById(personId);
        DashboardUtils dashboardUtils = DashboardUtils.getInstance(null);
        // The branding download starts only after the dashboard response arrives; where user
        // profiles are supported, after the profile check. It runs whether or not the profile
        // turned out valid.
        dashboardUtils.fetchDashboardIdResponse(person, this, () -> {
            //userprofile ability
            if (InterfaceVersionsHelper.getInstance(this).isUserProfileSupported()) {
                isProfileValid(profileValid -> new BrandingDownloaderTask().execute());
            } else {
                new BrandingDownloaderTask().execute();
            }
        });
    }

    @Override
    public void onDashboardsACLsVerified() {}

    /**
     * Runs in three phases. onPreExecute on the UI thread builds the file and language lists.
     * doInBackground on a worker thread performs and awaits the downloads. onPostExecute back on
     * the UI thread applies the result.
     */
    private class BrandingDownloaderTask extends AsyncTask<Void, Void, Void> implements Runnable {
        private String baseURL;
        /**
         * Probed in this order, so the first listed version that has a branding.json on the server
         * wins. For example, if only 3.7 and 3.5 exist, 3.7 is used.
         */
        private final String[] versions = new String[]{"3.9", "3.8", "3.7", "3.6", "3.5", "3.4", "3.3", "3.2", "3.1"};
        private final List<String> supportedLanguages = new ArrayList<>(33);
        /**
         * File names relative to the chosen version folder; they are also used as paths inside the
         * branding folder.
         */
        private List<String> files = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            SharedPreferences sharedPreferences = getSharedPreferences("de.fenrivio.clixMobile.username", MODE_PRIVATE);
            Person person = DBPersonAdapter.getInstance(getApplicationContext())
                    .getById(sharedPreferences.getInt("de.fenrivio.clixMobile.person", 0));
            // doInBackground appends "android/<version>/" for branding files and
            // "utfp/localization/" for UTFP files to this URL.
            this.baseURL = RestApiStructure.getInstance(getApplicationContext()).getBrandingUrl(person);
            files.add("branding.json");
            files.add("logo.png");
            files.add("courseImageDefault.jpg");
            // Uses the same size codes as BrandingModule.fetchBackground, so the backgrounds
            // downloaded here are the ones it later loads.
            int screen = Branding.getInstance().getBackgroundSizeResources(getApplicationContext());
            switch (screen) {
                case PHONE:
                    files.add("background-portrait~5in.jpg");
                    files.add("background-landscape~5in.jpg");
                    break;
                case TABLET_7_INCH:
                    files.add("background-portrait~7in.jpg");
                    files.add("background-landscape~7in.jpg");
                    break;
                default:
                    files.add("background-portrait~10in.jpg");
                    files.add("background-landscape~10in.jpg");
            }

            try {
                // Language codes come from the bundled asset names. "en.properties" gives "en",
                // and the cut at the first dot turns "de_DE.x.properties" into "de_DE". If listing
                // fails, the list stays empty and only the default UTFP file is requested later.
                for (String fileName : getAssets().list("branding")) {
                    if (fileName.endsWith(".properties")) {
                        fileName = fileName.substring(0, fileName.indexOf('.'));
                        supportedLanguages.add(fileName);
                    }
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void run() {
            progressBar.incrementProgressBy(1);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            final DispatchGroup dispatchGroup = new DispatchGroup();
            // Find the first version folder that contains a branding.json
            String folder = null;
            // OkHttpUtils.exists makes a network request for each candidate, which is why the
            // probe runs here on the worker thread. If no version has a branding.json, folder
            // stays null.
            for (String tempFolder : this.versions) {
                String tempBaseURL = this.baseURL + "android/" + tempFolder + "/";
                if (OkHttpUtils.exists(tempBaseURL + "branding.json")) {
                    folder = tempFolder;
                    break;
                }
            }
            final String jsonFilesFolder = folder;
            BrandingSplashscreenActivity.this.runOnUiThread(() -> {
                progressBar.setIndeterminate(false);
                // This maximum stays in effect only when no version folder is found. In that case
                // only the UTFP downloads advance the bar.
                BrandingSplashscreenActivity.this.progressBar.setMax(this.supportedLanguages.size());
                BrandingSplashscreenActivity.this.progressBar.setProgress(0);
            });
            // Invoked when a download completes, success or failure
            OkHttpUtils.DownloadCallback callback = (success, file) -> {
                // Runs once per download, whatever the outcome. A successful download that
                // produced a zero-length file is deleted rather than kept.
                BrandingSplashscreenActivity.this.progressBar.incrementProgressBy(1);

                if (success && file != null && file.length() == 0) {
                    file.delete();
                }
                // Every callback must leave exactly once to match its enter; otherwise
                // waitToFinish would not return.
                dispatchGroup.leave();
            };

            if (null != jsonFilesFolder) {
                String filePrefix = Branding.getBrandingFolder() + "/";
                String baseUrl = this.baseURL;
                baseUrl += "android/" + jsonFilesFolder + "/";

                // After we have the folder to get the files from, prepare the target
                final String finalBaseUrl = baseUrl;
                final int max = files.size() + supportedLanguages.size() * 2 + 1;
                BrandingSplashscreenActivity.this.runOnUiThread(() -> {
                    progressBar.setIndeterminate(false);
                    // Counts the fixed files plus one localisation file and one UTFP file per
                    // language and the default UTFP file, e.g. 5 files and 3 languages give
                    // 5 + 3 * 2 + 1 = 12.
                    BrandingSplashscreenActivity.this.progressBar.setMax(max);
                    BrandingSplashscreenActivity.this.progressBar.setProgress(0);
                });
                for (String fileName : files) {
                    // enter is called before each download starts, so the group count cannot reach
                    // zero while downloads are still being queued.
                    dispatchGroup.enter();
                    OkHttpUtils.downloadAsync(finalBaseUrl+fileName, filePrefix+fileName, callback);
                }

                // We don't want default_de.properties! So no default_xx here!
                for (String locale : this.supportedLanguages) {
                    dispatchGroup.enter();
                    OkHttpUtils.downloadAsync(finalBaseUrl + "localisation/" + locale + ".properties",
                            filePrefix + "localisation/" + locale + ".properties",
                            callback);
                }
            }

            // Download UTFP String files
            this.supportedLanguages.add("default"); // Add the default for the base bundle

            for (String locale : this.supportedLanguages) {
                dispatchGroup.enter();
                OkHttpUtils.downloadAsync(
                        this.baseURL + "utfp/localization/" + "utfp_" + locale + ".properties",
                        Branding.getUtfpStringsFolder() + "/utfp_" + locale + ".properties",
                        callback
                );
            }

            // Blocks this worker thread until every download callback has left the group, so
            // onPostExecute runs only after all downloads have finished.
            dispatchGroup.waitToFinish();
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // The cached Branding instance and locale are dropped so that later calls build them
            // again from the newly downloaded files.
            Branding.resetInstance();
            Branding.resetLocale();
            // Load startup mobile policy
            MobilePolicyModule.loadWithCallback(getApplicationContext(), () -> {
                // Do root check and stop here if the device is rooted
                if (MobilePolicyModule.isRooted(getApplicationContext())) {
                    // On a rooted device the splash screen stays open and the app does not
                    // proceed.
                    return;
                }
                IntentUtils.getInstance().beginStartBehaviour(BrandingSplashscreenActivity.this);
                BrandingSplashscreenActivity.this.finish();
            });
            // Runs straight after the policy load starts, without waiting for its callback.
            WordingService.cacheWordings();
        }
    }

    /**
     * Reports whether a usable profile exists. If the stored profile text is accepted as a
     * RestProfile, it saves the profile image and calls back true synchronously. Otherwise it
     * requests the profile from the server, stores a valid response, and calls back on the UI
     * thread with the result of that check.
     */
    private void isProfileValid(final SaveProfileCallback callback) {
        Context context = this.getApplicationContext();
        DBProfileAdapter adapter = DBProfileAdapter.getInstance(this.getApplicationContext());
        String profileText = adapter.fetchProfile();
        // A false result, meaning the stored text was not accepted as a RestProfile, falls through
        // to the network request.
        if (!GsonUtil.executeIfValid(profileText, RestProfile.class, (RestProfile profileCallback) -> {
            saveProfileImageToDisk(profileCallback);
            callback.onProfileLoaded(true);
        })) {
            // Download Profile
            String url = HTTPUtils.getRestRequestUrl(context, "/restapi/lms/profilepage/myprofile");
            final HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, url, null, "", context);
            HttpTask task = new HttpTask(request) {
                @Override
                public void handleResponse(String response) {
                    boolean isProfileValid = GsonUtil.executeIfValid(response, RestProfile.class, (RestProfile profile) -> {
                        saveProfileImageToDisk(profile);
                        // hasEntry chooses between updating the stored profile and creating it.
                        if (adapter.hasEntry()) {
                            adapter.updateProfile("", response);
                        } else {
                            adapter.createProfile("", response);
                        }
                    });
                    BrandingSplashscreenActivity.this.runOnUiThread(() -> callback.onProfileLoaded(isProfileValid));
                }
            };
            task.setAuthorizationHeader(HTTPUtils.generateAuthToken(BrandingSplashscreenActivity.this));
            task.executeOnExecutor(MyThreadPoolExecutor.getInstance());
        }
    }

    /**
     * Looks for an attribute whose type and id are both PICTURE and whose value is not empty. For
     * each match, it downloads that image from the data server into branding/profile_picture2.jpg,
     * and the download result is ignored.
     */
    private void saveProfileImageToDisk(RestProfile profile) {
        if (profile.getProfileCategoryList() == null) {
            return;
        }
        for (RestProfileCategory profileCategory : profile.getProfileCategoryList()) {
            for (int a = 0; a < profileCategory.getAttributes().size(); a++) {
                RestProfileAttribute profileAttribute = profileCategory.getAttributes().get(a);
                RestProfileAttributeType attributeType = profileAttribute.getAttributeType();
                // In case the profile contains a profile attribute for profile image get the current profile image
                // And replace branding/profile_picture2.jpg
                if (RestProfileAttributeType.PICTURE == attributeType) {
                    if ("PICTURE".equals(profileAttribute.getId())) {
                        String profileImageUrl = profileAttribute.getValue().getValue();
                        if (profileImageUrl == null || profileImageUrl.isEmpty()) {
                            continue;
                        }
                        // The attribute value is a path relative to the data server URL.
                        String mediaDataFolder = URLUtils.concatPathElements(RestApiStructure.getInstance(this.getApplicationContext()).getDataServerUrl(), profileImageUrl);
                        OkHttpUtils.downloadAsync(mediaDataFolder,  Branding.getBrandingFolder() + "/profile_picture2.jpg", (success, file) -> {
                            //do nothing for now
                        });
                    }
                }
            }
        }
    }

    @FunctionalInterface
    private interface SaveProfileCallback {
        void onProfileLoaded(boolean loaded);
    }
}
