package de.fenrivio.clixMobile.experience;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.LanguageTools.LanguageHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class AbstractExperienceFragment extends FragmentBase
{
    protected WebView webView;
    private ExperienceRestAPI api;
    /**
     * Each match is a "?" or "&", a name up to "=", then a value up to the next "&"; a pair with
     * an empty value cannot match and is dropped.
     */
    public static final Pattern PATTERN = Pattern.compile("([?&])([^=]+)=([^&]+)");
    /**
     * Maps the command name to its resolved Method, or to void.class when no such method exists,
     * so later calls skip reflection or return at once.
     */
    private Map<String, Object> methodCache = new HashMap<String, Object>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.experience_fragment, container, false);
        webView = (WebView) rootView.findViewById(R.id.experience_container);
        final WebSettings settings = webView.getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        final SwipeRefreshLayout mySwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeExperienceContainer);

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshOrShowMessage();
                // The spinner is cleared at once, not when the reload finishes.
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The page is loaded once here; the swipe refresh later reloads this same page.
        webView.loadUrl(getHTMLPath());
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Localisation is injected before the subclass hook on every finished load,
                // reloads included.
                setLocalisation();
                AbstractExperienceFragment.this.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return AbstractExperienceFragment.this.shouldOverrideUrlLoading(url);
            }
        });
        return rootView;
    }

    /**
     * NO_WRAP output has no line breaks or quotes, so it can sit inside the single-quoted
     * JavaScript literals used by the subclasses; returns an empty string if encoding fails.
     */
    protected String toBase64(String string)
    {
        try
        {
            return Base64.encodeToString(string.getBytes("UTF-8"), Base64.NO_WRAP);
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e(getClass().getName(), e.getMessage(), e);
            return "";
        }
    }

    private void refreshOrShowMessage()
    {
        if (DeviceInformationTools.isOnline(getActivity()))
        {
            webView.reload();
        }
        else
        {
            Toast.makeText(getActivity(),
                    Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    protected String currentLanguage()
    {
        // Upper-cased with a fixed locale so the result does not depend on the device's locale
        // case rules.
        return LanguageHelper.pluginLanguage(App.getContext()).toUpperCase(Locale.US);
    }

    protected boolean shouldOverrideUrlLoading(String url)
    {
        if (url.startsWith("command://"))
        {
            int endMethod = url.indexOf('?');
            Map<String, String> params;
            if (endMethod == -1)
            {
                endMethod = url.length();
                params = Collections.emptyMap();
            }
            else
            {
                params = new HashMap<String, String>();
                Matcher matcher = PATTERN.matcher(url.substring(endMethod));
                while (matcher.find())
                {
                    params.put(matcher.group(2), matcher.group(3));
                }
            }
            callCommandMethod(url.substring(10, endMethod), params);
            return true;
        }
        return false;
    }

    private void callCommandMethod(String methodName, Map params)
    {
        // getMethod finds only public methods, so command handlers must be public and take exactly
        // one Map.
        String name = "command" + methodName;
        try
        {
            Object mtd = methodCache.get(methodName);
            if(mtd == void.class)
                return;

            Method method;

            if(mtd != null)
            {
                method = (Method)mtd;
            }
            else
            {
                method = getClass().getMethod(name, Map.class);

                if (!method.isAccessible())
                    method.setAccessible(true);

                methodCache.put(methodName, method);
            }

            method.invoke(this, params);
        }
        catch (NoSuchMethodException e)
        {
            // A missing method is remembered as void.class, so the same unknown command is not
            // looked up again.
            methodCache.put(methodName, void.class);
            Log.d(getClass().getName(), "fail to invoke method "+name, e);
        }
        catch (IllegalAccessException e)
        {
            Log.d(getClass().getName(), name + "IllegalAccessException", e);
        }
        catch (InvocationTargetException e)
        {
            // Exceptions thrown inside a command handler, such as a bad id or JSON error, arrive
            // here and are only logged.
            Log.d(getClass().getName(), "Invocation Target exception", e);
        }
    }

    protected void setLocalisation()
    {
        Map<String, String> localizationMap = Branding.getLocaleMap();
        try
        {
            JSONObject jsonObject = new JSONObject(localizationMap);
            // Base64 keeps quotes and line breaks in the JSON from ending the JavaScript string
            // literal.
            String locale = Base64.encodeToString(jsonObject.toString().getBytes("UTF-8"), Base64.NO_WRAP);
            webView.loadUrl(String.format("javascript:window['de.fenrivio.localization'].setLocalization('%s');", locale));
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }

    protected ExperienceRestAPI getAPI()
    {
        // Built once per fragment instance and reused by every fetch.
        if (api == null)
        {
            SharedPreferences prefs = getActivity().getSharedPreferences("de.fenrivio.clixMobile.username", 0);
            String host = prefs.getString("host", "");
            int index = host.indexOf('/', host.indexOf("://") + 3);
            String rootURL = index != -1 ? host.substring(0, index) : host;
            Map<String, String> additionalHeader = new HashMap<String, String>();
            additionalHeader.put("X-IGS-Client-Id", "ILS");
            additionalHeader.put("Accept", "application/json");
            RestClient<ExperienceRestAPI> client = new RestClient<>(getActivity(), rootURL, false, additionalHeader, ExperienceRestAPI.class);
            api = client.getRestApiService();
        }
        return api;
    }

    /**
     * Asset URL loaded into the WebView when the view is created.
     */
    protected abstract String getHTMLPath();

    /**
     * Called after localisation has been injected, once per finished page load.
     */
    protected abstract void onPageFinished(WebView view, String url);
}
