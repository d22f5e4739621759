/*
 * Loads the user's profile text from the server each time the activity starts, caches it through
 * DBProfileAdapter, and then shows ProfileFragment, exposing the text through getResponseObject
 * for the CallbacksProfile contract. When the server returns nothing, the cached copy is used
 * instead; with no connection, the fragment is shown only if a cached entry exists. The cache
 * holds one entry, created on the first success and overwritten afterwards.
 */
package de.fenrivio.clixMobile.firstloginworkflow.Profile;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.tools.CameraUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Hosts ProfileFragment.
 */
public class ProfileActivity extends ActivityBase implements ProfileFragment.CallbacksProfile {

	/**
	 * Last profile text, set from the server response or the cache; stays null until the first
	 * request finishes or a cached entry is found.
	 */
	private String response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = Branding.getBrandedText("my_profile");
		applyActionBarBranding(getSupportActionBar(), title);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initDefaults();
	}

	@Override
	public String getResponseObject() {
		return response;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Intentionally does not save instance state
	}

	private void initDefaults() {
		final Context context = getApplicationContext();
		String requestUrl = HTTPUtils.getRestRequestUrl(context, "/restapi/lms/profilepage/myprofile");

		List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		// The language parameter comes from the utfp_locale string resource, so it follows the
		// resource locale the app resolves.
		parameters.add(new BasicNameValuePair("language",
				getResources().getString(R.string.utfp_locale)));

		HttpRequest request = new HttpRequest(
				HTTPUtils.RequestMethod.GET,
				requestUrl,
				(List) parameters,
				"",
				context);
		HttpTask task = new HttpTask(request) {
			@Override
			public void handleResponse(final String response) {
				if (response != null) {
					ProfileActivity.this.response = response;
					updateProfile(ProfileActivity.this.response);
				} else {
					// Falls back to the cache, which yields an empty string rather than null if
					// nothing was ever stored.
					ProfileActivity.this.response = fetchCachedProfile();
				}

				showProfileFragment();
			}

			@Override
			public void handleNoConnection() {
				onNoConnection();
			}
		};
		task.setAuthorizationHeader(HTTPUtils.generateAuthToken(this));
		task.executeOnExecutor(MyThreadPoolExecutor.getInstance());
	}

	private void onNoConnection() {
		DBProfileAdapter adapter = DBProfileAdapter.getInstance(this);
		// Without a cached entry, nothing is shown in the no-connection case.
		if (adapter.hasEntry()) {
			response = adapter.fetchProfile();
			showProfileFragment();
		}
	}

	private String fetchCachedProfile() {
		DBProfileAdapter adapter = DBProfileAdapter.getInstance(this);

		return adapter.fetchProfile();
	}

	private void updateProfile(final String response) {
		DBProfileAdapter adapter = DBProfileAdapter.getInstance(this);
		if (adapter.hasEntry()) {
			// The email field is always stored empty; only the response text matters for the
			// cache.
			adapter.updateProfile("", response);
		} else {
			adapter.createProfile("", response);
		}
	}

	private void showProfileFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Committing a transaction after the state is saved would throw, so the fragment is simply
		// not shown in that case.
		if (fragmentManager.isStateSaved()) {
			return;
		}
		Fragment fragment = fragmentManager.findFragmentByTag("PROFILE_FRAGMENT_TAG");
		// An existing fragment under the tag is kept, so a later onStart refresh updates the
		// cached response without replacing the fragment.
		if (fragment == null) {
			fragment = new ProfileFragment();
			fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, "PROFILE_FRAGMENT_TAG").commit();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
		// Permission results are forwarded only to this activity's CameraUtils instance.
		CameraUtils.getInstance(this).onRequestPermissionsResult(requestCode, permission, grantResult);
	}
}
