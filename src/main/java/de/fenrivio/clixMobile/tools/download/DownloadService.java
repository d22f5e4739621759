/*
 * Bound service that keeps running media downloads, each wrapped in a holder, and looks them up by
 * ids or source file. Clients reach it through LocalBinder, and each added download gets a holder
 * that removes itself when the download ends.
 */
package de.fenrivio.clixMobile.tools.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {
	private final IBinder mBinder = new LocalBinder();
	/**
	 * Entries are added by addDownloadThreadInList and leave through holder callbacks or
	 * removeDownloadThreadForOjt.
	 */
	private final List<DownloadListItemHolder> mThreadsList = new ArrayList<DownloadListItemHolder>();
	
	public class LocalBinder extends Binder{
		public DownloadService getService(){
			return DownloadService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	public void removeThreadListEntry(DownloadListItemHolder holder){
		mThreadsList.remove(holder);
	}
	
	public void addDownloadThreadInList(MediaDataDownload downloadThread){
		DownloadListItemHolder downloadHolder = new DownloadListItemHolder(downloadThread, this);
		mThreadsList.add(downloadHolder);
	}
	
	/**
	 * Returns the first download matching both ids, or null if none does.
	 */
	public MediaDataDownload getDownloadThreadForMedia(int courseId, int mediaId) {
		for (DownloadListItemHolder lHolderForDownload : mThreadsList) {
			if(lHolderForDownload.getDownload().mMediaId == mediaId && lHolderForDownload.getDownload().mCourseId == courseId){
				return lHolderForDownload.getDownload();
			}
		}
		return null;
	}
	
	/**
	 * A null path returns null without scanning the list.
	 */
	public MediaDataDownload getDownloadThreadForFile(String fileLocation) {
		if(fileLocation != null){
			for (DownloadListItemHolder lHolderForDownload : mThreadsList) {
				String absolutePath = lHolderForDownload.getDownload().mSrcFileLocation;
				if(absolutePath.equals(fileLocation)){
					return lHolderForDownload.getDownload();
				}
			}
		}
		return null;
	}
	
	public MediaDataDownload getDownloadThreadForOjt(int ojtId) {
		for (DownloadListItemHolder lHolderForDownload : mThreadsList) {
			if(lHolderForDownload.getDownload().mOjtId == ojtId){
				return lHolderForDownload.getDownload();
			}
		}
		return null;
	}
	
	public void removeDownloadThreadForOjt(int ojtId) {
		for (DownloadListItemHolder lHolderForDownload : mThreadsList) {
			if(lHolderForDownload.getDownload().mOjtId == ojtId){
				// Breaking right after the removal stops the for-each iterator before it runs over
				// the changed list, which ArrayList reports with ConcurrentModificationException.
				// Only the first match is removed.
				mThreadsList.remove(lHolderForDownload);
				break;
			}
		}
	}
	
}
