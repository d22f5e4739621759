/*
 * Loads a course's syllabus rows from the local media database, sets a downloadable flag on each,
 * applies course learning logic to started courses and hands the list to the attached view. It
 * also runs user actions on selected items: deleting local content, marking items finished for
 * sync, and starting downloads after connectivity and policy checks. After each action it calls
 * the matching view callback. The view is held weakly between attachView and detachView, and
 * fetching does nothing while no view is attached.
 */
package de.fenrivio.clixMobile.syllabus;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.SyllabusDownloadManager;
import de.fenrivio.clixMobile.logic.CourseLogic;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.media.adapters.SyllabusAdapter;
import de.fenrivio.clixMobile.presenter.Presenter;
import de.fenrivio.clixMobile.service.data.tables.DBAssessmentAdapter;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.tools.ContentHelper.ContentTypeGetter;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.lang.ref.WeakReference;
import java.util.List;

public class SyllabusPresenter implements Presenter<SyllabusView>
{
    /**
     * Weak so the presenter does not keep the screen alive; set to null by detachView.
     */
    private WeakReference<SyllabusView> syllabusView;
    private DBMediaAdapter mediaAdapter;
    private DBAssessmentAdapter assessmentAdapter;
    /**
     * Used for the database adapter singletons, file-open checks, the online check and toasts.
     */
    private Context context;

    public SyllabusPresenter(Context context)
    {
        mediaAdapter = DBMediaAdapter.getInstance(context);
        assessmentAdapter = DBAssessmentAdapter.getInstance(context);
        this.context = context;
    }

    @Override
    public void attachView(SyllabusView view)
    {
        syllabusView = new WeakReference<SyllabusView>(view);
    }

    @Override
    public void detachView()
    {
        syllabusView = null;
    }

    public void fetchSyllabusFromDatabase(int courseId, boolean isTutorNotification)
    {
        // Without an attached or still-reachable view the method returns before any cursor is
        // opened.
        SyllabusView view = syllabusView != null ? syllabusView.get() : null;
        if (view != null) {
            Cursor cSyllabus = mediaAdapter.getInitialCursor(isTutorNotification, courseId);
            // A null cursor means the view is not called at all, so no empty list is shown.
            if (cSyllabus != null) {
                List<ModelDataSyllabusItem> items = ModelDataSyllabusItem.transformCursorToList(cSyllabus);
                for (ModelDataSyllabusItem item : items) {
                    // Each item gets its downloadable flag before the list reaches the learning
                    // logic and the view.
                    setIsDownloadable(item);
                }
                Course course = DBCoursesAdapter.getInstance(context).getById(courseId);
                // Learning logic runs only for a regular syllabus, not a tutor notification, and
                // only if the course exists, its state is STARTED and the client has course logic
                // enabled.
                if (!isTutorNotification && course != null && course.getStatus() == RestSubscriptionState.STARTED) {
                    if (ClientUtils.hasCourseLogic()) {
                        CourseLogic.applyLearningLogic(course, items);
                    }
                }

                view.displaySyllabus(items);

            }
        }
    }

    private void updateCourseDownloadStatus(int courseId, boolean downloaded) {
        DBCoursesAdapter.getInstance(context).updateDownloadStatus(courseId, false);
    }

    public void removeSelectedItems(List<ModelDataSyllabusItem> selected) {
        // Each item is removed in turn, so the view's removeItem callback fires once per selected
        // item.
        for (ModelDataSyllabusItem item : selected) {
            removeItem(item);
        }
    }

    public void removeItem(ModelDataSyllabusItem item) {
        // Both SCORM content types are removed through the SCORM-specific helper; every other type
        // goes through the general one.
        if (item.type.equals(RestContentType.WBT_SCORM) || item.type.equals(RestContentType.ITEM_SCORM)) {
            MediaTools.removeScormItem(context, item);
        } else {
            MediaTools.removeItem(context, item);
        }
        // The item counts as no longer held locally, and the course's download status is set to
        // not downloaded.
        item.synced = false;
        updateCourseDownloadStatus(item.courseId, false);
        syllabusView.get().removeItem();
    }

    public void concludeSelectedItems(List<ModelDataSyllabusItem> outcomeList, MediaModule mediaModule)
    {
        for (ModelDataSyllabusItem item : outcomeList) {
            //letzten zustand auslesen und nur dann, wenn es nicht abgeschlossen ist, setzen
            if (ContentTypeGetter.isTypeConcludableByUser(item.type) && (item.state != RestSubscriptionState.FINISHED && item.state != RestSubscriptionState.PASSED)) {
                item.state = RestSubscriptionState.FINISHED;
                // The current online state is passed along with the sync request.
                mediaModule.setOnUserDemandStateDoneToSync(item.mediaId, item.courseId, true, false, DeviceInformationTools.isOnline(context));

            }
        }

        // The view is notified once after the loop, even when no item changed.
        syllabusView.get().concludeSelected();
    }

    public void downloadSelectedItems(SyllabusAdapter adapter, DownloadManager downloadManager, boolean deleteRelatedData)
    {
        // Offline, a toast is shown and nothing is downloaded; the policy check only runs when
        // online.
        if (!DeviceInformationTools.isOnline(context))
        {
            Toast.makeText(context, Branding.getBrandedText("no_connection_to_server"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MobilePolicyModule.allowedToDLD(context)) {
            MobilePolicyModule.showNotAllowedMessage(context.getApplicationContext());
            return;
        }

        List<ModelDataSyllabusItem> itemsAtTarget = adapter.getSelectedItems();

        for (ModelDataSyllabusItem item : itemsAtTarget) {
            // A non-null progress entry means the media is already known to the download manager,
            // so it is not started again.
            if (downloadManager.progressForMedia(item.mediaId) == null)
            {
                SyllabusDownloadManager.getInstance().checkDataProtection(context, item, downloadManager, adapter, deleteRelatedData);
            }
        }

        syllabusView.get().downloadSelected();
    }

    private void setIsDownloadable(ModelDataSyllabusItem item)
    {
        // The flag is cleared for an UNKNOWN type, an already synced item or an appContent below
        // 1, such as 0.
        if ((item.type == RestContentType.UNKNOWN) || item.synced || (item.appContent < 1))
        {
            item.mDownloadable = false;
        }
        else if (((!isSupportedAndCompatible(item)) && (!isCompatibleQTI(item))))
        {
            item.mDownloadable = false;
        }
        else if ((!MediaTools.getDownloadableTypes().contains(item.type)))
        {
            if (isAvailableForDownload(item))
            {
                item.mDownloadable = false;
            }
        }
    }

    private boolean isSupportedAndCompatible(ModelDataSyllabusItem item)
    {
        return MediaTools.isSupported(item.type) || isCompatibleFile(item);
    }

    private boolean isCompatibleQTI(ModelDataSyllabusItem item)
    {
        // Needs a QTI test or feedback type and a mobile-compatible entry for that course and
        // media pair.
        return ((item.type == RestContentType.QTI_TEST) || (item.type == RestContentType.QTI_FEEDBACK)) && assessmentAdapter.isMobileComp(item.courseId, item.mediaId);
    }

    private boolean isCompatibleFile(ModelDataSyllabusItem item)
    {
        return MediaTools.isFile(item.type) && FileHelper.canOpenFile(context, item.mediaFile);
    }

    private boolean isAvailableForDownload(ModelDataSyllabusItem item)
    {
        return FileHelper.canOpenFile(context, item.mediaFile) || MediaTools.isQTI(item.type) || MediaTools.isOJT(item.type) || isWbt(item);
    }

    private boolean isWbt(ModelDataSyllabusItem item)
    {
        // A WBT item counts here only when its media URL is null or empty.
        return MediaTools.isWbt(item.type) && ((item.mediaUrl == null) || item.mediaUrl.isEmpty());
    }
}
