package de.fenrivio.clixMobile.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.fenrivio.clixMobile.tools.download.DownloadObserver;
import de.fenrivio.clixMobile.utils.AdapterUtils;

/**
 * Implementation of the DownloadStatusListener interface to get notifications about the Download status and react on this
 * event.
 */

/*
 * Implementierung von DownloadStatusListener um Benachrichtigungen zu erhalten
 * sobald ein Job beendet ist und um dann entsprechend zu reagieren
 *
 */
public class MediaDownloadStatusListener implements DownloadObserver.DownloadStatusListener {

    /**
     * Either field may be null; the cancel and finish paths test for that before use.
     */
    private ItemDetails mCallbacks = null;
    private Object mAdapter = null;

    /**
     * Our Callback interface
     */
    public interface ItemDetails {
        public void updateSynced();

        public void updateNotSynced();

        public void showDownloadError();

        public void removeListener();

        public void checkWbtBehaviour();

        public boolean itemNull();

        public void setContext(Context context);

        public void setCourseId(int courseId);

        public void setMediaId(int mediaId);

        public void setTitle(String title);

        public void setItem(Object item);

        public String getTitle();
    }

    /**
     * Sets the ItemDetails callback and generic Adapter
     *
     * @param adapter
     * @param callbacks
     */
    public MediaDownloadStatusListener(Object adapter, ItemDetails callbacks) {
        this.mCallbacks = callbacks;
        this.mAdapter = adapter;
    }

    /**
     * Getter for the ItemDetails callback
     *
     * @return the ItemDetails callback
     */
    public ItemDetails getCallbacks() {
        return mCallbacks;
    }

    @Override
    public void notifyDownloadCancelled() {
        // Cancellation reaches the callbacks only when they exist and still hold an item;
        // otherwise nothing happens.
        if (mCallbacks != null && !mCallbacks.itemNull()) {
            mCallbacks.removeListener();
            mCallbacks.updateNotSynced();
        }
    }

    @Override
    public void notifyDownloadFinished() {
        // check callbackobject and adapter. In case of trainingItem: Only use adapter.
        if (mCallbacks != null && !mCallbacks.itemNull()) {
            syllabusItemFinished();
        } else {
            // Also reached when the callbacks are null or hold no item; this path only drops the
            // listener and refreshes the adapter.
            trainingItemFinished();
        }
    }

    /** notifies the adapter after finish**/
    private void trainingItemFinished() {
        if (mCallbacks != null) {
            mCallbacks.removeListener();
        }
        if (mAdapter != null) {
            AdapterUtils.notifyGenericAdapter(mAdapter);
        }
    }

    /**
     * Only called once mCallbacks is known to be non-null with an item. The listener is removed
     * before the synced update, and the adapter refresh comes last.
     */
    private void syllabusItemFinished() {
        mCallbacks.removeListener();
        mCallbacks.updateSynced();
        mCallbacks.checkWbtBehaviour();
        if (mAdapter != null) {
            AdapterUtils.notifyGenericAdapter(mAdapter);
        }
    }

    @Override
    public void notifyDownloadFailed() {
        if (mCallbacks != null) {
            mCallbacks.removeListener();
            mCallbacks.updateNotSynced();
            mCallbacks.showDownloadError();
        }
        if (mAdapter != null) {
            // called from the download's worker thread
            new Handler(Looper.getMainLooper()).post(() -> AdapterUtils.notifyGenericAdapter(mAdapter));
        }
    }
}
