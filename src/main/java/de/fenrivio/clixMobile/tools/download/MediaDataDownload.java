/*
 * Downloads a single media file, a certificate stream or a batch of on-the-job training files to
 * local storage on a background AsyncTask, then records the result in the local database. A static
 * request method or doDownload starts the task on a shared pool. doInBackground picks a
 * destination with setDestinationPath and then calls download for a URL, downloadFromStream for a
 * certificate stream, or download once per item for a batch. The byte counts in mSize and
 * mSizeLoaded feed calculateProgress, and the resulting percent in mProgress reaches listeners
 * through publishProgress and onProgressUpdate. onPostExecute writes mMediaState to the media or
 * training table and then notifies status listeners, which are held weakly and dropped once
 * cleared.
 */
package de.fenrivio.clixMobile.tools.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingListAdapter;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.download.DownloadObserver.DownloadProgressListener;
import de.fenrivio.clixMobile.tools.download.DownloadObserver.DownloadStatusListener;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.common.FileItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Tries to download a file to the SD-Card using a background thread
 */
public class MediaDataDownload extends AsyncTask<Void, Void, Boolean> {

    /**
     * Size in bytes of each read from the connection; for a sized download the last chunk shrinks
     * to the bytes still missing.
     */
    private static final int MAX_BUFFER_SIZE = 8192;

    /**
     * JVM property read once when the class loads and placed into the User-Agent header.
     */
    private static final String OS_VERSION = System.getProperty("os.version"); //$NON-NLS-1$

    /**
     * Number of batch items processed so far, whether they succeeded or not; it is the numerator
     * in calculateProgressBatch.
     */
    private int mDownloaded;
    /**
     * Files for a training batch download; null in every other mode.
     */
    private List<FileItem> mDownloadItems;
    public Context mContext;
    public String mSrcFileLocation;
    public int mCourseId;
    public int mMediaId;
    public int mOjtId;
    public boolean mIsOjt;
    /**
     * Expected byte count, where -1 means unknown. download replaces it with the server's
     * Content-Length, which is -1 when the server sends none.
     */
    public long mSize;
    /**
     * Last computed percent, from 0 to 100, handed to progress listeners.
     */
    private int mProgress;
    /**
     * Bytes written to the target so far; for a resumed download it starts at the length already
     * on disk.
     */
    public long mSizeLoaded;
    public boolean isVideoDetailsItem;
    /**
     * Sync state that onPostExecute writes to the database as its ordinal; it starts as not synced
     * and moves to incomplete or synced during the download.
     */
    public eMediaDataState mMediaState;
    private InputStream mInputStream;
    public boolean isCertificate;
    /**
     * Counts calls to download and downloadFromStream on this task; once the count is above 3, an
     * empty result counts as success.
     */
    protected int mRetryCount = 0;
    /**
     * Set in onPostExecute so callers can poll whether the task has ended.
     */
    public boolean mFinnished = false;
    
    /**
     * Path of the single-file target, set at the end of doInBackground; it stays null in batch
     * mode.
     */
    private String mFileLocalLocation;
    
    /**
     * Listeners are held as weak references, so registering one does not keep it alive. The
     * copy-on-write lists let the notify methods remove cleared entries while they iterate.
     */
    private List<WeakReference<DownloadProgressListener>> mDownloadProgressListeners = new CopyOnWriteArrayList<WeakReference<DownloadProgressListener>>();
    private List<WeakReference<DownloadStatusListener>> mDownloadStatusListeners = new CopyOnWriteArrayList<WeakReference<DownloadStatusListener>>();
    
    /**
     * Id of a test media folder; 0 means the file goes to the course folder or the download folder
     * instead.
     */
    private int mMediaFolder = 0;
    

    /**
     * Each constructor first resets the mode fields to their defaults and then overwrites them
     * with its arguments, so any field it does not take keeps its default.
     */
    public MediaDataDownload(int mediaId, String src, int CourseId, int iSize, Context context,
            boolean isCertificateParameter) {

    	mMediaState = eMediaDataState.eMEDIA_NOTSYNCED;
        isVideoDetailsItem = false;
        mCourseId = -1;
        mIsOjt = false;
        mSize = -1;
        
        mSrcFileLocation = src;
        mCourseId = CourseId;
        mSize = iSize;
        isCertificate = isCertificateParameter;
        mContext = context;
        mMediaId = mediaId;
    }

    /**
     * must be used for mediafolders
     */
    public MediaDataDownload(int mediaId, String src, int CourseId, int iSize, Context context,
            boolean isCertificateParameter, int mediaDir) {

    	mMediaState = eMediaDataState.eMEDIA_NOTSYNCED;
        isVideoDetailsItem = false;
        mCourseId = -1;
        mIsOjt = false;
        mSize = -1;
        
        mSrcFileLocation = src;
        mCourseId = CourseId;
        mSize = iSize;
        isCertificate = isCertificateParameter;
        mContext = context;
        mMediaId = mediaId;
        // A nonzero value makes setDestinationPath use /data/download/<mediaDir> under the storage
        // root.
        mMediaFolder = mediaDir;
    }

    public MediaDataDownload(int mediaId, String src, int CourseId, int iSize, Context context,
            boolean isCertificateParameter, boolean isVideoDetailsItemParameter) {

    	mMediaState = eMediaDataState.eMEDIA_NOTSYNCED;
        isVideoDetailsItem = false;
        mCourseId = -1;
        mIsOjt = false;
        mSize = -1;
        
        mSrcFileLocation = src;
        mCourseId = CourseId;
        mSize = iSize;
        isCertificate = isCertificateParameter;
        mContext = context;
        mMediaId = mediaId;
        // When true, setDestinationPath nests the file in a folder named after the media id inside
        // the course folder.
        isVideoDetailsItem = isVideoDetailsItemParameter;
    }

    @SuppressWarnings("nls")
    public MediaDataDownload(int mediaId, InputStream inputStream, int CourseId, Context context,
            boolean isCertificateParameter) {
    	mMediaState = eMediaDataState.eMEDIA_NOTSYNCED;
        isVideoDetailsItem = false;
        mCourseId = -1;
        mIsOjt = false;
        mSize = -1;
        
        // Certificate mode reads from this stream. mSize stays -1, so any successful write marks
        // the media synced in doInBackground.
        mInputStream = inputStream;
        mCourseId = CourseId;
        isCertificate = isCertificateParameter;
        mContext = context;
        mMediaId = mediaId;
    }

    public MediaDataDownload(int mediaId, int CourseId, List<FileItem> downloadItems,
            Context context, int otjId, boolean isOjt) {
    	mMediaState = eMediaDataState.eMEDIA_NOTSYNCED;
        isVideoDetailsItem = false;
        mOjtId = -1;
        mCourseId = -1;
        mIsOjt = false;
        mSize = -1;
        
        // Because the list is copied, later changes to the caller's list do not affect the items
        // this task walks.
        mDownloadItems = new ArrayList<FileItem>(downloadItems);
        mContext = context;
        mOjtId = otjId;
        mIsOjt = isOjt;
        mCourseId = CourseId;
        mMediaId = mediaId;
    };

    @SuppressWarnings("nls")
    @Override
    protected Boolean doInBackground(Void... params) {
        // The destination is chosen once for the whole run; batch items ignore it and go to the
        // training folder from FileHelper.
        String savePath = setDestinationPath();
        String fileName;
        boolean folder;
        if (!mIsOjt) {
            if (!isCertificate) {
                fileName = FileHelper.getFileName(mSrcFileLocation);
                folder = download(mSrcFileLocation, savePath + "/" + fileName);
            } else {
                // Certificates get a fixed name; for example, media 5 gives certificate5.pdf.
                fileName = getFileNameForCertificate(mMediaId);
                folder = downloadFromStream(mInputStream, savePath + "/" + fileName);
            }
        } else {
            boolean completeSuccess = false;
            boolean atLeastOneEncounteredAnError = false;
            // A training without files counts as synced at once and skips the per-item loop.
            if (mDownloadItems == null) {
                mMediaState = eMediaDataState.eMEDIA_SYNCED;
                return true;
            }
            folder = true;
            for (int i = 0; i < mDownloadItems.size(); i++) {

                mSizeLoaded = 0;
                FileItem item = mDownloadItems.get(i);
                // An item with no path, or with a path ending in /null, is not fetched but still
                // counts toward progress.
                if (item.getPath() != null && !item.getPath().endsWith("/null")) {
                    String fullUrls = HTTPUtils.getDataRequestUrl(mContext,
                            item.getPath());
                    // Only the last path segment, with its leading slash, is kept and appended to
                    // the training folder; for .../files/a.pdf that is /a.pdf.
                    int startindex = fullUrls.lastIndexOf('/');
                    int endindex = fullUrls.length();
                    String relativeFile = fullUrls.substring(startindex, endindex);
                    String local = FileHelper.getOjtPath(mContext, mOjtId) + relativeFile;
                    folder = download(fullUrls, local);
                }
                // completeSuccess becomes true if any single item succeeded. The batch return
                // value is false if any item failed.
                if (folder) {
                    completeSuccess = true;
                } else {
                    atLeastOneEncounteredAnError = true;
                }
                // Batch progress counts items, not bytes, because download publishes no per-byte
                // progress while mIsOjt is set.
                mDownloaded++;
                calculateProgressBatch();
                publishProgress();
            }
            // The batch is marked synced only when no item failed.
            if (completeSuccess && !atLeastOneEncounteredAnError) {
                mMediaState = eMediaDataState.eMEDIA_SYNCED;
            }
            // Batch failures are reported once here, since download does not send its own failure
            // notice in training mode.
            if (atLeastOneEncounteredAnError) {
                notifyDownloadFailed();
            }
            return folder && !atLeastOneEncounteredAnError;
        }
        mFileLocalLocation = savePath + "/" + fileName;
        // Synced requires either every expected byte or success with an unknown size. For example,
        // 16384 of 16384 bytes qualifies, while a transfer that stopped at 8192 leaves the state
        // incomplete.
        if (mSizeLoaded == mSize || (folder && mSize == -1)) {
            mMediaState = eMediaDataState.eMEDIA_SYNCED;
        }
        return folder;
    }

    /**
     * Checks the modes in a fixed order: a video-details item wins over a media folder, and a
     * media folder wins over a plain course file. For example, course 12 with media 3 as video
     * details gives root + /data/12/3; course 12 alone gives root + /data/12; no course gives root
     * + /data/download.
     */
    private String setDestinationPath() {
        String savePath;
        // VideoDetailsItems werden immer mit Paramteter angelegt
        if (isVideoDetailsItem) {
            savePath = CXMProperties.getInstance(mContext).getSDClixRootFolderPath() + "/data/" + mCourseId + "/" + mMediaId;
        }

        // mediafolders must be extracted to their own destinationdir
        else if (mMediaFolder != 0) {
            savePath = CXMProperties.getInstance(mContext)
                    .getSDClixRootFolderPath()
                    + getMediaFolderSubPath(mMediaFolder);
            
        } else if (mCourseId != -1 && !mIsOjt) {
            savePath = CXMProperties.getInstance(mContext).getSDClixRootFolderPath()
                    + "/data/" + mCourseId;
        } else {
            savePath = CXMProperties.getInstance(mContext).getSDClixRootFolderPath()
                    + getDownloadSubPath();
        }
        return savePath;
    }

    /**
     * Fetches fileUrl into targetFile and returns whether the attempt counts as done. With a known
     * Content-Length it appends to any partial file already there and skips that many bytes of the
     * stream. Without one it deletes the target and writes it from scratch. Any path that finishes
     * the try block returns true; an exception returns false and, outside training mode, notifies
     * failure.
     */
    @SuppressWarnings("nls")
    protected boolean download(String fileUrl, String targetFile) {
        boolean returnValue = false;
        boolean workedWithoutExceptionOnce = false;
        updateProgress();
        // Backslashes and spaces are normalised so the string forms a valid URL path.
        fileUrl = fileUrl.replace('\\', '/');
        fileUrl = fileUrl.replace(" ", "%20");
        
        targetFile = targetFile.replace('\\', '/');
        HttpURLConnection conn = null;
        mRetryCount++;
        InputStream input = null;
        RandomAccessFile output = null;
        try {
            conn = startConnection(fileUrl);
            mSize = conn.getContentLength();
            if (mSize >= 1 && !isCertificate) {
                int index = targetFile.lastIndexOf('/');
                String path = targetFile.substring(0, index);
                File outFile = new File(path);
                outFile.mkdirs();
                output = new RandomAccessFile(targetFile, "rw");
                // Moving to the current end makes new writes append to whatever an earlier run
                // already stored.
                output.seek(output.length());
                byte data[] = new byte[MAX_BUFFER_SIZE];
                mSizeLoaded = output.length();
                // A file that is already as long as the server reports is left untouched.
                if (mSizeLoaded != mSize) {
                    mMediaState = eMediaDataState.eMEDIA_INCOMPLETE;
                    input = conn.getInputStream();
                    //in case the resume failed continue to ask the stream if it skipped yet
                    long n = input.skip(mSizeLoaded);
                    while (n != mSizeLoaded) {
                    	long skipped = input.skip(mSizeLoaded - n);
                    	if (skipped == 0) {
                    		if (input.read() == -1) {
                    			break;
                    		}
                    		skipped = 1;
                    	}
                    	n += skipped;
                    }
                    while (true) {
                        if (mSize > mSizeLoaded) {
                            int count = 0;
                            if (isCancelled()) {
                                returnValue = false;
                                break;
                            }

                            // letzte chunk id != max buffer groesse
                            if((mSize - mSizeLoaded) <= MAX_BUFFER_SIZE){
                                // Example: with 16384 bytes expected and 12288 loaded, the buffer
                                // becomes 4096 bytes, so the read cannot go past the expected end.
                                data = new byte[(int) (mSize - mSizeLoaded)];
                            }
                            // A stream that ends early leaves mSizeLoaded below mSize, so
                            // doInBackground keeps the state incomplete.
                            if ((count = input.read(data)) != -1) {
                                output.write(data, 0, count);
                                mSizeLoaded += count;

                                updateProgress();
                            } else {
                                break;
                            }

                        } else {
                            break;
                        }
                    }
                    returnValue = true;
                    workedWithoutExceptionOnce = true;
                } else {
                    returnValue = true;
                    workedWithoutExceptionOnce = true;
                }
            } else {
                // For an unknown or zero length, the target is deleted first so the file is
                // rewritten whole instead of appended to.
                if (!isCertificate) {
                    byte data[] = new byte[MAX_BUFFER_SIZE];
                    input = conn.getInputStream();

                    int index = targetFile.lastIndexOf('/');
                    String path = targetFile.substring(0, index);

                    File outFile = new File(path);
                    outFile.mkdirs();
                    File destFile = new File(targetFile);
                    destFile.delete();
                    output = new RandomAccessFile(targetFile, "rw"); //$NON-NLS-1$
                    while (true) {
                        if (isCancelled()) {
                            returnValue = false;
                            break;
                        }
                        int size = 0;
                        if ((size = input.read(data)) == -1) {

                            // An empty result counts as a failure for the first three calls on
                            // this task and as done from the fourth call on.
                            if (output.length() == 0) {
                                returnValue = false;
                                output.close();
                                input.close();
                                if (mRetryCount > 3) {
                                    returnValue = true;
                                }
                            } else {
                                returnValue = true;
                            }
                            break;
                        } else {
                            output.write(data, 0, size);
                            mSizeLoaded += size;
                            updateProgress();
                        }
                    }
                    workedWithoutExceptionOnce = true;
                    // this is a certificate document which was not
                    // downloaded
                } else {
                    returnValue = true;
                }
            }
        } catch (Exception e) {
            // In training mode, doInBackground reports the failure once for the whole batch.
            returnValue = false;
            if (!mIsOjt) {
                notifyDownloadFailed();
            }
        } finally {
            // Each close is guarded separately, so a failing close does not skip the other close
            // or the disconnect.
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e2) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e3) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (workedWithoutExceptionOnce) {
            returnValue = true;
        }
        return returnValue;
    }

	/**
	 * Opens and connects a connection for url with the app's User-Agent. The current time in
	 * milliseconds is added as a dmy query parameter, so each request URL differs from the
	 * previous one. For https in extended connection mode, the platform's default TLS setup is
	 * installed first and the default hostname verifier is set on the connection.
	 */
	private HttpURLConnection startConnection(String url) throws IOException {
		HttpURLConnection conn = null;
		URL aURL = null;
		
		aURL = new URL(url +"?dmy="+ Calendar.getInstance().getTimeInMillis());
    	
		if(aURL.getProtocol().toLowerCase(Locale.getDefault()).equals("https") && 
				CXMProperties.getInstance(mContext).isExtendedConnectionMode()) {
			configureExtendedConnectionMode();
			conn = (HttpsURLConnection) aURL.openConnection();
			((HttpsURLConnection)conn).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		} else {
			conn = (HttpURLConnection) aURL.openConnection();
		}
		
		conn.setRequestProperty("User-Agent", generateUserAgentHeader()); 
		conn.connect();
		return conn;
	}

    
	/**
	 * Publishes byte-based progress only outside training mode; batch progress is published per
	 * item in doInBackground.
	 */
	private void updateProgress() {
		if (!mIsOjt) {
			calculateProgress();
			publishProgress();
		}
	}

    /**
     * Copies the certificate stream to targetFile, replacing any existing file; try-with-resources
     * closes both the stream and the file. An empty output follows the same rule as in download.
     * An exception returns false until the fourth call; after that it notifies failure and returns
     * true.
     */
    private boolean downloadFromStream(InputStream inputStream, String targetFile) {
        boolean result = false;
        targetFile = targetFile.replace('\\', '/');
        mRetryCount++;
        calculateProgress();
        publishProgress();
        int index = targetFile.lastIndexOf('/');
        String path = targetFile.substring(0, index);

        File outFile = new File(path);
        outFile.mkdirs();
        File destFile = new File(targetFile);
        destFile.delete();
        
        try (InputStream input = inputStream;
                RandomAccessFile output = new RandomAccessFile(targetFile, "rw")) {
            byte data[] = new byte[MAX_BUFFER_SIZE];
            while (true) {
                if (isCancelled()) {
                    result = true;
                    break;
                }
                int size = 0;
                if ((size = inputStream.read(data)) == -1) {
                    if (output.length() == 0) {
                        result = false;
                        output.close();
                        inputStream.close();
                        if (mRetryCount > 3) {
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                    break;
                } else {
                    output.write(data, 0, size);
                    mSizeLoaded += size;
                    calculateProgress();
                    publishProgress();
                }
            }
        } catch (Exception e) {
            Log.d("download error", e.getMessage(),e);
            if (mRetryCount > 3) {
                notifyDownloadFailed();
                result = true;
            }
        }
        return result;
    }


    /**
     * Runs on the UI thread after doInBackground. The media row is updated only for a known course
     * and media, a true result and a non-certificate download. A training is marked synced only on
     * a true result. Listeners get the finished notice for both true and false results.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mFinnished = true;
        if (mCourseId != -1 && mMediaId != -1 && result && !isCertificate) {
            DBMediaAdapter.getInstance(mContext).updateMedia(
                    mCourseId, mMediaId, mMediaState.ordinal());
        }
        if (mIsOjt && result) {
            DBTrainingListAdapter.getInstance().updateTrainingSynced(true,
                    mOjtId, mContext);
        }
        notifyDownloadFinished();
    }

    /**
     * Runs on the UI thread for a publishProgress call and forwards whatever mProgress holds at
     * that moment.
     */
    @Override
    protected void onProgressUpdate(Void... unused) {
        notifyProgressUpdate(mProgress);
    }

    private void calculateProgress() {
        if (mSize > 0) {
            // Percent of the expected size, skipped when mSize is 0 or unknown (-1).
            // Example: 4096 of 16384 bytes gives 25.
            mProgress = (int) ((mSizeLoaded * 100) / mSize);
        }
    }

    /**
     * calculates the progress for the current download of a batchlist
     */
    private void calculateProgressBatch() {
        // Example: after 3 of 4 items the percent is 75. Integer division rounds down, so 1 of 3
        // gives 33.
        mProgress = mDownloaded * 100 / mDownloadItems.size();
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so listeners get the
        // cancelled notice rather than the finished one, and no database update runs.
        super.onCancelled();

        notifyDownloadCancelled();
    }

    public void doDownload() {
        // Runs on the pool from MyThreadPoolExecutor rather than on AsyncTask's default executor.
        this.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    /**
     * Starts the download of a file from the data server.
     */
    public static MediaDataDownload requestFileDownload(String file, int size, Context context) {

        // Returns null when policy forbids downloads (after showing a message) or when file is
        // null or empty; otherwise the task is already started. Media and course are -1, so
        // onPostExecute writes nothing to the database and the file lands in /data/download.
        MediaDataDownload aDownloadTask = null;

        // check if we are allowed to download media
        if (!MobilePolicyModule.allowedToDLD(context)) {
            MobilePolicyModule.showNotAllowedMessage (context);
            return null;
        }
        
        if (file != null && !file.equals("")) {
            // request new media
            String url = RestApiStructure.getInstance(context).getDataServerUrl();
            String finalUrl = URLUtils.concatPathElements(url, file);

            aDownloadTask = new MediaDataDownload(-1, finalUrl, -1, size, context,  false);
            aDownloadTask.doDownload();
        }

        return aDownloadTask;
    }

    public static MediaDataDownload requestFileDownloadObject(int mediaId, int courseId, String file, int size, Context context) {

        // Makes the same checks as requestFileDownload, but returns the task unstarted, carrying
        // its media and course ids; the caller must call doDownload.
        MediaDataDownload aDownloadTask = null;

        // check if we are allowed to download media
        if (!MobilePolicyModule.allowedToDLD(context)) {
            MobilePolicyModule.showNotAllowedMessage (context);
            return null;
        }
        
        if (file != null && !file.equals("")) {
            // request new media
            String url = RestApiStructure.getInstance(context).getDataServerUrl();
            String finalUrl = URLUtils.concatPathElements(url, file);

            aDownloadTask = new MediaDataDownload(mediaId, finalUrl, courseId, size, context,  false);
           
        }

        return aDownloadTask;
    }
   
    /**
     * download an attachment for a testitem into its own media folder
     */
    public static MediaDataDownload requestTestAttachmentDownload(String file, int size, Context context , int mediaDir) {

        MediaDataDownload aDownloadTask = null;

        // check if we are allowed to download media
        if (!MobilePolicyModule.allowedToDLD(context)) {
            MobilePolicyModule.showNotAllowedMessage (context);
            return null;
        }

        if (file != null && !file.equals("")) {
        	String finalUrl = "";
        	
        	// A file that already starts with http, which also covers https, is used as given;
        	// anything else is joined to the data server URL.
        	if(!file.startsWith("http") && !file.startsWith("https")) {
	            // request new media
	            String url = RestApiStructure.getInstance(context).getDataServerUrl();
	            finalUrl = URLUtils.concatPathElements(url, file);
        	} else {
        		// the url already contains protocol and server information
        		finalUrl = file;
        	}

            // referenced test media are downloaded to their own folder
            aDownloadTask = new MediaDataDownload(-1, finalUrl, -1, size, context, false, mediaDir);
            aDownloadTask.doDownload();
        }
        return aDownloadTask;
    }

    public static MediaDataDownload requestMDSync(int mediaId, int courseId, Context context, String url) {
        // make sure that Download is allowed first
        if (!MobilePolicyModule.allowedToDLD(context)) {
            MobilePolicyModule.showNotAllowedMessage (context);
            return null;
        }
        
        // Starts a video-details download into root + /data/<course>/<media> with size -1. Unlike
        // the other request methods, it does not check url for null or empty.
        String path = RestApiStructure.getInstance(context).getDataServerUrl();
        String fullUrl = URLUtils.concatPathElements(path, url);
        MediaDataDownload downloadTask = new MediaDataDownload(mediaId, fullUrl, courseId, -1, context, false, true);
        downloadTask.doDownload();
        return downloadTask;
    }

    /**
     * Used by both doInBackground and getFileSubPathForCertificate, so both build the same name.
     */
    public static String getFileNameForCertificate(int mediaId) {
        return "certificate" + mediaId + ".pdf";
    }


    /**
     * Matches the relative path that doInBackground uses for a plain course file.
     */
    public static String getFileSubPath(int courseId, String file) {
        return "/data/" + courseId + "/"
                + FileHelper.getFileName(file);
    }

    public static String getFileSubPath(int courseId, int mize, String file) {
    	// Example: course 12, mize 7 and clip.mp4 give /data/12/7.mp4. A name without a dot makes
    	// lastIndexOf return -1, so the whole name is kept, as in /data/12/7.clip.
    	return "/data/" + courseId + "/" + mize + "." + file.substring(file.lastIndexOf('.')+1);
    }

    public static String getFileSubPathForCertificate(int courseId, int mediaId) {
        // Relative path where a certificate for this course and media ends up: the course folder
        // plus the certificate name.
        return "/data/" + courseId + "/"
                + getFileNameForCertificate(mediaId);
    }

    public static String getDownloadFileSubPath(String file) {
        return getDownloadSubPath() + "/"
                + file;
    }

    public static String getMediaFileSubPath(int mediaId, String file) {
        return "/data/download/"
        	+ mediaId +"/"+ file;
    }

    public static String getMediaFolderSubPath(int mediaId) {
        // Relative folder that setDestinationPath uses for a media folder; getMediaFileSubPath
        // builds file paths inside the same folder.
        return "/data/download/"
                + mediaId;
    }
    
    public static String getDownloadSubPath(){
    	return "/data/download";
    }

  
	/**
	 * Builds a TLS context from the platform's default trust managers, where a null KeyStore
	 * selects the system store. It installs the context's socket factory as the process-wide
	 * default for HttpsURLConnection, so it affects every later https connection, not only this
	 * task's. Errors are only logged.
	 */
	@SuppressWarnings("nls")
	private static void configureExtendedConnectionMode() {
		
		// Install the platform's default trust managers
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] trustManagers = tmf.getTrustManagers();
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagers, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			Log.d("download error", e.getMessage(),e);
		}
	}

	/**
	 * Builds a header like ClixMobile/<versionName> (Android; Android <os.version>; en-US)
	 * followed by ClixRestApi/ and the fixed API version. The country is added only when the
	 * locale has one, and versionName stays empty if the package lookup fails.
	 */
	private String generateUserAgentHeader() {
		
		String userLangHeader = mContext.getResources().getConfiguration().locale
				.getLanguage();
		if (mContext.getResources().getConfiguration().locale
				.getCountry() != null
				&& !mContext.getResources().getConfiguration().locale
						.getCountry().equals("")) {
			userLangHeader += "-"
					+ mContext.getResources().getConfiguration().locale
							.getCountry();
		}
		String versionName = ""; //$NON-NLS-1$
		try {
			versionName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("download error", e.getMessage(),e);
		}
		final String userAgentHeader = "ClixMobile/" + versionName + " (Android; Android " + OS_VERSION + "; " //$NON-NLS-1$ //$NON-NLS-2$
				+ userLangHeader + ")" + " ClixRestApi/" + "2.1.0";
		return userAgentHeader;
	}

	
	// #####################################
	// observer functions
	// #####################################

	public void addDownloadStatusListener(DownloadStatusListener listener) {
		// Only a weak reference is stored, so a listener referenced nowhere else can be collected
		// and is then dropped on the next notify.
		this.mDownloadStatusListeners.add(new WeakReference<DownloadStatusListener>(listener));
	}

	public void removeDownloadStatusListener(DownloadStatusListener listener) {
		removeReference(mDownloadStatusListeners, listener);
	}

	/**
	 * Whenever a new download progress is reported, notify all listeners.
	 * 
	 * @param downloadProgress
	 */
	void notifyProgressUpdate(int downloadProgress) {
		// The copy-on-write list iterates over a snapshot, so removing cleared references inside
		// the loop does not disturb the iteration.
		for (WeakReference<DownloadProgressListener> listener : mDownloadProgressListeners) {
			DownloadProgressListener item = listener.get();
			if (item != null) {
				item.notifyProgressUpdate(downloadProgress);
			} else {
				mDownloadProgressListeners.remove(listener);
			}
		}
	}

	/**
	 * Whenever the download has been cancelled, notify all listeners.
	 */
	void notifyDownloadCancelled() {
		for (WeakReference<DownloadStatusListener> listener : mDownloadStatusListeners) {
			DownloadStatusListener item = listener.get();
			if (item != null) {
				item.notifyDownloadCancelled();
			} else {
				mDownloadStatusListeners.remove(listener);
			}
		}
	}

	/**
	 * Whenever the download has finished, notify all listeners.
	 */
	void notifyDownloadFinished() {
		for (WeakReference<DownloadStatusListener> listener : mDownloadStatusListeners) {
			DownloadStatusListener item = listener.get();
			if (item != null) {
				item.notifyDownloadFinished();
			} else {
				mDownloadStatusListeners.remove(listener);
			}
		}
	}

	/**
	 * Whenever the download has failed, notify all listeners.
	 */
	void notifyDownloadFailed() {
		for (WeakReference<DownloadStatusListener> listener : mDownloadStatusListeners) {
			DownloadStatusListener item = listener.get();
			if (item != null) {
				item.notifyDownloadFailed();
			} else {
				mDownloadStatusListeners.remove(listener);
			}
		}
	}

	/**
	 * Removes every entry whose referent is the same object, compared by identity. Removal goes
	 * through the list itself because the copy-on-write lists used here have iterators that do not
	 * support remove.
	 */
	static public <T> void removeReference(List<WeakReference<T>> list, T object) {
		WeakReference<T> entry = null;
		Iterator<WeakReference<T>> iterator = list.iterator();
		while (iterator.hasNext()) {
			entry = iterator.next();
			if (entry.get() == object) {
				list.remove(entry);
			}
		}
	}
	
	/**
	 * Null until a single-file doInBackground has finished; it stays null in batch mode.
	 */
	public String getmFileLocalLocation() {
		return mFileLocalLocation;
	}

	// End of observer functions.........................
	
}
