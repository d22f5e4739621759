/*
 * Scans one QR code with a ZBar camera view and then opens, downloads or checks in to the syllabus
 * item it names. The camera starts in onStart once the CAMERA permission is held or granted.
 * handleResult only stores the decoded result and finishes the activity, so all processing happens
 * in onDestroy. There courseId and mediaId are read from the scanned text as URI query parameters
 * and checked against the local database and course logic. An event check-in or check-out is
 * offered inside its time window; otherwise a synced item is opened, or the item is downloaded and
 * opened on success.
 */
package de.fenrivio.clixMobile.tools;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadManagerListener;
import de.fenrivio.clixMobile.download.SyllabusDownloadManager;
import de.fenrivio.clixMobile.logic.CourseLogic;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.media.SyllabusUtils;
import de.fenrivio.clixMobile.rate.Utils;
import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.CourseUtils;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity to scan QRCodes needed to view syllabus items
 */
public class QRScannerActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    /**
     * Decoder view limited to QR codes in onCreate; its camera follows the activity's start and
     * stop.
     */
    private ZBarScannerView mScannerView;
    /**
     * The last decoded code, set in handleResult. It stays null when nothing was scanned, and
     * onDestroy then does nothing.
     */
    private Result rawResult;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_qrscanner);
        mScannerView = findViewById(R.id.qrView);
        mScannerView.setFormats(Collections.singletonList(BarcodeFormat.QRCODE));
        ActionBar bar = getSupportActionBar();
        bar.hide();

        findViewById(R.id.stopBtn).setOnClickListener(view -> {
            mScannerView.stopCamera();
            QRScannerActivity.this.finish();
        });
        Button stopBtn = findViewById(R.id.stopBtn);
        // The button label is a glyph from the app icon font, so this typeface must be set for the
        // label to show as an icon.
        stopBtn.setTypeface(IconFontsSingleton.getInstance(getApplicationContext()).getFont());
        stopBtn.setText("\ue00c");
        // Registers this activity so that decoded codes arrive in handleResult.
        mScannerView.setResultHandler(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts here, either at once or after the permission grant, and is stopped
        // again in onStop.
        checkCameraPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mScannerView.stopCamera();
    }

    private void startCamera() {
        mScannerView.startCamera();
    }

    /**
     * If the permission is missing, the request is answered in onRequestPermissionsResult under
     * request code 3001; otherwise the camera starts at once.
     */
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3001);
        } else {
            startCamera();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 3001, sent by checkCameraPermission, is handled; any other code falls
        // through with no action.
        switch (requestCode) {
            case 3001: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    // Without camera access a toast explains the problem and the activity closes;
                    // rawResult is still null, so onDestroy does nothing.
                    Toast.makeText(this, Branding.getBrandedText("QRAllowCameraAccess"), Toast.LENGTH_SHORT)
                            .show();

                    this.finish();
                }
                return;
            }
        }
    }

    /**
     * Shows an error text with one neutral button labelled with the platform cancel string. The
     * dialog is built non-cancelable, so that button is the only way to close it.
     */
    private void showMessage(AlertDialog dialog, String message) {
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(android.R.string.cancel),
                (dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after handleResult has finished the activity, so onStop has already stopped the
        // camera.
        if (rawResult != null) {
            Uri parsedContent = Uri.parse(rawResult.getContents());
            parsedContent.getQueryParameterNames();
            // For example, a URI whose query is courseId=12&mediaId=34 gives 12 and 34. A missing
            // parameter gets -1, the default passed to Utils.parseInt.
            int courseId = Utils.parseInt(parsedContent.getQueryParameter("courseId"), -1);
            int mediaId = Utils.parseInt(parsedContent.getQueryParameter("mediaId"), -1);
            // Built on App.getTopActivity() rather than on this activity, which is being
            // destroyed. setCancelable(false) keeps the dialog open until a button or the download
            // listener dismisses it.
            AlertDialog dialog = new AlertDialog.Builder(App.getTopActivity()).setCancelable(false)
                    .create();
            // Both ids must be present; if either falls back to -1, the flow stops with an
            // invalid-code message.
            if (mediaId == -1 || courseId == -1) {
                showMessage(dialog, Branding.getBrandedText("QRInvalidCode"));
                return;
            }

            // check if course id is valid
            Course c = DBCoursesAdapter.getInstance(getApplicationContext()).getById(courseId);
            // Only the locally stored course is consulted; no server lookup happens here.
            if (c == null) {
                showMessage(dialog, Branding.getBrandedText("QRCourseNotFound"));
                return;
            }

            // A locked course ends the flow silently, with no dialog.
            if (CourseUtils.isCourseLockedByStatus(c.getStatus())) {
                // user cannot do anything with this media yet
                return;
            }

            // Learning logic is applied to the whole syllabus of the course before the scanned
            // item is looked up in that list. A disabled item ends the flow silently, while an
            // item missing from the list or a null cursor lets the flow continue.
            if (ClientUtils.hasCourseLogic()) {
                try (Cursor cursor = DBMediaAdapter.getInstance(getApplicationContext())
                        .getInitialCursor(false, courseId);) {
                    if (cursor != null) {
                        // user can only continue when logic allows it
                        List<ModelDataSyllabusItem> mediaList = ModelDataSyllabusItem.transformCursorToList(cursor);
                        CourseLogic.applyLearningLogic(c, mediaList);
                        for (ModelDataSyllabusItem item : mediaList) {
                            if (item.mediaId == mediaId) {
                                if (!item.isEnabledByLogic()) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            ModelDataSyllabusItem item;
            // A separate query for just the scanned item; try-with-resources closes the cursor
            // once it has been turned into a model object.
            try (Cursor cursor = DBMediaAdapter.getInstance(getApplicationContext())
                    .fetchMedia(mediaId, courseId);) {
                item = ModelDataSyllabusItem.transformCursorToObject(cursor);
            }

            if (item == null) {
                showMessage(dialog, Branding.getBrandedText("QRMediaNotFound"));
                return;
            }

            // An item disabled in its own record also ends the flow silently.
            if (!item.enabled) {
                return;
            }

            // Check if booked date is in the range for using this QR-Code
            if (item.type == RestContentType.EVENT
                    && (item.state == RestSubscriptionState.STARTED || item.state == RestSubscriptionState.WAITING)) {
                // The window starts at the booked start and ends at the booked end. The meta tags
                // looked up below widen it: earlyCheckIn moves the start earlier and lateCheckOut
                // moves the end later, each by the amount in the tag's raw content.
                List<RestMetaTag> tags = MetaTag.jsonToMetaTags(item.metaTags);
                Date startDate = item.startDate;
                Date endDate = item.endDate;
                RestMetaTag earlyCheckIn = MetaTag.findMetaTagWithId("11807", tags);
                RestMetaTag lateCheckOut = MetaTag.findMetaTagWithId("11808", tags);
                if (earlyCheckIn != null) {
                    startDate = DateUtils.dateWithBySubstractingTimeUnit(earlyCheckIn.getRawContent(),
                            startDate);
                }
                if (lateCheckOut != null) {
                    endDate = DateUtils.dateWithByAddingTimeUnit(lateCheckOut.getRawContent(), endDate);
                }
                // Outside the window nothing is offered here, and the flow continues to the open
                // or download path below like any other item.
                if (DateUtils.isPast(startDate) && DateUtils.isFuture(endDate)) {
                    // you may only check out/in this way when in the booked period
                    dialog.setMessage(Branding.getBrandedText(
                            item.state == RestSubscriptionState.WAITING ? "QRWantToCheckIn" : "QRWantToCheckOut"));
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(android.R.string.no),
                            (dialog12, which) -> dialog12.dismiss());
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.yes),
                            (dialog1, which) -> {
                                MediaModule module = MediaModule.getInstance(getApplicationContext());
                                // A WAITING item is checked in by moving it to STARTED; a STARTED
                                // item is checked out by moving it to FINISHED.
                                module.setMediaStatus(item.state == RestSubscriptionState.WAITING
                                                ? RestSubscriptionState.STARTED
                                                : RestSubscriptionState.FINISHED,
                                        item.courseId, item.mediaId, new RestApiService.StringCallback() {
                                            @Override
                                            public void finish(String s, Response response, RetrofitError error) {
                                                dialog1.dismiss();
                                                // Failure means an error object, or a response whose
                                                // status is not 202. A call with neither an error
                                                // nor a response counts as success.
                                                if (error != null
                                                        || !(response == null || response.getStatus() == 202)) {
                                                    Toast.makeText(QRScannerActivity.this.getApplicationContext(),
                                                                    Branding.getBrandedText("QREventCheckFailed"),
                                                                    Toast.LENGTH_LONG)
                                                            .show();
                                                    return;
                                                }
                                                // refresh course
                                                CourseModule.getInstance(QRScannerActivity.this.getApplicationContext())
                                                        .requestCourse(item.courseId, false);
                                                DBCoursesAdapter adapter = DBCoursesAdapter.getInstance(
                                                        QRScannerActivity.this.getApplicationContext());
                                                Course course = adapter.getById(item.courseId);
                                                if (course != null) {
                                                    module.requestCourseSyllabus(item.courseId, course.getLanguage(),
                                                            Collections.emptyList(), "");
                                                }
                                            }
                                        });
                            });
                    dialog.show();
                    return;
                }
            }

            // An already synced item is opened directly and the flow ends.
            if (item.synced) {
                SyllabusUtils.processSyncedFiles(item, this, false);
                this.finish();
                return;
            }

            DownloadManager dm = DownloadManager.getInstance();
            // An unsynced item is downloaded first; the listener below opens it once the download
            // ends.
            SyllabusDownloadManager.getInstance().startDownload(this, item, dm, null);
            dm.addListener(new DownloadManagerListener() {
                @Override
                public void onMediaStatusUpdated(Object o, CompletionStatus status) {
                    // STARTED is an intermediate report, and only a later status ends the wait.
                    if (status == CompletionStatus.STARTED) {
                        return;
                    }

                    dialog.dismiss();
                    // The listener removes itself at the first final status, so it reacts only
                    // once per scan.
                    dm.removeListener(this);
                    if (status == CompletionStatus.SUCCESS) {
                        // download successful, open item
                        SyllabusUtils.processSyncedFiles(item, QRScannerActivity.this, false);
                        // After a successful download the item is opened and its row is marked
                        // synced with the eMEDIA_SYNCED ordinal, so a later scan takes the synced
                        // path above.
                        DBMediaAdapter.getInstance(App.getContext())
                                .updateMedia(courseId, mediaId, eMediaDataState.eMEDIA_SYNCED.ordinal());
                    } else {
                        dm.showFailedToDownloadMessage();
                    }
                }

                @Override
                public void onMediaStatusUpdated(Object o) {
                }

                @Override
                public void onOjtStatusUpdated(Object o, Object o1, Object o2) {
                }
            });
            // This message has no buttons and the dialog is non-cancelable, so it stays until the
            // listener dismisses it.
            dialog.setMessage(Branding.getBrandedText("QROpeningMedia"));
            dialog.show();
        }
    }

    @Override
    public void handleResult(Result result) {
        // Only the result is stored here. Finishing leads through onStop to onDestroy, where the
        // result is processed, so the field must be set before finish().
        this.rawResult = result;

        this.finish();
    }
}
