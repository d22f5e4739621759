/*
 * Downloads media files over HTTP into local storage and reports their progress and outcome to
 * registered listeners on the main thread, as a lazily created singleton. Single files, SCORM WBT
 * packages, OJT file lists and whole courses each register a DownloadProgress in one shared map.
 * That map serves as the registry of in-flight work, and repeated requests for the same id get the
 * existing progress back. Each file is fetched by the blocking downloadFile on downloadService,
 * while WBT and OJT list expansion runs on networkService and throttles its file tasks through a
 * fair four-permit semaphore. A course download is driven by a CourseDownloadListener that hands
 * out one item at a time and advances whenever a final status for that item is posted through
 * postMediaDownloadStatus.
 */
package de.fenrivio.clixMobile.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.download.DownloadManagerListener.CompletionStatus;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixrestdto.common.FileItem;
import de.fenrivio.clixrestdto.common.RestContentType;

import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.apache.http.message.BasicHeader;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class DownloadManager {

    // Broadcast sent locally when a course download ends; it always carries EXTRA_CID plus either
    // EXTRA_SUCCESS or EXTRA_CANCELED set to true.
    public static final String ACTION_COURSE_DOWNLOAD_FINISH = "de.fenrivio.clixMobile.course-downloaded-finished";
    public static final String EXTRA_CID = "cid";
    public static final String EXTRA_CANCELED = "canceled";
    public static final String EXTRA_SUCCESS = "success";

    // Created on first use by getInstance and kept for the life of the process.
    private static DownloadManager instance;

    // Listener callbacks, progress notifications, toasts and the toast reset are all posted here,
    // so they run on the UI thread in posting order.
    private final Handler mainLoopHandler = new Handler(Looper.getMainLooper());
    // Built with redirects disabled, so a 3xx answer is not isSuccessful() and downloadFile
    // reports it as a failure instead of following it.
    private final OkHttpClient client;
    // Read once at construction; when true every request made by downloadFile carries the header
    // from HTTPUtils.generateAuthToken.
    private final boolean authorizeMediaRequests;
    // Runs the per-file downloadFile tasks; its work queue is downloadQueue, which lets the cancel
    // handler in startDownload pull out a task that has not started yet.
    final ExecutorService downloadService;
    // Runs the WBT and OJT list-expansion tasks, which block on downloadSemaphore while handing
    // file tasks to downloadService.
    private final ExecutorService networkService;
    private boolean toastOnScreen = false;
    // Keys are autoboxed ids of several kinds (media, WBT, OJT and course ids) in one namespace.
    // An entry exists only while its download is in flight and is removed on success, failure or
    // cancel.
    final Map<Object, DownloadProgress> map = new ConcurrentHashMap<Object, DownloadProgress>();
    // Copy-on-write, so a listener can remove itself from inside its own callback while
    // postMediaDownloadStatus iterates, as CourseDownloadListener does.
    private final List<DownloadManagerListener> listeners;
    final Semaphore downloadSemaphore;
    // Unbounded, so downloadService never grows past its four core threads; extra file tasks wait
    // here.
    private final LinkedBlockingDeque<Runnable> downloadQueue = new LinkedBlockingDeque<Runnable>();

    // Synchronized so that concurrent first calls still create only one instance.
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }


    private DownloadManager() {

        // The configuration is read here only, so changing it later has no effect on this
        // instance.
        this.authorizeMediaRequests = ClientUtils.getConfiguration().authorizeMediaRequests();

        listeners = new CopyOnWriteArrayList<DownloadManagerListener>();

        LinkedBlockingDeque<Runnable> networkRequestQueue = new LinkedBlockingDeque<Runnable>();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        this.client = builder.followRedirects(false).build();

        // With an unbounded queue a ThreadPoolExecutor only adds threads up to its core size, so
        // each pool runs at most four tasks at once and keeps idle threads for ten minutes.
        this.downloadService = new ThreadPoolExecutor(4, 6, 10, TimeUnit.MINUTES, this.downloadQueue);
        this.networkService = new ThreadPoolExecutor(4, 6, 10, TimeUnit.MINUTES, networkRequestQueue);

        /*
         * basic rule is we allow 4 files to be downloaded at any one time at the same time
         * we want to enforce fair blocking (first in first out)
         */
        this.downloadSemaphore = new Semaphore(4, true);
    }

    @SuppressWarnings("WeakerAccess")
    public DownloadProgress progressForMedia(Object mediaUniqueIdentifier) {
        return map.get(mediaUniqueIdentifier);
    }

    public void addListener(DownloadManagerListener listener) {
        listeners.add(listener);
    }

    // Deletes the local data of every downloadable media of the course, then marks the course as
    // not downloaded. SCORM items are grouped by WBT id so each WBT folder is deleted and reset to
    // not synced once, and other items go through MediaTools.removeItem.
    public void removeCourse(int courseId) {
        List<ModelDataSyllabusItem> items = getAllDownloadableMediaForCourse(courseId);
        List<Integer> processedWBT = new ArrayList<Integer>();
        final Context context = App.getContext();
        DBMediaAdapter adapter = DBMediaAdapter.getInstance(context);
        for (ModelDataSyllabusItem item : items) {

            int localScormWbt = 0;
            boolean isLocalScorm = false;
            // The stored type column holds the RestContentType ordinal; when no row exists the
            // item counts as non-SCORM and is removed as a plain item.
            try (Cursor cursor = adapter.fetchMedia(item.mediaId, item.courseId)) {
                if (cursor != null && cursor.getCount() > 0) {
                    int typeIndex = cursor.getColumnIndex("type");
                    RestContentType type = RestContentType.values()[cursor.getInt(typeIndex)];
                    isLocalScorm = type.equals(RestContentType.WBT_SCORM) || type.equals(RestContentType.ITEM_SCORM);
                    if (isLocalScorm) {
                        localScormWbt = cursor.getInt(cursor.getColumnIndex("scormWbtId"));
                    }
                }
            }
            // A non-zero WBT id on the syllabus item wins over the one stored in the media row.
            if (item.scormWbt != 0) {
                localScormWbt = item.scormWbt;
            }
            if (isLocalScorm && localScormWbt != 0) {
                // Several items can share one WBT. Example: items A and B both point to WBT 7, so
                // A deletes the folder data/<courseId>/7 and resets WBT 7, and B finds 7 in
                // processedWBT and is skipped.
                if (processedWBT.isEmpty() || !processedWBT.contains(localScormWbt)) {
                    // store that we delete that WBT
                    processedWBT.add(localScormWbt);
                    // delete that WBT
                    String scormDataPath = CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/" + item.courseId + "/";
                    FileHelper.deleteScormWbt(scormDataPath + localScormWbt);
                    adapter.updateScoWBTAsMedia(localScormWbt, eMediaDataState.eMEDIA_NOTSYNCED.ordinal());
                }
            } else {
                MediaTools.removeItem(context, item);
            }
            // Only the in-memory item in this local list is reset here.
            item.synced = false;
        }
        DBCoursesAdapter.getInstance(context).updateDownloadStatus(courseId, false);
    }

    // Merges the rows of both initial cursors for the course and then drops every item whose type
    // MediaTools.isDownloadable rejects; synced items are kept.
    public List<ModelDataSyllabusItem> getAllDownloadableMediaForCourse(int courseId) {
        List<ModelDataSyllabusItem> mediaRequiredForCourse = new ArrayList<ModelDataSyllabusItem>();
        DBMediaAdapter databaseAdapter = DBMediaAdapter.getInstance(App.getContext());
        mediaRequiredForCourse.addAll(ModelDataSyllabusItem.transformCursorToList(databaseAdapter.getInitialCursor(false, courseId)));
        mediaRequiredForCourse.addAll(ModelDataSyllabusItem.transformCursorToList(databaseAdapter.getInitialCursor(true, courseId)));

        Iterator<ModelDataSyllabusItem> iterator = mediaRequiredForCourse.iterator();
        while (iterator.hasNext()) {
            ModelDataSyllabusItem media = iterator.next();
            String video = media.mediaFile;
            if ((video == null || video.isEmpty()) && media.mediaFileHD != null && !media.mediaFileHD.isEmpty()) {
                video = media.mediaFileHD;
            }
            if (!MediaTools.isDownloadable(media.type)) {
                iterator.remove();
            }
        }

        return mediaRequiredForCourse;

    }

    // Returns the running progress when the course is already in the map. It returns null when the
    // course has nothing downloadable, or when every item is already synced, in which case the
    // course is also marked downloaded.
    public DownloadProgress downloadCourse(int cid) {
        final DownloadProgress progress = map.get(cid);
        if (progress != null) {
            return progress;
        }

        List<ModelDataSyllabusItem> initialItems = getAllDownloadableMediaForCourse(cid);

        if (initialItems.isEmpty()) {
            return null;
        }

        Iterator<ModelDataSyllabusItem> iterator = initialItems.iterator();

        while (iterator.hasNext()) {
            ModelDataSyllabusItem syllabusItem = iterator.next();
            // Only the item's synced flag is checked here; the database status is checked again
            // per item in enqueueMedia.
            if (syllabusItem.synced) {
                iterator.remove();
            }
        }

        // Every downloadable media is already synced, so there is nothing left to download.
        if (initialItems.isEmpty()) {
            DBCoursesAdapter.getInstance(App.getContext()).updateDownloadStatus(cid, true);
            return null;
        }

        // The course id is used as the map key, so progressForMedia(cid) returns this course
        // progress until the listener removes it.
        DownloadProgress downloadProgress = new DownloadProgress();
        map.put(cid, downloadProgress);
        // The listener's constructor already starts the first item, and total is the number of
        // unsynced items in this copied queue.
        addListener(new CourseDownloadListener(new LinkedBlockingDeque<ModelDataSyllabusItem>(initialItems), downloadProgress, cid));

        return downloadProgress;
    }

    // Drives one course download one item at a time. Items wait in queue, move to inProgressMedias
    // when handed off, and each final status for such an item marks it synced on success and then
    // either starts the next item or ends the course.
    private class CourseDownloadListener implements DownloadManagerListener {

        private final Queue<ModelDataSyllabusItem> queue;
        /**
         * Keyed by mediaId, which is how onMediaStatusUpdated tells its own items apart from
         * statuses of unrelated downloads.
         */
        private final Map<Object, ModelDataSyllabusItem> inProgressMedias;
        private final DownloadProgress progress;
        /**
         * The item count at start and the denominator of the course percentage; downloadCourse
         * only builds a listener with at least one item, so it is never zero.
         */
        private final int total, cid;
        /**
         * Once set, the course ends at this same status update without starting further items.
         */
        private boolean failed;
        private final Context context;

        private CourseDownloadListener(Queue<ModelDataSyllabusItem> queue, DownloadProgress progress, int cid) {
            this.inProgressMedias = new HashMap<Object, ModelDataSyllabusItem>();
            this.failed = false;
            this.context = App.getContext();
            this.queue = queue;
            this.total = queue.size();
            this.progress = progress;
            this.cid = cid;

            final CourseDownloadListener listener = this;

            // Cancelling the course progress cancels the per-media progress of every item in
            // flight and drops the items not yet started.
            progress.setCancelHandler(new CancelHandler() {
                @Override
                public void performCancel() {
                    listener.cancelAndCleanup();
                }
            });

            enqueueMedia();
        }

        /**
         * Each in-flight item is looked up by its media id; an item that already left the map is
         * skipped. The course progress is reset to 0 in every case.
         */
        private void cancelAndCleanup() {
            for (Object mediaUniqueID : inProgressMedias.keySet()) {
                DownloadProgress progress = map.get(mediaUniqueID);
                if (progress != null) {
                    progress.cancel();
                }
            }
            queue.clear();
            this.progress.updateProgress(0);
        }

        /**
         * Takes the next item and hands it off, or skips it when it is already downloading under
         * its media id or marked synced in the database. Skipped items recurse into the next one,
         * and an empty queue simply returns.
         */
        private void enqueueMedia() {
            ModelDataSyllabusItem item = queue.poll();
            if (item == null) {
                return;
            }
            final DownloadProgress activeMediaProgress = progressForMedia(item.mediaId);
            final eMediaDataState mediaStatus = DBMediaAdapter.getInstance(context).getMediaStatus(item.mediaId, item.courseId);

            if (activeMediaProgress == null && mediaStatus != eMediaDataState.eMEDIA_SYNCED) {
                this.inProgressMedias.put(item.mediaId, item);
                // The hand-off goes to SyllabusDownloadManager with this manager; the item counts
                // as finished when a final status for item.mediaId reaches onMediaStatusUpdated.
                SyllabusDownloadManager.getInstance().checkDataProtection(
                        App.getContext(),
                        item,
                        DownloadManager.this,
                        null, item.isLibrary);
            } else {
                enqueueMedia();
            }
        }

        @Override
        public void onMediaStatusUpdated(Object mediaUniqueID, CompletionStatus status) {
            // STARTED is not a final state, so it neither removes the item nor advances the queue.
            if (status == CompletionStatus.STARTED) {
                return;
            }
            // Removing here both filters out statuses for media this listener did not start and
            // makes a repeated final status for the same id a no-op.
            ModelDataSyllabusItem finishedMedia = this.inProgressMedias.remove(mediaUniqueID);
            if (finishedMedia == null) {
                return;
            }
            // CANCELED neither fails the course nor marks the media synced; the course simply
            // moves on unless the course itself was cancelled.
            if (status == CompletionStatus.FAILED) {
                this.failed = true;
            } else if (status == CompletionStatus.SUCCESS) {
                DBMediaAdapter.getInstance(context).updateMedia(finishedMedia.courseId, finishedMedia.mediaId, eMediaDataState.eMEDIA_SYNCED.ordinal());
            }
            // The course ends when nothing is left to start, when any item failed, or when the
            // course progress was cancelled.
            if (queue.isEmpty() || this.failed || this.progress.isCancelled()) {
                // Only the first call that still finds the course in the map sends the broadcast,
                // so it goes out at most once.
                DownloadProgress courseDownload = map.remove(this.cid);
                if (courseDownload != null) {
                    Intent intent = new Intent(DownloadManager.ACTION_COURSE_DOWNLOAD_FINISH);
                    intent.putExtra(DownloadManager.EXTRA_CID, this.cid);

                    if (!this.progress.isCancelled()) {
                        intent.putExtra(DownloadManager.EXTRA_SUCCESS, !this.failed);
                    } else {
                        intent.putExtra(DownloadManager.EXTRA_CANCELED, true);
                    }

                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                // Only a run without failure or cancellation marks the course as downloaded in the
                // database.
                if (!this.failed && !this.progress.isCancelled()) {
                    DBCoursesAdapter.getInstance(context).updateDownloadStatus(this.cid, true);
                }
                // Removal during the listener loop is allowed by the copy-on-write list;
                // cancelAndCleanup then stops any other items still in flight and resets the
                // progress to 0.
                DownloadManager.this.removeListener(this);
                cancelAndCleanup();
            } else {
                // Items already taken from the queue count as done. Example: total 8 with 5 left
                // gives (8 - 5) / 8 * 100 = 37.5, cast to 37.
                int percentage = (int) ((((float) total - (float) queue.size()) / (float) total) * 100);
                this.progress.updateProgress(percentage);
                enqueueMedia();
            }
        }

        @Override
        public void onOjtStatusUpdated(Object mediaId, Object ojtID, Object courseId) {
            // unused
        }

        @Override
        public void onMediaStatusUpdated(Object mediaUniqueID) {
            // unused
        }

    }

    public void removeListener(DownloadManagerListener listener) {
        listeners.remove(listener);
    }

    public void postMediaDownloadStatus(final Object mediaId, final CompletionStatus status) {
        // Same as the three-argument form with no toast.
        postMediaDownloadStatus(mediaId, status, false);
    }

    public void postMediaDownloadStatus(final Object mediaUniqueID, final CompletionStatus status, final boolean showFailMessage) {
        // Always posted to the main looper, so listeners run on the UI thread even when the status
        // comes from a download thread.
        mainLoopHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadManagerListener listener : listeners) {
                    listener.onMediaStatusUpdated(mediaUniqueID, status);
                }
                if (showFailMessage) {
                    showFailedToDownloadMessage();
                }
            }
        });
    }

    // Shows at most one failure toast per 10 seconds; the flag is cleared by a delayed post on the
    // main looper.
    public void showFailedToDownloadMessage() {
        if (!toastOnScreen) {
            Toast.makeText(App.getContext(), Branding.getBrandedText("FailedToDownloadMedia"),
                    Toast.LENGTH_SHORT).show();
            toastOnScreen = true;
            mainLoopHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toastOnScreen = false;
                }
            }, 10000);
        }
    }


    // Tells listeners that an OJT download finished, passing its media, OJT and course ids.
    private void postOjtProgressNotification(final Object mediaId, final Object ojtId, final Object courseId) {
        mainLoopHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadManagerListener listener : listeners) {
                    listener.onOjtStatusUpdated(mediaId, ojtId, courseId);
                }
            }
        });
    }

    // Turns OkHttp's two callbacks into one: callFinished gets a response and null on success, or
    // null and the exception on failure.
    public abstract static class SimpleCallback implements Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            callFinished(null, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            callFinished(response, null);
        }

        public abstract void callFinished(Response response, IOException e);
    }

    // Progress notifications are posted so that DownloadProgress observers run on the main thread.
    final void sendProgressNotification(final DownloadProgress progress) {
        this.mainLoopHandler.post(new Runnable() {
            @Override
            public void run() {
                progress.postProgressNotification();
            }
        });
    }

    // Posts SUCCESS with the syllabus id as the key, so listeners see it like a media status for
    // that id.
    public void updateSyllabusList(int syllabusId) {
        postMediaDownloadStatus(syllabusId, CompletionStatus.SUCCESS);
    }

    // Synchronized so the map lookup and insert act as one step between callers; a second call
    // with the same id gets the existing progress and starts nothing.
    public synchronized DownloadProgress startDownload(final Object mediaId, final String requestUrl, final String destination) {
        DownloadProgress progress = this.map.get(mediaId);

        if (progress == null) {
            progress = new DownloadProgress();
            map.put(mediaId, progress);

            final DownloadProgress finalProgress = progress;

            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // A progress cancelled before the task reaches a thread ends here with no
                    // status posted.
                    if (finalProgress.isCancelled()) {
                        return;
                    }
                    final File file = new File(destination);
                    // Passing true makes downloadFile keep the percentage of this one file up to
                    // date in the progress.
                    downloadFile(finalProgress, requestUrl, file, true, new DownloadCallback<Long>() {

                        @Override
                        void started() {
                            postMediaDownloadStatus(mediaId, CompletionStatus.STARTED);
                        }

                        @Override
                        void success(Long ignored) {
                            map.remove(mediaId);
                            postMediaDownloadStatus(mediaId, CompletionStatus.SUCCESS);
                        }

                        @Override
                        public void cancel() {
                            map.remove(mediaId);
                            // A cancelled or failed file is deleted so that no partial file stays
                            // at the destination.
                            file.delete();
                            postMediaDownloadStatus(mediaId, CompletionStatus.CANCELED);
                        }

                        @Override
                        public void fail() {
                            map.remove(mediaId);
                            file.delete();
                            postMediaDownloadStatus(mediaId, CompletionStatus.FAILED);
                        }
                    });
                }
            };

            downloadService.execute(runnable);

            // This handler only removes a task still waiting in downloadQueue and then reports
            // CANCELED; a task already running relies on its own isCancelled checks instead.
            progress.setCancelHandler(new CancelHandler() {
                @Override
                public void performCancel() {
                    if (downloadQueue.remove(runnable)) {
                        map.remove(mediaId);
                        postMediaDownloadStatus(mediaId, CompletionStatus.CANCELED);
                    }
                }
            });
        }
        return progress;
    }

    // Downloads every file of a WBT package. For ITEM_SCORM the WBT id is the item's scormWbt, so
    // items sharing a WBT find the same progress. The file list is fetched on networkService, and
    // each file runs on downloadService under the semaphore. After the last file a check.txt
    // marker is written, the WBT is marked synced and SUCCESS is posted.
    public DownloadProgress downloadWBT(final ModelDataSyllabusItem item, final Context context) {
        final MediaModule mediaModule = MediaModule.getInstance(context);

        final boolean isScorm = item.type == RestContentType.ITEM_SCORM;

        final int wbtId = isScorm ? item.scormWbt : item.mediaId;
        DownloadProgress progress = map.get(item.mediaId);

        // Only ITEM_SCORM items look up the progress by WBT id as well; for other types the WBT id
        // equals the media id.
        if (progress == null && isScorm) {
            progress = map.get(wbtId);
        }

        if (progress == null) {
            progress = new DownloadProgress();
            progress.setCancelHandler(new CancelHandler() {
                @Override
                public void performCancel() {
                    // Cancelling deletes the local files of the item, drops both keys and reports
                    // CANCELED under the media id.
                    removeItem(item, context);
                    map.remove(item.mediaId);
                    map.remove(wbtId);

                    postMediaDownloadStatus(item.mediaId, CompletionStatus.CANCELED);
                }
            });
            // Registered under both keys, so a lookup by either media id or WBT id sees this
            // download.
            this.map.put(wbtId, progress);
            this.map.put(item.mediaId, progress);

            postMediaDownloadStatus(item.mediaId, CompletionStatus.STARTED);
            final DownloadProgress wbtProgress = progress;
            networkService.execute(new Runnable() {

                // downloadedSize sums bytes over finished files; counter holds how many files are
                // still outstanding.
                double downloadedSize;
                AtomicInteger counter;

                // shared by all file downloads of this WBT
                final DownloadCallback<Long> downloadCallback = new DownloadCallback<Long>() {

                    @Override
                    void success(Long size) {
                        synchronized (this) {
                            downloadedSize += size;
                            wbtProgress.setCurrentProgress((int) ((downloadedSize / item.mediaSize) * 100));
                        }
                        sendProgressNotification(wbtProgress);
                    }

                    @Override
                    void fail() {
                        // Only the first failing file still finds the WBT in the map; it cancels
                        // the rest, cleans up and posts FAILED once, and later failures do
                        // nothing.
                        DownloadProgress currentProgress = map.get(wbtId);
                        if (currentProgress != null) {
                            currentProgress.setCancelled(true);
                            removeItem(item, context);
                            map.remove(item.mediaId);
                            map.remove(wbtId);
                            postMediaDownloadStatus(item.mediaId, CompletionStatus.FAILED);
                        }
                    }
                };

                @Override
                public void run() {
                    if (wbtProgress.isCancelled()) {
                        return;
                    }
                    // Fetched synchronously on the network thread before any file starts.
                    List<FileItem> fileItems = mediaModule.getWBTFileList(item.isLibrary, wbtId, item.courseId);
                    counter = new AtomicInteger(fileItems.size());
                    // An empty file list is reported as a failure of the whole WBT.
                    if (fileItems.isEmpty()) {
                        downloadCallback.fail();
                        return;
                    }
                    final String rootFolderPath = CXMProperties.getInstance(context).getSDClixRootFolderPath();
                    for (FileItem fileItem : fileItems) {
                        if (wbtProgress.isCancelled()) {
                            return;
                        }
                        final String itemRequestUrl = HTTPUtils.getDataRequestUrl(context, fileItem.getPath());
                        final File destinationFile = new File(DownloadManagerUtils.getScormDestination(context,
                                itemRequestUrl, wbtId, item.courseId));
                        try {
                            // Blocks this network thread until one of the four permits is free, so
                            // file tasks from downloadWBT and downloadOjt hold at most four
                            // permits in total.
                            downloadSemaphore.acquire();
                            downloadService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // False here, since per-file percentages would overwrite
                                        // the WBT total that success computes.
                                        downloadFile(wbtProgress, itemRequestUrl, destinationFile, false, downloadCallback);
                                    } finally {
                                        // Released in finally so that an exception thrown out of
                                        // downloadFile still frees the permit.
                                        downloadSemaphore.release();
                                    }

                                    // A cancelled or failed WBT stops counting down, so the
                                    // completion block never runs for it.
                                    if (wbtProgress.isCancelled()) {
                                        return;
                                    }

                                    // Whichever file finishes last, in any order, completes the
                                    // WBT.
                                    if (counter.decrementAndGet() == 0) {
                                        map.remove(wbtId);
                                        map.remove(item.mediaId);
                                        try {
                                            String path = rootFolderPath + DownloadManagerUtils.getWbtSubPath(item.courseId, wbtId, "/") + "check.txt";
                                            // Mode "rw" creates the file when it is missing, so
                                            // this leaves an empty check.txt in the WBT folder.
                                            RandomAccessFile randomAccessFile = new RandomAccessFile(path, "rw");
                                            randomAccessFile.close();
                                        } catch (IOException e) {
                                            Log.e(getClass().getName(), e.getMessage(), e);
                                        }
                                        DBMediaAdapter.getInstance(context).updateScoWBTAsMedia(wbtId, eMediaDataState.eMEDIA_SYNCED.ordinal());
                                        postMediaDownloadStatus(item.mediaId, CompletionStatus.SUCCESS);
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            // An interrupted acquire skips this file and the loop goes on with the
                            // next one.
                            Log.e(getClass().getName(), e.getMessage(), e);
                        }
                    }
                }
            });
        }
        return progress;
    }

    // Downloads an OJT file list under the media id when inside a syllabus, or the OJT id
    // otherwise. Entries with a null path or a path ending in "/null" are skipped and not counted,
    // and overall progress is measured against totalSize.
    public DownloadProgress downloadOjt(final int courseId, final int mediaId, final int ojtId, final Context context, final List<FileItem> downloadList, final double totalSize, final boolean insideSyllabus) {
        final int mediaUniqueIdentifier = insideSyllabus ? mediaId : ojtId;
        DownloadProgress progress = map.get(mediaUniqueIdentifier);
        if (progress == null) {
            progress = new DownloadProgress();
            map.put(mediaUniqueIdentifier, progress);
            final DownloadProgress receiverProgress = progress;
            final int copyMediaId = mediaUniqueIdentifier;
            networkService.execute(new Runnable() {

                AtomicInteger counter;
                double downloadedSize;
                volatile boolean ojtFailed;

                @Override
                public void run() {

                    // Counted up front so that counter holds exactly the number of file tasks that
                    // will be started.
                    int usableCount = 0;
                    for (FileItem listItem : downloadList) {
                        if (!(listItem.getPath() == null || listItem.getPath().endsWith("/null"))) {
                            usableCount++;
                        }
                    }
                    counter = new AtomicInteger(usableCount);
                    // A list without usable entries finishes at once with SUCCESS and the OJT notification.
                    if (usableCount == 0) {
                        map.remove(copyMediaId);
                        postMediaDownloadStatus(mediaId, CompletionStatus.SUCCESS);
                        postOjtProgressNotification(mediaId, ojtId, courseId);
                    } else {
                        for (final FileItem fileItem : downloadList) {
                            if (receiverProgress.isCancelled()) {
                                return;
                            }
                            if (fileItem.getPath() == null || fileItem.getPath().endsWith("/null")) {
                                continue;
                            }
                            String itemRequestUrl = HTTPUtils.getDataRequestUrl(context, fileItem.getPath());
                            final File destinationFile = new File(DownloadManagerUtils.buildOjtDestination(context, itemRequestUrl, ojtId));
                            // Each call may block on the semaphore before the next file is
                            // considered.
                            attemptOjtDownload(itemRequestUrl, destinationFile);
                        }
                    }

                }


                // Starts one file task once a permit is free; the task counts down and posts
                // SUCCESS plus the OJT notification when it is the last one and no file failed.
                private void attemptOjtDownload(final String itemRequestUrl, final File destinationFile) {
                    try {
                        downloadSemaphore.acquire();
                        Runnable fileTask = new Runnable() {
                            @Override
                            public void run() {
                                downloadFile(receiverProgress, itemRequestUrl, destinationFile, false, new DownloadCallback<Long>() {

                                    @Override
                                    void success(Long size) {
                                        // Locked on the shared progress because file tasks finish
                                        // on different threads. Example: totalSize 400,000 and
                                        // 100,000 bytes done give 25.
                                        synchronized (receiverProgress) {
                                            downloadedSize += size;
                                            receiverProgress.setCurrentProgress((int) ((downloadedSize / totalSize) * 100));
                                        }
                                        sendProgressNotification(receiverProgress);
                                    }

                                    @Override
                                    void fail() {
                                        // Volatile so that the other file threads see the failure
                                        // and skip the final SUCCESS.
                                        ojtFailed = true;
                                        map.remove(copyMediaId);
                                        postMediaDownloadStatus(copyMediaId, CompletionStatus.FAILED);
                                    }

                                    @Override
                                    void started() {
                                        // STARTED is posted per file and only when the OJT is not
                                        // inside a syllabus.
                                        if (!insideSyllabus) {
                                            postMediaDownloadStatus(copyMediaId, CompletionStatus.STARTED);
                                        }

                                    }

                                    @Override
                                    void cancel() {
                                        map.remove(copyMediaId);
                                        postMediaDownloadStatus(copyMediaId, CompletionStatus.CANCELED);
                                    }

                                });

                                // Released after downloadFile returns, freeing the slot for the
                                // next waiting file.
                                downloadSemaphore.release();
                                if (counter.decrementAndGet() == 0 && !ojtFailed) {
                                    map.remove(copyMediaId);
                                    postMediaDownloadStatus(mediaId, CompletionStatus.SUCCESS);
                                    postOjtProgressNotification(mediaId, ojtId, courseId);
                                }
                            }
                        };
                        downloadService.execute(fileTask);
                    } catch (InterruptedException e) {
                        Log.e(getClass().getName(), e.getMessage(), e);
                    }
                }
            });

        }
        return progress;
    }

    // Blocks the calling thread for one GET request. It calls started first, then streams a 2xx
    // body into dest in 16 KiB reads and flushes after each read. After every read it checks for
    // cancellation, cancelling the call and calling receiver.cancel. A non-2xx answer calls fail,
    // and a finished stream calls success with the byte count.
    final void downloadFile(DownloadProgress progress, String requestUrl,
                             File dest, boolean sendProgressUpdates, DownloadCallback<Long> receiver) {

        Response response = null;
        Call call = null;
        receiver.started();
        try {
            Request.Builder builder = new Request.Builder()
                    .addHeader("User-Agent", HttpTask.getUserAgent(App.getContext()))
                    .url(requestUrl);

            // The auth header is generated again for each request.
            if (this.authorizeMediaRequests) {
                final BasicHeader header = HTTPUtils.generateAuthToken(App.getContext());
                builder.addHeader(header.getName(), header.getValue());
            }

            Request request = builder.build();

            call = client.newCall(request);
            response = call.execute();
            if (response.isSuccessful()) {

                ResponseBody body = response.body();

                long total = 0;
                boolean cancelled = false;

                long lastProgressNotificationTimestamp = System.currentTimeMillis();

                try (BufferedSource source = body.source();
                     BufferedSink sink = Okio.buffer(Okio.sink(dest))) {
                    // Example: contentLength 1,000,000 and 250,000 bytes read give a progress of
                    // 25.
                    final long size = body.contentLength();
                    for (long read; (read = source.read(sink.buffer(), 0x4000)) != -1; ) {
                        total += read;
                        if (progress.isCancelled()) {
                            call.cancel();
                            receiver.cancel();
                            cancelled = true;
                            break;
                        }
                        if (sendProgressUpdates) {
                            progress.setCurrentProgress(((int) (((float) total / size) * 100)));
                            // Notifications are limited to about one every 500 ms, while the
                            // stored percentage is updated after every read.
                            if (System.currentTimeMillis() - lastProgressNotificationTimestamp > 500) {
                                sendProgressNotification(progress);
                                lastProgressNotificationTimestamp = System.currentTimeMillis();
                            }
                        }
                        sink.flush();
                    }
                } finally {
                    // Runs even when the loop throws, so a cancelled download never leaves a
                    // partial file behind.
                    if (progress.isCancelled()) {
                        dest.delete();
                    }
                }
                if (!cancelled) {
                    receiver.success(total);
                }
            } else {
                receiver.fail();
            }
        } catch (IOException e) {
            // Covers both network and write errors; the partial file is deleted after the receiver
            // has been told.
            receiver.fail();
            dest.delete();
        } finally {
            // The response is closed on every path, which releases its connection.
            if (response != null) {
                response.close();
            }
        }
    }

    // Flushes and then closes whatever the object supports, ignoring null and swallowing
    // exceptions from either step separately.
    private void closeAndFlush(Object closeable) {
        if (closeable == null) {
            return;
        }
        try {
            if (closeable instanceof Flushable) {
                ((Flushable) closeable).flush();
            }
        } catch (Exception ignored) {
        }
        try {
            if (closeable instanceof Closeable) {
                ((Closeable) closeable).close();
            }
        } catch (Exception ignored) {
        }
    }


    // Both SCORM types are deleted through removeScormItem, other types through removeItem, and
    // the in-memory item is then marked not synced.
    public void removeItem(ModelDataSyllabusItem item, Context context) {
        boolean isScorm = (item.type == RestContentType.WBT_SCORM || item.type == RestContentType.ITEM_SCORM);
        if (isScorm) {
            MediaTools.removeScormItem(context, item);
        } else {
            MediaTools.removeItem(context, item);
        }
        item.synced = false;
    }
}
