/*
 * Shows a locale-specific terms-of-use text read from the app assets, and on acceptance records it
 * in the shared preferences before moving on to the login screen. onCreate loads the text through
 * getDisclaimer. The accept listener clears Branding, asks LoginUtils which login activity to open
 * and passes the intent through updatePreferences so the stored host and username links ride along
 * as extras. It then starts that activity and finishes this one.
 */
package de.fenrivio.clixMobile.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TermsOfUse extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.disclaimer);

		// get/build all needed ui elements
		Button acceptButton = findViewById(R.id.termsofuse_acceptbutton);
		TextView disclaimerContainer = findViewById(R.id.termsofusetext);

		// set disclaimer
		String locale = getResources().getString(R.string.locale);
		// For a locale resource of "de" the asset read is disclaimer/Disclaimer-Android-de.txt; if
		// it is missing the view gets an empty text.
		disclaimerContainer.setText(getDisclaimer(locale));
		
		// configure ui on button click listener
		acceptButton.setOnClickListener(v -> {
                final Context context = getApplicationContext();
                Branding.getInstance().delete();
                Class<?> loginActivity =
                        LoginUtils.getInstance(context).getLoginActivity();
                Intent clixintent =
                        new Intent(context, loginActivity);
                // Extras are added before startActivity, since later changes to the intent would
                // not reach the started activity.
                updatePreferences(clixintent);
                clixintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(clixintent);
                // Zero animation ids switch to the login screen without a transition, and finish
                // removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
        });
	}

	/**
	 * Marks the terms as accepted and moves the one-shot host_link and username_link values into
	 * intent extras. Each key is removed as it is copied, so a later pass forwards nothing. The
	 * apply writes asynchronously.
	 */
	private void updatePreferences(Intent intent) {
		final SharedPreferences preferences = getSharedPreferences("de.fenrivio.clixMobile.username", 0);
    	final SharedPreferences.Editor settingsEdit = preferences.edit();
    	settingsEdit.putBoolean("termsofuse", true);
    	// host link
		if (preferences.contains("host_link")) {
			intent.putExtra("host", preferences.getString("host_link", ""));
			settingsEdit.remove("host_link");
		}
		// username link
		if (preferences.contains("username_link")) {
			intent.putExtra("username", preferences.getString("username_link", ""));
			settingsEdit.remove("username_link");
		}
		settingsEdit.apply();
	}

	@Override
	public void onBackPressed() {
		// Back only closes the screen, so termsofuse stays unset and nothing is forwarded.
		finish();
	}

	/**
	 * Each line is appended with a newline, so the result ends with one. On an IOException the
	 * error is logged and whatever was read so far is returned, possibly empty.
	 */
	private String getDisclaimer(String locale) {
		StringBuilder stringBuilder = new StringBuilder();

		InputStream       input  = null;
		BufferedReader    reader = null;
		String            line;

		try {
			input  = getAssets().open("disclaimer/Disclaimer-Android-" + locale + ".txt");
			reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));

			line = reader.readLine();
			while (line != null) {
				stringBuilder.append(line);
				stringBuilder.append("\n");
				line = reader.readLine();
			} 
		}
		catch (IOException e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
		finally {
			try {
				// Both handles are closed if opened; the reader wraps the same stream as input.
				if (input  != null) input. close();
				if (reader != null) reader.close();
			}
			catch (IOException e) {
				Log.e(getClass().getName(), e.getMessage(), e);
			}
		}

		return stringBuilder.toString();
	}
}
