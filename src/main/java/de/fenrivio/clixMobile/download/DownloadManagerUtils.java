/*
 * Static helpers that turn server media links into download source URLs and local destination
 * paths, and that fetch and flatten a WBT file structure. fetchFilesToDownload parses a
 * file-structure JSON like the one fetchStructure returns into one server path per file, and
 * getScormDestination maps each such path under the WBT's local folder. Every local path hangs off
 * the root folder given by CXMProperties. The destination builders create the target folder as a
 * side effect.
 */
package de.fenrivio.clixMobile.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.common.RestFile;
import de.fenrivio.clixrestdto.common.RestFileStructure;
import de.fenrivio.clixrestdto.common.RestFolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.message.BasicNameValuePair;

public final class DownloadManagerUtils {

    private DownloadManagerUtils() {
    }

    /**
     * Asks MediaModule to request the SCORM WBT structure, then sends an authenticated GET to the
     * WBT's filestructure endpoint and returns the response body. The id goes in as the wbtId
     * parameter and the language as a query parameter. The id must be an Integer, or the cast
     * throws ClassCastException.
     */
    public static String fetchStructure(Context context, MediaModule mediaModule, Object id, String language, int courseId) throws AuthenticationException, IOException {
        final Integer wbtId = (Integer) id;
        mediaModule.requestScormWbtStructure(mediaModule.getScormWbtStructureRequest(courseId, wbtId, language));
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("wbtId", ""+wbtId));
        final String url = HTTPUtils.getRestRequestUrl(context, "/restapi/lms/wbt/{wbtId}/filestructure", params);
        List<NameValuePair> queryParams = new ArrayList<>();
        queryParams.add(new BasicNameValuePair("language", "" + language));
        HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, url, queryParams, "", context);
        HttpTask task = new HttpTask();
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(context));
        return task.callRequest(request);
    }

    /**
     * Flattens the parsed structure into one server path per file, basePath/folder/name, and drops
     * the folder part when it is null or empty. Example: basePath "/securedata/7", folder "img"
     * and file "a.png" give "/securedata/7/img/a.png"; the same file in a folder with path ""
     * gives "/securedata/7/a.png". A null or empty JSON string, or a structure without subPaths,
     * yields an empty list, and folders without files add nothing.
     */
    public static List<String> fetchFilesToDownload(final String structure) {
        final List<String> pathes = new ArrayList<>();
        Gson gson = new Gson();
        final RestFileStructure fileStructure = gson.fromJson(structure, RestFileStructure.class);
        if (fileStructure != null && fileStructure.getSubPaths() != null) {
                for (RestFolder folder : fileStructure.getSubPaths()) {
                    if (folder.getFiles() != null) {
                        for (RestFile file : folder.getFiles()) {
                            if (folder.getPath() != null && folder.getPath().length() != 0) {
                                pathes.add(fileStructure.getBasePath() + "/" + folder.getPath() + "/" + file.getName());
                            } else {
                                pathes.add(fileStructure.getBasePath() + "/" + file.getName());
                            }
                        }
                    }
                }

        }
        return pathes;
    }


    /**
     * Relative folder layout "/data/<courseId>/<mediaId>" with the link appended as is, so the
     * link should start with '/'. Course 3, media 7 and "/img/a.png" give "/data/3/7/img/a.png".
     */
    public static
    @NonNull
    String getWbtSubPath(int courseId, int mediaId, String mediaFileLink) {
        return "/data/" + courseId
                + "/" + mediaId
                + mediaFileLink;
    }

    /**
     * Local file of one WBT/SCORM package file: the part of its path after the WBT id segment goes
     * under the WBT folder, e.g. "<data>/securedata/7/img/a.png" for WBT 7 of course 3 gives
     * "<root>/data/3/7/img/a.png". A path without that segment keeps its whole path there. The
     * parent folders are created.
     */
    public static String getScormDestination(Context context, String fileUrl, int wbtId, int courseId) {
        String path = fileUrl;
        String dataServerUrl = RestApiStructure.getInstance(context).getDataServerUrl();
        // Full URLs on the data server lose that prefix, so they are handled like server-relative
        // paths.
        if (dataServerUrl != null && !dataServerUrl.isEmpty() && path.startsWith(dataServerUrl)) {
            path = path.substring(dataServerUrl.length());
        }
        String wbtSegment = "/" + wbtId + "/";
        // indexOf takes the first "/<wbtId>/" in the path. Subtracting one keeps that segment's
        // closing slash: in "/securedata/7/img/a.png" the segment "/7/" sits at index 11 with
        // length 3, so the cut is at 13 and gives "/img/a.png".
        int index = path.indexOf(wbtSegment);
        String subPath = index >= 0 ? path.substring(index + wbtSegment.length() - 1) : (path.startsWith("/") ? path : "/" + path);
        return buildDestination(CXMProperties.getInstance(context).getSDClixRootFolderPath() + getWbtSubPath(courseId, wbtId, subPath));
    }

    public static String getSecuredWbtSubPath(int courseId, int mediaId, String path) {
        // The search for '/' starts at index 12, which skips a leading "/securedata/" prefix. For
        // example, "/securedata/7/img/a.png" keeps "/img/a.png". If no slash follows, the path
        // is kept whole.
        int indexAfterTheSecondSlash = path.indexOf('/', 12);

        return "/data/" + courseId
                + "/" + mediaId
                + (indexAfterTheSecondSlash >= 0 ? path.substring(indexAfterTheSecondSlash) : path);
    }

    @NonNull
    public static String buildSource(@NonNull Context context, @NonNull String mediaFileLink) {
        String dataServerUrl = RestApiStructure.getInstance(context).getDataServerUrl();
        return URLUtils.concatPathElements(dataServerUrl, mediaFileLink);
    }

    /**
     * Destination for a single media file, named after the media id plus the extension of the
     * link's last segment, inside the course folder. "/files/report.pdf" for course 3, media 12
     * gives "<root>/data/3/12.pdf", and a last segment without a dot gives "<root>/data/3/12".
     * Returns null when the course folder is missing and cannot be created.
     */
    @Nullable
    public static String buildDestination(Context context, String mediaFileLink, int courseId, int mediaId) {
        String clixRootFolder = CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/" + courseId + "/";
        String destination;
        File path = new File(clixRootFolder);
        if (!path.exists() && !path.mkdirs())
            return null;
        // The extension is taken from the last segment only, so a dot in a directory name is not
        // used.
        String filePath = mediaFileLink.substring(mediaFileLink.lastIndexOf('/') + 1);
        int dotIndex = filePath.lastIndexOf('.');
        destination = clixRootFolder + mediaId + (dotIndex >= 0 ? filePath.substring(dotIndex) : "");
        return destination;
    }

    /**
     * Keeps the link's own file name, in a per-course download folder. "/files/report.pdf" for
     * course 3 gives "<root>/data/download/3/report.pdf"; the result is null when that folder
     * cannot be created.
     */
    public static String buildDestination(Context context, String mediaFileLink, int courseId) {
        String clixRootFolder = CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/download/" + courseId + "/";
        File path = new File(clixRootFolder);
        if (!path.exists() && !path.mkdirs())
            return null;
        int lastIndex = mediaFileLink.lastIndexOf('/');
        String destination = clixRootFolder + mediaFileLink.substring(lastIndex + 1);
        return destination;
    }

    /**
     * Creates the parent folders of an already complete local path and returns that path
     * unchanged.
     */
    public static String buildDestination(String mediaFileLink) {
        String clixRootFolder = mediaFileLink.substring(0, mediaFileLink.lastIndexOf('/') + 1);

        File path = new File(clixRootFolder);
        if (!path.exists() && !path.mkdirs()) {
        }
        return mediaFileLink;
    }

    /**
     * Names the file after the catalogue id plus everything from the link's last dot.
     * "/img/cover.jpg" with id 5 gives "<root>/data/download/5.jpg".
     */
    public static String buildCatalogueDestination(Context context, String mediaFileLink, int catalogueId) {
        String clixRootFolder = CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/download/";
        int dotIndex = mediaFileLink.lastIndexOf('.');
        String filePath = dotIndex >= 0 ? mediaFileLink.substring(dotIndex) : "";
        String destination;

        File path = new File(clixRootFolder);
        if (!path.exists() && !path.mkdirs()) {
            destination = clixRootFolder + catalogueId + filePath;
        } else {
            destination = clixRootFolder + catalogueId + filePath;
        }
        return destination;
    }

    /**
     * Appends the link's last segment, leading slash included, to the OJT folder, so
     * "/ojt/manual.pdf" gives "<ojtPath>/manual.pdf". The link must contain a '/': otherwise
     * lastIndexOf returns -1 and substring(-1) throws.
     */
    public static String buildOjtDestination(Context context, String mediaFileLink, int ojtId) {
        int startIndexFilePath = mediaFileLink.lastIndexOf('/');
        String fileDirectory = mediaFileLink.substring(startIndexFilePath, mediaFileLink.length());
        String destinationDirectory = FileHelper.getOjtPath(context, ojtId);
        File path = new File(destinationDirectory);
        if (!path.exists() && !path.mkdirs()) {
            destinationDirectory = destinationDirectory + fileDirectory;
        } else {
            destinationDirectory = destinationDirectory + fileDirectory;
        }
        return destinationDirectory;
    }
}
