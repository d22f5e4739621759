/*
 * Entry screen that counts launches, requests external storage permissions, and then routes the
 * user. A second instance hands over any notification and finishes. A user who has not accepted
 * the terms goes to TermsOfUse. A logged-in user follows the mobile policy check, or a relog
 * dialog when opened by a deep link. Everyone else goes to the login screen. The host and user
 * name from a deep link are parsed by getServerUrl and getPrefUserName and parked under the
 * "host_link" and "username_link" preferences, which are read once and removed when no deep link
 * is present. Routing happens only after permissions are settled, because that is where
 * mSharedPreferences is assigned.
 */
package de.fenrivio.clixMobile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.branding.BrandingSplashscreenActivity;
import de.fenrivio.clixMobile.dashboard.DashboardUtils;
import de.fenrivio.clixMobile.dashboard.IDashboardUtils;
import de.fenrivio.clixMobile.login.LoginModule;
import de.fenrivio.clixMobile.login.LoginUtils;
import de.fenrivio.clixMobile.login.TermsOfUse;
import de.fenrivio.clixMobile.rate.PreferencesUtils;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.OAuth2Client;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.service.wording.WordingService;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.utils.IntentUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SplashscreenActivity extends AppCompatActivity implements IDashboardUtils{
    /**
     * Matched in onRequestPermissionsResult, so that results for other requests are treated as not
     * granted.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 12345;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Assigned in afterPermissionsGranted; the dialog, login and helper methods that read it run
     * only after that.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.clearProperties();
        this.setContentView(R.layout.splashscreen);
        // Each creation of the activity adds one to the stored launch count.
        int i = PreferencesUtils.getLaunchTimes(SplashscreenActivity.this) + 1;
        PreferencesUtils.setLaunchTimes(SplashscreenActivity.this, i);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the screen becomes visible. While a permission request is open,
        // routing waits for onRequestPermissionsResult instead.
        if (!askForPermissions()) {
            afterPermissionsGranted();
        }
    }

    private void afterPermissionsGranted() {
        final boolean fromLogout = getIntent().getBooleanExtra("LogoutFlag", false);
        // This applies only to a plain launch, with no deep-link data and no logout flag, into a
        // task that already has other activities.
        if (getIntent().getData() == null && !isTaskRoot() && !fromLogout) {
            IntentUtils.handleNotification(this);
            // Already running, finish this and let the other instance resume
            finish();
            return;
        }

        mSharedPreferences = getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);

        // Until the terms are accepted, the deep-link server and user are stored under the *_link
        // keys, so they survive the terms screen and are picked up on a later launch that has no
        // deep link.
        if(!mSharedPreferences.getBoolean("termsofuse", false)) {
            if (getIntent().getData() != null) {
                mSharedPreferences.edit()
                        .putString("host_link", getServerUrl(""))
                        .apply();
                mSharedPreferences.edit()
                        .putString("username_link", getPrefUserName(""))
                        .apply();
            }
            Intent intent = new Intent(this.getApplicationContext(), TermsOfUse.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            if (LoginModule.isLoggedIn(this)) {
                if (getIntent().getData() != null) {
                    showRelogDialog();
                } else {
                    WordingService.cacheWordings();
                    checkMobilePolicy();
                }
            } else {
                startLoginIntent();
            }
        }
    }

    /**
     * Returns true when a request was issued, meaning the caller must wait for the result
     * callback. Returns false when every permission in PERMISSIONS is already granted.
     */
    public boolean askForPermissions() {
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if (!permissionsToRequest.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), PERMISSIONS_REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Granted only for this request code, with a non-empty result array (empty means the
        // request was interrupted) and every entry granted. For example, READ granted and WRITE
        // denied gives false and shows the retry dialog.
        boolean granted = requestCode == PERMISSIONS_REQUEST_CODE && grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }

        if (!granted) {

            new AlertDialog.Builder(this)
                    .setMessage(R.string.permission_not_granted_try_again)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes re-requests the missing permissions; a granted answer comes back
                            // through this method and continues routing.
                            askForPermissions();
                        }
                    }).show();
        } else {
            afterPermissionsGranted();
        }

    }

    private void setUpDashboardId(){
        SharedPreferences settings = getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
        // Resets the "learnt" notification flag on each start.
        settings.edit().putBoolean("de.fenrivio.clixMobile.learnt_notification", false).apply();

        // Fetch the dashboard id for the stored person
        DBPersonAdapter dbPersonAdapter = DBPersonAdapter.getInstance(SplashscreenActivity.this);
        // The person id defaults to 0 when none is stored. The dashboard id is fetched only for a
        // person found in the database, and its completion callback does nothing.
        Person person = dbPersonAdapter.getById(mSharedPreferences.getInt("de.fenrivio.clixMobile.person", 0));
        if(person!=null) {
            DashboardUtils.getInstance(null).fetchDashboardIdResponse(person, this.getApplicationContext(), () -> {

            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back button is disabled on the splash screen
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showRelogDialog() {
        // check whether the deep link points to another server or user
        boolean needToRelog = true;
        String intentHost = "";
        String intentUserName = "";
        String message = "";

        if (getIntent().getData() != null) {
            try {
                URL url = new URL(getIntent().getData().getHost());

                intentUserName = url.getUserInfo();

                intentHost = url.getProtocol() + "://" + url.getHost() + url.getPath();
                // Add the port if necessary
                if(url.getPort() != -1) {
                    intentHost = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort() + url.getPath();
                }
            } catch (Exception e) {
                Log.e(this.getClass().getName(), e.getMessage(), e);
            }
            // getUserInfo returns null when the URL has no user part.
            if (intentUserName == null) {
                intentUserName = "";
            }

            String defaultUrl = CXMProperties.getInstance(this.getApplicationContext()).getDefaultServerUrl();
            String prefHost = mSharedPreferences.getString("host", defaultUrl);
            String prefUserName = mSharedPreferences.getString("username", defaultUrl);

            boolean differentServer = !intentHost.equals(prefHost);

            if (differentServer) {
                message = Branding.getBrandedText("login_process_different_server");
            }

            if (!intentUserName.equals(prefUserName) && !differentServer) {
                message = Branding.getBrandedText("login_process_different_user");
            }
            else {
                needToRelog = differentServer;
            }

            createDialog(needToRelog, message, intentUserName, intentHost);
        }

    }

    private void createDialog(boolean needToRelog, String message, String intentUserName, String intentHost) {

        // When no relog is needed, this takes the same path as a logged-in start without a deep
        // link.
        if (!needToRelog) {
            WordingService.cacheWordings();
            checkMobilePolicy();
            return;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(message);

        // OK resets the sync state, logs out, stores the deep-link target under the *_link keys
        // and starts a fresh splash screen. That new intent carries no data, so startLoginIntent
        // reads the stored target back once.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Branding.getBrandedText("ok"), (dialog, which) -> {
            SyncService.SyncDetails.setIsSyncing(false);
            SyncService.SyncDetails.setSyncStopped(false);
            SyncService.SyncDetails.resetSyncProgress();

            LoginModule.logoutUser(this);
            mSharedPreferences.edit().putString("host_link", intentHost).apply();
            mSharedPreferences.edit().putString("username_link", intentUserName).apply();
            Intent res = new Intent(this, SplashscreenActivity.class);
            startActivity(res);
        });
        // Cancel keeps the current session and continues as a normal start.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Branding.getBrandedText("cancel"), (dialog, which) -> {
            checkMobilePolicy();
        });
        try{
            alertDialog.show();
        }
        catch(Exception e){
            Log.e(this.getClass().getName(), e.getMessage(), e);
            finish();
        }

    }

    @Override
    public void onDashboardsACLsVerified() {

    }

    public void checkMobilePolicy(){
        MobilePolicyModule.loadWithCallback(getApplicationContext(), () -> {
            // On a rooted device the callback stops here without finishing, so the splash screen
            // stays.
            if(MobilePolicyModule.isRooted(this.getApplicationContext())) {
                // Rooted device: do not continue
                return;
            }

            // Invalid branding hands over to the branding splash. Otherwise the dashboard id is
            // prepared, the start behaviour is launched and this screen finishes.
            if(!Branding.isValid()) {
                BrandingSplashscreenActivity.launchAndReplace(SplashscreenActivity.this);
            } else {
                setUpDashboardId();
                IntentUtils.getInstance()
                        .beginStartBehaviour(SplashscreenActivity.this);
                finish();
            }
        });
    }

    public void  startLoginIntent(){
        Context context = getApplicationContext();
        Intent intent = new Intent(getApplicationContext(), LoginUtils.getInstance(context).getLoginActivity());

        // Host and username extras are sent only without OAuth2 or when it uses the password
        // grant. The server comes from the deep link, then the one-time "host_link", then the
        // stored host. The user name comes from the deep link or "username_link", and is empty
        // when neither exists.
        if (!OAuth2Client.isEnabled() || OAuth2Client.isUsingPasswordGrant()) {
            String defaultUrl = CXMProperties.getInstance(getApplicationContext()).getDefaultServerUrl();
            String prefHost = mSharedPreferences.getString("host", defaultUrl);
            String prefUserName = mSharedPreferences.getString("username", defaultUrl);

            prefHost = getServerUrl(prefHost);
            prefUserName = getPrefUserName(prefUserName);

            intent.putExtra("host", prefHost);
            intent.putExtra("username", prefUserName);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * With a deep link, returns the user info parsed from the data's host component, or an empty
     * string if it is missing or unparseable. Without one, it returns "username_link" once and
     * removes the key, so the next launch does not reuse it.
     */
    private String getPrefUserName(String prefUserName){
        String userName = "";
        if (getIntent().getData() != null) {
            try {
                URL url = new URL(getIntent().getData().getHost());
                String userInfo = url.getUserInfo();
                if(userInfo != null && !userInfo.isEmpty()){
                    userName = userInfo;
                }
            } catch (Exception e) {
                Log.e(this.getClass().getName(), e.getMessage(), e);
            }

        } else if (mSharedPreferences.contains("username_link")) {
            userName = mSharedPreferences.getString("username_link", prefUserName);
            mSharedPreferences.edit().remove("username_link").apply();
        }
        return userName;
    }

    private String getServerUrl(String prefHost){
        if (getIntent().getData() != null) {
            try {
                URL url = new URL(getIntent().getData().getHost());
                prefHost = url.getProtocol() + "://" + url.getHost() + url.getPath();
                // Add the port if necessary
                if(url.getPort() != -1) {
                    prefHost = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort() + url.getPath();
                }
            } catch (Exception e) {
                Log.e(this.getClass().getName(), e.getMessage(), e);
                // Not parseable as a URL: fall back to the raw host of the data
                prefHost = getIntent().getData().getHost();
            }

        } else if (mSharedPreferences.contains("host_link")) {
            prefHost = mSharedPreferences.getString("host_link", prefHost);
            mSharedPreferences.edit().remove("host_link").apply();
        }
        return prefHost;
    }

}
