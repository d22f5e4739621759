/*
 * Uploads a file in two steps and reports the outcome to a training WebView. The first request
 * sends the file. On success, the returned "url", the file name and the task id from path2 are
 * posted through finishUpload. A successful second step copies the local file into the training's
 * folder and passes the result to the player, while each failure reports an error. The static
 * context and player are reset by every performUpload call and read by the callbacks, so a later
 * call replaces what earlier pending callbacks use.
 */
package de.fenrivio.clixMobile.training;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class UploadUtils {

    private static volatile Context mActivity;
    private static volatile WebView mTrainingPlayer;

    private UploadUtils()
    {
    }

    /**
     * path is the local file; path2 supplies both ids and the second step's target. With a null
     * webView, all player reports are skipped.
     */
    public static void performUpload(Context activity, WebView webView, final String path, final Map<String,String> params, final String path2)
    {
        mActivity = activity;
        mTrainingPlayer = webView;
        Callback<String> uploadFileCallback = new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                performSecondUploadStep(s, path, path2);
            }

            @Override
            public void failure(RetrofitError error) {
                updatePlayer("");
            }
        };

        RestUtils.getInstance().uploadFile(path, params, uploadFileCallback);
    }

    private static void performSecondUploadStep(final String response, final String path, final String path2)
    {


        // Any failure here is logged and reported to the player as a failure, and the second
        // upload step is not sent.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String platformPath = jsonObject.getString("url");
            String fileName = FileHelper.getFileNameFromPath(path);
            // For example, task id 12, file a.pdf and url x/a.pdf give
            // {"id":12,"name":"a.pdf","path":"x/a.pdf"}. The id goes in unquoted.
            String body = String.format("{\"id\":%s,\"name\":%s,\"path\":%s}", extractId(path2, true), JSONObject.quote(fileName), JSONObject.quote(platformPath));

            retrofit.Callback<String> uploadFileCallback = new retrofit.Callback<String>() {
                @Override
                public void success(String result, retrofit.client.Response response) {
                    saveUploadedFile(result, path, path2);
                    updatePlayer(result);
                }

                @Override
                public void failure(RetrofitError error) {
                    updatePlayer("");
                }
            };

            RestUtils.getInstance().finishUpload(mActivity, path2, body, "post", uploadFileCallback);
        }
        catch (Exception e)
        {
            Log.d("Upload failure", e.getMessage(), e);
            updatePlayer("");
        }
    }

    /**
     * An empty response reports failure with the text Error. Any other response reports success,
     * so for example it's becomes it\'s.
     */
    private static void updatePlayer(final String response)
    {
        if(mTrainingPlayer == null) return;

        if("".equals(response)) {
            mTrainingPlayer.loadUrl(String.format("javascript:window['de.fenrivio.SHARED'].updateUploadInformation(false, '%s');", "Error"));
        }
        else
            {
            // escape for use inside a single-quoted JavaScript string
            String escapedResponse = response == null ? null : response.replace("\\", "\\\\").replace("'", "\\'");
            mTrainingPlayer.loadUrl(String.format("javascript:window['de.fenrivio.SHARED'].updateUploadInformation(true, '%s');", escapedResponse));
        }
    }

    /**
     * Nothing is copied when the result is empty or has no readable "path". A non-numeric id or a
     * failed copy is only logged.
     */
    private static void saveUploadedFile(final String filePlatformData, final String filePath, final String path2)
    {
        if(filePlatformData == null || "".equals(filePlatformData)) return;

        final String savedFileName = getSavedFileName(filePlatformData);
        if("".equals(savedFileName)) return;

        try {
            String fileDestinationPath = FileHelper.getOjtPath(mActivity, Integer.parseInt(extractId(path2, false))) + "/" +
                    savedFileName;

            FileHelper.copyFile(filePath, fileDestinationPath);
        }
        catch (Exception e)
        {
            Log.d("Cannot save file", e.getMessage(), e);
        }
    }

    private static String getSavedFileName(final String uploadResultJSON)
    {
        String savedFileName = "";
        try {
            JSONObject jsonObject = new JSONObject(uploadResultJSON);
            String platformPath = jsonObject.getString("path");
            savedFileName = FileHelper.getFileNameFromPath(platformPath);
        }
        catch (Exception e)
        {
            Log.d("File not available", e.getMessage(), e);
        }

        return savedFileName;
    }

    /**
     * With taskid true, returns the text between "/tasks/" and the last character with code 47;
     * otherwise returns the text from a fixed offset up to "/tasks/". If "/tasks/" is missing,
     * substring throws, and both callers catch that.
     */
    private static String extractId(final String path, boolean taskid) {
        int backslashIndex = path.lastIndexOf(47);
        int tasksIndex = path.indexOf("/tasks/");
        String key = path.substring(27, tasksIndex);
        String value = path.substring(tasksIndex + 7, backslashIndex);
        return taskid ? value : key;
    }
}
