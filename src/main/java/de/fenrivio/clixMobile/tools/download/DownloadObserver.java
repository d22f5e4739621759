/*
 * Groups download callbacks: one reports progress values, the other the three ways a download
 * ends.
 */
package de.fenrivio.clixMobile.tools.download;

public interface DownloadObserver {
	public interface DownloadProgressListener{
		public void notifyProgressUpdate(int notificationData);
	}
	
	public interface DownloadStatusListener{
		public void notifyDownloadFinished();
		public void notifyDownloadCancelled();
		public void notifyDownloadFailed();
	}
	
}
