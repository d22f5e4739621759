/*
 * Runs an OAuth2 sign-in screen. The button starts authorization through the shared OAuth2Client,
 * and the response comes back either as the intent's data URI, when a redirect opens this
 * activity, or as the result of request code 1000. After authorization succeeds, the code checks
 * that the REST server supports mobile and the app version, then asks LoginModule to begin login,
 * with this activity registered as LoginModule's listener. A confirmed login stores the person id,
 * a logged-in flag and the host in preferences, then moves to the branding splash screen. The
 * intent's data URI also acts as the marker that login is in progress, and every failure path
 * clears it so the login button returns.
 */
package de.fenrivio.clixMobile.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Interfaces.OnLoginListener;
import de.fenrivio.clixMobile.Models.ClientConfiguration;
import de.fenrivio.clixMobile.branding.BrandingSplashscreenActivity;
import de.fenrivio.clixMobile.firstloginworkflow.FirstLoginWorkflowActivity;
import de.fenrivio.clixMobile.service.OAuth2Client;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.utils.ClientUtils;

/**
 * Login activity using OAuth2
 */
public class OAuth2LoginActivity extends AppCompatActivity implements OnLoginListener, View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Created with this activity as both context and login listener, so its results arrive in the
     * onLogin… callbacks below.
     */
    private LoginModule loginModule;
    /**
     * Same preferences file the registration screen writes "host" into; holds the person id and
     * the logged-in flag after success.
     */
    private SharedPreferences mPreferences;
    private OAuth2Client oAuth2Client;
    /**
     * Reloaded from ClientUtils in onCreate, setUpButtons and signUpButtonPressed;
     * onLoginSuccessful(int) stores its URL as the host.
     */
    private ClientConfiguration client;
    /**
     * Application context, used for the OAuth2Client singleton, the REST structure lookup and
     * clearing stored OAuth2 params.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginModule = new LoginModule(this, this);
        mPreferences = this.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        this.context = this.getApplicationContext();
        oAuth2Client = OAuth2Client.getInstance(context);

        client = ClientUtils.getConfiguration();
        setContentView(R.layout.o_auth_2_login);
        setUpButtons();

        // See if the activity was opened from a URL
        Uri data = getIntent().getData();
        // Opened from the authorization redirect: process the code at once. The data stays set, so
        // onPostResume keeps the spinner showing.
        if (data != null) {
            this.handleAuthorizationCode(data);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // A non-null data URI means an authorization is being processed, so the spinner replaces
        // the button; failure paths set the data to null so a later resume shows the button again.
        showProgress(getIntent().getData() != null);
    }

    /**
     * Show/hide the 'progress' spinner
     * @param show show/hide
     */
    private void showProgress(boolean show) {
        // The spinner and the login button are always toggled in opposite directions.
        findViewById(R.id.oAuthProgressBar).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.start_OAuthLoginButton).setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    private void setUpButtons() {
        Button mSubmitBtn = (Button) findViewById(R.id.start_OAuthLoginButton);
        View signUpBox = findViewById(R.id.login_screen_footer);
        TextView demoText = (TextView) findViewById(R.id.sf_trythedemo_text);

        client = ClientUtils.getConfiguration();

        // The footer may be missing from the layout, hence the null check; it is hidden only when
        // the client does not support registration.
        if (!client.isRegistrationSupported() && signUpBox != null) {
            signUpBox.setVisibility(View.GONE);
        }
        mSubmitBtn.setOnClickListener(this);

        // The demo text is optional in the layout; a click on it opens the registration URL.
        if (demoText != null) {
            demoText.setOnClickListener(this);
        }
    }

    private void signUpButtonPressed() {
        client = ClientUtils.getConfiguration();
        // Does nothing when no registration URL is configured; otherwise the URL is opened with an
        // ACTION_VIEW intent in another app.
        if (client.getRegistrationURL() != null) {
            String url = client.getRegistrationURL();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sf_trythedemo_text) {
            signUpButtonPressed();
        } else if (id == R.id.start_OAuthLoginButton) {
            showProgress(true);
            v.setVisibility(View.INVISIBLE);
            findViewById(R.id.oAuthProgressBar).setVisibility(View.VISIBLE);
            // showProgress(true) already swaps the two views; the lambda hides the spinner again
            // when OAuth2Client invokes it.
            oAuth2Client.startAuthorization(this, () -> showProgress(false));
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * A separate overload, not the listener callback. It is reached after a successful
     * authorization and after the accepted-policy step, and runs the mobile-support check before
     * the version check. beginLogin(true) runs only if both pass.
     */
    public void onLoginSuccessful() {
        //On success it goes on to beginLogin, on failure it just stops showing the progress spinner.
        String hostname = RestApiStructure.getInstance(context).getRestServerUrl();

        loginModule.checkIfMobileSupported(hostname, isMobileSupported -> {
            if (isMobileSupported) {
                loginModule.checkIfVersionSupported(hostname, isVersionSupported -> {
                    if (isVersionSupported) {
                        loginModule.beginLogin(true);
                    } else {
                        // Clearing the data stops onPostResume from showing the spinner again once
                        // the checks have failed.
                        getIntent().setData(null);
                        showProgress(false);
                    }
                });
            } else {
                getIntent().setData(null);
                showProgress(false);
            }
        });
    }

    /**
     * Starts login with false instead of the true used after the server checks; used once the
     * password-change or profile-check step has finished.
     */
    private void forceLogin() {
        loginModule.beginLogin(false);
    }

    @Override
    public void onLoginSuccessful(int personId) {
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // values when the splash screen reads them.
        mPreferences.edit()
                .putInt("de.fenrivio.clixMobile.person", personId)
                .putBoolean("de.fenrivio.clixMobile.logged_in", true)
                .putString("host", client.getUrl())
                .apply();

        BrandingSplashscreenActivity.launchAndReplace(this);
    }

    @Override
    public void onLoginFailed(Object response) {
        // Clears stored OAuth2 params so the next attempt starts a fresh authorization, then
        // resets the screen like the other failure paths.
        OAuth2Client.clearOAuth2Params(context);
        getIntent().setData(null);
        showProgress(false);
    }

    private void handleAuthorizationCode(Uri uri) {
        // Only the boolean outcome is used; the exception argument is ignored.
        oAuth2Client.handleAuthorizationResponse(uri, (auth, exception) -> {
            if(auth) {
                onLoginSuccessful();
            } else {
                getIntent().setData(null);
                showProgress(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // 1000 is the authorization flow's request code. With RESULT_OK, the redirect URI arrives
        // as the returned intent's data, and every other code goes to handleResult.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                handleAuthorizationCode(returnedIntent.getData());
            } else {
                //Return from the intent without completing
                showProgress(false);
            }
        } else {
            handleResult(requestCode, resultCode, returnedIntent);
        }
    }

    private void onAcceptedPolicy(Intent msg) {
        Bundle profileBundle = msg.getExtras();
        // Every flag defaults to false when missing. If the policy was not accepted, nothing
        // further happens.
        boolean acceptedPolicy = profileBundle.getBoolean("ACCEPTED_POLICY", false);
        if (acceptedPolicy) {
            // The password change takes priority. The profile check then follows through
            // onChangedPassword once request 2 returns OK.
            if (profileBundle.getBoolean("CHANGE_PASSWORD", false)) {
                Intent changePassword = new Intent(this, FirstLoginWorkflowActivity.class);
                profileBundle.putString("currentStep", "CHANGE_PASSWORD");
                // Writes changePasswordReason back with a default of -1, so the workflow always
                // finds an int under that key.
                profileBundle.putInt("changePasswordReason", profileBundle.getInt("changePasswordReason",-1));
                changePassword.putExtras(profileBundle);
                startActivityForResult(changePassword, 2);
                return;
            }
            if (profileBundle.getBoolean("CHECK_PROFILE", false)) {
                Intent checkProfile = new Intent(this, FirstLoginWorkflowActivity.class);
                profileBundle.putString("currentStep", "CHECK_PROFILE");
                checkProfile.putExtras(profileBundle);
                startActivityForResult(checkProfile, 3);
                return;
            }
            // No first-login step is pending, so login continues through the server checks.
            onLoginSuccessful();
        }
    }

    private void onChangedPassword(Intent msg) {
        Bundle profileBundle = msg.getExtras();
        if (profileBundle.getBoolean("CHECK_PROFILE", false)) {
            Intent checkProfile = new Intent(this, FirstLoginWorkflowActivity.class);
            profileBundle.putString("currentStep", "CHECK_PROFILE");
            checkProfile.putExtras(profileBundle);
            startActivityForResult(checkProfile, 3);
        } else {
            forceLogin();
        }
    }

    // Request codes: 1 = accepted policy, 2 = change password, 3 = check profile
    private void handleResult(int rc, int resultCode, Intent msg) {
        // Results that are not RESULT_OK, and any other request code, are ignored.
        if (resultCode == RESULT_OK && rc == 1) {
            onAcceptedPolicy(msg);
        } else if (resultCode == RESULT_OK && rc == 2) {
            //Since the user is now logged in with the new password, call for login to proceed
            onChangedPassword(msg);
        } else if (resultCode == RESULT_OK && rc == 3) {
            //Profile checked, force login to proceed
            forceLogin();
        }
    }

    @Override
    public void onServerNotResponding() {
        // Same reset as onLoginFailed, so the user can start over.
        OAuth2Client.clearOAuth2Params(context);
        getIntent().setData(null);
        showProgress(false);
    }

    /**
     * Left empty: focus changes have no effect on this screen.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Empty: redirects reported by the listener interface are not acted on here.
     */
    @Override
    public void onRedirect(String url) {

    }

    /**
     * Empty: the login button's visibility is managed by showProgress instead.
     */
    @Override
    public void enableLoginButton() {

    }
}
