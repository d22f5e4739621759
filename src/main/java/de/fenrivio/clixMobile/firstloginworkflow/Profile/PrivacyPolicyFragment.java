/*
 * Shows the bundled privacy policy page, gives it the policy as JSON, and lets the user decline
 * it. The policy comes from shared preferences when one was saved before, otherwise from the
 * server, and a fetched copy is saved so later loads skip the request. The policy's identifier is
 * kept from the load so a decline can be posted for that policy; a decline the server accepts
 * clears app data and logs the user out.
 */
package de.fenrivio.clixMobile.firstloginworkflow.Profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.login.LoginModule;
import de.fenrivio.clixMobile.ui.AbstractWebContentFragment;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class PrivacyPolicyFragment extends AbstractWebContentFragment {

	public static final String SAVED_PRIVACY_POLICY = "savedPrivacyPolicy";

	/**
	 * Set only when a non-null policy arrives in onPageFinished; declinePolicy sends whatever
	 * value it holds at that moment.
	 */
	private String policyIdentifier;

	public interface PrivacyPolicyFetchCallback {
		public void policyReceived(Map policy);
	}


	@Override
	protected String getSourcePath() {
		return "file:///android_asset/profile/ProfilePrivacyPolicy.html";
	}


	@Override
	protected void onPageFinished(WebView view, String url) {
		setRefreshEnabled(false);

		fetchPrivacyPolicy(
				new PrivacyPolicyFetchCallback() {
					@Override
					public void policyReceived(Map policy) {
						if (policy != null) {
							policyIdentifier = (String) policy.get("identifier");
							// The JSON is Base64-encoded before it goes into the single-quoted
							// script argument, so quotes in the policy text cannot end the string
							// literal.
							String base64Policy = toBase64(new Gson().toJson(policy));
							callJavaScript("window['de.fenrivio.profile.privacy'].setPolicy('%s');", base64Policy);
						}
					}
				},
				getContext()
		);
	}


	@Override
	protected boolean shouldOverrideUrlLoading(String url) {
		//Only local pages may be loaded in the web view
		return super.shouldOverrideUrlLoading(url) || !url.startsWith("file");
	}


	/**
	 * Fetches new or saved privacy policy.
	 * Policy object is null if no saved or new one can be fetched.
	 * @param callback to receive fetched policy or null
	 */
	public void fetchPrivacyPolicy(final PrivacyPolicyFetchCallback callback, final Context context) {
		// Without a context there is nowhere to read or save the policy, so the callback gets null
		// at once.
		if (context != null) {
			//Try to get saved data
			String savedPolicy = getSavedPrivacyPolicy(context);

			// While a saved entry exists, this method does not ask the server again, so a newer
			// server policy is not fetched.
			if (savedPolicy != null) {
				//Use saved policy
				callback.policyReceived(new Gson().fromJson(savedPolicy, Map.class));

			} else {
				//Fetch new policy if nothing is saved
				getAPI(
						ProfileAPI.class,
						context
				).fetchPolicy(new APICallback<String>() {
					@Override
					protected void call(String policy) {
						Map policyData = null;

						if (policy != null) {
							//Save result
							savePrivacyPolicy(context, policy);
							policyData = new Gson().fromJson(policy, Map.class);
						}

						//Publish result, null if none available
						callback.policyReceived(policyData);
					}
				});
			}
		} else {
			callback.policyReceived(null);
		}
	}

	// Save and get privacy policy
	private void savePrivacyPolicy(Context context, String data) {
		// Must use the same preferences file and key as getSavedPrivacyPolicy; apply writes
		// asynchronously.
		SharedPreferences preferences = context.getSharedPreferences(
				"de.fenrivio.clixMobile.settings",
				Context.MODE_PRIVATE
		);
		preferences.edit().putString(SAVED_PRIVACY_POLICY, data).apply();
	}

	public static String getSavedPrivacyPolicy(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"de.fenrivio.clixMobile.settings",
				Context.MODE_PRIVATE
		);
		// Null when nothing was saved, which fetchPrivacyPolicy takes as the cue to fetch from the
		// server.
		return preferences.getString(SAVED_PRIVACY_POLICY, null);
	}

	/**
	 * Asks for confirmation first; only the positive button calls declinePolicy, while cancel or
	 * dismissing the dialog leaves everything unchanged.
	 */
	public void commandDeclinePolicy() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle(Branding.getBrandedText("ProfilePrivacyPolicyDeclineTitle"));
		alert.setMessage(Branding.getBrandedText("ProfilePrivacyPolicyDeclineMessage"));

		alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				declinePolicy();
			}
		});

		alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.setCancelable(true);
		alert.create().show();
	}

	public void declinePolicy() {
		//Post information that accepted is false
		Map<String, String> policy = new HashMap<>();
		policy.put("identifier", policyIdentifier);
		policy.put("accepted", "false");

		String payload = new Gson().toJson(policy);
		// The body is a JSON object of the two entries, with accepted as the string "false" rather
		// than a boolean.
		final TypedByteArray content = new TypedByteArray("application/json", payload.getBytes());

		getAPI(
				ProfileAPI.class,
				getActivity()
		).updatePolicy(content, new APICallback<String>() {
			@Override
			public void success(String result, Response response) {
				// Local data is cleared and the user logged out only after the server accepts the
				// decline; the username preferences file is the one handed to clearAppData.
				if (response.getStatus() < 300) {
					SharedPreferences preferences = getContext().getSharedPreferences(
							"de.fenrivio.clixMobile.username",
							Context.MODE_PRIVATE
					);
					LoginModule.clearAppData(getContext(), preferences);
					LoginModule.logoutUser(getActivity());
				}
			}
		});
	}

}
