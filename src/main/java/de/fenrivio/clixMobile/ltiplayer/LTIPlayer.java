package de.fenrivio.clixMobile.ltiplayer;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;

/**
 * Launches the LTI tool of the media given by the activity's "mediaId" extra: the presenter fetches
 * the launch parameters and this WebView posts them to the tool, which then runs in it.
 */
public class LTIPlayer extends Fragment implements LTIView {

    private LTIPresenter mPresenter;
    private WebView mWebView;
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new LTIPresenter(getActivity());
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lti_player, container, false);
        mWebView = rootView.findViewById(R.id.ltiWebView);
        WebSettings settings = mWebView.getSettings();
        // the launch form submits itself by script, and tools are web apps
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // the tool's pages stay in this WebView instead of opening a browser
        mWebView.setWebViewClient(new WebViewClient());

        showProgressDialog();
        mPresenter.loadLTIPlayer(getActivity().getIntent().getIntExtra("mediaId", 0));
        return rootView;
    }

    @Override
    public void onLTIParametersFetchSuccess(String ltiPlayerData) {
        dismissProgressDialog();
        mWebView.loadDataWithBaseURL(null, ltiPlayerData, "text/html", "UTF-8", null);
    }

    @Override
    public void onLTIParametersFetchFailure() {
        dismissProgressDialog();
        Toast.makeText(getActivity(), Branding.getBrandedText("server_not_responding"), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void showProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialogTheme);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
