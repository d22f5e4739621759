/*
 * Retrofit interface for the experience, badge, activity-statement and leaderboard endpoints. Each
 * returns the raw response body as a String to an asynchronous callback. ExperienceCallback routes
 * both outcomes to one call(String) hook, so the page is given data even on failure. It shows a
 * connectivity toast only for network errors.
 */
package de.fenrivio.clixMobile.experience;

import android.content.Context;
import android.widget.Toast;

import de.fenrivio.clixMobile.branding.Branding;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

interface ExperienceRestAPI
{
    @GET("/igs/xAPI/v1/statements")
    void fetchActivities(@QueryMap Map<String, String> args, Callback<String> callback);

    @GET("/prs/profileapi/v1/experiences")
    void fetchExperiences(Callback<String> callback);

    @GET("/prs/profileapi/v1/badges")
    void fetchBadges(Callback<String> callback);

    @GET("/prs/profileapi/v1/experiences/{id}/leaderboards/")
    void fetchLeaderBoards(@Path("id") Object id, Callback<String> callback);

    abstract class ExperienceCallback implements Callback<String>
    {
        private Context context;

        ExperienceCallback(Context context)
        {
            this.context = context;
        }

        @Override
        public void success(String s, Response response)
        {
            // Overrides of success must call super to reach call().
            call(s);
        }

        @Override
        public void failure(RetrofitError error)
        {
            // An empty result is delivered first so the page gets a response for every request,
            // and the toast is added only for network failures.
            call("");
            if (error.getKind() == RetrofitError.Kind.NETWORK)
            {
                String errorMessage = Branding.getBrandedText("check_your_internet");
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }

        protected abstract void call(String result);
    }

}
