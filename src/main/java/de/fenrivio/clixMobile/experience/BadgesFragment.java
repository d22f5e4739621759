/*
 * Shows badges in a local HTML page. After load it either shows the single badge passed in the
 * activity's intent or fetches the badge list over REST and hands it to the page. The fetched JSON
 * is kept so that the page's showBadge command can find the chosen entry and open it in a new
 * BadgesActivity.
 */
package de.fenrivio.clixMobile.experience;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.client.Response;

public class BadgesFragment extends AbstractExperienceFragment
{
    /**
     * Raw JSON of the last successful badge fetch; null until then, so showBadge commands are
     * ignored before it arrives.
     */
    private String badges;

    @Override
    protected void onPageFinished(WebView view, String url)
    {
        String extra = getActivity().getIntent().getStringExtra(BadgesActivity.EXTRA_BADGE);
        if (extra == null)
        {
            setBadges();
        }
        else
        {
            String badge = toBase64(extra);
            webView.loadUrl(String.format("javascript:window['de.fenrivio.badges'].showBadge('%s', '%s');",
                    badge, currentLanguage()));
        }
    }

    private void setBadges()
    {

        Callback<String> callback = new ExperienceRestAPI.ExperienceCallback(getActivity())
        {
            @Override
            public void success(String s, Response response)
            {
                super.success(s, response);
                // Stored after super.success has already pushed the data to the page; a failed
                // fetch leaves this null.
                badges = s;
            }

            @Override
            protected void call(String result)
            {
                String badge = toBase64(result);
                webView.loadUrl(String.format("javascript:window['de.fenrivio.badges'].setBadges('%s', '%s');",
                        badge, currentLanguage()));
            }
        };
        getAPI().fetchBadges(callback);
    }

    public void commandshowBadge(Map<String, String> params)
    {
        if (badges == null)
            return;
        // A missing or non-numeric id throws here, and the base class logs it as an invocation
        // error.
        Integer id = Integer.valueOf(params.get("id"));
        Intent intent = new Intent(getContext(), BadgesActivity.class);
        try
        {
            JSONObject object = new JSONObject(badges);
            JSONArray array = object.getJSONArray("progressStoreEntries");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject badge = array.getJSONObject(i);
                // Integer.equals matches only when the JSON id was parsed as an Integer of the
                // same value.
                if (id.equals(((JSONObject) badge.get("badge")).get("id")))
                {
                    intent.putExtra("badge", badge.toString());
                    break;
                }
            }
        }
        catch (JSONException e)
        {
            Log.d(getClass().getName(), "JSONException", e);
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Started even when no entry matched or parsing failed; without the extra, the new
        // activity shows the full badge list.
        startActivity(intent);
    }

    @Override
    protected String getHTMLPath()
    {
        return "file:///android_asset/experience/Badges.html";
    }
}
