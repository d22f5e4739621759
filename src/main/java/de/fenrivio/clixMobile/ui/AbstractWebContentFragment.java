package de.fenrivio.clixMobile.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Shows a local web page (getSourcePath()) that talks to the app: the page navigates to
 * "command://Name?key=value&..." and the subclass method commandName(Map) or commandName() runs;
 * the app answers through callJavaScript. REST calls go through getAPI.
 */
public abstract class AbstractWebContentFragment extends Fragment {

    private static final String COMMAND_SCHEME = "command://";
    /**
     * Each "?key=value" or "&key=value" pair: key in group 2, value in group 3.
     */
    private static final Pattern PARAMETER = Pattern.compile("([?&])([^=]+)=([^&]*)");

    protected WebView mWebView;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_abstract_web_content, container, false);
        mWebView = rootView.findViewById(R.id.webContentView);
        mRefreshLayout = rootView.findViewById(R.id.webContentRefresh);
        mRefreshLayout.setOnRefreshListener(() -> mWebView.reload());

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mRefreshLayout.setRefreshing(false);
                // the page gets its texts before the subclass pushes data into it
                callJavaScript("window['de.fenrivio.localization'].setLocalization('%s');",
                        toBase64(new JSONObject(Branding.getLocaleMap()).toString()));
                AbstractWebContentFragment.this.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return AbstractWebContentFragment.this.shouldOverrideUrlLoading(url);
            }
        });
        mWebView.loadUrl(getSourcePath());
        return rootView;
    }

    protected abstract String getSourcePath();

    /**
     * Runs after each load of the page.
     */
    protected void onPageFinished(WebView view, String url) {
    }

    /**
     * Returns true (the page does not navigate) for command URLs, which are run here.
     */
    protected boolean shouldOverrideUrlLoading(String url) {
        if (!url.startsWith(COMMAND_SCHEME)) {
            return false;
        }
        int end = url.indexOf('?');
        Map<String, String> args = new HashMap<>();
        if (end == -1) {
            end = url.length();
        } else {
            Matcher matcher = PARAMETER.matcher(url.substring(end));
            while (matcher.find()) {
                args.put(matcher.group(2), Uri.decode(matcher.group(3)));
            }
        }
        String name = "command" + url.substring(COMMAND_SCHEME.length(), end);
        try {
            try {
                getClass().getMethod(name, Map.class).invoke(this, args);
            } catch (NoSuchMethodException e) {
                getClass().getMethod(name).invoke(this);
            }
        } catch (ReflectiveOperationException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
        return true;
    }

    /**
     * Runs String.format(script, args) in the page.
     */
    protected void callJavaScript(String script, Object... args) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:" + String.format(script, args));
        }
    }

    /**
     * For data handed to the page inside a single-quoted JavaScript string.
     */
    protected String toBase64(String string) {
        return Base64.encodeToString(string.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    protected void setRefreshEnabled(boolean enabled) {
        mRefreshLayout.setEnabled(enabled);
    }

    /**
     * A Retrofit client of the given interface on the LMS host.
     */
    protected <T> T getAPI(Class<T> api, Context context) {
        return new RestClient<T>(context, "", true, null, api).getRestApiService();
    }
}
