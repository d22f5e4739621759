/*
 * Shows experience tracks in a local HTML page. After load, the overview case fetches all
 * experiences and keeps their JSON. The detail case, taken when an entry arrives in the intent,
 * sends that entry to the page and starts separate fetches for its scored activities and, if
 * enabled, its leaderboards. Page commands either show an entry in place or open it in a new
 * ExperienceActivity, looking it up by track id in the kept JSON.
 */
package de.fenrivio.clixMobile.experience;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.client.Response;

public class ExperienceFragment extends AbstractExperienceFragment
{
    private static final String EXPERIENCE_TRACK = "experienceTrack";
    /**
     * Raw JSON of the last successful experience fetch; both commands do nothing until it is set.
     */
    private String experiences;

    @Override
    protected void onPageFinished(WebView view, String url)
    {
        String extra = getActivity().getIntent().getStringExtra(ExperienceActivity.EXTRA_EXPERIENCE);
        if (extra == null)
            setExperience();
        else
            try
            {
                JSONObject object = new JSONObject(extra);
                loadExperience(object);
            }
            catch (JSONException e)
            {
                Log.d(getClass().getName(), "JSONException", e);
            }
    }

    private void setExperience()
    {
        Callback<String> callback = new ExperienceRestAPI.ExperienceCallback(getContext())
        {
            @Override
            public void success(String s, Response response)
            {
                super.success(s, response);
                experiences = s;
            }

            @Override
            protected void call(String result)
            {
                String experience = toBase64(result);
                webView.loadUrl(String.format("javascript:window['de.fenrivio.experience'].setExperience('%s', '%s');",
                        experience, currentLanguage()));
            }
        };
        getAPI().fetchExperiences(callback);
    }

    /**
     * Exceptions are allowed out because the reflective caller catches them as invocation errors
     * and logs them.
     */
    public void commandshowExperience(Map<String, String> params) throws Exception
    {
        if (experiences == null)
            return;
        Integer id = Integer.valueOf(params.get("id"));
        JSONObject object = new JSONObject(experiences);
        JSONArray array = object.getJSONArray("profileStoreEntries");
        JSONObject result = null;
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject experience = array.getJSONObject(i);
            // Entries without an experienceTrack object cannot be matched by id and are skipped.
            if (!experience.has(EXPERIENCE_TRACK))
                continue;
            if (id.equals(((JSONObject) experience.get(EXPERIENCE_TRACK)).get("id")))
            {
                result = experience;
                break;
            }
        }
        // An unknown id leaves the page unchanged.
        if (result == null)
            return;
        loadExperience(result);
    }

    private void loadExperience(JSONObject object) throws JSONException
    {
        // The whole entry is sent to the page first; the activity and leaderboard requests that
        // follow complete on their own, in any order.
        String experience1 = toBase64(object.toString());
        webView.loadUrl(String.format("javascript:window['de.fenrivio.experience'].showExperience('%s', '%s');",
                experience1, currentLanguage()));
        fetchActivities(object);
        fetchLeaderBoard(object);
    }

    public void commandopenExperience(Map<String, String> params) throws Exception
    {
        if (experiences == null)
            return;
        Integer id = Integer.valueOf(params.get("id"));
        Intent result = new Intent(getContext(), ExperienceActivity.class);
        JSONObject object = new JSONObject(experiences);
        JSONArray array = object.getJSONArray("profileStoreEntries");
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject experience = array.getJSONObject(i);
            if (!experience.has(EXPERIENCE_TRACK))
                continue;
            if (id.equals(((JSONObject) experience.get(EXPERIENCE_TRACK)).get("id")))
            {
                result.putExtra(ExperienceActivity.EXTRA_EXPERIENCE, experience.toString());
                break;
            }
        }
        // Started even without a match, in which case the new activity loads the overview instead
        // of a detail.
        startActivity(result);
    }

    private void fetchLeaderBoard(JSONObject experience) throws JSONException
    {
        JSONObject track = experience.getJSONObject(EXPERIENCE_TRACK);
        // Each flag counts as off when absent, and no request is made when both are off.
        boolean showGlobalLeaderBoard = track.has("showGlobalLeaderBoard")
                && track.getBoolean("showGlobalLeaderBoard");
        boolean showTeamLeaderBoard = track.has("showTeamLeaderBoard")
                && track.getBoolean("showTeamLeaderBoard");
        if (!showGlobalLeaderBoard && !showTeamLeaderBoard)
            return;

        Callback<String> callback = new ExperienceRestAPI.ExperienceCallback(getContext())
        {
            @Override
            protected void call(String result)
            {
                String leaderBoard = toBase64(result);
                webView.loadUrl(String.format("javascript:window['de.fenrivio.experience'].setLeaderboards('%s', '%s');",
                        leaderBoard, currentLanguage()));
            }
        };
        // The track id is passed as a raw JSON value and fills the {id} path segment.
        getAPI().fetchLeaderBoards(track.get("id"), callback);

    }

    private void fetchActivities(JSONObject experience) throws JSONException
    {
        Map<String, String> options = new HashMap<String, String>();
        options.put("verbId", "http://adlnet.gov/expapi/verbs/scored");
        options.put("sort", "-timestamp");
        options.put("offset", "0");
        // Filters statements to those with the scored verb, newest first (sort on timestamp with a
        // leading minus), from offset 0, for the activity id built from the track id; getString
        // turns a numeric id into text.
        options.put("activityId", "http://vendor.example/xapi/activities/xptrack/ILS/" + experience.getJSONObject
                (EXPERIENCE_TRACK).getString("id"));
        Callback<String> callback = new ExperienceRestAPI.ExperienceCallback(getContext())
        {
            @Override
            public void call(String result)
            {
                String activities = toBase64(result);
                webView.loadUrl(String.format("javascript:window['de.fenrivio.experience'].setActivities('%s', '%s');",
                        activities, currentLanguage()));
            }
        };
        getAPI().fetchActivities(options, callback);
    }


    @Override
    protected String getHTMLPath()
    {
        return "file:///android_asset/experience/Experience.html";
    }

}
