/*
 * Callbacks for download state changes: progress of OJT downloads and completion status of media
 * downloads, keyed by download id.
 */
package de.fenrivio.clixMobile.download;

public interface DownloadManagerListener {
    enum CompletionStatus {
        STARTED, SUCCESS, FAILED, CANCELED
    }

    void onOjtStatusUpdated(Object ojtId, Object downloadId, Object progressInPerCent);

    void onMediaStatusUpdated(Object downloadId, CompletionStatus completionStatus);

    void onMediaStatusUpdated(Object downloadId);
}
