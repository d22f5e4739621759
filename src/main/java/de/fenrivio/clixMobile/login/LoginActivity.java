/*
 * Runs the login screen. onCreate fills the server and user fields from the intent, the saved
 * preferences, the client configuration or the default server, in that order, and wires the
 * register and forgot-password links only when the configuration provides them. Pressing login
 * checks the input and connectivity, saves the host, then chains LoginModule's mobile-support
 * check, version check and credential authentication, with the button disabled until a callback
 * enables it again. Registration and the first-login steps return through onActivityResult, which
 * starts the next step or resumes the login. On success the person id and a logged-in flag are
 * stored before the splash screen takes over.
 */
package de.fenrivio.clixMobile.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Interfaces.OnLoginListener;
import de.fenrivio.clixMobile.Models.ClientConfiguration;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.branding.BrandingSplashscreenActivity;
import de.fenrivio.clixMobile.firstloginworkflow.FirstLoginWorkflowActivity;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.LoginParams;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.utils.ClientUtils;

/**
 * Login with server address, user name and password. LoginModule checks the server and
 * authenticates; a successful login goes on to the branding splash screen.
 */
public class LoginActivity extends AppCompatActivity implements OnLoginListener {

    // Request codes 1, 2 and 3 are used by LoginModule for the first-login workflow.
    private static final int REGISTER_REQUEST_CODE = 4;

    private LoginModule mLoginModule;
    private SharedPreferences mPreferences;
    private ClientConfiguration mClient;
    private EditText mServerField;
    private EditText mUserNameField;
    private EditText mPasswordField;
    private Button mLoginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoginModule = new LoginModule(this, this);
        // This one preference file holds the last host and user name used to prefill the form, and
        // later the person id and logged-in flag written on success.
        mPreferences = getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        mClient = ClientUtils.getConfiguration();

        mServerField = findViewById(R.id.loginServerField);
        mUserNameField = findViewById(R.id.loginUserNameField);
        mPasswordField = findViewById(R.id.loginPasswordField);
        mLoginButton = findViewById(R.id.loginButton);
        TextView registerText = findViewById(R.id.loginRegisterText);
        TextView forgotPasswordText = findViewById(R.id.loginForgotPasswordText);

        // The extras come from the splash screen or the terms of use (deep link values included).
        String host = getIntent().getStringExtra("host");
        // Each source is used only when the earlier ones gave null or empty; with no host extra
        // and no saved host, for example, the configured client URL is used ahead of the default
        // server.
        if (host == null || host.isEmpty()) {
            host = mPreferences.getString("host", null);
        }
        if ((host == null || host.isEmpty()) && mClient.getUrl() != null) {
            host = mClient.getUrl();
        }
        if (host == null || host.isEmpty()) {
            host = CXMProperties.getInstance(getApplicationContext()).getDefaultServerUrl();
        }
        String userName = getIntent().getStringExtra("username");
        if (userName == null || userName.isEmpty()) {
            userName = mPreferences.getString("username", "");
        }
        mServerField.setText(host);
        mUserNameField.setText(userName);

        mLoginButton.setOnClickListener(v -> loginButtonPressed());

        if (mClient.isRegistrationSupported()) {
            registerText.setOnClickListener(v -> startActivityForResult(
                    new Intent(this, RegisterForDemoActivity.class), REGISTER_REQUEST_CODE));
        } else {
            registerText.setVisibility(View.GONE);
        }

        String forgotPasswordURL = mClient.getForgotPasswordURL();
        // An empty URL counts as absent and hides the link instead of starting a view intent.
        if (forgotPasswordURL != null && !forgotPasswordURL.isEmpty()) {
            forgotPasswordText.setOnClickListener(v ->
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(forgotPasswordURL))));
        } else {
            forgotPasswordText.setVisibility(View.GONE);
        }
    }

    private void loginButtonPressed() {
        // The host and user name are trimmed, but the password is taken exactly as typed.
        String host = mServerField.getText().toString().trim();
        String userName = mUserNameField.getText().toString().trim();
        String password = mPasswordField.getText().toString();

        if (host.isEmpty() || userName.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.login_fields_are_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DeviceInformationTools.isOnline(this)) {
            Toast.makeText(this, R.string.login_check_your_internet, Toast.LENGTH_LONG).show();
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLoginButton.getWindowToken(), 0);
        // The button stays disabled while the checks and authentication run. Every failing branch
        // and failure callback below enables it again, so any new failure path must do the same or
        // the user is left stuck.
        mLoginButton.setEnabled(false);

        // LoginModule reads the host from the preferences.
        mPreferences.edit().putString("host", host).apply();

        // The three steps are nested so that each one runs only after the previous one has
        // reported success.
        mLoginModule.checkIfMobileSupported(host, isMobileSupported -> {
            if (!isMobileSupported) {
                mLoginButton.setEnabled(true);
                return;
            }
            mLoginModule.checkIfVersionSupported(host, isVersionSupported -> {
                if (isVersionSupported) {
                    // The cached login parameters of an earlier attempt must not be used.
                    LoginParams.clearLoginParams();
                    mLoginModule.authenticateWithCredentials(userName, password, true);
                } else {
                    mLoginButton.setEnabled(true);
                }
            });
        });
    }

    @Override
    public void onLoginSuccessful(int personId) {
        // Records the authenticated person id and the logged-in flag in the same preferences as
        // the host, then clears the unauthorized state before the splash screen replaces this
        // activity.
        mPreferences.edit()
                .putInt("de.fenrivio.clixMobile.person", personId)
                .putBoolean("de.fenrivio.clixMobile.logged_in", true)
                .putString("host", mServerField.getText().toString().trim())
                .apply();
        LoginUtils.getInstance(this).setUnauthorized(false);

        BrandingSplashscreenActivity.launchAndReplace(this);
    }

    @Override
    public void onLoginFailed(Object userData) {
        mLoginButton.setEnabled(true);
        // Connectivity is checked first, so an offline device never sees the credentials message.
        // After that, null user data shows the invalid-credentials text and any non-null value
        // shows the server-not-responding text.
        if (!DeviceInformationTools.isOnline(this)) {
            Toast.makeText(this, R.string.login_check_your_internet, Toast.LENGTH_LONG).show();
        } else if (userData == null) {
            Toast.makeText(this, Branding.getBrandedText("CredentialsNotValidMessage"), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.login_server_not_responding, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onServerNotResponding() {
        mLoginButton.setEnabled(true);
        Toast.makeText(this, R.string.login_server_not_responding, Toast.LENGTH_LONG).show();
    }

    /**
     * Left empty: a redirect changes nothing on this screen.
     */
    @Override
    public void onRedirect(String url) {
    }

    @Override
    public void enableLoginButton() {
        mLoginButton.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // the profile step (3) finishes with RESULT_OK alone
        if (resultCode != RESULT_OK || returnedIntent == null && requestCode != 3) {
            // A first-login step that was not completed leaves the user on this screen.
            mLoginButton.setEnabled(true);
            return;
        }
        // Registration returns the new server, user name and password; they fill the form, and the
        // login starts as if the button had been pressed.
        if (requestCode == REGISTER_REQUEST_CODE) {
            mServerField.setText(returnedIntent.getStringExtra("server"));
            mUserNameField.setText(returnedIntent.getStringExtra("username"));
            mPasswordField.setText(returnedIntent.getStringExtra("password"));
            loginButtonPressed();
            return;
        }

        // First-login workflow: policy (1), then change password (2), then check profile (3).
        Bundle profileBundle = returnedIntent == null ? null : returnedIntent.getExtras();
        // Profile step 3 may return no intent, so an empty bundle is used and every flag lookup
        // falls back to false.
        if (profileBundle == null) {
            profileBundle = new Bundle();
        }
        // Order of steps: from step 1 with the policy accepted and CHANGE_PASSWORD set, step 2
        // starts; from step 1 or 2 with CHECK_PROFILE set, step 3 starts; a declined policy stops
        // the login; in every other case the login resumes.
        if (requestCode == 1 && !profileBundle.getBoolean("ACCEPTED_POLICY", false)) {
            mLoginButton.setEnabled(true);
        } else if (requestCode == 1 && profileBundle.getBoolean("CHANGE_PASSWORD", false)) {
            // Writes the reason back under the same key, so a missing reason becomes -1 for the
            // next step.
            profileBundle.putInt("changePasswordReason", profileBundle.getInt("changePasswordReason", -1));
            startFirstLoginStep(profileBundle, "CHANGE_PASSWORD", 2);
        } else if (requestCode != 3 && profileBundle.getBoolean("CHECK_PROFILE", false)) {
            startFirstLoginStep(profileBundle, "CHECK_PROFILE", 3);
        } else {
            // After the policy the server is asked again; after a password or profile step the
            // login goes on directly.
            mLoginModule.beginLogin(requestCode == 1);
        }
    }

    /**
     * Marks which step the workflow screen should show and passes along every flag received so
     * far. The step's request code is used so that its result comes back to onActivityResult.
     */
    private void startFirstLoginStep(Bundle profileBundle, String step, int requestCode) {
        Intent intent = new Intent(this, FirstLoginWorkflowActivity.class);
        profileBundle.putString("currentStep", step);
        intent.putExtras(profileBundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity instead of using the default handling.
        this.finish();
    }
}
