/*
 * Starts the download of one syllabus item and chooses the route by content type.
 * checkDataProtection enforces the mobile policy first. For items whose media file is missing or
 * lies under "/securedata/", it fetches the media details on a background pool to learn the file
 * link. startDownload then sends media and files to DownloadManager, tests and feedbacks to
 * TestPlayerModule, and WBT and SCORM items to DownloadManager's WBT download. Events are marked
 * synced, after their extended location is loaded when one is stored.
 */
package de.fenrivio.clixMobile.download;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.Models.ModelMedia;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.LocationModule;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.testplayer.TestPlayerModule;
import de.fenrivio.clixrestdto.common.RestContentType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class SyllabusDownloadManager {
    /**
     * Created lazily in getInstance; that method is synchronized, so concurrent first calls share
     * one instance.
     */
    private static SyllabusDownloadManager instance;
    private ExecutorService networkExecutorService;

    private SyllabusDownloadManager() {
        LinkedBlockingDeque<Runnable> networkWorkQueue = new LinkedBlockingDeque<>();
        // With an unbounded queue, ThreadPoolExecutor only adds threads past the core size when
        // the queue refuses a task. So at most 4 threads run, further tasks wait in the queue, and
        // idle core threads are kept.
        networkExecutorService = new ThreadPoolExecutor(4, 6, 10, TimeUnit.MINUTES, networkWorkQueue);
    }

    public static synchronized SyllabusDownloadManager getInstance() {
        if (instance == null) {
            instance = new SyllabusDownloadManager();
        }
        return instance;
    }


    public void checkDataProtection(final Context context, final ModelDataSyllabusItem item, final DownloadManager downloadManager, final RecyclerView.Adapter adapter, boolean isLibrary) {
        // The policy check comes first. When downloads are not allowed, the user sees a message
        // and nothing is queued.
        if (!MobilePolicyModule.allowedToDLD(context)) {
            MobilePolicyModule.showNotAllowedMessage(context);
            return;
        }

        final String mediaFile = item.mediaFile;
        final RestContentType type = item.type;
        // Direct route: a media file outside "/securedata/", or a WBT, ITEM_SCORM or OJT item,
        // needs no details lookup. Otherwise, including when mediaFile is null, the link is
        // fetched first.
        if ((mediaFile != null && !mediaFile.startsWith("/securedata/"))
                || type == RestContentType.WBT
                || type == RestContentType.ITEM_SCORM
                || type == RestContentType.OJT) {
            startDownload(context, item, downloadManager, adapter);
        } else {
            String url;
            if (isLibrary) {
                url = "/restapi/lms/courses/%1$s/library/%2$s";
            } else {
                url = "/restapi/lms/courses/%1$s/media/%2$s";
            }
            // Course 3 and media 12 from the library give "/restapi/lms/courses/3/library/12".
            final String path = String.format(url, item.courseId, item.mediaId);
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    RestUtils.getInstance().getAsync(context, path, new Callback<String>() {
                        @Override
                        public void success(String s, Response response) {
                            Gson gson = new Gson();
                            ModelMedia modelMedia = gson.fromJson(s, ModelMedia.class);

                            // The link from the details replaces item.mediaFile only when it is
                            // non-empty. The download starts either way, with the old value as
                            // fallback.
                            if (modelMedia.getMediaDetails().getMediaFileLink() != null
                                    && !"".equals(modelMedia.getMediaDetails().getMediaFileLink())) {
                                item.mediaFile = modelMedia.getMediaDetails().getMediaFileLink();
                            }
                            startDownload(context, item, downloadManager, adapter);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            String tag = getClass().getName();
                            Log.e(tag, error.getMessage(), error);
                            // On a failed lookup the item is reported as FAILED to
                            // DownloadManager, and no download starts.
                            downloadManager.postMediaDownloadStatus(item.mediaId, DownloadManagerListener.CompletionStatus.FAILED, true);
                        }
                    });
                }
            };
            networkExecutorService.execute(task);
        }

    }

    /**
     * Returns false, doing nothing, for content types without a route here; returns true once the
     * matching handler has been called.
     */
    public boolean startDownload(final Context context, final ModelDataSyllabusItem item, final DownloadManager downloadManager, final RecyclerView.Adapter adapter) {
        switch (item.type) {
            case MEDIA_FILE:
            case FILE:
                downloadMedia(context, item, downloadManager, adapter);
                break;

            case QTI_TEST:
            case QTI_FEEDBACK:
                downloadTest(context, item, adapter);
                break;

            case WBT:
            case WBT_SCORM:
            case ITEM_SCORM:
                doWbtDownload(context, item, adapter);
                break;
            case EVENT:
                downloadEvent(context, item);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Only QTI_TEST and QTI_FEEDBACK reach this. Each asks TestPlayerModule for its questions and
     * passes the adapter along.
     */
    private void downloadTest(Context context, ModelDataSyllabusItem item, RecyclerView.Adapter adapter) {
        if (item.type == RestContentType.QTI_TEST) {
            TestPlayerModule.getInstance(context).requestQuestionsForAssessment(item.courseId, item.mediaId, item.language, adapter);
        } else if (item.type == RestContentType.QTI_FEEDBACK) {
            TestPlayerModule.getInstance(context).requestQuestionsForFeedback(item.courseId, item.mediaId, item.language, adapter);
        }
    }

    /**
     * An event has no file to fetch: the item is marked eMEDIA_SYNCED and DownloadManager
     * refreshes the syllabus list. With a stored extended location id, this happens only after
     * LocationModule returns its details.
     */
    private void downloadEvent(final Context context, final ModelDataSyllabusItem item) {
        String locationExtendedId = DBMediaAdapter.getInstance(context).getLocationExtendedId(item.mediaId, item.courseId);
        if (locationExtendedId != null && locationExtendedId.isEmpty() != true) {
            // The stored id must be numeric, or Integer.valueOf throws NumberFormatException.
            Integer extendedId = Integer.valueOf(locationExtendedId);
            LocationModule locationModule = LocationModule.getInstance(context);
            locationModule.getExtendedLocationDetails(extendedId, new LocationModule.LocationCallbackInterface() {
                @Override
                public void onLocationRetrieved(String locationExtendedDataLoaded) {
                    DBMediaAdapter.getInstance(context).updateMedia(item.courseId, item.mediaId, eMediaDataState.eMEDIA_SYNCED.ordinal());

                    DownloadManager downloadManager = DownloadManager.getInstance();
                    downloadManager.updateSyllabusList(item.mediaId);
                }
            });
        } else {
            DBMediaAdapter.getInstance(context).updateMedia(item.courseId, item.mediaId, eMediaDataState.eMEDIA_SYNCED.ordinal());

            DownloadManager downloadManager = DownloadManager.getInstance();
            downloadManager.updateSyllabusList(item.mediaId);
        }
    }

    private void doWbtDownload(Context context, ModelDataSyllabusItem item, RecyclerView.Adapter adapter) {
        DownloadManager.getInstance().downloadWBT(item, context);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void downloadMedia(Context context, ModelDataSyllabusItem item, DownloadManager downloadManager, RecyclerView.Adapter adapter) {
        String downloadSource;
        String destination;
        String doneText;

        // Without a file link there is nothing to download, so a branded error toast is shown and
        // DownloadManager is not called.
        if (item.mediaFile == null || "".equals(item.mediaFile)) {
            doneText = Branding.getBrandedText("download_error");
            Toast.makeText(context, doneText, Toast.LENGTH_SHORT).show();
            return;
        }

        downloadSource = DownloadManagerUtils.buildSource(context, item.mediaFile);

        // May be null when the course folder cannot be created; it is passed on as is.
        destination = DownloadManagerUtils.buildDestination(context, item.mediaFile, item.courseId, item.mediaId);


        doMediaDownload(item, downloadManager, downloadSource, destination, adapter);
    }


    private void doMediaDownload(ModelDataSyllabusItem item, DownloadManager downloadManager, String downloadSource, String destination, RecyclerView.Adapter adapter) {
        downloadManager.startDownload(item.mediaId, downloadSource, destination);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
