/*
 * A sign-up form that collects name, email and password, validates them on the device, then sends
 * a RestSignUpUser through RegisterModule.doRegisterWithCallback. The server URL and client id
 * start from built-in values and are replaced by the client configuration when it provides them.
 * The URL is stored as "host" in the preferences file the login screen also uses. On success the
 * activity returns the username, password and server with RESULT_OK; cancel returns
 * RESULT_CANCELED. The register button is disabled while a request runs and re-enabled with an
 * error toast if it fails.
 */
package de.fenrivio.clixMobile.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ClientConfiguration;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixrestdto.common.RestSignUpUser;

public class RegisterForDemoActivity extends AppCompatActivity {

	/**
	 * Kept as a field so setRegisterButtonEnabled can change it from the checkbox and the request
	 * callback.
	 */
	private Button		mRegisterButton;

	/**
	 * These are filled only when the register button is clicked; success hands the email, password
	 * and server URL back to the caller.
	 */
	private String		userEmail		= "";
	private String		userPassword	= "";
	private String		repeatPassword	= "";
	private String		userFirstName	= "";
	private String		userLastName	= "";

	/**
	 * Static flags shared across instances; registerSuccess is read and reset to false by
	 * RegisterModule.registerForDemo.
	 */
	public static boolean registerBtnClicked = false;
	public static boolean registerSuccess = false;
	private CheckBox mAcceptTermsCheck;

	/**
	 * Sent as the sign-up's client id; replaced by the configured registration client id when one
	 * is set.
	 */
	private int			clientId		= 0;
	private String		serverName		= "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean userAccepted = (savedInstanceState != null)
				? savedInstanceState.getBoolean("userAccepted", false) : false;

		setContentView(R.layout.register_for_demo);
		SharedPreferences preferences = getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);

		mRegisterButton = (Button) findViewById(R.id.rfdSubmitButton);
		Button cancelBtn = (Button) findViewById(R.id.rfdCancelButton);
		EditText emailFld = (EditText) findViewById(R.id.rfdEmailField);
		EditText passwortFld = (EditText) findViewById(R.id.rfdPasswordField);
		EditText firstNameFld = (EditText) findViewById(R.id.firstName);
		EditText lastNameFld = (EditText) findViewById(R.id.lastName);
		EditText passwortRFld = (EditText) findViewById(R.id.rfdRepeatPasswordField);

		mAcceptTermsCheck = (CheckBox) findViewById(R.id.rfdCheckBoxAccept);
		TextView termsText = (TextView) findViewById(R.id.rfdTermsText);
		RelativeLayout mTermsOfUseLayout = (RelativeLayout) findViewById(R.id.termsOfUseLayout);

		TextView welcomeText = (TextView) findViewById(R.id.sf_welcometitle_text);
		TextView welcomeSubText = (TextView) findViewById(R.id.sf_welcomesubtitle_text);

		// Colours for the focus highlight: the login colour while a field has focus, white
		// otherwise.
		final int loginBlue = getResources().getColor(R.color.login_blue);
		final int white = getResources().getColor(R.color.white);

		// Demo defaults, overridden by the client configuration
		clientId = 1268385;
		serverName = "https://demo.example/ils";

		ClientConfiguration clientDetails = ClientUtils.getConfiguration();

		if (clientDetails.getUrl() != null) {
			serverName = clientDetails.getUrl();
		}
		if (clientDetails.getRegistrationClientId() != null) {
			// parseInt throws NumberFormatException if the configured id is not a decimal integer.
			clientId = Integer.parseInt(clientDetails.getRegistrationClientId());
		}

		// The resource value 1 means phone; any other value selects the tablet title.
		boolean isTablet = getResources().getInteger(R.integer.phone_or_tablet) != 1;

		if (isTablet) {
			welcomeText.setText(getString(R.string.register_title_tablet));
		} else {
			welcomeText.setText(getString(R.string.register_title_smartphone));
		}

		// The subtitle view is optional in the layout and always gets the tablet subtitle text.
		if (welcomeSubText != null) {
			welcomeSubText.setText(getString(R.string.register_subtitle_tablet));
		}

		mTermsOfUseLayout.setVisibility(View.GONE);

		// The host is stored when the screen opens, before any registration is attempted.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("host", serverName);
		editor.apply();

		// Each of the five fields switches to the highlight colour when focused and back to white
		// when focus leaves.
		emailFld.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				emailFld.setBackgroundColor(loginBlue);
			} else {
				emailFld.setBackgroundColor(white);
			}
		});
		passwortFld.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				passwortFld.setBackgroundColor(loginBlue);
			} else {
				passwortFld.setBackgroundColor(white);
			}
		});
		passwortRFld.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				passwortRFld.setBackgroundColor(loginBlue);
			} else {
				passwortRFld.setBackgroundColor(white);
			}
		});
		firstNameFld.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				firstNameFld.setBackgroundColor(loginBlue);
			} else {
				firstNameFld.setBackgroundColor(white);
			}
		});
		lastNameFld.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				lastNameFld.setBackgroundColor(loginBlue);
			} else {
				lastNameFld.setBackgroundColor(white);
			}
		});

		//******* TERMS URL *******//

		//enable or disable the register button according to the check box
		mAcceptTermsCheck.setOnClickListener(v -> {
			// done is false, so unchecking disables the button without changing its text.
			setRegisterButtonEnabled(mAcceptTermsCheck.isChecked(), false);
		});

		//react to text click and start new activity for showing terms of use
		termsText.setOnClickListener(v -> {
			startActivity(new Intent(getApplicationContext(), ImcTeachTermsOfUseActivity.class));
		});

		//register btn click
		mRegisterButton.setOnClickListener(v -> {
			registerBtnClicked = true;

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before showing a toast or starting the request.
			imm.hideSoftInputFromWindow(mRegisterButton.getWindowToken(), 0);

			// The connectivity check runs first; nothing is read or sent while offline.
			if (!DeviceInformationTools.isOnline(this)) {
				Toast.makeText(this, R.string.login_check_your_internet, Toast.LENGTH_LONG).show();
			} else {

				if (emailFld.getText() != null) {
					userEmail = emailFld.getText().toString();
				}
				if (passwortFld.getText() != null) {
					userPassword = passwortFld.getText().toString();
				}
				if (passwortRFld.getText() != null) {
					repeatPassword = passwortRFld.getText().toString();
				}
				if (firstNameFld.getText() != null) {
					userFirstName = firstNameFld.getText().toString();
				}
				if (lastNameFld.getText() != null) {
					userLastName = lastNameFld.getText().toString();
				}

				// matches("") is true only for an empty string, so a field holding just spaces
				// passes this check.
				if (userFirstName.matches("") || userLastName.matches("") || userEmail.matches("")
						|| userPassword.matches("") || repeatPassword.matches("")) {

					Toast.makeText(this, R.string.login_fields_are_empty, Toast.LENGTH_SHORT).show();

				} else {
					// Uses Android's built-in email pattern; the password match is checked only
					// after the email passes.
					if (!Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {

						Toast.makeText(this, getString(R.string.rfd_invalidEmailAddress), Toast.LENGTH_SHORT).show();

					} else if (!userPassword.equals(repeatPassword)) {

						Toast.makeText(this, getString(R.string.rfd_passwordDoNotMatch), Toast.LENGTH_SHORT).show();

					} else {

						// The email serves as both login and mail address, and terms acceptance is
						// always sent as true.
						RestSignUpUser signUpUser = new RestSignUpUser();
						signUpUser.setLogin(userEmail);
						signUpUser.setFirstname(userFirstName);
						signUpUser.setLastname(userLastName);
						signUpUser.setMail(userEmail);
						signUpUser.setPassword(userPassword);
						signUpUser.setPasswordConfirmation(repeatPassword);
						signUpUser.setClientId(clientId);
						signUpUser.setAcceptTermsOfService(true);

						RegisterModule rm = new RegisterModule(getBaseContext());

						// Disabled before the request to block double submission; done is false,
						// so the label stays unchanged.
						setRegisterButtonEnabled(false, false);

						rm.doRegisterWithCallback(signUpUser, (success, errorMessage) -> {

							if (success) {
								Toast.makeText(RegisterForDemoActivity.this,
										R.string.register_registration_successful, Toast.LENGTH_SHORT) .show();

								// The caller receives the credentials under "username", "password"
								// and "server" so it can continue with them.
								Intent intent = new Intent();
								intent.putExtra("username", userEmail);
								intent.putExtra("password", userPassword);
								intent.putExtra("server", serverName);
								setResult(RESULT_OK, intent);

								finish();
							} else {
								// Enabling restores the default label whatever done is, so the
								// user can retry after the error toast.
								setRegisterButtonEnabled(true, true);
								Toast.makeText(RegisterForDemoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		});
		//Cancel Button
		cancelBtn.setOnClickListener(v -> {
			setResult(RESULT_CANCELED);
			finish();
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Save the terms of use checkbox state
		super.onSaveInstanceState(outState);
		// Stored under "userAccepted", the key onCreate reads from the saved state.
		outState.putBoolean("userAccepted", mAcceptTermsCheck.isChecked());
	}

	/**
	 * Updates the register button text and enabled state
	 *
	 * @param enable whether the button is enabled
	 * @param done whether to show the registering text when disabling the button
	 */
	private void setRegisterButtonEnabled(boolean enable, boolean done) {
		// Guards calls made before onCreate has looked up the button.
		if (mRegisterButton == null) {
			return;
		}

		if (enable) {
			mRegisterButton.setText(R.string.register_register_btn);
			mRegisterButton.setEnabled(true);
		} else {
			// done matters only when disabling: it switches the label to the registering text.
			if (done) mRegisterButton.setText(R.string.register_registering_btn);

			mRegisterButton.setEnabled(false);
		}
	}
}
