/*
 * Drives the profile-picture workflow: it starts the camera or gallery, runs the camera permission
 * round trip, uploads the chosen file and keeps the local copy in the branding folder in step with
 * the server profile. Callers get one shared instance from getInstance, and its currentPhotoPath
 * carries the photo location from capture or pick through to the final save. A result reaches
 * onImageResult, which calls uploadImage. Its callback either PUTs the new URL into the profile
 * through updateServerPicture or updates the local profile directly. Both routes end in
 * updateLocalImage, which saves or deletes the image on disk and refreshes the ImageView.
 */
package de.fenrivio.clixMobile.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;
import com.squareup.picasso.Picasso;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixMobile.utils.NotificationCenter;
import de.fenrivio.clixMobile.utils.OkHttpUtils;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.profile.RestProfile;
import de.fenrivio.clixrestdto.profile.RestProfileAttribute;
import de.fenrivio.clixrestdto.profile.RestProfileCategory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class CameraUtils {
    /**
     * Request codes passed to startActivityForResult and requestPermissions; the host routes its
     * activity and permission results back here by these values, so they must stay distinct.
     */
    public static final int RESIZE_IMAGE_REQUEST = 2002;
    public static final int PICK_IMAGE_REQUEST = 2000;
    public static final int TAKE_PICTURE_REQUEST = 2001;
    public static final int TAKE_PICTURE_PERMISSION_REQUEST = 3001;

    /**
     * File names appended to getProfileBasePath(); NEW_IMAGE holds the user's chosen picture and
     * takes precedence over DEFAULT_IMAGE wherever both are checked.
     */
    public static final String DEFAULT_IMAGE = "/profile_picture.jpg";
    public static final String NEW_IMAGE = "/profile_picture2.jpg";

    /**
     * Set by takePhoto0 to the new capture file, or by onImageResult to the gallery file path, and
     * later read by uploadImage and saveLocalPicture; because the instance is shared, a second
     * flow started before the first finishes overwrites it.
     */
    public String currentPhotoPath;
    private static CameraUtils mInstance;
    private static Context mContext;
    /**
     * Holds the Fragment or Activity that asked for a photo while the camera permission dialog is
     * open, weakly so that a destroyed screen is not kept alive.
     */
    private WeakReference<Object> currentContext;

    private CameraUtils() {
    }

    /**
     * Refreshes the static application context on every call, then creates the singleton lazily;
     * synchronized so concurrent first calls still build only one instance.
     */
    public static synchronized CameraUtils getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (mInstance == null) {
            mInstance = new CameraUtils();
        }
        return mInstance;
    }


    /**
     * Maps a context-menu item id to its action and returns true when the id was handled, false
     * for unknown ids. profileCallbacks is passed on as the caller object, so it must itself be a
     * Fragment or Activity for the camera and gallery branches to launch anything.
     */
    public boolean onCameraOption(int menuId, RestProfile uploadPictureProfile,
                                  ImageView mProfileImage, final ProfileCallbacks profileCallbacks) {
        boolean result;
        switch (menuId) {
            case R.id.choosePic: {
                result = openLibrary(profileCallbacks);
                break;
            }
            case R.id.deletePic: {
                onDeletePic(uploadPictureProfile, mProfileImage, profileCallbacks);
                result = true;
                break;
            }
            case R.id.takePic: {
                result = takePhoto(profileCallbacks);
                break;
            }
            case R.id.viewPic: {
                result = viewPic(profileCallbacks);
                break;
            }
            default: {
                result = false;
            }
            break;
        }
        return result;
    }

    /**
     * On first login the picture is only cleared locally. Otherwise an empty value is PUT to the
     * server, and the local file is removed only after that request succeeds, in updateLocalImage.
     */
    private void onDeletePic(RestProfile uploadPictureProfile, ImageView mProfileImage,
                             ProfileCallbacks profileCallbacks) {
        if (profileCallbacks.isFirstLogin()) {
            deleteProfileImage(mProfileImage);
            profileCallbacks.updatePictureLocalProfile("");

        } else {
            updateServerPicture("", uploadPictureProfile, mProfileImage);
        }
    }

    /**
     * Shares the current profile image through the FileProvider with a read grant, so an external
     * viewer can open a file in app storage; it always returns true.
     */
    public boolean viewPic(ProfileCallbacks profileCallbacks) {
        Intent imageIntent = new Intent();
        imageIntent.setAction(Intent.ACTION_VIEW);
        File authorityFile = new File(getProfileImagePath());
        Uri imageUri = FileProvider.getUriForFile(mContext, "com.accaglobal.mobilelearning.fileprovider", authorityFile);
        imageIntent.setDataAndType(imageUri, "image/*");
        imageIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        profileCallbacks.startIntent(imageIntent);
        return true;
    }


    /**
     * Returns true both when the camera starts and when a permission request was sent; in the
     * latter case the photo is taken later from onRequestPermissionsResult. A non-Fragment
     * argument is treated as an Activity.
     */
    public boolean takePhoto(Object contextObject) {
        boolean isFragment = contextObject instanceof Fragment;
        int permissionCheck = ContextCompat.checkSelfPermission(isFragment ? ((Fragment) contextObject).getContext() : ((Activity) contextObject),
                Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Saved so that onRequestPermissionsResult can restart the capture for the same caller
            // once access is granted.
            this.currentContext = new WeakReference<>(contextObject);

            // A fragment asks through its activity, whose onRequestPermissionsResult hands the
            // result on.
            if (contextObject instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) contextObject, new String[]{Manifest.permission.CAMERA}, TAKE_PICTURE_PERMISSION_REQUEST);
            }
            if (isFragment) {
                ActivityCompat.requestPermissions(((Fragment) contextObject).getActivity(), new String[]{Manifest.permission.CAMERA}, TAKE_PICTURE_PERMISSION_REQUEST);

            }
            return true;
        } else {
            return takePhoto0(contextObject);

        }
    }

    /**
     * Must be called by the host with its permission results. It returns true only for a granted
     * camera request, and in that case resumes the capture unless the caller has already been
     * collected.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == TAKE_PICTURE_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Object callerObject = currentContext.get();
                if (callerObject != null) {
                    takePhoto0(callerObject);
                }
                return true;

            }
        }
        return false;

    }

    /**
     * Creates a fresh temp JPEG, records its path and hands its FileProvider URI to the camera as
     * the output target. The chooser result then comes back with TAKE_PICTURE_REQUEST, and the
     * method returns false when the caller is neither an Activity nor a Fragment.
     */
    private boolean takePhoto0(Object callerObject) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = setUpPhotoFile();
            currentPhotoPath = photoFile.getAbsolutePath();
        } catch (IOException ex) {
            Log.e(this.getClass().getName(), ex.getMessage(), ex);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.accaglobal.mobilelearning.fileprovider", photoFile));
        if (callerObject instanceof Activity) {
            ((Activity) callerObject).startActivityForResult(Intent.createChooser(cameraIntent, "Take photo"), TAKE_PICTURE_REQUEST);
        } else if (callerObject instanceof Fragment) {
            ((Fragment) callerObject).startActivityForResult(Intent.createChooser(cameraIntent, "Take photo"), TAKE_PICTURE_REQUEST);

        } else {

            return false;
        }
        return true;

    }


    /**
     * Opens the gallery picker with PICK_IMAGE_REQUEST on a Fragment or Activity, and returns
     * false for any other caller without starting anything.
     */
    public boolean openLibrary(Object TheCallerObject) {
        Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/photo.jpg")));

        if (TheCallerObject instanceof Fragment) {

            ((Fragment) TheCallerObject).startActivityForResult(Intent.createChooser(pictureIntent, "Select Picture"), PICK_IMAGE_REQUEST);
        } else if (TheCallerObject instanceof Activity) {
            ((Activity) TheCallerObject).startActivityForResult(Intent.createChooser(pictureIntent, "Select Picture"), PICK_IMAGE_REQUEST);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds the Uri from the plain path string "<external storage>/photo.jpg", so it carries no
     * file scheme.
     */
    public Uri getTempProfileImageURI() {
        return Uri.parse(new File(Environment.getExternalStorageDirectory() + "/photo.jpg").toString());
    }


    private File setUpPhotoFile() throws IOException {

        File f = createImageFile();
        currentPhotoPath = f.getAbsolutePath();
        return f;
    }

    /**
     * File.createTempFile inserts generated characters between prefix and suffix, so each capture
     * gets a distinct name in the app's external pictures folder, for example photo1234567.jpg.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "photo";
        File imageFile;
        imageFile = File.createTempFile(imageFileName, ".jpg", mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        return imageFile;
    }

    /**
     * Prefers the user-chosen image and falls back without checking that the default exists, e.g.
     * base "/b" gives "/b/profile_picture2.jpg" if that file is present, else
     * "/b/profile_picture.jpg".
     */
    public String getProfileImagePath() {
        String basePath = getProfileBasePath();
        String imagePath = basePath + NEW_IMAGE;
        File newFile = new File(imagePath);
        if(!newFile.exists()){
            imagePath = basePath + DEFAULT_IMAGE;
        }
        return imagePath;
    }

    /**
     * Removes the chosen picture, then shows the default file if present, otherwise the bundled
     * drawable; a failed delete is only logged, so the old file can remain.
     */
    public void deleteProfileImage(ImageView imageView) {
        String basePath = getProfileBasePath();
        File f = new File(basePath + NEW_IMAGE);
        if (f.exists()) {
            if (!f.delete()) {
                Log.d("EditProfileFragment", "Could not delete profile image ");
            }
        }
        String newPath = basePath + DEFAULT_IMAGE;
        f = new File(newPath);
        if (f.exists()) {
            try {
                setImageFromDisk(newPath, imageView);
            } catch (Exception e) {
                Log.d("EditProfileFragment", "Could not set image from disk", e);
            }
        } else {
            Picasso.with(mContext).load(R.drawable.profile_picture2).fit().centerCrop().into(imageView);
        }
    }


    public void setImageFromDisk(String filePath, ImageView imageView) {
        File f = new File(filePath);
        if (imageView != null && f.exists()) {
            Picasso.with(mContext).load(f).fit().centerCrop().into(imageView);
        }
    }

    /**
     * Writes imageString into the first attribute of the first category, which is the shape
     * createUploadPictureProfile builds, then PUTs the whole profile as JSON. Local files change
     * only after the server accepts it, and a failure shows a toast.
     */
    public void updateServerPicture(final String imageString, RestProfile uploadPictureProfile, final ImageView mProfileImage) {
        List<RestProfileAttribute> attributes = uploadPictureProfile.getProfileCategoryList().get(0).getAttributes();
        RestProfileAttribute restProfileAttribute = attributes.get(0);
        restProfileAttribute.getValue().setValue(imageString);
        String restJSON = GsonUtil.toJSON(uploadPictureProfile);
        RestUtils.getInstance().finishUpload(mContext.getApplicationContext(), "/restapi/lms/profilepage/myprofile", restJSON, "put", new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                updateLocalImage(imageString, mProfileImage);
            }

            @Override
            public void failure(RetrofitError error) {
                reportPictureUpdateFailure();
            }
        });
    }

    /**
     * An empty string means removal. Any other value only triggers saveLocalPicture, which reads
     * the file at currentPhotoPath, not the given string.
     */
    public void updateLocalImage(String imageString, ImageView mProfileImage) {
        if ("".equals(imageString)) {
            deleteProfileImage(mProfileImage);
        } else {
            saveLocalPicture(mProfileImage);
        }
    }

    /**
     * Assumes the menu holds at least four items ordered view, take, choose, delete, and replaces
     * their titles with branded texts.
     */
    public void setProfilePictureMenuItem(Menu menu) {
        menu.getItem(0).setTitle(Branding.getBrandedText("viewPic"));
        menu.getItem(1).setTitle(Branding.getBrandedText("takePic"));
        menu.getItem(2).setTitle(Branding.getBrandedText("choosePic"));
        menu.getItem(3).setTitle(Branding.getBrandedText("deletePic"));
    }

    /**
     * Decodes the file at currentPhotoPath through the content resolver and stops before any
     * change if that fails. Otherwise it writes NEW_IMAGE, shows the bitmap, clears temp files and
     * posts "avatar.changed" so other screens can refresh.
     */
    public void saveLocalPicture(ImageView mProfileImage) {
        Uri contentUri = FileProvider.getUriForFile(mContext, "com.accaglobal.mobilelearning.fileprovider", new File(currentPhotoPath));
        Bitmap thumbNail = null;
        try {
            thumbNail = MediaStore.Images.Media.getBitmap(
                    mContext.getContentResolver(), contentUri);
        } catch (IOException e) {
            Log.d("Save picture fail", e.getMessage(), e);
            return;
        }
        savePictureToDisk(thumbNail);
        mProfileImage.setImageBitmap(thumbNail);
        mProfileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        deleteTempFile();
        NotificationCenter.postNotification("avatar.changed");
    }

    public void reportPictureUpdateFailure() {
        Toast.makeText(mContext.getApplicationContext(), Branding.getBrandedText("profile_image_update_fail"), Toast.LENGTH_SHORT).show();
    }

    public String getProfileBasePath() {
        return Branding.getBrandingFolder();
    }

    /**
     * Removes "photo.jpg" and "photo~2.jpg" from the external storage root if present; failures
     * are logged, not raised.
     */
    private void deleteTempFile() {
        File file = new File(Environment.getExternalStorageDirectory() + "/photo.jpg");
        if (file.exists()) {
            if (!file.delete()) {
                Log.d("EditProfileFragment", "Could not delete profile image ");
            }
        }
        file = new File(Environment.getExternalStorageDirectory() + "/photo~2.jpg");
        if (file.exists()) {
            if (!file.delete()) {
                Log.d("EditProfileFragment", "Could not delete profile image ");
            }
        }
    }

    /**
     * Overwrites NEW_IMAGE with a JPEG at quality 100. Errors are logged only, and the stream is
     * closed in finally even when compression throws.
     */
    private void savePictureToDisk(Bitmap bm) {
        String imagePath = getProfileBasePath() + NEW_IMAGE;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imagePath);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e("Profile Fragment", "Problem occurred", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("Profile Fragment", "Problem occurred", e);
                }
            }
        }
    }

    /**
     * Sends the file to the temp upload folder (mode=file, folder=temp). The success body goes to
     * onUploadSuccessful, and a failure shows the update-failed toast.
     */
    public void uploadImage(String path, RestProfile uploadPictureProfile, ImageView mProfileImage, final boolean updateServerPicture, final ProfileCallbacks profileCallbacks) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("mode", "file");
        queryMap.put("folder", "temp");
        RestUtils.getInstance().uploadFile(path, queryMap, new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                try {
                    onUploadSuccessful(s, updateServerPicture, uploadPictureProfile, mProfileImage, profileCallbacks, path);
                } catch (JSONException e) {
                    Log.d("Save picture fail", e.getMessage(), e);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CameraUtils.getInstance(mContext).reportPictureUpdateFailure();
            }
        });
    }

    /**
     * The parameter currentPhotoPath shadows the field and only signals "not empty" to
     * updateLocalImage. The response is handled only if GsonUtil parses it into a map, whose "url"
     * entry becomes the new picture value.
     */
    private void onUploadSuccessful(String s, boolean updateServerPicture, final RestProfile uploadPictureProfile, final ImageView mProfileImage, final ProfileCallbacks profileCallbacks, final String currentPhotoPath) throws JSONException {
        GsonUtil.Callback<Map> mapCallback = map -> {
            String imageString = (String) map.get("url");
            if (updateServerPicture) {
                CameraUtils.getInstance(mContext).updateServerPicture(imageString, uploadPictureProfile, mProfileImage);
            } else {
                profileCallbacks.updatePictureLocalProfile(imageString);
                updateLocalImage(currentPhotoPath, mProfileImage);
            }
        };
        GsonUtil.executeIfValid(s, Map.class, mapCallback);
    }

    /**
     * Shows the default picture only when no user-chosen picture exists; hasUserSelectedPic has
     * already loaded that one if it does.
     */
    public void addPictureFromDisk(ImageView mProfileImage) {
        CameraUtils cameraUtils = CameraUtils.getInstance(mContext);
        String path = cameraUtils.getProfileBasePath() + DEFAULT_IMAGE;
        if (!hasUserSelectedPic(mProfileImage)) {
            setImageFromDisk(path, mProfileImage);
        }
    }

    /**
     * Downloads the server picture into the NEW_IMAGE location asynchronously and shows it on
     * success. It is skipped when a chosen picture is already stored locally, and the URL is the
     * data server address joined with the attribute value.
     */
    public void setPicture(RestProfileAttribute pictureAttribute, ImageView mProfileImage) {
        if (!hasUserSelectedPic(mProfileImage)) {
            String value = pictureAttribute.getValue().getValue();
            String serverAddress = RestApiStructure.getInstance(mContext).getDataServerUrl();
            String url = URLUtils.concatPathElements(serverAddress, value);
            String localFilePath = Branding.getBrandingFolder() + "/profile_picture2.jpg";
            OkHttpUtils.downloadAsync(url, localFilePath, (success, downloadedPath) -> {
                if (success) {
                    setImageFromDisk(localFilePath, mProfileImage);
                }
            });
        }
    }

    /**
     * Loads a remote picture and shows the bundled profile drawable until it arrives; a null view
     * is ignored.
     */
    public void setImageFromUrl(String url, ImageView mProfileImage) {
        if (mProfileImage != null) {
            Picasso.with(mContext).load(url).placeholder(R.drawable.profile_picture2).fit().centerCrop().into(mProfileImage);
        }
    }

    /**
     * Builds a minimal profile with id 2 holding one category with one attribute, the exact layout
     * that updateServerPicture indexes with get(0).
     */
    public RestProfile createUploadPictureProfile(RestProfileAttribute restProfileAttribute, String categoryName) {
        RestProfile uploadPictureProfile = new RestProfile();
        uploadPictureProfile.setProfileId(2);
        RestProfileCategory profileCategory = new RestProfileCategory();
        profileCategory.setCategoryName(categoryName);
        List<RestProfileAttribute> attributes = new ArrayList<>(1);
        attributes.add(restProfileAttribute);
        profileCategory.setAttributes(attributes);
        List<RestProfileCategory> cats = new ArrayList<>(1);
        cats.add(profileCategory);
        uploadPictureProfile.setProfileCategoryList(cats);
        return uploadPictureProfile;
    }

    /**
     * Has a side effect: when NEW_IMAGE exists it is loaded into the view before returning true.
     */
    private boolean hasUserSelectedPic(ImageView mProfileImage) {
        CameraUtils cameraUtils = CameraUtils.getInstance(mContext);
        String path = cameraUtils.getProfileBasePath() + NEW_IMAGE;
        File checkImage = new File(path);
        if (!checkImage.exists()) {
            return false;
        }
        Picasso.with(mContext).load(checkImage).fit().centerCrop().into(mProfileImage);
        return true;
    }

    /**
     * Gallery and permission-code results first resolve the image so that currentPhotoPath points
     * at the picked file. Camera results skip that step and keep the path set by takePhoto0. Any
     * of the three codes with RESULT_OK then starts the upload.
     */
    public void onImageResult(int requestCode, int resultCode, Intent data, RestProfile uploadPictureProfile,
                              ImageView mProfileImage, final ProfileCallbacks profileCallbacks) {
        if (checkImageRequest(requestCode, resultCode)) {
            try {
                Uri imageUri = getImageUriFrom(data);
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                // A null Uri means the data could not be resolved, so the method falls back to the
                // file recorded in currentPhotoPath.
                if (imageUri == null) {
                    File f = new File(currentPhotoPath);
                    imageUri = FileProvider.getUriForFile(mContext, "com.accaglobal.mobilelearning.fileprovider", f);
                } else {
                    // Reads the DATA column of the resolved Uri to turn the content Uri into a
                    // file path for the later upload and save.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = mContext.getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    currentPhotoPath = cursor.getString(columnIndex);
                    cursor.close();
                }
                cropIntent.setDataAndType(imageUri, "image/*");
                cropIntent.putExtra("crop", "true");
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                cropIntent.putExtra("outputX", 500);
                cropIntent.putExtra("outputY", 500);
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } catch (Exception e) {
                Log.e("Profile Fragment", "Problem occurred", e);
            }
        }

        // Permission, pick and capture results upload only when the result code is RESULT_OK.
        if ((resultCode == Activity.RESULT_OK) && ((requestCode == TAKE_PICTURE_PERMISSION_REQUEST) || (requestCode == PICK_IMAGE_REQUEST) || (requestCode == TAKE_PICTURE_REQUEST))) {
            try {
                uploadImage(currentPhotoPath, uploadPictureProfile, mProfileImage, profileCallbacks.shouldUploadPicture(), profileCallbacks);
            } catch (Exception e) {
                Log.e("Profile Fragment", "Problem occurred", e);
            }
        }
    }

    /**
     * Below API 19 the returned data Uri is used directly. Newer versions decode the picked image
     * with RGB_565 options and insert it into the MediaStore, returning that new Uri. Any
     * exception is logged and yields null.
     */
    private Uri getImageUriFrom(Intent data) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inDither = false;
        o.inPurgeable = true;
        o.inInputShareable = true;
        o.inTempStorage = new byte[32 * 1024];
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT < 19) {
            imageUri = data.getData();
        } else {
            try (ParcelFileDescriptor parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(data.getData(), "r")) {
                Bitmap mTempBitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, o);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                mTempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), mTempBitmap, "test", null);
                imageUri = Uri.parse(path);
            } catch (FileNotFoundException e) {
                Log.d("EditProfileFragment", e.getMessage(), e);
            } catch (IOException e) {
                Log.d("EditProfileFragment", e.getMessage(), e);
            } catch (Exception e) {
                Log.d("EditProfileFragment", e.getMessage(), e);
            }
        }
        return imageUri;
    }

    /**
     * True only for RESULT_OK with the pick or permission code; TAKE_PICTURE_REQUEST is
     * deliberately excluded here.
     */
    public boolean checkImageRequest(int requestCode, int resultCode) {
        return (requestCode == PICK_IMAGE_REQUEST || requestCode == TAKE_PICTURE_PERMISSION_REQUEST) && resultCode == Activity.RESULT_OK;
    }

}
