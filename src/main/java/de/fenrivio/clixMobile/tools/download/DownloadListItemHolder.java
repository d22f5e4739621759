/*
 * Wraps one media download in a list entry that removes itself from the service's list once the
 * download ends. The constructor registers a status listener on the download. On cancel, finish or
 * failure, the listener unregisters itself and asks the service to drop this holder.
 */
package de.fenrivio.clixMobile.tools.download;

import de.fenrivio.clixMobile.tools.download.DownloadObserver.DownloadStatusListener;

public class DownloadListItemHolder {
	private MediaDataDownload mDownload;
	private DownloadService mService;
	private DownloadStatusListener mListener;
	
	public DownloadListItemHolder(MediaDataDownload thread, DownloadService service){
		mDownload = thread;
		mService = service;
		mListener = createListener();
		mDownload.addDownloadStatusListener(mListener);
	}
	
	private DownloadStatusListener createListener(){
		return new DownloadStatusListener() {
			// All three end states share this path, so any ending detaches both the listener and
			// the entry.
			private void removeDownload(){
				mDownload.removeDownloadStatusListener(this);
				mService.removeThreadListEntry(DownloadListItemHolder.this);
			}
			@Override
			public void notifyDownloadCancelled() {
				removeDownload();
			}
			
			@Override
			public void notifyDownloadFinished() {
				removeDownload();
			}
			
			@Override
			public void notifyDownloadFailed() {
				removeDownload();
			}
		};
	}
	
	public MediaDataDownload getDownload() {
		return mDownload;
	}
	
	public void setDownload(MediaDataDownload download) {
		this.mDownload = download;
	}
}
