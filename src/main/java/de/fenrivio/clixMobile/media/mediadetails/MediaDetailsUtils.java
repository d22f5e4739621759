/*
 * Turns a media item's JSON meta-tag list into RelatedItem rows and manages the local files those
 * rows point to. fetchFilePath maps each row's content to a path under the SD root, keyed by
 * course id and media id, and isSynced, openRelatedFiles and deleteSelectedFile all rely on that
 * same mapping. openRelatedFiles either opens the local file or starts a download. The
 * StatusListener it attaches clears the row's downloading flag when the download ends, after which
 * the adapter redraws and checks the disk again.
 */
package de.fenrivio.clixMobile.media.mediadetails;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.media.mediadetails.MediaDetailsRelatedAdapter.RelatedItem;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixMobile.tools.download.DownloadObserver;
import de.fenrivio.clixrestdto.common.RestMetaTag;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class MediaDetailsUtils
{
    /**
     * Ids compared against each parsed RestMetaTag's id; fetchSubtitle also switches on them to
     * pick the row subtitle.
     */
    public static final int METATAG_VIDEO_TRANSCRIPT = 11072;
    public static final int METATAG_VIDEO_SUBTITLE = 11071;
    public static final int METATAG_ALTERNATIVE_CONTENT = 11073;
    public static final int METATAG_PHOTO = 10950;

    /**
     * The outer loop of getMediaMetatagContent walks this array, so all matching transcript tags
     * are listed before any alternative-content tags. Ids not in it, such as
     * METATAG_VIDEO_SUBTITLE, never produce rows there.
     */
    private static final int[] METATAGS_ID_LIST =
        {
            METATAG_VIDEO_TRANSCRIPT,
            METATAG_ALTERNATIVE_CONTENT
    };

    private MediaDetailsUtils() {}

    public static List<RelatedItem> getMediaMetatagContent(ModelDataSyllabusItem mMediaItem, Activity context)
    {
        List<RelatedItem> relatedItemsList = new ArrayList<RelatedItem>();

        Gson gson = new Gson();
        Type listType = new TypeToken<List<RestMetaTag>>() {}.getType();
        List<RestMetaTag> metaInfo = gson.fromJson(mMediaItem.metaTags, listType);

        //Preload transcript and alternative content meta-tags
        for (int mRelatedMetaTagId : METATAGS_ID_LIST)
        {
            for (RestMetaTag m : metaInfo)
            {
                // A tag becomes a row only when its id matches and its content is non-empty,
                // because that content is later mapped to a file path.
                if (Integer.valueOf(m.getId()) == mRelatedMetaTagId && m.getContent() != null
                        && !m.getContent().isEmpty())
                {
                    // Every row keeps the same media item, whose course and media ids locate the
                    // file.
                    relatedItemsList.add(new RelatedItem(m.getName(),fetchSubtitle(mRelatedMetaTagId,context), m.getContent(), mMediaItem));
                }
            }
        }
        return relatedItemsList;
    }

    public static List<RelatedItem> getMediaMetaTagPhoto(ModelDataSyllabusItem mMediaItem, Activity context) {
        List<RelatedItem> relatedItems = new ArrayList<RelatedItem>();

        Gson gson = new Gson();
        Type listType = new TypeToken<List<RestMetaTag>>() {}.getType();
        List<RestMetaTag> metaInfo = gson.fromJson(mMediaItem.metaTags, listType);

        for (RestMetaTag m : metaInfo)
        {
            // A tag matches either by the photo id or by the exact name "Preview image", and a tag
            // passing both tests is still added only once.
            if ((Integer.valueOf(m.getId()) == METATAG_PHOTO || "Preview image".equals(m.getName())) && m.getContent() != null
                    && !"".equals(m.getContent()))
            {
                relatedItems.add(new RelatedItem(m.getName(), fetchSubtitle(MediaDetailsUtils.METATAG_PHOTO,context),m.getContent(), mMediaItem));
            }
        }
        return relatedItems;
    }

    /**
     * Returns a localized label for the tag type. The photo id and any unlisted id return null,
     * which leaves the row's subtitle text empty.
     */
    private static String fetchSubtitle(int metaTagType, Activity context) {
        String subtitle = null;
        switch (metaTagType) {
            case METATAG_PHOTO:
                break;
            case METATAG_VIDEO_TRANSCRIPT:
                subtitle = context.getString(R.string.transcript);
                break;
            case METATAG_VIDEO_SUBTITLE:
                subtitle = context.getString(R.string.subtitle);
                break;
            case METATAG_ALTERNATIVE_CONTENT:
                subtitle = context.getString(R.string.alternative);
                break;
            default:
                break;
        }
        return subtitle;
    }

    /**
     * A row counts as synced exactly when a file exists at the path fetchFilePath builds. Neither
     * size nor completeness is checked.
     */
    public static boolean isSynced(Context _context, String _content, int _courseId, int _mediaId)
    {
        // check file system
        String path = fetchFilePath(_content, _context, _courseId, _mediaId);
        File f = new File(path);

        if (f.exists())
        {
            return true;
        }
        return false;
    }

    /**
     * Builds root + "/data/" + courseId + "/" + mediaId + "/" + file name. For example, courseId
     * 7, mediaId 42 and a URL whose name FileHelper.getFileName reports as notes.pdf give
     * <root>/data/7/42/notes.pdf.
     */
    public static String fetchFilePath(String _url, Context context, int courseId, int mediaId)
    {
        CXMProperties mProperties = CXMProperties.getInstance(context);
        StringBuilder path = new StringBuilder();
        path.append(mProperties.getSDClixRootFolderPath());
        path.append("/data/");
        path.append(courseId);
        path.append("/");
        path.append(mediaId);
        path.append("/");
        path.append(FileHelper.getFileName(_url));
        return path.toString();
    }

    public static void openRelatedFiles(Activity context, String content, ModelDataSyllabusItem mMediaItem, MediaDetailsRelatedAdapter adapter, final int position) {
        String path = MediaDetailsUtils.fetchFilePath(content, context, mMediaItem.courseId, mMediaItem.mediaId);
        File f = new File(path);
        // When offline, this returns with a toast only if the file is not already on disk.
        if (!f.exists() && !DeviceInformationTools.isOnline(context)) {
            // Reached when the file is missing and the device is offline; returning keeps the
            // download branch from running.
            Toast.makeText(context, Branding.getBrandedText("no_connection_to_server"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (f.exists()) {
            FileHelper.openMediaFile(context, path);
        } else if (DeviceInformationTools.isOnline(context)) {
            // The listener is attached before the download starts so that callbacks can reach this
            // row. It remembers the row by position, so the adapter's order must not change until
            // the download ends.
            mMediaItem.statusListener = new StatusListener(adapter,position);
            MediaTools.startVideoDownload(context, mMediaItem, content);
            // Setting the flag and notifying makes getView swap the download icon for the progress
            // pie on this row.
            adapter.getItem(position).setIsDownloading(true);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(context, Branding.getBrandedText("check_your_internet"), Toast.LENGTH_SHORT).show();
        }
    }

    public static void deleteSelectedFile(Activity context, String content, int courseId, int mediaId, MediaDetailsRelatedAdapter adapter) {
        String path = MediaDetailsUtils.fetchFilePath(content, context, courseId, mediaId);
        File f = new File(path);
        if (f.exists()) {
            // The adapter refreshes only after a successful delete; getView then finds no file and
            // shows the download icon again.
            if (f.delete())
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancel, finish and failure all clear the downloading flag and redraw, so the pie disappears
     * however the download ends.
     */
    private static final class StatusListener implements DownloadObserver.DownloadStatusListener {
        private MediaDetailsRelatedAdapter adapter;
        private int position;
        public StatusListener(MediaDetailsRelatedAdapter adapter, int position) {
            this.adapter = adapter;
            this.position  = position;
        }

        @Override
        public void notifyDownloadCancelled() {
            adapter.getItem(position).setIsDownloading(false);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void notifyDownloadFinished() {
            adapter.getItem(position).setIsDownloading(false);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void notifyDownloadFailed() {
            adapter.getItem(position).setIsDownloading(false);
            adapter.notifyDataSetChanged();
        }
    }
}
