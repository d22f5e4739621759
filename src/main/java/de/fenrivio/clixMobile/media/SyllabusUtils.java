/*
 * Routes syllabus items to the matching viewer or to the download path, based on their content
 * type and their stored file and URL fields. processSyncedFiles opens content that is already on
 * the device or needs no download: files, links, WBT and SCORM packages, QTI tests and feedback,
 * events and OJT. download first tries checkOpenItem for types that open directly. It then refuses
 * feedback or QTI items the assessment table does not mark as mobile-compatible, and unsupported
 * types, and only then hands the item to the download logic when the device is online. The link,
 * file and WBT openers mark media done for sync through a MediaModule that is null for library
 * items, while the LTI, GoTo, OJT and Adobe Connect openers mark it done regardless.
 */
package de.fenrivio.clixMobile.media;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingAdapter;
import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.Models.ModelGoTo;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.UI.CourseSetActivity;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadManagerUtils;
import de.fenrivio.clixMobile.download.SyllabusDownloadManager;
import de.fenrivio.clixMobile.ltiplayer.LTIActivity;
import de.fenrivio.clixMobile.media.adapters.SyllabusAdapter;
import de.fenrivio.clixMobile.media.adobe.ActivityAdobeConnect;
import de.fenrivio.clixMobile.media.adobe.AdobeConnectUtils;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.LoginParams;
import de.fenrivio.clixMobile.service.data.tables.DBAssessmentAdapter;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormWbtAdapter;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixMobile.tools.Media.MediaUtils;
import de.fenrivio.clixMobile.utils.OjtUtils;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.virtualclassroom.RestMeetingInfo;
import de.fenrivio.clixrestdto.virtualclassroom.RestMeetingInfoList;

import java.io.File;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *  Helper methods for media modules
 */
public final class SyllabusUtils {

    /**
     * Private constructor keeps the class a holder of static helpers only.
     */
    private SyllabusUtils() {
    }

    /**
     * SCORM WBT packages go straight to the SCORM player, with the media id passed twice and a
     * start index of 0. SCORM items resolve their SCO start file through two database lookups. Any
     * other WBT type falls back to openSyllabusItem.
     */
    private static void processWBT(ModelDataSyllabusItem item,
                                   Context c,
                                   DBMediaAdapter mediaAdapter,
                                   DBScormWbtAdapter scormWbtAdapter,
                                   boolean isLibrary) {
        if (item.type == RestContentType.WBT_SCORM) {
            //Wbt Scorm Package type?
            MediaUtils.openScormItem(c, item.courseId, item.mediaId, item.mediaId, 0);
        } else if (item.type == RestContentType.ITEM_SCORM) {
            //Scorm Package type?
            Cursor fetchCursor = mediaAdapter.fetchMedia(item.mediaId, item.courseId);
            //scormWbtId der Medienresource auslesen
            if (null == fetchCursor)
                return;
            try {
                // The media row supplies the scormWbtId that keys the SCO lookup. The value is
                // read from the row the cursor is already on, with no move call.
                int scormwbtid = fetchCursor.getInt(fetchCursor.getColumnIndex("scormWbtId"));
                if (fetchCursor != null)
                    fetchCursor.close();

                // A null SCO cursor returns without opening anything; the outer finally still
                // closes the media cursor.
                Cursor fetchSco = scormWbtAdapter.fetchScoItem(scormwbtid, item.mediaId);
                if (null == fetchSco)
                    return;

                try {
                    String startfile = fetchSco.getString(fetchSco.getColumnIndex("startFile"));
                    int wbtID = fetchSco.getInt(fetchSco.getColumnIndex("wbtId"));
                    // "/securedata/" has 12 characters, so indexOf('/', 12) finds the slash that
                    // ends the segment after it, and only the rest from that slash on is passed.
                    // For example, "/securedata/abc/index.html" becomes "/index.html".
                    int scoID = fetchSco.getInt(fetchSco.getColumnIndex("scoId"));
                    //secured start files: strip the leading "/securedata/<segment>" part
                    if (startfile.startsWith("/securedata/") && startfile.indexOf('/', 12) >= 0) {
                        //Eigene Methode zum Öffnen von Scorm Paketen
                        MediaUtils.openScoItem(c, startfile.substring(startfile.indexOf('/', 12)),
                                wbtID,
                                scoID,
                                item.courseId,
                                item.mediaId,
                                item.title);
                    } else {
                        // Start files that are not under "/securedata/" are passed unchanged.
                        MediaUtils.openScoItem(c, startfile,
                                wbtID,
                                scoID,
                                item.courseId,
                                item.mediaId,
                                item.title);
                    }
                } finally {
                    if (fetchSco != null) fetchSco.close();
                }
            } finally {
                // This finally closes the media cursor on every exit, including the early return
                // when no SCO row is found.
                if (fetchCursor != null) fetchCursor.close();
            }

        } else { //no wbt scorm package
            // Other WBT types have no SCO lookup and are opened from their file or URL fields.
            openSyllabusItem(item, c, isLibrary);
        }
    }

    /**
     * Overload that keeps the unsupported-content toast enabled.
     */
    public static boolean processSyncedFiles(ModelDataSyllabusItem item,
                                             Context c,
                                             boolean isLibrary) {
        return processSyncedFiles(item, c, isLibrary, false);
    }

    /**
     * The checks run in a fixed order: file types that have a standard or HD file name, and links,
     * come first, then WBTs, QTI tests and feedback, events and OJT. Any other type returns false,
     * with a toast unless suppressToast is set, so callers can fall back to other handling without
     * a message.
     */
    public static boolean processSyncedFiles(final ModelDataSyllabusItem item,
                                             final Context c,
                                             final boolean isLibrary,
                                             final boolean suppressToast) {

        DBScormWbtAdapter scormWbtAdapter = DBScormWbtAdapter.getInstance(c);
        DBMediaAdapter mediaAdapter = DBMediaAdapter.getInstance(c);
        final RestContentType type = item.type;

        // open all downloaded items first
        if (isFile(type, item.mediaFile, item.mediaFileHD) || type == RestContentType.LINK) {
            openSyllabusItem(item, c, isLibrary);

        } else if (MediaTools.isWbt(type)) {
            processWBT(item, c, mediaAdapter, scormWbtAdapter, isLibrary);

        } else if (type == RestContentType.QTI_TEST) {
            // QTI tests and feedback share openQtiItem; the last argument is false for a test and
            // true for feedback.
            MediaUtils.openQtiItem(c, item.mediaId, item.courseId, false);

        } else if (type == RestContentType.QTI_FEEDBACK) {
            MediaUtils.openQtiItem(c, item.mediaId, item.courseId, true);

        } else if (type == RestContentType.EVENT) {
            MediaUtils.openEventItem(c, item.courseId, item.mediaId, item.title);

        } else if (type == RestContentType.OJT) {
            MediaUtils.openOJT(c, item.ojtId, item.title);
            // OJT items are marked done for sync as soon as the viewer is started, whatever the
            // library flag.
            MediaModule.getInstance(c).setStateDoneToSync(item.mediaId, item.courseId, true);

        } else {
            if (!suppressToast) {
                Toast.makeText(c, Branding.getBrandedText("media_content_not_supported"), Toast.LENGTH_LONG).show();
            }
            return false;
        }

        return true;
    }

    /**
     * Entry point for an item whose content is not yet on the device. Types that open directly are
     * opened, refused and unsupported types get a toast, and the rest must have a positive
     * appContent and a known type before downloadIfOnline is reached.
     */
    public static void download(final Context context,
                                final DownloadManager dlMan,
                                final ModelDataSyllabusItem item,
                                final SyllabusAdapter syllabusAdapter,
                                final boolean isLibrary) {

        final DBAssessmentAdapter assessmentAdapter = DBAssessmentAdapter.getInstance(context);

        // checkOpenItem runs first and may start an activity itself. isFeedbackOrQti is evaluated
        // only when nothing was opened, and a true result from either stops here.
        if (checkOpenItem(item, context, isLibrary)
                || isFeedbackOrQti(item, assessmentAdapter, context)) {

            return;
        }

        // these file types are not supported
        if (!isSupportedItem(item)) {
            Toast.makeText(context, Branding.getBrandedText("media_content_not_supported"), Toast.LENGTH_SHORT).show();
            return;
        }

        // A zero or negative appContent, or an UNKNOWN type, leads to the generic
        // unsupported-content toast.
        if (item.appContent > 0 //App is known
                && item.type != RestContentType.UNKNOWN) {
            // A true result means the item is a file type that FileHelper.canOpenFile reports no
            // app for. In that case the user gets the no-application toast and no download starts.
            if (hasApplicationInstalled(item, context)) {
                Toast.makeText(
                        context,
                        Branding.getBrandedText("no_application_on_your_device_supports_this_file_format"),
                        Toast.LENGTH_SHORT).show();

            } else {
                //gets the callback context
                downloadIfOnline(dlMan, item, syllabusAdapter, context, isLibrary);
            }

        } else {
            Toast.makeText(context, Branding.getBrandedText("media_content_not_supported"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without a connection only the offline toast is shown. OJT items take their own download
     * path, with SyllabusCallbacks caching the response, and every other type goes through
     * SyllabusDownloadManager.
     */
    private static void downloadIfOnline(DownloadManager dlMan,
                                         ModelDataSyllabusItem item,
                                         SyllabusAdapter syllabusAdapter,
                                         Context context,
                                         boolean libItem) {

        if (!DeviceInformationTools.isOnline(context)) {
            Toast.makeText(context, Branding.getBrandedText("no_connection_to_server"), Toast.LENGTH_SHORT).show();

        } else { //if connection is there
            if (item.type == RestContentType.OJT) {
                OjtUtils.startOjtDownload(item, syllabusAdapter, context, new SyllabusCallbacks());

            } else {
                //checks and handles downloads with respect to user preferences and the network
                SyllabusDownloadManager.getInstance().checkDataProtection(context, item, dlMan, syllabusAdapter, libItem);
            }
        } //if ENDS
    }

    /**
     * True when the type is a file type and the standard or HD file name is non-null and
     * non-empty. For example, mediaFile "" with mediaFileHD "clip.mp4" counts as a file.
     */
    private static boolean isFile(RestContentType type, String mediaFile, String mediaFileHD) {
        return MediaTools.isFile(type) && ((mediaFile != null && !"".equals(mediaFile)) || (mediaFileHD != null && !"".equals(mediaFileHD)));
    }

    /**
     * Open the item if possible
     *
     * @param item      {@link ModelDataSyllabusItem} to open
     * @param context   {@link Context}
     * @param libItem   true if this item is from library
     * @return boolean  true if the item was opened here or the item type is LINK
     */
    public static boolean checkOpenItem(final ModelDataSyllabusItem item,
                                        final Context context,
                                        final boolean libItem) {


        // Order matters: LINK is handled before the URL test, and Adobe Connect items are handled
        // before hasUrl even when they carry a URL.
        if (item.type == RestContentType.LINK) {
            openSyllabusItem(item, context, libItem);

        } else if (isAdobeConnect(item)) {
            // BREEZE_RECORDING passes true and opens a recording; BREEZE_MEETING passes false and
            // opens a meeting.
            openAdobeConnect(item, context, item.type != RestContentType.BREEZE_MEETING);

        } else if (hasUrl(item)) {
            // Any other type with no local file name but a URL containing "://" is opened through
            // openSyllabusItem.
            openSyllabusItem(item, context, libItem);

        } else if (item.type == RestContentType.COURSE_SET) {
            openCourseSet(item, context);

        } else if (item.type == RestContentType.LTI_TOOL) {
            openLTI(item, context);

        } else if (item.type == RestContentType.GOTO_MEETING || item.type == RestContentType.GOTO_WEBINAR) {
            openGoto(item, context);

        } else {
            return false;
        }

        return true;
    }

    /**
     * Course sets are started without being marked done for sync.
     */
    private static void openCourseSet(final ModelDataSyllabusItem item, final Context context) {
        Intent intent = new Intent(context, CourseSetActivity.class);
        Bundle b = new Bundle();
        b.putInt("courseSetMediaId", item.mediaId);
        b.putInt("courseSetCourseId", item.courseId);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Only the media id is passed to LTIActivity. The item is marked done right after the activity
     * is started.
     */
    private static void openLTI(final ModelDataSyllabusItem item, final Context context) {
        Intent intent = new Intent(context, LTIActivity.class);
        Bundle b = new Bundle();
        b.putInt("mediaId", item.mediaId);
        intent.putExtras(b);
        context.startActivity(intent);
        MediaModule.getInstance(context).setStateDoneToSync(item.mediaId, item.courseId, true);
    }

    /**
     * A connection is required because the external URL is fetched from the server on every open.
     */
    private static void openGoto(final ModelDataSyllabusItem item, final Context context) {
        if (!DeviceInformationTools.isOnline(context)) {
            Toast.makeText(context,
                    Branding.getBrandedText("no_connection_to_server"),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The int ids are formatted as decimals; course 7 and media 42 give
            // "/restapi/lms/courses/7/externalcontents/42".
            final String url = String.format("/restapi/lms/courses/%s/externalcontents/%s",
                    item.courseId,
                    item.mediaId);

            // The request runs asynchronously. The browser opens in success only if the JSON
            // parsed into ModelGoTo has a non-empty external URL.
            RestUtils.getInstance().getAsync(context, url, new Callback<String>() {
                @Override
                public void success(String json, Response response) {
                    Gson gson = new Gson();
                    ModelGoTo model = gson.fromJson(json, ModelGoTo.class);
                    if (model.getExternalUrl() != null && !"".equals(model.getExternalUrl())) {
                        Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getExternalUrl()));
                        context.startActivity(i1);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failures are only logged; the user sees no message.
                    Log.e(this.getClass().getName(), error.getMessage(), error);
                }
            });
            // The done marking runs as soon as the request is issued, whatever its outcome.
            MediaModule.getInstance(context).setStateDoneToSync(item.mediaId, item.courseId, true);
        }
    }


    /**
     * If this is a Feedback item or a QTI item WARN the user that they are not supported!
     *
     * @param item              {@link de.fenrivio.clixMobile.Models.ModelDataSyllabusItem} to check
     * @param assessmentAdapter {@link DBAssessmentAdapter} instance
     * @param context           if not null, a toast with a warning message will appear, to warn the user
     * @return true if this is a feedback or a qti item
     */
    public static boolean isFeedbackOrQti(final ModelDataSyllabusItem item, final DBAssessmentAdapter assessmentAdapter, final Context context) {
        // Feedback is checked before QTI. Each is rejected only when the assessment table does not
        // mark the course and media pair as mobile-compatible. A null context suppresses the toast
        // but not the true result.
        if (isFeedback(item, assessmentAdapter)) {
            if (context != null) {
                Toast.makeText(context, Branding.getBrandedText("feedback_not_supported"), Toast.LENGTH_SHORT).show();
            }
            return true;

        } else if (isQTI(item, assessmentAdapter)) {
            if (context != null) {
                Toast.makeText(context, Branding.getBrandedText("qti_not_supported_msg"), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    private static boolean isSupportedItem(final ModelDataSyllabusItem item) {
        return MediaTools.isSupported(item.type);
    }

    private static boolean isQTI(final ModelDataSyllabusItem item, final DBAssessmentAdapter assessmentAdapter) {
        return item.type == RestContentType.QTI_TEST
                && !assessmentAdapter.isMobileComp(item.courseId, item.mediaId);
    }

    private static boolean isFeedback(final ModelDataSyllabusItem item, final DBAssessmentAdapter assessmentAdapter) {
        return item.type == RestContentType.QTI_FEEDBACK
                && !assessmentAdapter.isMobileComp(item.courseId, item.mediaId);
    }

    /**
     * Uses the HD file name when the standard one is empty and the HD one is not. Both fields are
     * dereferenced, so they must be non-null. Non-file types always give false.
     */
    private static boolean hasApplicationInstalled(ModelDataSyllabusItem item, Context context) {
        String mediaFile = item.mediaFile;
        if (item.mediaFile.isEmpty() && !item.mediaFileHD.isEmpty()) {
            mediaFile = item.mediaFileHD;
        }
        return MediaTools.isFile(item.type) && !FileHelper.canOpenFile(context, mediaFile);
    }

    private static boolean hasUrl(ModelDataSyllabusItem item) {
        String mediaFile = item.mediaFile;
        String url = item.mediaUrl;
        return (mediaFile == null || mediaFile.isEmpty())
                && (url != null && !url.isEmpty())
                && url.indexOf("://") != -1;
    }

    private static boolean isAdobeConnect(ModelDataSyllabusItem item) {
        return item.type == RestContentType.BREEZE_RECORDING || item.type == RestContentType.BREEZE_MEETING;
    }

    /**
     * The payload column of the media row holds the meeting URL or the recording entry. A missing
     * row yields "{}", and a "{}" payload opens nothing.
     */
    private static void openAdobeConnect(final ModelDataSyllabusItem item, final Context context, boolean opensRecording) {
        final DBMediaAdapter mediaAdapter = DBMediaAdapter.getInstance(context);
        String payload;
        final Cursor fetchCursor = mediaAdapter.fetchMedia(item.mediaId, item.courseId);
        if (fetchCursor != null) {
            try {
                // Die URL oder der Einstieg in die Aufzeichnung steckt immer
                // im Feld payload
                payload = fetchCursor.getString(fetchCursor.getColumnIndex("payload"));
            } finally {
                fetchCursor.close();
            }
        } else {
            payload = "{}";
        }
        if (fetchCursor != null) {
            fetchCursor.close();
        }
        if (!"{}".equals(payload)) {
            if (opensRecording) {
                openRecording(payload, item.mediaId, item.courseId, context);
            } else {
                openMeeting(payload, item.title, item.mediaId, item.courseId, context);
            }
        }
    }

    /**
     * Common opener for links, file types and WBTs; any other type does nothing here. Library
     * items get a null MediaModule, so updateMediaToDone leaves their sync state untouched.
     */
    private static void openSyllabusItem(ModelDataSyllabusItem item, Context c, boolean isLibrary) {
        int courseId = item.courseId;
        int mediaId = item.mediaId;
        RestContentType type = item.type;
        String mediaFile = item.mediaFile;
        String mediaUrl = item.mediaUrl;

        MediaModule mediaModule = isLibrary ? null : MediaModule.getInstance(c);
        if (type == RestContentType.LINK) {
            openLink(c, courseId, mediaId, mediaFile, mediaUrl, mediaModule);

        } else if (MediaTools.isFile(type)) {
            // File types fall back to the HD file name when the standard one is null or empty.
            openFile((mediaFile == null || "".equals(mediaFile)) ? item.mediaFileHD : mediaFile,
                    mediaModule, c, courseId, mediaId, mediaUrl);

        } else if (MediaTools.isWbt(type)) {
            openWbt(c, courseId, mediaId, mediaFile, mediaUrl, mediaModule);
        }
    }

    private static void openWbt(Context c, int courseId, int mediaId, String mediaFile, String mediaUrl, MediaModule mediaModule) {
        boolean external = false;
        if (mediaFile == null || "".equals(mediaFile)) {
            if (mediaUrl != null && !"".equals(mediaUrl) &&
                    (mediaUrl.contains("://"))) {
                mediaFile = mediaUrl;
                external = true;
            } else {
                mediaFile = null;
            }
        }
        // A local file or external URL replaces mediaUrl as the source. Otherwise a non-null
        // mediaUrl without "://" is kept, and a null one stays null.
        if (external || mediaFile != null || mediaUrl == null) {
            mediaUrl = mediaFile;
        }
        if (mediaUrl != null) {
            openWbt(mediaUrl, courseId, mediaId, external, c);
            updateMediaToDone(mediaModule, courseId, mediaId);
        }
    }

    private static void openLink(Context c, int courseId, int mediaId, String mediaFile, String mediaUrl, MediaModule mediaModule) {
        if (mediaUrl != null && !"".equals(mediaUrl)) {
            if (!mediaUrl.startsWith("https://") && !mediaUrl.startsWith("http://"))
                mediaUrl = "http://" + mediaUrl;

        } else if (mediaFile != null && !"".equals(mediaFile)) {
            mediaUrl = URLUtils.concatPathElements(LoginParams.getLogParams(c).server, mediaFile);
        }
        if (mediaUrl != null && !"".equals(mediaUrl)) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)));
            updateMediaToDone(mediaModule, courseId, mediaId);
        }
    }

    /**
     * A local file is found by its extension only, as root/data/courseId/mediaId plus suffix. For
     * example, "Guide.pdf" for course 3 and media 9 opens "root/data/3/9.pdf". Without a file
     * name, the URL is opened in the browser as in openLink.
     */
    private static void openFile(String mediaFile, MediaModule mediaModule, Context c, int courseId, int mediaId, String mediaUrl) {
        if (mediaFile != null && !"".equals(mediaFile)) {
            // lastIndexOf keeps the dot, so the suffix here is ".pdf"; the file name must contain
            // a dot.
            String suffix = mediaFile.substring(mediaFile.lastIndexOf('.'));
            String filePath = checkFilesPaths(c, courseId, mediaId, suffix);
            FileHelper.openMediaFile(c, filePath);
            updateMediaToDone(mediaModule, courseId, mediaId);

        } else if (mediaUrl != null && !"".equals(mediaUrl)) {
            if (!mediaUrl.startsWith("https://") && !mediaUrl.startsWith("http://"))
                mediaUrl = "http://" + mediaUrl;
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl)));
            updateMediaToDone(mediaModule, courseId, mediaId);
        }
    }

    private static void updateMediaToDone(final MediaModule mediaModule, final int courseId, final int mediaId) {
        if (mediaModule != null) {
            mediaModule.setStateDoneToSync(mediaId, courseId, true);
        }
    }

    /**
     * Returns null when no file exists at the built path.
     */
    private static String checkFilesPaths(Context c, int courseId, int mediaId, String suffix) {
        CXMProperties props = CXMProperties.getInstance(c);
        StringBuilder filePath = new StringBuilder();

        filePath.append(props.getSDClixRootFolderPath()).append("/data/").append(courseId).append("/").append(mediaId).append(suffix);

        if ((new File(filePath.toString()).exists())) {
            return filePath.toString();
        } else {
            return null;
        }
    }

    /**
     * opens a WBT
     *
     * @param src      src
     * @param courseId courseID
     * @param mediaId  mediaID
     * @param external external
     * @param c        Context
     */
    private static void openWbt(final String src, final int courseId, final int mediaId, final boolean external, Context c) {
        // The text after the last dot decides the MIME type. A source with no dot uses the whole
        // string, since lastIndexOf gives -1 and dot + 1 is 0.
        int dot = src.lastIndexOf('.');
        String ext = src.substring(dot + 1);
        //MIME-Typ anhand der Dateiendung bestimmen
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (external) {
            String url;
            if (!src.startsWith("http://") && !src.startsWith("https://")) {
                url = "http://" + src;
            } else {
                url = src;
            }
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            //erst checken ob kein htm Dokument
            if (mime != null && !ext.toLowerCase(Locale.getDefault()).startsWith("htm")) {
                // Non-HTML files with a known MIME type open in an external viewer; HTML and
                // unknown types open in WbtOfflineView. Secured sources are passed to
                // getSecuredWbtSubPath unchanged, while others get a leading "/" before
                // getWbtSubPath.
                if (src.startsWith("/securedata/")) {
                    //If-Zweig fuer gesicherte Ressourcen
                    FileHelper.openMediaFile(c, CXMProperties.getInstance(c).getSDClixRootFolderPath()
                            + DownloadManagerUtils.getSecuredWbtSubPath(courseId, mediaId, src));
                } else {
                    //else-Zweig fuer normale, das heißt nicht gesicherte Ressourcen
                    FileHelper.openMediaFile(c, CXMProperties.getInstance(c).getSDClixRootFolderPath()
                            + DownloadManagerUtils.getWbtSubPath(courseId, mediaId, "/" + src));
                }
            } else {
                //Öffnen des Offline Browser
                Intent sIntent = new Intent(c, WbtOfflineView.class);
                sIntent.putExtra("courseId", courseId);
                sIntent.putExtra("mediaId", mediaId);
                //If-Zweig fuer gesicherte Ressourcen
                if (src.startsWith("/securedata/")) {
                    sIntent.putExtra("startFileUri", "file://"
                            + CXMProperties.getInstance(c).getSDClixRootFolderPath()
                            + DownloadManagerUtils.getSecuredWbtSubPath(courseId, mediaId, src));
                    //else-Zweig fuer normale, das heißt nicht gesicherte Ressourcen
                } else {
                    sIntent.putExtra("startFileUri", "file://"
                            + CXMProperties.getInstance(c).getSDClixRootFolderPath()
                            + DownloadManagerUtils.getWbtSubPath(courseId, mediaId, "/" + src));
                }
                c.startActivity(sIntent);
            }
        }
    }

    /**
     * Oeffnet ein neues Meeting.
     *
     * @param payload   The payload containing the url of the meeting
     * @param title     title
     * @param mediaId   mediaID
     * @param courseId  courseID
     * @param context   Context
     */
    private static void openMeeting(final String payload, final String title,
                                    final int mediaId, final int courseId,
                                    final Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the meeting screen start from a context that is not an
        // Activity. The item is then marked done right away.
        Intent i = new Intent(context, ActivityAdobeConnect.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("meetingTitle", title);
        i.putExtra("payload", payload);
        context.startActivity(i);
        MediaModule.getInstance(context).setStateDoneToSync(mediaId, courseId, true);
    }

    /**
     * Startet eine Aufzeichnung.
     *
     * @param payload  payload
     * @param mediaId  mediaID
     * @param courseId courseID
     * @param c        Context
     */
    private static void openRecording(final String payload,
                                      final int mediaId,
                                      final int courseId,
                                      final Context c) {
        // The payload is parsed as a meeting info list, and only the first entry's access URL is
        // used. An empty URL shows the not-available toast and leaves the item unmarked.
        Gson gson = new Gson();
        RestMeetingInfoList recordList = gson.fromJson(payload, RestMeetingInfoList.class);
        RestMeetingInfo info = (RestMeetingInfo) recordList.getMeetingInfo().get(0);
        final String launch = info.getAccessUrl();
        if (launch != null && !"".equals(launch)) {
            new AdobeConnectUtils(c).launchAdobeConnect(launch);
            MediaModule.getInstance(c).setStateDoneToSync(mediaId, courseId, true);
        } else {
            Toast.makeText(c,
                    Branding.getBrandedText("acm_not_available"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback class
     */
    private static final class SyllabusCallbacks implements OjtUtils.ClientExtraWork {
        /**
         * Stores the fetched OJT JSON in the training table under its URL, recorded as a GET
         * request with an empty last argument.
         */
        @Override
        public void cacheOjt(final String url, final String json, final Context c) {
            DBTrainingAdapter trainingAdapter = DBTrainingAdapter.getInstance(c);
            trainingAdapter.insertOrUpdateRequest(url, json, "GET", "");
        }
    }
}
