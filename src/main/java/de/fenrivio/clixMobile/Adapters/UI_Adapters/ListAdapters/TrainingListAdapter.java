/*
 * Renders training items as branded tiles showing title, progress bar, status line, a person's
 * name, a linked course and the download state. getView inflates a new row on every call, looks up
 * its views into a ModelViewTrainingItem holder, applies branding colours, then fills the holder
 * from the item. The status line is chosen in order: not-started text, then in-progress text, then
 * passed or failed. Each stage runs only when the previous one returned an empty string. The
 * download icon is first set from the sync flag in DBTrainingListAdapter, and an active
 * DownloadProgress from DownloadManager then hides it again and attaches the progress pie as a
 * listener.
 */
package de.fenrivio.clixMobile.Adapters.UI_Adapters.ListAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.AdapterUtils;
import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingListAdapter;
import de.fenrivio.clixMobile.Models.ModelDataTrainingItem;
import de.fenrivio.clixMobile.Models.ModelViewTrainingItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadProgress;
import de.fenrivio.clixMobile.media.adapters.EdibleListAdapter;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixMobile.ui.DownloadProgressPie;
import de.fenrivio.clixMobile.ui.HorizontalProgressBar;

import java.util.List;

public class TrainingListAdapter extends EdibleListAdapter<ModelDataTrainingItem> {

    private int mLocalLayout;
    private final Context mLocalContext;
    private TrainingCB mCallbackTraining;

    public TrainingListAdapter(Context context, int layout, List<ModelDataTrainingItem> objects, Fragment fragment, TrainingCB callback) {
        super(context, layout, objects, fragment);
        this.mLocalContext = context;
        this.mLocalLayout = layout;
        this.mCallbackTraining = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The icon font is fetched once per row and passed to both name helpers.
        Typeface font = IconFontsSingleton.getInstance(mLocalContext).getFont();

        // convertView is not reused: a fresh row is inflated each time, so the view lookups and
        // branding below run for every bound position.
        View rowView = LayoutInflater.from(mLocalContext).inflate(mLocalLayout, parent, false);

        ModelViewTrainingItem holder = new ModelViewTrainingItem();

        if (rowView != null) {
            findViews(holder, rowView);

            setUpWidgetsBranding(holder);

            // Associate the list item view with this list item's
            // data object so that we have easy and quick access
            // to the list item's layout views.
            rowView.setTag(holder);
        }

        // Binding runs only when inflation returned a row; the holder read back from the tag is
        // the one just built above.
        if (rowView != null) {
            ModelDataTrainingItem item = this.getItem(position);

            ModelViewTrainingItem viewHolder = (ModelViewTrainingItem) rowView.getTag();

            // Order matters here: the download icon is set from the sync state first, and
            // setupDownloadProgress at the end may hide it again while a download is tracked.
            putDownloadButton(item, viewHolder);

            viewHolder.trainingTitle.setText(item.title);

            setupDateText(viewHolder, item);

            viewHolder.progress.setProgress(item.progress);

            // The image is replaced only when a mock image file exists for this ojtId; otherwise
            // the layout's default image stays.
            if (viewHolder.trainingImage != null) {
                String mockImagePath = FileHelper.getMockImagePath(this.mLocalContext, item.ojtId);
                if (mockImagePath != null && FileHelper.isFileAvailable(mockImagePath)) {
                    viewHolder.trainingImage.setImageURI(Uri.parse(FileHelper.getMockImagePath(this.mLocalContext, item.ojtId)));
                }
            }

            // Role decides whose name is shown. The exact, case-sensitive value EMPLOYEE shows the
            // mentor name, and only for trainings tied to neither a course nor a media. Any other
            // role, null included, shows the employee name.
            if ("EMPLOYEE".equals(item.role)) {
                setupUserNameEmployee(font, viewHolder, item);
                setupTrainingNameAndIcon(item, viewHolder);
            } else {
                setupUserNameMentor(font, viewHolder, item);
                setupTrainingNameAndIcon(item, viewHolder);
            }

            setupDownloadProgress(item, viewHolder);
        }

        return rowView;
    }

    private void setupTrainingNameAndIcon(ModelDataTrainingItem item, ModelViewTrainingItem holder) {
        // A courseId of -1 marks a training without a course. The course line is hidden then, and
        // also when the database returns an empty title.
        if (item.courseId == -1){
            holder.courseIcon.setVisibility(View.GONE);
            holder.courseName.setVisibility(View.GONE);
        }
        else{
            String courseTitle = DBCoursesAdapter.getInstance(mContext).fetchCourseTitle(item.courseId);
            if (!"".equals(courseTitle)) {
                holder.courseName.setText(courseTitle);
                holder.courseIcon.setTypeface(IconFontsSingleton.getInstance(getContext()).getFont());
                holder.courseIcon.setText("\uE101");
            } else {
                holder.courseIcon.setVisibility(View.GONE);
                holder.courseName.setVisibility(View.GONE);
            }
        }

    }

    private void setupUserNameEmployee(Typeface font, ModelViewTrainingItem holder, ModelDataTrainingItem item) {
        // Both ids equal to -1 means the training is tied to neither a course nor a media. Only
        // then is the mentor name shown beside the person glyph; otherwise both views are hidden.
        if (item.courseId == -1 && item.mediaId == -1) {
            holder.userNameIcon.setTypeface(font);
            holder.userNameIcon.setText("\uE021");

            holder.userNameText.setText(item.mentorName);
        } else {
            holder.userNameIcon.setVisibility(View.GONE);
            holder.userNameText.setVisibility(View.GONE);
        }
    }

    private void setupUserNameMentor(Typeface font, ModelViewTrainingItem holder, ModelDataTrainingItem item) {
        holder.userNameIcon.setTypeface(font);
        holder.userNameIcon.setText("\uE021");

        holder.userNameText.setText(item.empoyeeName);
    }

    /**
     * Worked cases: NOT_STARTED with a past start and a future end yields the can-be-started text.
     * PASSED gets empty strings from both helpers and falls through to the passed text. Any status
     * outside these branches leaves the line empty.
     */
    private void setupDateText(ModelViewTrainingItem holder, ModelDataTrainingItem item) {
        String showDate = setupNotStartedTrainings(item);

        if (showDate.isEmpty()) {
            showDate = setupInProgressTrainings(item);
        }

        if (showDate.isEmpty()) {
            if ("PASSED".equalsIgnoreCase(item.status)) {
                showDate = Branding.getBrandedText("trainings_status_training_passed");
            } else if ("FAILED".equalsIgnoreCase(item.status)) {
                showDate = Branding.getBrandedText("trainings_status_training_failed");
            }
        }

        holder.dateDetails.setText(showDate);
    }

    private String setupInProgressTrainings(ModelDataTrainingItem item) {
        String showDate = "";

        // Only IN_PROGRESS or STARTED, compared ignoring case, produce text here.
        if ("IN_PROGRESS".equalsIgnoreCase(item.status) || "STARTED".equalsIgnoreCase(item.status)) {
            if (AdapterUtils.endDateFuture(item.getEndDateLong())) {
                showDate = Branding.getBrandedText("trainings_status_end") + item.getEndDate();

                // Task counts are prefixed to the end text. Pending tasks show only when nothing
                // awaits review, and otherwise the review count wins. For example, 3 pending and 0
                // to review gives "3", the pending label, a space, then the end text.
                if (item.pendingTasks > 0 && item.reviewTasks == 0) {
                    showDate = item.pendingTasks + Branding.getBrandedText("trainings_status_pending_tasks") + " " + showDate;
                } else if (item.reviewTasks > 0) {
                    showDate = item.reviewTasks + Branding.getBrandedText("trainings_status_tasks_to_review") + " " + showDate;
                }
            }

            // This is checked after the future branch, so a past end date replaces any task text
            // with the ended-on text.
            if (AdapterUtils.endDatePast(item.getEndDateLong())) {
                showDate = Branding.getBrandedText("trainings_status_ended_on") + item.getEndDate();
            }
        }


        return showDate;
    }

    private String setupNotStartedTrainings(ModelDataTrainingItem item) {
        String showDate = "";

        if ("NOT_STARTED".equalsIgnoreCase(item.status)) {
            // The checks run in sequence and later ones overwrite earlier ones. A past end date
            // beats either start text, so an expired training shows the expired-on text even if
            // its start is past.
            if (AdapterUtils.startDatePast(item.getStartDateLong())) {
                showDate = Branding.getBrandedText("trainings_status_can_be_started");
            }
            if (AdapterUtils.startDateFuture(item.getStartDateLong())) {
                showDate = Branding.getBrandedText("trainings_status_can_be_started_from") + item.getStartDate();
            }

            if (AdapterUtils.endDatePast(item.getEndDateLong())) {
                showDate = Branding.getBrandedText("trainings_status_expired_on") + item.getEndDate();
            }
        }

        return showDate;
    }

    private void putDownloadButton(ModelDataTrainingItem item, ModelViewTrainingItem viewHolder) {
        DBTrainingListAdapter dbTrainingAdapter = DBTrainingListAdapter.getInstance();

        // Synced trainings hide the download icon and unsynced ones show it.
        if (dbTrainingAdapter.getTrainingSynced(item.ojtId, mContext))
            viewHolder.downloadImageView.setVisibility(View.GONE);
        else viewHolder.downloadImageView.setVisibility(View.VISIBLE);
    }

    private void setupDownloadProgress(ModelDataTrainingItem item, ModelViewTrainingItem viewHolder) {
        // Connect the ui element and the media download
        DownloadProgress download =  DownloadManager.getInstance().progressForMedia(item.ojtId);
        // A non-null progress means DownloadManager tracks a download for this ojtId. The static
        // icon gives way to the pie, which then receives progress updates as a listener.
        if (download != null) {
            viewHolder.downloadImageView.setVisibility(View.GONE);
            // show the progress pie
            viewHolder.progressPie.setBackgroundColour(mContext.getResources().getColor(R.color.transparent));
            viewHolder.progressPie.setProgressColour(Branding.getColor("courseTileDownloadProgress"));
            viewHolder.progressPie.setFillColor(Branding.getColor("courseTileDownloadProgressTrack"));
            viewHolder.progressPie.setVisibility(View.VISIBLE);

            download.addListener(viewHolder.progressPie);
        }
    }

    /**
     * The cast types must match the widgets in the row layout, or binding fails with a
     * ClassCastException.
     */
    private void findViews(ModelViewTrainingItem holder, View rowView){
        holder.trainingTile = (RelativeLayout) rowView.findViewById(R.id.training_tile);
        holder.trainingImage = (ImageView) rowView.findViewById(R.id.trainingListImage);
        holder.trainingTitle = (TextView) rowView.findViewById(R.id.trainingListTitle);
        holder.dateDetails = (TextView) rowView.findViewById(R.id.trainingListDateDetails);
        holder.progress = (HorizontalProgressBar) rowView.findViewById(R.id.trainingListProgress);
        holder.userNameIcon = (TextView) rowView.findViewById(R.id.trainingListUserNameIcon);
        holder.userNameText = (TextView) rowView.findViewById(R.id.trainingListUserNameText);
        holder.courseIcon = (TextView) rowView.findViewById(R.id.trainingListCourseIcon);
        holder.courseName = (TextView) rowView.findViewById(R.id.trainingListCourseName);
        holder.downloadImageView = (ImageView) rowView.findViewById(R.id.trainingListDownloadIcon);
        holder.progressPie = (DownloadProgressPie) rowView.findViewById(R.id.trainingListDownloadPie);
    }

    /**
     * Branding.getColors() is called before the keyed lookups and its result is ignored; each tile
     * element then takes its colour from a named branding key.
     */
    private void setUpWidgetsBranding(ModelViewTrainingItem holder){
        //the branding
        Branding.getColors();

        int color;

        holder.trainingTile.setBackgroundColor(Branding.getColor("courseTileBackground"));

        color = Branding.getColor("courseTileTitle");
        holder.trainingTitle.setTextColor(color);

        color = Branding.getColor("courseTileSubTitle");
        holder.dateDetails.setTextColor(color);

        // One metadata colour is shared by the name and course views and their icons.
        color = Branding.getColor("courseTileMetadata");
        holder.userNameIcon.setTextColor(color);
        holder.userNameText.setTextColor(color);
        holder.courseIcon.setTextColor(color);
        holder.courseName.setTextColor(color);

        color = Branding.getColor("courseTileDownloadIcon");
        holder.downloadImageView.setColorFilter(color);
    }

    /**
     * Supplies the MediaDataDownload for a list position; an implementation is passed to the
     * constructor.
     */
    public interface TrainingCB {
        MediaDataDownload getDownload(int position);
    }

    /**
     * The view type equals the position, so no two rows ever report the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
