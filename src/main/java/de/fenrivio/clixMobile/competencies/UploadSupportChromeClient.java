/*
 * Connects HTML file inputs in a WebView to Android pickers. onShowFileChooser shows a source
 * dialog and hands camera or gallery picks to CameraUtils, while the openFileChooser overloads
 * start a plain content picker. Results come back through the fragment's activity result, which
 * has to be forwarded to onActivityResult here. That method turns the result into URIs and passes
 * them to callFileChooserCallbacks, which answers whichever of the two pending callbacks is set
 * and then clears it. The fragment is held weakly: once it is collected, results are dropped and
 * no picker is started.
 */
package de.fenrivio.clixMobile.competencies;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.fenrivio.clixMobile.tools.CameraUtils;
import de.fenrivio.clixMobile.tools.DialogImageChooser;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Collection of functions/classes related to handling the file upload operation in the WebView.
 */
class UploadSupportChromeClient extends WebChromeClient {
    private static final String TAG = "";
    private WeakReference<Fragment> fragmentRef;

    public static final int FILE_CHOOSER_REQUEST_CODE = 1907;
    public static final int FILE_SELECT_REQUEST_CODE = 1908;

    /**
     * Pending single-URI callback from openFileChooser; null when nothing is waiting.
     */
    private ValueCallback<Uri> callback;
    /**
     * Pending multi-URI callback from onShowFileChooser; null when nothing is waiting.
     */
    private ValueCallback<Uri[]> callbackURIs;
    private String photoPath;

    public UploadSupportChromeClient(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }


    /**
     * Only request codes 2000, 2001 and FILE_CHOOSER_REQUEST_CODE yield a result. Any other code,
     * a cancel, or a gallery result without data delivers null to the pending callbacks. If the fragment is gone,
     * nothing is delivered at all.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Fragment fragment = fragmentRef.get();
        if (fragment == null) return;

        Uri[] r = null;
        if (resultCode == Activity.RESULT_OK) {
            // 2000 or FILE_CHOOSER_REQUEST_CODE: picked from the gallery or file browser, 2001: taken with the camera
            if (requestCode == 2000 || requestCode == FILE_CHOOSER_REQUEST_CODE) {
                if (data != null) {
                    r = new Uri[]{data.getData()};
                }
            } else if (requestCode == 2001) {
                r = new Uri[]{Uri.parse("file://" + CameraUtils.getInstance(fragment.getContext()).currentPhotoPath)};
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {

            // Results that are neither OK nor canceled show a toast, and the callbacks still
            // receive null below, so the pending callback is released either way.
            Toast.makeText(fragment.getContext(), "Failed to Upload File", Toast.LENGTH_LONG).show();
        }
        callFileChooserCallbacks(r);
    }


    /**
     * With no accept type given, any MIME type is allowed.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "*/*");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, null);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.callback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {

            fragment.startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_CHOOSER_REQUEST_CODE);

        }
    }

    /**
     * Each pending callback receives at most one value, because it is nulled right after delivery;
     * with nothing pending this does nothing. For example, r = {uriA, uriB} gives callbackURIs
     * both URIs and callback only uriA, while r = null or an empty array gives both of them null.
     */
    void callFileChooserCallbacks(Uri[] r) {

        if (callbackURIs != null) {

            callbackURIs.onReceiveValue(r);
            callbackURIs = null;
        }

        if (callback != null) {

            callback.onReceiveValue(r != null && r.length > 0 ? r[0] : null);
            callback = null;
        }

    }


    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {

        // release a still pending callback before taking the new one
        callFileChooserCallbacks(null);

        this.callbackURIs = uploadMsg;

        Fragment fragment = fragmentRef.get();

        new DialogImageChooser(selectedSource -> {

            if (selectedSource == DialogImageChooser.Source.CAMERA) {
                CameraUtils.getInstance(fragment.getContext()).takePhoto(fragment);
            } else if (selectedSource == DialogImageChooser.Source.GALLERY) {
                CameraUtils.getInstance(fragment.getContext()).openLibrary(fragment);
            } else {
                // canceled
                callFileChooserCallbacks(null);
            }
        }).show(fragment.requireFragmentManager(), "");

        return true;
    }


    /**
     * Plain all-files picker. Any previous multi-URI callback is answered with null before being
     * replaced.
     */
    public boolean _onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        if (this.callbackURIs != null) {
            this.callbackURIs.onReceiveValue(null);
        }

        this.callbackURIs = filePathCallback;
        // creating intent for receiving intents
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // setting some fields in the intent
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");    //this defines the type of file chooser to open, right now all files

        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.startActivityForResult(i, FILE_SELECT_REQUEST_CODE);
        }

        return true;
    }

    // creates unique names by timestamp for the file upload
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    /**
     * this function actually uses the user's phone's camera and file explorer
     */
    public boolean __onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        if (this.callbackURIs != null) {
            this.callbackURIs.onReceiveValue(null);
        }

        this.callbackURIs = filePathCallback;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(fragmentRef.get().getActivity().getPackageManager()) != null) {
            // create the file where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", photoPath);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(TAG, "Image file creation failed", ex);
            }
            if (photoFile != null) {
                photoPath = "file:" + photoFile.getAbsolutePath();
                // EXTRA_OUTPUT makes the camera app write the full image into the created file
                // rather than returning it in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            } else {
                // Dropping the camera intent when the file could not be created leaves only the
                // content picker in the chooser.
                takePictureIntent = null;
            }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            // An empty array adds no extra entries, so the chooser offers only the content picker.
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose File");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        fragmentRef.get().startActivityForResult(chooserIntent, FILE_SELECT_REQUEST_CODE);
        return true;
    }
}
