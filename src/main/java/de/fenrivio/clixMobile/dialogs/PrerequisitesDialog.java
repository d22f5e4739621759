package de.fenrivio.clixMobile.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.catalogue.CatalogueCourseActivity;
import de.fenrivio.clixMobile.catalogue.PrerequisitesDialogInterface;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class PrerequisitesDialog extends DialogFragment{

    private WebView mPrerequisitesContentView;

    private String mResponse;
    private String mCourseName;
    private String acceptButtonBundleKey;

    /**
     * Assigned in onAttach and used only when the page requests enrolment.
     */
    private PrerequisitesDialogInterface prerequisitesDialogInterface;


    /**
     * The response must be non-null, since setPrerequisites calls getBytes on it.
     * acceptButtonBundleKey selects the branded text used for the enroll button.
     */
    public static PrerequisitesDialog newInstance(String response, String courseName, String acceptButtonBundleKey){
        PrerequisitesDialog prerequisitesDialog = new PrerequisitesDialog();

        Bundle bundle = new Bundle();
        bundle.putString("content", response);
        bundle.putString("courseName", courseName);
        bundle.putString("acceptButtonBundleKey", acceptButtonBundleKey);

        prerequisitesDialog.setArguments(bundle);

        return prerequisitesDialog;
    }

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if(dialog != null) {
			dialog.setCancelable(false);

			if(Branding.getInstance().getBackgroundSizeResources(getActivity()) == 5 && dialog.getWindow() != null) {
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        mResponse = args.getString("content");
        mCourseName = args.getString("courseName");
        acceptButtonBundleKey = args.getString("acceptButtonBundleKey");

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement PrerequisitesDialogInterface, or this cast throws
        // ClassCastException when the dialog is attached.
        this.prerequisitesDialogInterface = (PrerequisitesDialogInterface) activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs for every dismissal, whether from cancel, from enroll, or from code, so the
        // catalogue screen can react whenever the dialog closes.
        if(getActivity() instanceof CatalogueCourseActivity){
            ((CatalogueCourseActivity) getActivity()).onPrerequisitesDialogDismiss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prerequisites, container, false);

        findViews(rootView);
        setUpWidgets();
        setUpListeners();

        Dialog dialog = getDialog();
        if(dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return rootView;
    }

    private void findViews(View view){
        mPrerequisitesContentView = (WebView) view.findViewById(R.id.prerequisitesContent);
    }

    private void setUpWidgets(){
        // A WebChromeClient is needed for the page's JavaScript dialogs and window handling to
        // reach the app.
        mPrerequisitesContentView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = mPrerequisitesContentView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    private void setUpListeners(){
        mPrerequisitesContentView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only these two exact URLs are treated as commands; enroll dismisses first and
                // then calls back into the host activity.
                if ("action://cancel".equals(url)) {
                    dismiss();
                } else if ("action://enroll".equals(url)) {
                    dismiss();
                    prerequisitesDialogInterface.onPrerequisitesEnrollFormPressed();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page's script objects exist only after the template has loaded, so the data
                // is injected here; localisation goes in before the data.
                setLocalisation();
                setPrerequisites();
            }
        });


        mPrerequisitesContentView.loadUrl("file:///android_asset/templates/Prerequisites.html");
    }

    private void setLocalisation() {
        Map localisationMap = Branding.getLocaleMap();
        // The ENROLL entry is added or overwritten with the branded text for the caller's key
        // before the map is serialised.
        localisationMap.put("ENROLL", Branding.getBrandedText(acceptButtonBundleKey));

        try {
            JSONObject json = new JSONObject(localisationMap);
            // Base64 output holds only letters, digits, plus, slash and equals signs, so it cannot
            // break the single-quoted JavaScript string in the URL.
            String base64 = Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP);
            mPrerequisitesContentView.loadUrl(String.format("javascript:window['de.fenrivio.localization'].setLocalization('%s');", base64));

        } catch(UnsupportedEncodingException e) {
            Log.e(this.getClass().getName(), e.getMessage(), e);
        }
    }

    private void setPrerequisites() {

        // JSONObject.quote escapes the name into a valid JSON string; a null name becomes the text
        // "null" through String.valueOf.
        String detailContent = "{\"name\": " + JSONObject.quote(String.valueOf(mCourseName)) + "}";

        try {
            String base64Detail = Base64.encodeToString(detailContent.getBytes("UTF-8"), Base64.NO_WRAP);
            // The prerequisites JSON is passed through unparsed and decoded by the page's setData.
            String base64Prerequisites = Base64.encodeToString(mResponse.getBytes("UTF-8"), Base64.NO_WRAP);

            mPrerequisitesContentView.loadUrl(String.format("javascript:window['de.fenrivio.course.prerequisites'].setData('%s', '%s');", base64Detail, base64Prerequisites));

        } catch (UnsupportedEncodingException e) {
            Log.e(this.getClass().getName(), e.getMessage(), e);
        }
    }
}
