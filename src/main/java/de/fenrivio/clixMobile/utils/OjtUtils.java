/*
 * Fetches the download description of an on-the-job training from the REST API and acts on it.
 * Each request path it lists is fetched again and the response is handed to the caller's
 * ClientExtraWork for caching, and the listed downloads go to MediaTools. Both public methods
 * build the same GET request with the ojtId parameter and a fresh auth header, run it on the
 * shared thread pool and parse the answer as a DownloadPatch. They differ in which MediaTools
 * batch method they call, and startBatchDownload also cancels a download already running for that
 * ojtId.
 */
package de.fenrivio.clixMobile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.Models.ModelDataTrainingItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.media.adapters.SyllabusAdapter;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixMobile.tools.download.DownloadService;
import de.fenrivio.clixrestdto.common.DownloadPatch;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class OjtUtils {

    /**
     * Used for syllabus items; the adapter is only passed on to MediaTools.startBatchDownloadOJT.
     */
    public static void startOjtDownload(final ModelDataSyllabusItem item, final SyllabusAdapter adapter,
                                        final Context context, final ClientExtraWork client) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        final int ojtId = item.ojtId;
        params.add(new BasicNameValuePair("ojtId", Integer.toString(ojtId)));
        // The ojtId value is sent as a parameter with the same name as the {ojtId} placeholder in
        // the path; HTTPUtils.getRestRequestUrl builds the URL from both.
        final String requestUrl = HTTPUtils.getRestRequestUrl(context, "/restapi/lms/ojt/trainings/{ojtId}/download", params);

        final HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, requestUrl, "",
                context);

        @SuppressLint("StaticFieldLeak") HttpTask task = new HttpTask(request) {

            @Override
            public void handleResponse(String responseString) {
                final Gson gson = new Gson();
                DownloadPatch jsonDownloadPatch = gson.fromJson(responseString, DownloadPatch.class);
                // A null patch ends the handling quietly, with nothing cached and no download
                // started; Gson returns null for an empty body.
                if(jsonDownloadPatch == null){
                    return;
                }

                // Each path in the patch's request list gets its own GET through cacheRequest.
                // Those tasks run on the executor on their own, so the batch download below starts
                // without waiting for them.
                for (int i = 0; i < jsonDownloadPatch.getRequest().size(); i++)
                {
                    String successfullyQueried = (String) jsonDownloadPatch.getRequest().get(i);
                    cacheRequest(successfullyQueried, context, client);
                }

                // Now download the actual files
                MediaTools.startBatchDownloadOJT(context, adapter, item, jsonDownloadPatch.getDownload());
            }

            @Override
            public void handleNoConnection() {
                Toast.makeText(context, "Could not get ojt", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void handleAuthorizationRestored() {
                Log.d("CourseModule", "requestCourseMockImage was repeated due to token expiration");
                // After the token is renewed, the whole call is repeated with the same arguments,
                // which builds a new URL, request and auth header.
                startOjtDownload(item, adapter, context, client);
            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(context));
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }



    /**
     * Works as a toggle: a second call while this OJT is downloading cancels the download instead
     * of starting it again. A null downloadService skips that check.
     */
    public static void startBatchDownload(final ModelDataTrainingItem item, Object adapter, FragmentActivity context, DownloadService downloadService, final ClientExtraWork client) {
        final int ojtId = item.ojtId;
        // Both sync flags are cleared before anything else, so the cancel path clears them too.
        SyncService.SyncDetails.setSyncStopped(false);
        SyncService.SyncDetails.setIsSyncing(false);
        if(downloadService != null && downloadService.getDownloadThreadForOjt(ojtId) != null){
            // OJT is already being downloaded -> cancel the download
            downloadService.removeDownloadThreadForOjt(ojtId);
            // The adapter is typed Object and handed to AdapterUtils so the list can redraw after
            // the cancel.
            AdapterUtils.notifyGenericAdapter(adapter);
            return;
        }


        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ojtId", Integer.toString(ojtId)));
        final String requestUrl = HTTPUtils.getRestRequestUrl(context, "/restapi/lms/ojt/trainings/{ojtId}/download", params);

        final HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, requestUrl, "",
                context);

        @SuppressLint("StaticFieldLeak") HttpTask task = new HttpTask(request) {

            @Override
            public void handleResponse(String responseString) {
                final Gson gson = new Gson();
                DownloadPatch jsonDownloadPatch = gson.fromJson(responseString, DownloadPatch.class);
                // Same handling as in startOjtDownload, except that the downloads go to
                // MediaTools.startBatchDownload without an adapter.
                if(jsonDownloadPatch != null){
                    for (int i = 0; i < jsonDownloadPatch.getRequest().size(); i++)
                    {
                        String successfullyQueried = (String) jsonDownloadPatch.getRequest().get(i);
                        cacheRequest(successfullyQueried, context, client);
                    }

                    // Now download the actual files
                    MediaTools.startBatchDownload(context, item, jsonDownloadPatch.getDownload());
                }
            }

            @Override
            public void handleNoConnection() {
                Toast.makeText(context, Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();

            }

        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(context));
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    /**
     * Fetches one path from the patch with no extra parameters and passes the path and the raw
     * response body to client.cacheOjt, so the path serves as the cache key.
     */
    private static void cacheRequest(final String path, final Context context, final ClientExtraWork client)
    {
        final List<NameValuePair> emptyParams = new ArrayList<NameValuePair>();
        final String requestUrl = HTTPUtils.getRestRequestUrl(context, path, emptyParams);

        final HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, requestUrl, "",
                context);

        @SuppressLint("StaticFieldLeak") HttpTask task = new HttpTask(request) {

            @Override
            public void handleResponse(String responseString) {
                client.cacheOjt(path, responseString, context);
            }

            @Override
            public void handleNoConnection() {
                Toast.makeText(context, Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();

            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(context));
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    public interface ClientExtraWork{
        void cacheOjt(String path, String response, Context context);
    }
}
