package de.fenrivio.clixMobile.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.data.HttpTask;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * Helper class to simplify the usage of the OkHttp library used for download operations.
 */
public final class OkHttpUtils {


    /**
     * One client is shared by every call and built once when this class is first used.
     * App.getContext() must already be usable at that point.
     */
    private static OkHttpClient client;
    private static Handler handler;

    static {
        // The User-Agent and language values are read once at class load. A later change of the
        // app language is not picked up.
        Headers headers = Headers.of(
                "User-Agent", HttpTask.getUserAgent(App.getContext()),
                "Accept-Language", HTTPUtils.generateLanguageHeader(App.getContext())
        );

        // Redirects are not followed, so a 3xx response counts as unsuccessful. The whole call and
        // the connect phase may each take up to an hour.
        client = new OkHttpClient.Builder()
                .followRedirects(false)
                .addInterceptor(chain -> {
                    Request original = chain.request();

                    // header() sets these two fixed values and keeps the other headers of the
                    // original request. Method and body are kept.
                    Request modified = original.newBuilder()
                            .header("User-Agent", headers.get("User-Agent"))
                            .header("Accept-Language", headers.get("Accept-Language"))
                            .method(original.method(), original.body())
                            .build();


                    return chain.proceed(modified);
                })
                .callTimeout(1, TimeUnit.HOURS)
                .connectTimeout(1, TimeUnit.HOURS)
                .build();

        // Posting through this handler makes async callbacks run on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }


    //region Sync Downloads
    /**
     * Download a file from a given URL to a given path synchronously
     * @param url the url
     * @param path the file path
     * @return true if successful
     */
    public static boolean downloadSync(String url, String path) {
        // Blocks the calling thread. Android rejects network access on the main thread, so call
        // this from a background thread.
        Request request = new Request.Builder()
                .url(url)
                .build();

        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }

            // Missing parent directories are created first. The mkdirs() result is ignored because
            // an existing directory also returns false.
            File file = new File(path);
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
            try(BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
    //endregion

    //region Asynchronous Downloads
    @FunctionalInterface
    public interface DownloadCallback {
        /**
         * Called when a download has been finished
         * @param success if download has been successfully finished
         * @param file the file if successful
         */
        void onDownloadFinished(boolean success, File file);
    }

    /**
     *
     * @param url the url
     * @param path the file path
     * @param callback a callback to be executed when download is completed
     */
    public static void downloadAsync(String url, String path, DownloadCallback callback) {
        Request request = new Request.Builder().header("Accept", "application/json")
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            // Kept as a field so the lambda posted in finally reads the final outcome.
            private boolean success = false;

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                try {
                    success = call.isExecuted() && response.isSuccessful();
                    if (!success) {
                        return;
                    }

                    //noinspection ResultOfMethodCallIgnored
                    file.getParentFile().mkdirs();
                    try(BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(response.body().source());
                    }
                } catch(Exception e) {
                    success = false;
                } finally {
                    // Runs on every path out of onResume, so the callback fires exactly once
                    // there, on the main thread. The file is null unless the download succeeded.
                    response.close();
                    handler.post(() -> callback.onDownloadFinished(success, !success ? null : file));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Posted through the handler so the callback runs on the main thread.
                handler.post(() -> callback.onDownloadFinished(false, null));
            }
        });
    }
    //endregion

    //region Miscellaneous
    /**
     * Check whether a resource is present at a given url.
     * @param url the url
     * @return true if resource can be located
     */
    public static boolean exists(String url) {
        // Sends a HEAD request. Only a 2xx status counts as present, and a redirect yields false.
        Request request = new Request.Builder()
                .header("Accept", "application/json")
                .url(url)
                .head()
                .build();

        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    //endregion




    //region General OkHttp Wrapper
    @FunctionalInterface
    public interface AsyncCallback {
        void finished(Response response, IOException err);
    }

    /**
     * The callback runs on the main thread with either a response or an error. The callback owns
     * the response and must close it.
     */
    public static void executeAsync(Request request, AsyncCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                finish(null, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                finish(response, null);
            }

            private void finish(Response response, IOException err) {
                handler.post(() -> callback.finished(response, err));
            }
        });
    }


    /**
     * Blocks the calling thread. The caller must close the returned Response.
     */
    public static Response executeSync(Request request) throws IOException {
        return client.newCall(request).execute();
    }
    //endregion

}
