/*
 * Manages the app's local media files under the root folder that CXMProperties supplies. It builds
 * paths for courses, WBT packages, attachments, certificates, images and location uploads, checks
 * whether a downloaded item is complete, and deletes files and folders. It also opens files in
 * other apps through a FileProvider URI. Most delete methods build a path and pass it to
 * deleteRecursively, which removes a folder's children before the folder itself. getSynchronous
 * runs a RequestTask on a background thread and waits for it, returning either re-serialized JSON
 * text or the path of a saved image.
 */
package de.fenrivio.clixMobile.tools.FileTools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBLocationAdapter;
import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingListAdapter;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixrestdto.common.FileItem;
import de.fenrivio.clixrestdto.common.RestContentType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class FileHelper {

    /**
     * Authority passed to FileProvider.getUriForFile in openMediaFile; it has to match the
     * authority a FileProvider is registered under for the app, or no URI can be built.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.accaglobal.mobilelearning.fileprovider";

    /**
     * Request kinds for getSynchronous; the constant decides both the Accept header and how
     * RequestTask handles the response body.
     */
    public enum REQ_TYPES{
        IMAGE, JSON, HTML, MAX;
        /**
         * MAX matches no case and so yields an empty Accept value.
         */
        private String getType(){
           String namespace = "";
           switch(this){
               case IMAGE:
                   namespace = "image/*";
                   break;
               case JSON:
                   namespace = "application/json";
                   break;
               case HTML:
                   namespace = "text/html";
                   break;
           }
           return namespace;
        }
    };

    /**
     * For these content types, getMediaDataState checks a check.txt marker in the package folder
     * instead of a single media file.
     */
    private static EnumSet<RestContentType> WBTZ = EnumSet.of(RestContentType.WBT, RestContentType.WBT_SCORM, RestContentType.ITEM_SCORM);
    private static final String TAG = "File Helper Class ";

    /**
     * Returns the text after the last '/', e.g. "/a/b/c.pdf" gives "c.pdf". A path with no slash
     * comes back whole because lastIndexOf returns -1, and null gives null.
     */
    public static String getFileName(String filePath) {
        if (filePath == null) return null;
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /**
     * Guesses the MIME type from the extension and asks the package manager for ACTION_VIEW
     * handlers. A null or empty path skips the query and yields false.
     */
    public static boolean canOpenFile(Context context, String path) {
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = new ArrayList<>();
        if (path == null || "".equals(path)) {
            // does nothing
        } else {
            String filename = "file://" + path;
            Uri uri = Uri.parse(filename);
            String ext = filename.substring(filename.lastIndexOf('.') + 1);
            MimeTypeMap map = MimeTypeMap.getSingleton();
            String type = map.getMimeTypeFromExtension(ext);

            if ("flv".equals(ext)) {
                type = "video/x-flv";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, type);
            apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }
        return !apps.isEmpty();
    }

    /**
     * A path already inside the root folder is checked as is; any other path is rebuilt under the
     * root. For WBT types the marker file decides: courseId 7, itemId 12 and wbtStartpageId 0 give
     * root + "/data/7/12/check.txt".
     */
    public static eMediaDataState getMediaDataState(int courseId, int itemId,
                                                    String pathMediaFile, long length, RestContentType restContentType, Integer wbtStartpageId,
                                                    Context context) {
        String absolutePath;
        if(pathMediaFile == null || !pathMediaFile.contains(CXMProperties
                .getInstance(context).getSDClixRootFolderPath())) {
            if(isWbt(restContentType)) {
                // A null or zero start page id falls back to the item id as the package folder
                // name.
                int wbtId = (wbtStartpageId != null && wbtStartpageId != 0) ?
                        wbtStartpageId : itemId;
                absolutePath = CXMProperties.getInstance(context).getSDClixRootFolderPath()
                        + getWbtSubPath(courseId, wbtId, "/") + "check.txt";
                File file = new File(absolutePath);
                // When the marker is missing, the same check.txt path goes on to
                // geteMediaDataState; the file does not exist there either, so the result is
                // eMEDIA_INCOMPLETE.
                if(file.exists()) {
                    return eMediaDataState.eMEDIA_SYNCED;
                }
            }
            else {
                absolutePath = CXMProperties.getInstance(context).getSDClixRootFolderPath()
                        + MediaDataDownload.getFileSubPath(courseId, itemId, pathMediaFile);
            }
        }
        else {
            absolutePath = pathMediaFile;
        }
        return geteMediaDataState(length, absolutePath);
    }

    private static boolean isWbt(RestContentType type) {
        return WBTZ.contains(type);
    }

    /**
     * Builds "/data/<courseId>/<id>" plus the given suffix; the caller passes "/" so that a file
     * name can follow.
     */
    private static String getWbtSubPath(int courseId, int id, String pathMediaFile) {
        return new StringBuilder().append("/data/")
                .append(courseId).append("/").append(id).append(pathMediaFile).toString();
    }

    /**
     * Starts from eMEDIA_INCOMPLETE and moves to eMEDIA_SYNCED only for an existing file. The
     * file's size must equal the expected length, or the expected length must be zero or negative.
     * For example, an expected 2048 with 1024 bytes on disk stays incomplete. A missing file or an
     * I/O error also leaves the state incomplete.
     */
    private static eMediaDataState geteMediaDataState(long length, String absolutePath) {
        eMediaDataState state = eMediaDataState.eMEDIA_INCOMPLETE;
        try {
            File file = new File(absolutePath);
            if (file.exists()) {
                // Opening the file read-only throws if it cannot be read; the catch blocks then
                // keep the incomplete state.
                RandomAccessFile ran = new RandomAccessFile(file, "r");
                if (file.length() >= 0) {
                    if (file.length() == length || length <= 0) {
                        state = eMediaDataState.eMEDIA_SYNCED;
                    } else {
                        state = eMediaDataState.eMEDIA_INCOMPLETE;
                    }
                }
                ran.close();
            }
        } catch (FileNotFoundException e) {
            Log.d("FileNotFoundException", e.getMessage(), e);
        } catch (IOException e) {
            Log.d("IO exception", e.getMessage(), e);
        }
        return state;
    }

    /**
     * A zero-byte or unreadable file returns false, the same as a missing one.
     */
    public static boolean isFileAvailable(String fileName) {
        boolean result = false;
        File file = new File(fileName);
        result = (file.exists() && file.canRead() && file.length() > 0);
        return result;
    }

    /**
     * A plain file at that path gives false; only an existing directory gives true.
     */
    public static boolean isDirectoryAvailable(String directoryName) {
        boolean result = false;
        try {
            File directory = new File(directoryName);
            if (directory.isDirectory()) {
                result = true;
            }
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Removes the course folder under the download sub path, then marks the training as not synced
     * in the database so the flag matches the disk.
     */
    public static void deleteOjt(int courseId, Context context) {
        String path =  getOjtPath(context, courseId);
        deleteRecursively(new File(path));
        DBTrainingListAdapter.getInstance().updateTrainingSynced(false,courseId, context);
    }

    /**
     * Returns without deleting when the location id is 0 or the location is not found. It also
     * returns when the location has no upload file, its path is empty, or the location adapter
     * refuses the deletion.
     */
    public static void deleteEventData(int locationId, int locationEventId, Context context) {
        if (locationId == 0 || DBLocationAdapter.getInstance(context).fetchLocationForId(locationId) == null) {
            return;
        }

        FileItem file = DBLocationAdapter.getInstance(context).fetchLocationForId(locationId).getUploadFile();
        if (file == null || file.getPath() != null && file.getPath().isEmpty()) {
            return;
        }

        if (!DBLocationAdapter.getInstance(context).canDeleteLocationAttachment(context, locationId)) {
            return;
        }

        String path = file.getPath();
        // The file path is resolved against the event id, not the location id.
        String locationFilePath = getLocationFilePath(context, locationEventId, path);
        deleteRecursively(new File(locationFilePath));

    }

    /**
     * First tries to delete the single media file. File.delete returns false for a missing file or
     * a non-empty directory, and in that case the whole "/data/<trainingId>/<mediaId>" folder is
     * removed instead.
     */
    public static void deleteMedia(int mediaId, int trainingId, String filePath, Context context) {
        File file = new File(CXMProperties.getInstance(context).getSDClixRootFolderPath() + MediaDataDownload.getFileSubPath(trainingId, mediaId, filePath));
        if(!file.delete()){
            deleteRecursively(new File(CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/" + trainingId + "/" + mediaId));
        }
    }

    /**
     * Uses the same two steps as deleteMedia, falling back to the "/data/download/<attachmentId>"
     * folder.
     */
    public static void deleteAttachments(int attachmentId, Context context){
        File file = new File(CXMProperties.getInstance(context).getSDClixRootFolderPath() + MediaDataDownload.getMediaFolderSubPath(attachmentId));
        if(!file.delete()){
            deleteRecursively(new File(CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/download/" +attachmentId));
        }
    }

    public static void deleteVideoDetailsAttachments(int itemId, int trainingId, Context context){
        deleteRecursively(new File(CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/" + trainingId + "/" + itemId));
    }

    /**
     * Removes only the certificate file; a failed delete is logged and nothing more happens.
     */
    public static void deleteCertificate(int certificateId, int trainingId, Context context) {
        File file = new File(CXMProperties.getInstance(context).getSDClixRootFolderPath() + MediaDataDownload.getFileSubPathForCertificate(trainingId, certificateId));
        if(!file.delete()){
            Log.d("File delete fail", "Certificate could not be deleted");
        }
    }

    public static void deleteCourseMedia(int courseId, Context context) {
        deleteRecursively(new File(CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/" + courseId));
    }

    /**
     * Covers every course folder and the download folder at once.
     */
    public static void deleteAllMedia(Context context) {
        deleteRecursively(new File(CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/"));
    }

    public static void deleteScormWbt(String path) {
        File file = new File(path);
        deleteRecursively(file);
    }

    /**
     * Deletes depth-first: subfolders are emptied by recursion, files are deleted with failures
     * logged, and then the folder itself is deleted. When listFiles returns null, as for a plain
     * file, the path is deleted directly. The callers here ignore the returned value.
     */
    private static boolean deleteRecursively(File folder) {
        if(folder.exists()) {
            File f[] = folder.listFiles();
            if(f != null) {
                for (int i = 0; i < f.length; i++) {
                    if (f[i].isDirectory()) {
                        deleteRecursively(f[i]);
                    } else {
                        if (!f[i].delete()){
                            Log.d("File delete fail",f[i].getName()+"could not be deleted");
                        }
                    }
                }
            }
            else{
                if (!folder.delete()){
                    Log.d("File delete fail",folder.getName()+"could not be deleted");
                }
            }
        }
        boolean delete = folder.delete();
        return delete;

    }

    public static void openMediaFile(Context context, String path) {
        String extension = path.substring(path.lastIndexOf('.') + 1);
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(path));
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String type = map.getMimeTypeFromExtension(extension);
        // The "flv" and "jpg" overrides always apply, while "epub" fills in only when the map
        // found nothing.
        if ("flv".equalsIgnoreCase(extension)) {
            type = "video/x-flv";
        }
        if ("jpg".equalsIgnoreCase(extension)) {
            type = "image/jpeg";
        }
        if (type == null && (extension.startsWith("epub") || extension.startsWith("EPUB"))) {
            type = "application/epub+zip";
        }
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setDataAndType(uri, type);

        // NEW_TASK allows starting from a context that is not an activity; the read grant lets the
        // receiving app open the content URI.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Log.d("Open file exception", e.getMessage(), e);
            Toast.makeText(context, Branding.getBrandedText("no_application_on_your_device_supports_this_file_format") + " (" + type + ")", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isExtStrgAvailable() {
        // check if the device has an external storage
        String state = Environment.getExternalStorageState();
        // Storage mounted read-only has a different state and so returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Makes sure the download folder exists and returns the image path in it; imageId 5 gives
     * ".../data/download/Image_5.png". The image file itself is not created.
     */
    public static String createMockImagePath(Context context, int imageId) {
        String mockImagePath = FileHelper.getDownloadSubfolderPath(context);

        if (!isDirectoryAvailable(mockImagePath)) {
            FileHelper.createDirectories(mockImagePath);
        }

        return mockImagePath + "/Image_" + imageId + ".png";
    }

    /**
     * mkdirs also returns false when the directory already exists, so false does not always mean
     * failure.
     */
    public static boolean createDirectories(String directoryName) {
        boolean result = false;
        File directory = new File(directoryName);
        try {
            result = directory.mkdirs();
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return result;
    }

    public static String createCourseCertificatePath(Context context, int courseId) {
        String courseCertificatePath = FileHelper.getDownloadSubfolderPath(context);

        if (!isDirectoryAvailable(courseCertificatePath)) {
            FileHelper.createDirectories(courseCertificatePath);
        }

        return courseCertificatePath + "/Certificate_" + courseId + ".pdf";
    }

    /**
     * Returns null unless isFileAvailable accepts the file, so an empty image counts as absent.
     */
    public static String getMockImagePath(Context context, int imageId) {
        String mockImgPath = FileHelper.getDownloadSubfolderPath(context) + "/Image_" + imageId + ".png";
        String result = null;
        if (FileHelper.isFileAvailable(mockImgPath)) {
            result = mockImgPath;
        }
        return result;
    }

    /**
     * Unlike getMockImagePath, this does not check that the file exists; a null context gives an
     * empty string.
     */
    public static String getCourseCertificatePath(Context context, int courseId) {

        String courseCertificateImgPath = context != null ? FileHelper.getDownloadSubfolderPath(context) + "/Certificate_" + courseId + ".pdf" : "";

        return courseCertificateImgPath;
    }

    public static String getDownloadSubfolderPath(Context context) {
        return CXMProperties.getInstance(context).getSDClixRootFolderPath() + "/data/download";
    }

    /**
     * Treats a null name or a missing file as already deleted and returns true. It returns false
     * only when delete fails or throws.
     */
    public static boolean deleteFile(String fileName) {
        boolean result = true;
        if (fileName == null) {
            return true;
        }

        try {
            File file = new File(fileName);
            if(file.exists()) {
                result = file.delete();
            }
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
            result = false;
        }
        return result;
    }

    /**
     * saveStreamToFile closes the stream it is given. A missing source throws
     * FileNotFoundException, which is caught as an IOException and gives false.
     */
    public static boolean copyFile(String fromFile, String toFile) {
        boolean success = false;
        try {
            InputStream in = new FileInputStream(new File(fromFile));
            success = saveStreamToFile(in, toFile);
        } catch (IOException e) {
            Log.d("I/O Exception", e.getMessage(), e);
            success = false;
        }
        return success;
    }

    /**
     * Copies in 1 KB chunks and closes both streams. The parent folder is created only when the
     * target is not already an available file. Any exception gives false, including a name with no
     * '/', where substring(0, -1) throws.
     */
    public static boolean saveStreamToFile(InputStream input, String fileName) {
        try (InputStream in = input) {
            if(!isFileAvailable(fileName)) {
                String  fileDirectory = fileName.substring(0, fileName.lastIndexOf('/'));
                if (!isDirectoryAvailable(fileDirectory)) {
                    createDirectories(fileDirectory);
                }
            }
            try (FileOutputStream out = new FileOutputStream(new File(fileName))) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = input.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike getFileName, a null path is caught here and gives "" instead of null.
     */
    public static String getFileNameFromPath(String path) {
        try {
            return path.substring(path.lastIndexOf('/') + 1);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return "";
    }

    /**
     * Blocks the calling thread on get() until the request ends; an AsyncTask runs only once, so
     * each call makes a new task. Interruption or a failed task returns "". HTML also gets "",
     * since the task handles only JSON and IMAGE.
     */
    public static String getSynchronous(String url, Context context, REQ_TYPES reqType) {
        RequestTask requestTask = new RequestTask(context, reqType);
        try {
            return requestTask.execute(url).get();
        } catch (InterruptedException ex) {
            Log.d(TAG, ex.getMessage(), ex);
        } catch (ExecutionException ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return "";
    }

    public static String getLocationFilePath(Context context, int locationEventId, String path) {
        return CXMProperties.getInstance(context).getSDClixRootFolderPath() + MediaDataDownload.getFileSubPath(locationEventId, path);
    }

    private static String getOjtDirectory(Context context) {
        return CXMProperties.getInstance(context).getSDClixRootFolderPath() + MediaDataDownload.getDownloadSubPath();
    }

    /**
     * Joins the root folder, MediaDataDownload's download sub path and "/<courseId>".
     */
    public static String getOjtPath(Context context, int courseId) {
        return getOjtDirectory(context) + "/" + courseId;
    }

    /**
     * Uses the same folder as deleteOjt, but leaves the training's synced flag in the database
     * unchanged.
     */
    public static void removeAlreadyDownloadedItems(Context context, int courseId) {
        // The course folder is removed together with everything inside it.
        deleteRecursively(new File(getOjtPath(context, courseId)));
    }


    /**
     * The result reaches the caller only through get() in getSynchronous, which is why
     * onPostExecute does nothing.
     */
    private static class RequestTask extends AsyncTask<String, String, String> {

        private Context mContext;
        private REQ_TYPES mReqType;
        /**
         * Every image download goes to this one fixed file in the branding folder, so each new
         * download replaces the previous one.
         */
        private String destinationFile = Branding.getBrandingFolder() + "/profile_picture2.jpg";

        RequestTask(Context ctx, REQ_TYPES reqType){
            mContext = ctx;
            mReqType = reqType;
        }
        @Override
        protected String doInBackground(String... uri) {
            return getFromURL(uri[0]);
        }
        /**
         * Creates a new client per request and shuts its connection manager down in finally. For
         * IMAGE the file path is returned whether or not the save succeeded. Any exception is
         * logged, and the value assigned so far is returned.
         */
        private String getFromURL(String uri) {

            String responseFromURL = "";
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(getHttpGetWithHeaders(uri));
                HttpEntity entity = response.getEntity();
                InputStream inputStream = null;
                if (entity != null) {
                    inputStream = entity.getContent();
                }
                // A null entity leaves inputStream null, and reading it as JSON throws, so "" is
                // returned. If the body is not valid JSON, convertToJson throws and the raw text
                // from the line before is returned.
                if(mReqType == REQ_TYPES.JSON){
                    responseFromURL = convertInputStreamToString(inputStream);
                    // The text is parsed and written out again as JSON. Lines are joined without
                    // separators by convertInputStreamToString.
                    responseFromURL = convertToJson(responseFromURL);
                }else if(mReqType == REQ_TYPES.IMAGE){
                    saveStreamToFile(inputStream, destinationFile);
                    responseFromURL = destinationFile;
                }

            } catch (Exception e){
                Log.d("InputStream", e.getLocalizedMessage(),e);

            } finally {
                client.getConnectionManager().shutdown();
            }
            return responseFromURL;
        }
        /**
         * Adds the auth header that HTTPUtils builds from the context, then an Accept header from
         * the request type.
         */
        private HttpGet getHttpGetWithHeaders(String uri){
            HttpGet get = new HttpGet(uri);
            get.addHeader(HTTPUtils.generateAuthToken(mContext));
            get.addHeader(new BasicHeader("Accept", mReqType.getType()));
            return get;
        }
        /**
         * The stream is closed only when reading ends normally; a read error is logged and the
         * text read so far is returned.
         */
        private String convertInputStreamToString(InputStream inputStream){
            StringBuilder response = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String readLine;
            try{
                while((readLine = bufferedReader.readLine()) != null){
                    response.append(readLine);
                }
                inputStream.close();
            }catch(IOException e){
                Log.d("InputStream",e.getLocalizedMessage(),e);
            }
            String responseString = response.toString();
            return responseString;
        }
        /**
         * Gson parses the text and writes it back in its default compact form; malformed input
         * throws, and getFromURL catches it.
         */
        private String convertToJson(String s){
            return new Gson().toJson(JsonParser.parseString(s));
        }
        @Override
        protected void onPostExecute(String result) {}
    }
}
