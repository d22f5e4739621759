/*
 * A full-screen dialog fragment shows either the bundled licenses raw resource or the branded
 * privacy policy in a WebView, which is filled by an AsyncTask while a progress bar shows.
 * displayLicensesFragment removes any instance with the same tag, adds the transaction to the back
 * stack and shows a new one. The mode lives in the static loadPrivacyPolicy, which is read by
 * onCreateDialog for the title and by onActivityCreated for the content, so it must be set before
 * showing. The Close button flag travels in the arguments bundle.
 */
package de.fenrivio.clixMobile.appinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicensesFragment extends DialogFragment {
	
	/**
	 * Tag used to find and remove an earlier instance before showing a new one.
	 */
	private static final String FRAGMENT_TAG = "de.fenrivio.clixMobile.LicensesFragment";
	private static final String KEY_SHOW_CLOSE_BUTTON = "keyShowCloseButton";
	
	private WebView mWebView;
	private ProgressBar mIndeterminateProgress;
	private AsyncTask<Void, Void, String> mLicenseLoader;
	/**
	 * Static and not stored in arguments, so every instance reads the value set last by the
	 * three-argument displayLicensesFragment.
	 */
	private static boolean loadPrivacyPolicy;

	/**
	 * Stretches the dialog window to full screen. getDialog returns null when the fragment is not
	 * shown as a dialog.
	 */
	@Override
	public void onStart()
	{
	    super.onStart();
	    
	    Dialog d = getDialog();
	    if (d!=null)
	    {
	    	Window window = d.getWindow();
	    	window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
	    }
	}
	
	public static LicensesFragment newInstance() {
		return new LicensesFragment();
	}

	/**
	 * Stored in arguments so the flag survives recreation of the fragment.
	 */
	public static LicensesFragment newInstance(boolean showCloseButton) {
		LicensesFragment fragment = new LicensesFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY_SHOW_CLOSE_BUTTON, showCloseButton);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public static void displayLicensesFragment(FragmentManager fragManager) {
		FragmentTransaction transaction = fragManager.beginTransaction();

		// Remove any same fragment from backstack
		Fragment oldFragment = fragManager.findFragmentByTag(FRAGMENT_TAG);
		if (oldFragment != null) {
			transaction.remove(oldFragment);
		}
	
		// Back then reverses the whole transaction, dismissing the dialog.
		transaction.addToBackStack(null);
		LicensesFragment fragment = LicensesFragment.newInstance();
		fragment.show(transaction, FRAGMENT_TAG);
	}

	public static void displayLicensesFragment(FragmentManager fragManager, 
											   boolean showCloseButton, boolean loadPrivacyPolicy) {
		// Set before show, because onCreateDialog and onActivityCreated run only after the
		// transaction commits and both read it.
		LicensesFragment.loadPrivacyPolicy = loadPrivacyPolicy;
		FragmentTransaction transaction = fragManager.beginTransaction();

		// Remove any same fragment from backstack
		Fragment oldFragment = fragManager.findFragmentByTag(FRAGMENT_TAG);
		if (oldFragment != null) {
			transaction.remove(oldFragment);
		}
	
		transaction.addToBackStack(null);
		LicensesFragment fragment = LicensesFragment.newInstance(showCloseButton);
		fragment.show(transaction, FRAGMENT_TAG);
	}

	/**
	 * Loading starts here, after onCreateDialog has assigned the WebView and progress bar that
	 * onPostExecute updates.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadLicenses(loadPrivacyPolicy);
	}
	
	@Override
	public void onDestroy() {
		// A task cancelled this way never reaches onPostExecute.
		super.onDestroy();
		if (mLicenseLoader != null)
			mLicenseLoader.cancel(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.licenses_fragment, null);
		mWebView = (WebView) view.findViewById(R.id.licensesFragmentWebView);
		// Pins text zoom at 100 percent so the page size does not follow the WebView's default
		// zoom.
		mWebView.getSettings().setTextZoom(100);
		mIndeterminateProgress = (ProgressBar)view.findViewById(R.id.licensesFragmentIndeterminateProgress);
		
		// Stays false for instances built by newInstance() without arguments.
		boolean showCloseButton = false;
		Bundle args = getArguments();
		if (args != null) {
			showCloseButton = args.getBoolean(KEY_SHOW_CLOSE_BUTTON);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// fromHtml followed by toString strips any markup in the branded text, giving a plain
		// title.
		String titleText = Html.fromHtml(Branding.getBrandedText(loadPrivacyPolicy?
				"PrivacyPolicyTitle": "AboutLicenseAgreementSection")).toString();
		builder.setTitle(titleText);
		builder.setView(view);
		
		if (showCloseButton) {
			builder.setNegativeButton(Branding.getBrandedText("CancellationCloseAction"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		
		return builder.create();
	}

	private void loadLicenses(final boolean loadPrivacyPolicy) {

		mLicenseLoader = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return getString(loadPrivacyPolicy);
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Skips the UI update when the fragment is detached or the task is cancelled. The
				// loader reference is cleared only after a successful update.
				if (getActivity() != null && !isCancelled()) {
					mIndeterminateProgress.setVisibility(View.INVISIBLE);
					mWebView.setVisibility(View.VISIBLE);
					// Prepends CSS that justifies paragraphs and pads h2, h3 and p elements before
					// the loaded text.
					mWebView.loadDataWithBaseURL(null, "<style type='text/css'>p{text-align: justify;} h2,h3,p{padding: 10px 17px 0;}</style>" + result, "text/html", "utf-8", null);
					mLicenseLoader = null;
				}
			}
		}.execute();
	}

	/**
	 * Runs on the AsyncTask background thread. Privacy mode returns the branded policy text
	 * directly. Otherwise the raw licenses resource is read line by line, adding back the newline
	 * that readLine strips. On IOException, whatever was read up to that point is returned.
	 */
	private String getString(boolean loadPrivacyPolicy) {
		if (loadPrivacyPolicy) {
			return Branding.getBrandedText("PrivacyPolicyContent");
		} else {
			InputStream iS = getActivity().getResources().openRawResource(R.raw.licenses);
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(iS));

			StringBuilder strBuilder = new StringBuilder();
			try {
				for (String line = bufferReader.readLine(); line != null; line = bufferReader.readLine()) {
					strBuilder.append(line).append("\n");
				}
				bufferReader.close();
			} catch (IOException e) {
				Log.e(getClass().getName(), e.getMessage());
			}
			
			return strBuilder.toString();
		}
	}
}
