/*
 * Shows a bundled HTML page for personal data and, on request, asks the server to send the user's
 * personal data, then tells the page's script object when that request has finished.
 */
package de.fenrivio.clixMobile.firstloginworkflow.Profile;

import android.webkit.WebView;

import de.fenrivio.clixMobile.ui.AbstractWebContentFragment;

import java.util.Map;

import retrofit.client.Response;

public class PersonalDataFragment extends AbstractWebContentFragment {

	@Override
	protected String getSourcePath() {
		return "file:///android_asset/profile/ProfilePersonalData.html";
	}

	@Override
	protected void onPageFinished(WebView view, String url) {
		setRefreshEnabled(false);

		super.onPageFinished(view, url);
	}

	public void commandDownloadPersonalData(Map args) {
		callJavaScript("window['de.fenrivio.profile.data'].showProgress()");

		getAPI(ProfileAPI.class, getActivity()).sendPersonalData(new APICallback<String>() {

			@Override
			public void success(String result, Response response) {
				String success = "false";

				// Any status below 300 counts as success, e.g. 200 or 204 give "true"; the value
				// is handed to the page as a bare JavaScript boolean.
				if (response.getStatus() < 300) {
					success = "true";
				}

				callJavaScript("window['de.fenrivio.profile.data'].finished(%s)", success);
			}

		});
	}

}
