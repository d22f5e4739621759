/*
 * Replays training requests queued in the local database and keeps the cached training list in
 * step with the server. syncTrainingRequestsWhileOffline walks the queue one HTTP method at a time
 * through fetchDataToSync, which sends each row through RestUtils or UploadUtils, then removes the
 * rows that were sent and re-fetches the queued GET paths. fetchTrainings loads the training list
 * and, via insertOrUpdateResponse, stores the raw response, upserts each training, starts an image
 * download per training and, on updates, prunes trainings the server no longer lists. Both public
 * entry points report to the inherited progress listener.
 */
package de.fenrivio.clixMobile.training;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingAdapter;
import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingListAdapter;
import de.fenrivio.clixMobile.base.ModuleBase;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.rest.retrofit.CustomTypedOutput;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.ojt.TrainingList;
import de.fenrivio.clixrestdto.ojt.TrainingListEntry;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class TrainingModule extends ModuleBase {
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String UPLOAD = "UPLOAD";
    public static final String DELETE = "DELETE";
    private static TrainingModule instance;
    private final RestApiService restAPI;
    private DBTrainingAdapter dbTrainingAdapter;
    private Context mContext;

    private TrainingModule(final Context context) {
        this.mContext = context;
        dbTrainingAdapter = DBTrainingAdapter.getInstance(context);
        restAPI = new RestClient<RestApiService>(context, "").getRestApiService();
    }

    /**
     * Synchronized so that concurrent first calls build only one module; the context passed on the
     * first call is kept, and any context passed later is ignored.
     */
    public static synchronized TrainingModule getInstance(final Context context) {
        if (instance != null) {
            return instance;
        }

        instance = new TrainingModule(context);

        return instance;
    }

    /**
     * Queued rows go out in a fixed order: PUT, POST, UPLOAD and DELETE first, and GET last, so
     * the GET refresh happens after the queued writes were sent. The finally block reports the end
     * of progress even when a step throws, but any steps after the throwing one are skipped for
     * this run.
     */
    public void syncTrainingRequestsWhileOffline() {
        try {
            mOnProgressListener.onProgressStart("TrainingModule");
            syncTrainingPutRequests();
            syncTrainingPostRequests();
            syncTrainingUploadRequests();
            syncTrainingDeleteRequests();
            syncTrainingGetRequests();
        } finally {
            mOnProgressListener.onProgressFinnish("TrainingModule");
        }
    }

    private void syncTrainingPutRequests() {
        fetchDataToSync(PUT);
    }

    private void syncTrainingPostRequests() {
        fetchDataToSync(POST);
    }

    private void syncTrainingUploadRequests()
    {
        fetchDataToSync(UPLOAD);
    }

    private void syncTrainingDeleteRequests() {
        fetchDataToSync(DELETE);
    }

    private void syncTrainingGetRequests() {
        fetchDataToSync(GET);
    }

    /**
     * Sends every queued row for one method, and only after the cursor loop removes the rows that
     * went out and requests the collected GET paths. Only RetrofitError is caught per row, and a
     * failed row stays queued. Any other exception leaves this method before the removal loops
     * run, so no row from this call is removed.
     */
    private void fetchDataToSync(final String httpMethod) {
        try (Cursor cursor = dbTrainingAdapter.fetchRequests(httpMethod)) {
            final List<String> uploadedPathList = new ArrayList<>();
            final List<String> deletedPathList = new ArrayList<>();
            final List<String> getPathList = new ArrayList<>();
            String body;

            if (cursor != null && cursor.getCount() > 0) {
                int columnIndexHeader = cursor.getColumnIndex("headers");
                int columnIndexPath = cursor.getColumnIndex("path");
                int columnIndexBody = cursor.getColumnIndex("body");
                while (cursor.moveToNext()) {
                    final String path = cursor.getString(columnIndexPath);
                    body = cursor.getString(columnIndexBody);
                    try {
                        // In upload mode the headers column is never read; the row's body and path
                        // go straight to UploadUtils.
                        final boolean uploadMode = UPLOAD.equals(httpMethod);
                        if(!uploadMode) {
                            Map<String, String> headers = deserializeHeaders(cursor.getString(columnIndexHeader));
                            // GET rows are only collected here and requested after the loop. A
                            // path ending in "/trainings/" is skipped; the list at
                            // /restapi/lms/ojt/trainings/ is stored by fetchTrainings instead.
                            if (GET.equals(httpMethod) && !path.endsWith("/trainings/")) {
                                getPathList.add(path);
                            } else if (PUT.equals(httpMethod)) {
                                // PUT and POST rows are removed after the loop, only when the
                                // request did not throw, so failed writes stay queued.
                                RestUtils.getInstance().requestWithPut(mContext, path, headers, new MyTypedOutput(path, httpMethod, body));
                                deletedPathList.add(path);
                            } else if (POST.equals(httpMethod)) {
                                RestUtils.getInstance().requestWithPost(mContext, path, headers, new MyTypedOutput(path, httpMethod, body));
                                deletedPathList.add(path);
                            } else if (DELETE.equals(httpMethod)) {
                                RestUtils.getInstance().requestWithDelete(mContext, path);
                                deletedPathList.add(path);
                            }
                        }
                        else {
                            // for uploads the body column holds the local file path
                            Map<String, String> params = new HashMap<>();
                            params.put("mode", "file");
                            params.put("folder", "ojttraining");
                            // No WebView is passed, so no player is notified. The row is marked
                            // for removal as soon as performUpload returns without a
                            // RetrofitError, whatever its callbacks report later.
                            UploadUtils.performUpload(mContext, null, body, params, path);
                            uploadedPathList.add(path);
                        }
                    } catch (RetrofitError e) {
                        Log.e(getClass().getName(), e.getMessage(), e);
                    }
                }
            }

            // uploadedPathList fills only in UPLOAD mode and deletedPathList only for PUT, POST
            // and DELETE, so at most one of these two loops does work in a call.
            for(String uploadedPath : uploadedPathList)
            {
                dbTrainingAdapter.deleteRequest(uploadedPath, UPLOAD);
            }

            for(String deletedPath: deletedPathList)
            {
                 dbTrainingAdapter.deleteRequest(deletedPath, httpMethod);
            }

            // Each path is requested on its own, and its response is stored with empty headers. An
            // exception for one path is logged without stopping the others.
            for(String getPath: getPathList)
            {
                try {
                    final String response = RestUtils.getInstance().requestWithGet(mContext, getPath);
                    dbTrainingAdapter.insertOrUpdateRequest(getPath, response, GET, "");
                }
                catch (Exception e)
                {
                    Log.d("TrainingModule", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Turns the stored JSON object into a map of header names to string values. For example,
     * {"Accept":"text/plain","X-N":5} gives Accept=text/plain and X-N=5. A null or empty string,
     * or JSON that fails to parse, yields an empty map.
     */
    public Map<String, String> deserializeHeaders(final String headersString) {
        Map<String, String> headers = new HashMap<>();

        if(headersString != null && !headersString.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(headersString);
                JSONArray headerNameArray = jsonObject.names();
                if (headerNameArray != null) {
                    for (int i = 0; i < headerNameArray.length(); i++) {
                        String headerName = headerNameArray.getString(i);
                        headers.put(headerName, jsonObject.opt(headerName).toString());
                    }
                }
            } catch (JSONException e) {
                Log.d(getClass().getName(), e.getMessage(), e);
            }
        }

        return headers;
    }

    /**
     * When the device is offline this does nothing, not even a progress start. The finish is sent
     * from the callback whether or not the request succeeded, so start and finish stay paired.
     */
    public void fetchTrainings() {
        if (DeviceInformationTools.isOnline(mContext)) {
            mOnProgressListener.onProgressStart("TrainingModule");
            restAPI.getTrainings(new RestApiService.StringCallback() {
                @Override
                public void finish(String data, Response response, RetrofitError retrofitError) {
                    if (data != null && retrofitError == null) {
                        insertOrUpdateResponse("/restapi/lms/ojt/trainings/", data, GET);
                    }
                    mOnProgressListener.onProgressFinnish("TrainingModule");
                }
            });
        }
    }

    /**
     * Updates when a non-empty response is already stored for this path and method, and otherwise
     * adds; a stored empty string counts as absent.
     */
    private void insertOrUpdateResponse(String path, String response, String httpMethod) {
        String dbResponse = fetchRequest(path, httpMethod);
        if (dbResponse != null && !"".equals(dbResponse)) {
            updateRequest(path, response, httpMethod);
        } else {
            addRequest(path, response, httpMethod);
        }
    }

    /**
     * All writes happen inside the executeIfValid callback, so nothing is stored unless that
     * callback runs with a parsed TrainingList. Unlike updateRequest, this path inserts every
     * entry and removes no local training.
     */
    private void addRequest(String path, String response, String httpMethod) {
        GsonUtil.executeIfValid(response, TrainingList.class, trainingList -> {
            dbTrainingAdapter.addRequest(path, response, httpMethod, "");

            DBTrainingListAdapter dbTrainingListAdapter = DBTrainingListAdapter.getInstance();
            if (trainingList.getTraining() != null) {
                for (TrainingListEntry entry : trainingList.getTraining()) {
                    dbTrainingListAdapter.insertTraining(entry, mContext);
                    downloadImage(entry);
                }
            }
        });
    }

    /**
     * Each entry is updated in place, or inserted when updateTraining returns false. Its id is
     * collected so that every local training missing from this response is removed. If the
     * response has no training list, no ids are collected and every local training is removed.
     */
    private void updateRequest(String path, String response, String httpMethod) {
        GsonUtil.executeIfValid(response, TrainingList.class, trainingList -> {
            dbTrainingAdapter.updateRequest(path, response, httpMethod, "");
            DBTrainingListAdapter dbTrainingListAdapter = DBTrainingListAdapter.getInstance();
            List<Integer> trainingsIds = new ArrayList<Integer>();
            List<TrainingListEntry> trainings = trainingList.getTraining();
            if (trainings != null) {
                for (TrainingListEntry entry : trainings) {
                    if (!dbTrainingListAdapter.updateTraining(entry, mContext)) {
                        dbTrainingListAdapter.insertTraining(entry, mContext);
                    }
                    trainingsIds.add(entry.getId());
                    downloadImage(entry);
                }
            }
            // For example, local ids 1, 2 and 3 with a response holding 2 and 3 remove training 1.
            removeInvalidTrainings(trainingsIds, dbTrainingListAdapter);
        });
    }

    /**
     * Passes the image URL and the training id to SyncService in a bundle. An entry with no image
     * URL starts nothing.
     */
    private void downloadImage(TrainingListEntry training) {
        String imageUrl = training.getImage();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("de.fenrivio.clixMobile.syncTrainingImages", imageUrl);
            bundle.putInt("de.fenrivio.clixMobile.syncTrainingId", training.getId());
            SyncService.startServiceWithExtras(bundle);
        }
    }

    /**
     * Synchronized so that overlapping updates do not prune at the same time. The id cursor is
     * closed before any removal, and a null cursor removes nothing.
     */
    private synchronized void removeInvalidTrainings(final List<Integer> freshTrainingIds, final DBTrainingListAdapter dbTrainingListAdapter) {
        List<Integer> trainingsToDelete;
        try (Cursor localTrainings = dbTrainingListAdapter.getAllIds(mContext)) {
            trainingsToDelete = getNotFoundIds(freshTrainingIds, localTrainings, "ojt_id");
        }
        if (!trainingsToDelete.isEmpty()) {
            for (Integer trainingId : trainingsToDelete) {
                dbTrainingListAdapter.removeTraining(trainingId, mContext);
            }
        }
    }

    /**
     * Compares each cursor row against the whole fresh list, so the cost grows with rows times
     * ids. An id that repeats in the cursor is returned once per row.
     */
    private List<Integer> getNotFoundIds(final List<Integer> freshIds, final Cursor cursor, final String columnName) {
        List<Integer> result = new ArrayList<>();

        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(columnName);
            while (cursor.moveToNext()) {
                boolean found = false;
                for (Integer freshId : freshIds) {
                    if (freshId.equals(cursor.getInt(columnIndex))) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    result.add(cursor.getInt(columnIndex));
                }
            }
        }
        return result;
    }

    private String fetchRequest(String path, String httpMethod) {
        return dbTrainingAdapter.fetchRequest(path, httpMethod);
    }

    /**
     * Request body for queued PUT and POST rows. writeTo uses only body, writes it as UTF-8 bytes,
     * then flushes and closes the given stream.
     */
    private class MyTypedOutput extends CustomTypedOutput {
        private String path;
        private String method;
        private String body;

        public MyTypedOutput(String path, String method, String body) {
            this.path = path;
            this.method = method;
            this.body = body;
        }

        @Override
        public void writeTo(OutputStream outputStream) throws IOException {
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();
        }
    }
}
