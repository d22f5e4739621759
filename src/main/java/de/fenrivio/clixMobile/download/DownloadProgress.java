/*
 * Shared progress state for one download: a percentage, a cancel flag, and listeners that are told
 * about each progress update. The downloader calls updateProgress to store and broadcast a value.
 * Any caller can call cancel(), which also runs the registered cancel handler. Listeners get the
 * current value as soon as they are added, so one attached mid-download does not wait for the next
 * update.
 */
package de.fenrivio.clixMobile.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadProgress {
    private Runnable cancelHandler;
    /**
     * Volatile, so a value set on one thread is seen by isCancelled() on another.
     */
    private volatile boolean cancelled;
    private int currentProgress;
    private List<DownloadProgressListener> downloadProgressListenerList = new ArrayList<>();

    public void setCancelHandler(Runnable cancelHandler) {
        this.cancelHandler = cancelHandler;
    }

    public void postProgressNotification() {
        for (DownloadProgressListener downloadProgressListener : downloadProgressListenerList) {
            downloadProgressListener.onProgressChanged(currentProgress);
        }
    }

    public void addListener(DownloadProgressListener downloadProgressListener) {
        downloadProgressListenerList.add(downloadProgressListener);
        downloadProgressListener.onProgressChanged(currentProgress);
    }

    public void removeListener(DownloadProgressListener downloadProgressListener) {
        downloadProgressListenerList.remove(downloadProgressListener);
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Stores the value without notifying anyone; updateProgress also notifies the listeners.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void updateProgress(int downloadProgress) {
        setCurrentProgress(downloadProgress);
        postProgressNotification();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * The flag is set before the handler runs, and the handler is cleared afterwards, so a
     * repeated cancel() only sets the flag again.
     */
    public void cancel() {
        cancelled = true;
        final Runnable cancelHandler = this.cancelHandler;
        if (cancelHandler != null) {
            cancelHandler.run();
        }
        this.cancelHandler = null;
    }
}
