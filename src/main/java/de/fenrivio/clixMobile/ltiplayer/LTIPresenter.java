/*
 * Fetches LTI launch parameters for a media id over REST and turns them into a self-submitting
 * HTML form that goes to the attached view. The view is held weakly and can be detached, so
 * results arriving after detachment or collection are dropped. attachView must run before
 * loadLTIPlayer, or the result is discarded.
 */
package de.fenrivio.clixMobile.ltiplayer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.presenter.Presenter;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LTIPresenter implements Presenter<LTIView> {

    private Context context;
    private WeakReference<LTIView> playerView;

    public LTIPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(LTIView view) {
        playerView = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        playerView = null;
    }

    public void loadLTIPlayer(int id) {

        // For id 42 this gives /restapi/lms/lti/media/parameters/42?procId=learningArea.course.
        String url =
                String.format("/restapi/lms/lti/media/parameters/%1$s?procId=learningArea.course",
                        id);
        RestUtils.getInstance().getAsync(context, url, new Callback<String>() {
            @Override
            public void success(String ltiPlayerJsonData, Response response) {
                // Both checks are needed, since detachView nulls the reference and the referent
                // may already be collected.
                LTIView view = playerView != null ? playerView.get() : null;
                if (view != null) {
                    view.onLTIParametersFetchSuccess(fetchPlayerData(ltiPlayerJsonData));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LTIView view = playerView != null ? playerView.get() : null;
                if (view != null) {
                    view.onLTIParametersFetchFailure();
                }
            }
        });

    }

    // Builds an HTML page with a form that posts the LTI launch parameters and submits itself on load.
    private String fetchPlayerData(String ltiPlayerJsonData) {

        StringBuilder stringBuilder = new StringBuilder();

        // Expects a top-level object with launchUrl and a parameters array whose entries carry
        // name and value.
        Map<String, Object> jsonPlayerMap = new Gson().fromJson(ltiPlayerJsonData, Map.class);

        stringBuilder.append("<html><body>");
        stringBuilder.append("<form id='ltiForm' target='_self' encType='application/x-www-form-urlencoded' method='POST' action='")
                .append(escapeAttribute(jsonPlayerMap.get("launchUrl"))).append("'>");

        // A missing parameters key makes this null and the loop throws.
        List<Map> parameters = (List<Map>) jsonPlayerMap.get("parameters");
        for(Map parameter : parameters) {

            Object paramName = parameter.get("name");
            // The launch-mode entry is left out of the posted form.
            if ("ltiLaunchModeValue".equals(paramName)) {
                continue;
            }

            // Names and values are escaped so quotes or angle brackets from the JSON cannot end
            // the single-quoted attribute.
            stringBuilder.append("<input type='hidden' name='").append(escapeAttribute(paramName))
                    .append("' value='").append(escapeAttribute(parameter.get("value"))).append("'/>");

        }

        // The script submits as soon as the page parses, so loading it posts the parameters to
        // launchUrl.
        stringBuilder.append("</form>")
                .append("<script>")
                .append("document.getElementById('ltiForm').submit();")
                .append("</script>")
                .append("</body></html>");

        return stringBuilder.toString();

    }

    private static String escapeAttribute(Object value) {
        // String.valueOf turns null into the text "null", which is then encoded like any other
        // string.
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
