package de.fenrivio.clixMobile.tools.Media;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.Models.ModelDataTrainingItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.adapters.SyllabusAdapter;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.data.tables.qti.DBQTIAdapter;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixrestdto.common.FileItem;
import de.fenrivio.clixrestdto.common.RestContentType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class MediaTools {

    // list of file types
    private static EnumSet<RestContentType> fileTypes = EnumSet.of(RestContentType.FILE, RestContentType.MEDIA_FILE);

    // list of wbt types
    private static EnumSet<RestContentType> wbtTypes = EnumSet.of(RestContentType.WBT, RestContentType.WBT_SCORM, RestContentType.ITEM_SCORM);

    // list of test and review (qti) types
    private static EnumSet<RestContentType> qtiTypes = EnumSet.of(RestContentType.QTI_TEST, RestContentType.QTI_FEEDBACK);

    // list of supported types
    private static EnumSet<RestContentType> supportedTypes = EnumSet.of(RestContentType.EVENT, RestContentType.OJT, RestContentType.LTI_TOOL, RestContentType.FOLDER, RestContentType.COURSE, RestContentType.LINK);

    // list of downloadable types
    private static EnumSet<RestContentType> downloadableTypes;

    static {
        // Static fields and blocks run in textual order, so the three sets are already built here
        // and both composite sets contain them.
        supportedTypes.addAll(fileTypes);
        supportedTypes.addAll(qtiTypes);
        supportedTypes.addAll(wbtTypes);

        downloadableTypes = EnumSet.of(RestContentType.OJT, RestContentType.EVENT);
        downloadableTypes.addAll(fileTypes);
        downloadableTypes.addAll(wbtTypes);
        downloadableTypes.addAll(qtiTypes);
    }

    // A private Constructor prevents any other class from instantiating.
    private MediaTools() {
    }

    public static boolean isFile(RestContentType type) {
        return fileTypes.contains(type);
    }

    public static boolean isWbt(RestContentType type) {
        return wbtTypes.contains(type);
    }

    public static boolean isQTI(RestContentType type) {
        return qtiTypes.contains(type);
    }

    public static boolean isOJT(RestContentType type) {
        // Unlike the set lookups, which return false for null, this throws on a null type.
        return type.ordinal() == RestContentType.OJT.ordinal();
    }

    public static boolean isSupported(RestContentType type) {
        return supportedTypes.contains(type);
    }

    public static boolean isDownloadable(RestContentType type) {
        return getDownloadableTypes().contains(type);
    }

    /**
     * Checks whether an mediadata item is downloadable are not
     *
     * @param modelDataSyllabusItem the media item to check.
     *
     * @return true if the item is can be downloaded, else false
     */
    public static boolean isMediaDownloadable(ModelDataSyllabusItem modelDataSyllabusItem) {
        if (modelDataSyllabusItem.type == RestContentType.WBT && modelDataSyllabusItem.mediaUrl != null && !modelDataSyllabusItem.mediaUrl.isEmpty()) {
            // check if the url is an absolute url
            return Uri.parse(modelDataSyllabusItem.mediaUrl).getScheme() == null;
        } else {
            return isDownloadable(modelDataSyllabusItem.type) || modelDataSyllabusItem.type == RestContentType.WBT && (modelDataSyllabusItem.mediaUrl == null || modelDataSyllabusItem.mediaUrl.isEmpty());
        }
    }

    /**
     * Returns a list of downloadable types
     *
     * @return  The List containing the downloadable types
     */
    public static Set<RestContentType> getDownloadableTypes() {
        // This returns the shared set itself, so any change made through it also changes
        // isDownloadable.
        return downloadableTypes;
    }

    /**
     * Starts the video download
     *
     * @param activity the activity which is calling this method
     * @param item all metadata to start the download, this item will be changed
     * @param statusText the text which should be shown over the download progress
     */
    public static void startVideoDownload(Activity activity, ModelDataSyllabusItem item, String statusText) {
        Context context = activity.getApplicationContext();
        // The policy is checked before any request is made. When downloads are refused,
        // item.download is left unchanged.
        if (!MobilePolicyModule.allowedToDLD(context)) {
            MobilePolicyModule.showNotAllowedMessage(context);
            return;
        }
        item.download = MediaDataDownload.requestMDSync(item.mediaId, item.courseId, activity, statusText);
        // The listener is attached only after the request returns, to the new download object.
        item.download.addDownloadStatusListener(item.statusListener);
    }

    /**
     * Removes a media Item from db and delete the downloads
     *
     * @param context the context which is calling this method,
     *                used to remove the item out of the database
     * @param modelDataSyllabusItem contains all data to delete
     *                     the file-/content- paths and ids
     */
    public static void removeItem(Context context, ModelDataSyllabusItem modelDataSyllabusItem) {
        // The SD and HD files are deleted separately, each only when its name is non-empty.
        if ((modelDataSyllabusItem.mediaFile != null) && (modelDataSyllabusItem.mediaFile.length() > 0)) {
            FileHelper.deleteMedia(modelDataSyllabusItem.mediaId, modelDataSyllabusItem.courseId, modelDataSyllabusItem.mediaFile, context);
        }
        if ((modelDataSyllabusItem.mediaFileHD != null) && (modelDataSyllabusItem.mediaFileHD.length() > 0)) {
            FileHelper.deleteMedia(modelDataSyllabusItem.mediaId, modelDataSyllabusItem.courseId, modelDataSyllabusItem.mediaFileHD, context);
        }

        FileHelper.deleteAttachments(modelDataSyllabusItem.mediaId, context);
        FileHelper.deleteVideoDetailsAttachments(modelDataSyllabusItem.mediaId, modelDataSyllabusItem.courseId, context);

        FileHelper.deleteOjt(modelDataSyllabusItem.ojtId, context);
        FileHelper.deleteEventData(modelDataSyllabusItem.locationId, modelDataSyllabusItem.courseId, context);
        DBQTIAdapter.getInstance(context).deleteQTI(modelDataSyllabusItem.language, modelDataSyllabusItem.mediaId);
        // The state is stored as the enum ordinal, so reordering eMediaDataState changes the
        // stored values. It is set only after all file deletions.
        DBMediaAdapter.getInstance(context).updateMedia(modelDataSyllabusItem.courseId, modelDataSyllabusItem.mediaId, eMediaDataState.eMEDIA_NOTSYNCED.ordinal());
    }

    /**
     * Special function for deleting SCORM items: <br>
     * For SCORM items it must be distinguished between
     * modelDataSyllabusItem.scormWbt, which is the parentId, and modelDataSyllabusItem.mediaId,
     * which is the id of the selected item to delete.
     *
     * @param context           the context
     * @param modelDataSyllabusItem the SCORM item to delete
     */
    public static void removeScormItem(Context context, ModelDataSyllabusItem modelDataSyllabusItem) {
        int scormWbt;
        // An ITEM_SCORM is stored inside its parent WBT folder, so the parent id picks the folder.
        // Any other type is the WBT itself and uses its own mediaId.
        if (modelDataSyllabusItem.type == RestContentType.ITEM_SCORM) {
            scormWbt = modelDataSyllabusItem.scormWbt;
        } else {
            scormWbt = modelDataSyllabusItem.mediaId;
        }
        // if the item is an ITEM_SCORM item, the db has to be updated for the mediaId, NOT for the scormWBT!
        // so set the status of the ITEM SCORM to NOTSYNCED

        DBMediaAdapter.getInstance(context).updateMedia(modelDataSyllabusItem.courseId, modelDataSyllabusItem.mediaId, eMediaDataState.eMEDIA_NOTSYNCED.ordinal());
        // A zero id means there is no SCORM folder to remove. The item is then cleared like
        // ordinary media through removeItem, which sets NOTSYNCED a second time.
        if (scormWbt != 0) {
            // scorm wbt has to be removed on the filesystem (from the data/ folder) only if the scormId was not 0.
            // the media id can be the SCORM WBT itself, so get the appropriate path
            FileHelper.deleteScormWbt(CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/" + modelDataSyllabusItem.courseId + "/" + scormWbt);

            // set the state of the SCORM WBT to not synced in the db
            DBMediaAdapter.getInstance(context).updateScoWBTAsMedia(scormWbt, eMediaDataState.eMEDIA_NOTSYNCED.ordinal());
        } else {
            removeItem(context, modelDataSyllabusItem);
        }
    }

    public static void startBatchDownloadOJT(Context context, SyllabusAdapter adapter, ModelDataSyllabusItem item, List<FileItem> fileItems) {
        if (!canDownload(context)) return;
        List<FileItem> toDownload = new ArrayList<>();
        double size = 0;
        // The size adds up every entry that has a size, including entries skipped below for a
        // missing path or a path ending in "/null".
        for (FileItem fi : fileItems) {
            if (fi.getSize() != null) {
                size += fi.getSize();
            }
            if (fi.getPath() != null && !fi.getPath().endsWith("/null")) {
                toDownload.add(fi);
            }
        }
        // This passes true and refreshes the adapter. startBatchDownload passes false and
        // refreshes nothing.
        DownloadManager.getInstance().downloadOjt(item.courseId, item.mediaId, item.ojtId, context, toDownload, size, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks whether a download can be started:
     * <li>Online check
     * <li>Test if policy allows Downloads
     *
     * @param context the context
     *
     * @return true if downloads are allowed, else false
     */
    private static boolean canDownload(Context context){
        boolean downloadVideo = true;
        // Both checks always run, so an offline device with a blocking policy shows both messages.
        if (!DeviceInformationTools.isOnline(context)) {
            Toast.makeText(context, Branding.getBrandedText("no_connection_to_server"), Toast.LENGTH_SHORT).show();
            downloadVideo = false;
        }

        if (!MobilePolicyModule.allowedToDLD(context)) {
            MobilePolicyModule.showNotAllowedMessage(context);
            downloadVideo = false;
        }

        return downloadVideo;
    }

    public static void startBatchDownload(Context context, ModelDataTrainingItem item, List<FileItem> fileItems) {
        if (!canDownload(context)) return;
        List<FileItem> toDownload = new ArrayList<>();
        double size = 0;
        for (FileItem fi : fileItems) {
            if (fi.getSize() != null) {
                size += fi.getSize();
            }
            if (fi.getPath() != null && !fi.getPath().endsWith("/null")) {
                toDownload.add(fi);
            }
        }
        DownloadManager.getInstance().downloadOjt(item.courseId, item.mediaId, item.ojtId, context, toDownload, size, false);
    }
}
