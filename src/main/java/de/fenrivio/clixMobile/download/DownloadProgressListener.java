/*
 * Receives a download's progress value each time it is posted.
 */
package de.fenrivio.clixMobile.download;

public interface DownloadProgressListener {
    void onProgressChanged(int progress);
}
