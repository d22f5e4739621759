/*
 * Loads the URL passed in the launching intent into a WebView set up for JavaScript, DOM storage,
 * databases and local file access. If no URL is given, the activity closes before any layout is
 * built. onCreate sets the layout, fills the action bar title from the stored media record,
 * configures the WebView and loads the page. The action bar is hidden on phone layouts in
 * landscape, both at start and after each configuration change. The home button closes the
 * activity.
 */
package de.fenrivio.clixMobile.media;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.data.HttpTask;

public class WbtOfflineView extends AppCompatActivity
{
	/**
	 * Intent extra key for the URL to load. onCreate finishes the activity when this extra is
	 * missing or empty.
	 */
	final public static String START_FILE_URI = "startFileUri";
	/**
	 * Set in paintActionBarTitle and reused by onConfigurationChanged to hide or show the bar. It
	 * stays null when the theme supplies no support action bar.
	 */
	private ActionBar actionBar;

	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String filePath = getIntent().getStringExtra(START_FILE_URI);

		// A null or empty path returns right after finish(), so no layout, title or WebView is set
		// up.
		if (filePath == null || "".equals(filePath))
		{
			finish();
			return;
		}

		setContentView(R.layout.activity_scorm);
		paintActionBarTitle();
		Branding.getInstance().paintStickyBar(findViewById(R.id.top_separator));

		mWebView = (WebView) findViewById(R.id.scormWebView);
		HttpTask.setWebViewUserAgent(mWebView);
		mWebView.setFocusable(true);
		mWebView.setFocusableInTouchMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Lets media in the page start playing without a tap. The setting exists only from API 17,
		// hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_NO_CACHE makes every load skip the HTTP cache and fetch the content again.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);

		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAllowContentAccess(true);

		// API 16 is the first level with setAllowFileAccessFromFileURLs. It lets scripts in a
		// file: page read other file: URLs.
		if (Build.VERSION.SDK_INT >= 16)
			mWebView.getSettings().setAllowFileAccessFromFileURLs(true);

		mWebView.getSettings().setDatabaseEnabled(true);

		// The path is a plain concatenation. For example, files dir "/data/user/0/p/files" and
		// package "p" give "/data/user/0/p/filesp/databases/".
		mWebView.getSettings().
				setDatabasePath(getApplicationContext().getFilesDir().getPath()+ getPackageName() + "/databases/");

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		mWebView.setWebChromeClient(new WebChromeClient()
		{
		});

		// Returning false keeps every navigated link inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				return false;
			}
		});

		mWebView.loadUrl(filePath);
	}

	/**
	 * Resource value 1 counts as a phone and any other value as not a phone. Only a phone in
	 * landscape returns true. The value comes from resources, so it can differ per device
	 * qualifier.
	 */
	private boolean shouldHideActionBar(android.content.res.Configuration conf)
	{
		int phone_or_tablet = this.getResources().getInteger(R.integer.phone_or_tablet);
		boolean isSmartPhone = (phone_or_tablet == 1);
		boolean isLandscapeMode = conf.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
		boolean shouldHide =  isSmartPhone && isLandscapeMode;

		return shouldHide;
	}

	/**
	 * The title is looked up only when both courseId and mediaId extras are non-zero; 0 is the
	 * default when an extra is absent. try-with-resources closes the cursor. When no title is
	 * found, the bar keeps its default title.
	 */
	private void paintActionBarTitle()
	{
		String wbtTitle = null;
		int courseId = getIntent().getIntExtra("courseId", 0);
		int mediaId = getIntent().getIntExtra("mediaId", 0);
		if (courseId != 0 && mediaId != 0)
		{
			try (Cursor cursor = DBMediaAdapter.getInstance(this).fetchMedia(mediaId, courseId))
			{
				if (cursor != null)
					wbtTitle = cursor.getString(cursor.getColumnIndex("title"));
			}
		}

		actionBar = getSupportActionBar();

		if(actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);

			if (wbtTitle != null)
				actionBar.setTitle(wbtTitle);

			if (shouldHideActionBar(getResources().getConfiguration()))
				actionBar.hide();
		}
	}

	/**
	 * Re-checks against the new configuration, so rotating a phone toggles the action bar.
	 */
	@Override
	public void onConfigurationChanged(final android.content.res.Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (shouldHideActionBar(newConfig))
			actionBar.hide();
		else
			actionBar.show();
	}

	/**
	 * Home closes the activity. Every item, home or not, is reported as handled by returning true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int id = item.getItemId();

		if (id == android.R.id.home)
		{
			finish();
		}

		return true;
	}
}
