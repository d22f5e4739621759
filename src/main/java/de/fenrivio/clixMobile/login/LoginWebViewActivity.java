package de.fenrivio.clixMobile.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.OAuth2Config;
import de.fenrivio.clixMobile.utils.ClientUtils;

/**
 * Shows the authorization page given as intent data inside a web view. When the page redirects to
 * the configured redirect URI, that URI is returned to the caller with RESULT_OK; Back returns
 * RESULT_CANCELED.
 */
public class LoginWebViewActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_webview);

		WebView mWebView = (WebView) findViewById(R.id.loginWebView);
		OAuth2Config config = ClientUtils.getConfiguration().getOAuth2Config();
		String redirectUri = (config != null) ? config.getRedirectUri() : null;

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (redirectUri != null && url.startsWith(redirectUri)) {
					setResult(RESULT_OK, new Intent().setData(Uri.parse(url)));
					finish();
					return true;
				}
				return false;
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);

		setResult(RESULT_CANCELED);
		Uri data = getIntent().getData();
		if (data != null) {
			mWebView.loadUrl(data.toString());
		}
	}
}
