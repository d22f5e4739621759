package de.fenrivio.clixMobile.download;

/**
 * Subclasses must implement success and fail; started and cancel are optional hooks that do
 * nothing by default.
 */
public abstract class DownloadCallback<T> {

    /**
     * Fired on success, with the downloaded value
     * @param value The downloaded value
     */
    abstract void success(T value);

    /**
     * Fired when the download failed.
     */
    abstract void fail();

    /**
     * Fired when the download is started.
     */
    void started() {
    }

    /**
     * Fired when the download is cancelled.
     */
    void cancel() {
    }

}
