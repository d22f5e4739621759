package de.fenrivio.clixMobile.notifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingListAdapter;
import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadManagerListener;
import de.fenrivio.clixMobile.download.DownloadProgress;
import de.fenrivio.clixMobile.download.DownloadProgressListener;
import de.fenrivio.clixMobile.download.SyllabusDownloadManager;
import de.fenrivio.clixMobile.logic.CourseLogic;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.media.SyllabusUtils;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Alert dialog reporting download progress of a medium while showing its name
 */
public class NewMediaNotificationDialog extends AlertDialog implements DownloadManagerListener, DownloadProgressListener {

    private boolean canceled = false;
    private final int mid;
    final int cid;
    private final String mediaName;
    private DownloadManager downloadManager = DownloadManager.getInstance();

    private TextView label;
    private ProgressBar progressBar;

    private ModelDataSyllabusItem mediaItem;

    public NewMediaNotificationDialog(final Context context, Map<String, Object> data) {
        super(context);

        this.cid = Integer.parseInt((String) data.get("imc.courseId"));
        this.mid = Integer.parseInt((String) data.get("imc.mediaId"));
        this.mediaName = (String) data.get("imc.mediaName");

        this.createAndSetView();
    }

    private void createAndSetView() {

        // set title
        this.setTitle(Branding.getBrandedText("NotificationOpeningMedia"));

        // inflate content view
        @SuppressLint("InflateParams")
        View contentView = this.getLayoutInflater().inflate(R.layout.fragment_new_media_notification, null);
        // set text label
        this.label = contentView.findViewById(R.id.label);
        this.label.setText(this.mediaName);
        // set progress bar
        this.progressBar = contentView.findViewById(R.id.progressBar);

        // setup dialog contents
        this.setView(contentView);

        // setup cancel button
        this.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                this.getContext().getResources().getString(android.R.string.cancel),
                (dialog, which) -> {
                    // set cancel flag
                    NewMediaNotificationDialog.this.canceled = true;
                    // cancel download progress tracker
                    DownloadProgress progress = NewMediaNotificationDialog.this.downloadManager.progressForMedia(NewMediaNotificationDialog.this.mid);
                    if (progress != null) progress.cancel();
                }
        );
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // lock screen orientation
        this.updateScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // start operation
        this.executeNotification();
    }

    private boolean checkCanceled() {
        if (this.canceled) {
            this.dismiss();
        }
        return this.canceled;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unlock screen orientation
        this.updateScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Sets the requested screen orientation of the top activity, if present
     *
     * @param orientation orientation value to be set to activity. if activity is present
     */
    private void updateScreenOrientation(int orientation) {
        Activity topActivity = App.getTopActivity();
        if (topActivity != null) topActivity.setRequestedOrientation(orientation);
    }

    private void executeNotification() {

        DBMediaAdapter dbMediaAdapter = DBMediaAdapter.getInstance(this.getContext());
        DBCoursesAdapter dbCoursesAdapter = DBCoursesAdapter.getInstance(this.getContext());

        // callback for media list fetch
        MediaModule.MediaCallback mediaCallback = mediaList -> {
            // check canceled
            if (this.checkCanceled()) return;

            // update media item
            this.mediaItem = dbMediaAdapter.getMediaById(NewMediaNotificationDialog.this.mid, NewMediaNotificationDialog.this.cid);
            if (this.mediaItem == null) {
                // report failure
                this.reportFailure(Branding.getBrandedText("NotificationMediaNotFound"));
                return;
            }

            // get flag for course media
            boolean isLibrary = this.mediaItem.isLibrary;

            // validate course logic for media
            List<ModelDataSyllabusItem> initialData = ModelDataSyllabusItem.transformCursorToList(dbMediaAdapter.getInitialCursor(isLibrary, this.cid));
            Course course = dbCoursesAdapter.getById(this.cid);
            if (!isLibrary && course != null && course.getStatus() == RestSubscriptionState.STARTED && ClientUtils.hasCourseLogic() && CourseLogic.applyLearningLogic(course, initialData)) {
                // check flag
                boolean enabled = true;
                // find the media in the list
                for (ModelDataSyllabusItem datum : initialData) {
                    if (this.mediaItem.equals(datum)) {
                        enabled = datum.isEnabledByLogic();
                        if (enabled) {
                            this.mediaItem = datum;
                        }
                        break;
                    }
                }
                // media locked by learning logic
                if (!enabled) {
                    // report locked media
                    this.reportFailure(Branding.getBrandedText("NotificationMediaLocked"));
                    // release dialog
                    return;
                }
            }

            // check open item (handles internal processes also)
            if (SyllabusUtils.checkOpenItem(this.mediaItem, App.getTopActivity(), this.mediaItem.isLibrary)) {
                // release dialog
                this.dismiss();
                return;
            }

            // download the media if needed, otherwise show it
            if (MediaTools.isDownloadable(this.mediaItem.type) && !this.mediaItem.synced) {
                // register download listener
                this.downloadManager.addListener(this);
                // start download
                SyllabusDownloadManager.getInstance().startDownload(this.getContext(), this.mediaItem, this.downloadManager, null);

            } else {
                // show media
                this.showMedia();
            }
        };

        // context related modules
        CourseModule courseModule = CourseModule.getInstance(this.getContext());

        // fetch course
        CourseModule.CourseCallback courseCallback = course -> {
            // check canceled
            if (NewMediaNotificationDialog.this.checkCanceled()) return;
            // verify received course
            if (course == null) {
                NewMediaNotificationDialog.this.reportFailure(Branding.getBrandedText("NotificationCourseNotFound"));
                return;
            }
            // save data to db
            dbCoursesAdapter.insertOrUpdate(course);
            // check if need to start course
            if (course.getStatus() == RestSubscriptionState.BOOKED) {
                // start course
                TypedString body = new TypedString("\"" + RestSubscriptionState.STARTED + "\"");
                courseModule.getRestApiService().setCourseStatus(
                        NewMediaNotificationDialog.this.cid, body,
                        new RestApiService.StringCallback() {
                            @Override
                            public void finish(String result, Response response, RetrofitError error) {
                                // check status code of the response
                                if (response != null && response.getStatus() == 202) {
                                    // fetch course again
                                    courseModule.fetchCourseWithId(NewMediaNotificationDialog.this.cid, fetchedCourse -> {
                                        // check fetched course
                                        if (fetchedCourse != null) {
                                            // update db course
                                            dbCoursesAdapter.insertOrUpdate(fetchedCourse);
                                            // notify components
                                            DBCoursesAdapter.notifyCourseUpdated(NewMediaNotificationDialog.this.cid);
                                            // update course data (calling logic)
                                            MediaModule.getInstance(NewMediaNotificationDialog.this.getContext()).fetchMediasWithCourseId(NewMediaNotificationDialog.this.cid, course.getLanguage(), fetchedMediaList -> {
                                                // notify course started
                                                courseModule.notifyCourseStart();
                                                // preserve flow
                                                mediaCallback.onCourseFetched(fetchedMediaList);
                                            });
                                        } else {
                                            // report failure
                                            NewMediaNotificationDialog.this.reportFailure(Branding.getBrandedText("NotificationUnableStartCourse"));
                                        }
                                    });
                                } else {
                                    // report failure
                                    NewMediaNotificationDialog.this.reportFailure(Branding.getBrandedText("NotificationUnableStartCourse"));
                                }
                            }
                        }
                );
            } else {
                // fetch course media data
                MediaModule.getInstance(this.getContext()).fetchMediasWithCourseId(this.cid, course.getLanguage(), mediaCallback);
            }
        };

        // fetch course data
        courseModule.fetchCourseWithId(this.cid, courseCallback);
    }

    @Override
    public void onProgressChanged(int progress) {
        this.progressBar.setProgress(progress);
    }

    @Override
    public void onMediaStatusUpdated(Object mediaId) {
        // not treated
    }

    @Override
    public void onOjtStatusUpdated(Object mediaId, Object ojtId, Object courseId) {
        // an on-the-job training of this medium was downloaded: mark the training synced
        if (Integer.valueOf(this.mid).equals(mediaId) && ojtId instanceof Integer) {
            DBTrainingListAdapter.getInstance().updateTrainingSynced(true, (Integer) ojtId, this.getContext());
        }
    }

    @Override
    public void onMediaStatusUpdated(Object mediaId, CompletionStatus status) {

        // ignore status updates of other media
        if (!Integer.valueOf(this.mid).equals(mediaId)) return;

        Context context = App.getContext();

        // status update from service
        if (status == CompletionStatus.STARTED) {
            // get progress listener
            DownloadProgress progress = this.downloadManager.progressForMedia(mediaId);
            // set progress listeners
            this.progressBar.setProgress(0);
            this.progressBar.setMax(100);
            this.progressBar.setIndeterminate(false);
            // null when the download already ended before this status reached the main thread
            if (progress != null) progress.addListener(this);
            return;
        }

        // download service stopped (success/failure)
        this.downloadManager.removeListener(this);

        // report status / synced synthesized value
        eMediaDataState synced = eMediaDataState.eMEDIA_NOTSYNCED;
        if (status == CompletionStatus.SUCCESS) {
            synced = eMediaDataState.eMEDIA_SYNCED;
            this.showMedia();

        } else if (status == CompletionStatus.FAILED) {
            this.reportFailure(Branding.getBrandedText("NotificationMediaDownloadFailed"));
        }
        // update media status
        DBMediaAdapter.getInstance(context).updateMedia(cid, (Integer) mediaId, synced.ordinal());
    }

    /**
     * Open the medium downloaded before. It will check the need of internal process
     */
    private void showMedia() {

        boolean isLibrary = this.mediaItem.isLibrary;

        if (SyllabusUtils.processSyncedFiles(this.mediaItem, App.getTopActivity(), isLibrary, true)) {
            // release dialog
            this.dismiss();
        } else {
            this.reportFailure(Branding.getBrandedText("NotificationMediaNotSupported"));
        }
    }

    /**
     * Convenience method to report some failure on notification
     *
     * @param msg message to be displayed
     */
    final void reportFailure(String msg) {
        this.label.setText(msg);
        this.progressBar.setIndeterminate(false);
        this.progressBar.setProgress(0);
    }
}
