package de.fenrivio.clixMobile.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.constants.Constants;

/**
 * Shows the terms of use of the demo sign-up in a web view.
 */
public class ImcTeachTermsOfUseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imc_teach_terms_of_use);

		WebView webView = (WebView) findViewById(R.id.termsOfUseWebView);
		// Links of the terms page stay inside this web view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constants.IMC_TEACH_TERMS_OF_USE);
	}
}
