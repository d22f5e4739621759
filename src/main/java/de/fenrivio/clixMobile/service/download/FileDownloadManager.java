package de.fenrivio.clixMobile.service.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;

/**
 * Wrapper around Android's download manager that checks connectivity and the download policy before downloading.
 * 
 */
public class FileDownloadManager {

	private DownloadManager mDownloadManager;
	private Context mContext;

	private String mFileName;
	private String mDestination;

	/**
	 * Constructor
	 * 
	 * @param downloadManager
	 * @param context
	 * @param fileName
	 * @param destinationDir
	 */
	public FileDownloadManager(DownloadManager downloadManager, Context context, String fileName, String destinationDir) {
		mDownloadManager = downloadManager;
		mContext = context;
		mFileName = fileName;
		mDestination = destinationDir;
	}

	/**
	 * Use Android's download manager to download a file to the app's external files directory
	 * 
	 * @param remoteUrl
	 * @return download id or -1 if the download is not possible
	 */
	public long downloadFile(String remoteUrl) {

		// Returns -1 before anything is enqueued. canDownload has already shown the user the
		// reason.
		if (!canDownload()) {
			return -1;
		}

		Uri uri = Uri.parse(remoteUrl);
		DownloadManager.Request req = new DownloadManager.Request(uri);
		req.setTitle(mFileName);
		req.setDescription("Downloading file" + mFileName);
		req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The file goes into mDestination below the app's external files directory, under the name
		// mFileName.
		req.setDestinationInExternalFilesDir(mContext, mDestination, mFileName);

		return mDownloadManager.enqueue(req);
	}

	/**
	 * Verify connectivity to the web and that the download policy allows downloads
	 * 
	 * @return true if downloading is possible
	 */
	private boolean canDownload() {

		// Connectivity is checked first, so an offline user sees only this message and not the
		// policy message. The toast needs a thread with a Looper, normally the main thread.
		if (!DeviceInformationTools.isOnline(mContext)) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.login_check_your_internet),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!MobilePolicyModule.allowedToDLD(mContext)) {
			MobilePolicyModule.showNotAllowedMessage(mContext);
			return false;
		}

		return true;
	}

}
