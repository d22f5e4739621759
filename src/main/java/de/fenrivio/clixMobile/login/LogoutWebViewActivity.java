/*
 * Shows a web view that loads the logout URL passed in the launching intent, with JavaScript
 * enabled and pages kept inside the view.
 */
package de.fenrivio.clixMobile.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

public class LogoutWebViewActivity extends AppCompatActivity {

	public static final String EXTRA_LOGOUT_URL = "logoutURL";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_webview);

		WebView mWebView = (WebView) findViewById(R.id.loginWebView);

		// A plain WebViewClient keeps redirects made during logout loading in this view rather
		// than handing them to another app.
		mWebView.setWebViewClient(new WebViewClient());

		// enable JavaScript
		mWebView.getSettings().setJavaScriptEnabled(true);

		// The launching intent must carry extras containing EXTRA_LOGOUT_URL, because getExtras()
		// returns null when none were added.
		String url = getIntent().getExtras().getString(EXTRA_LOGOUT_URL);
		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
