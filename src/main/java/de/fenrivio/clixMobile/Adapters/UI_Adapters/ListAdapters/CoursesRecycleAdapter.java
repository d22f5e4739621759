package de.fenrivio.clixMobile.Adapters.UI_Adapters.ListAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.fenrivio.clixMobile.Interfaces.ICourses;
import de.fenrivio.clixMobile.Models.ModelDataCourseItem;
import de.fenrivio.clixMobile.Models.ModelViewCoursesItem;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadProgress;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.CourseUtils;

import java.util.List;

/**
 * RecyclerView adapter over course items. It keeps the caller's list by reference, so changes to
 * that list need a matching notify call.
 */
public class CoursesRecycleAdapter extends RecyclerView.Adapter<ModelViewCoursesItem> {
    private final Context mContext;
    private int mLayout;
    private final List<ModelDataCourseItem> mItems;
    private final ICourses mCoursesListController;

    public CoursesRecycleAdapter(Context context, int layout, List<ModelDataCourseItem> objects, ICourses coursesListController) {
        this.mContext = context;
        this.mLayout = layout;
        this.mItems = objects;
        this.mCoursesListController = coursesListController;
    }


    @Override
    public ModelViewCoursesItem onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(mContext).
                inflate(mLayout, parent, false);


        return new ModelViewCoursesItem(itemView);
    }



    @Override
    public void onBindViewHolder(ModelViewCoursesItem holder, final int position) {

        ModelDataCourseItem item = mItems.get(position);


        holder.updateWithDataModel(item);

        // The progress is read at bind time and captured by both click listeners. A tap acts on
        // the state from the last bind, not the current one.
        final DownloadProgress downloadProgress = DownloadManager.getInstance().progressForMedia(item.id);


        // set the click listener on the entire layout
        holder.holderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a download is running, tapping the row cancels it instead of opening the
                // course.
                if (downloadProgress == null) {
                    // there is no download in progress
                    mCoursesListController.onItemTapped(item.courseState, item.id, item.language, item.isTemplate
                            , item.templateCourses, item.catalogueData, mContext);
                } else {
                    downloadProgress.cancel();
                }
            }
        });

        // with course download enabled, show either the download button or the pie; otherwise hide the download area
        if(ClientUtils.hasCourseDownload()){
            // hide the pie, it'll be shown when we have progress events
            holder.pie.setVisibility(View.INVISIBLE);
            // Both indicators start hidden so a recycled holder doesn't keep the previous item's
            // pie or button. At most one branch below shows one of them.
            holder.downloadItemButton.setVisibility(View.INVISIBLE);
            // Only courses that are downloadable and not yet downloaded get any indicator. Other
            // rows show neither.
            if (CourseUtils.isDownloadable(item.courseState) && !item.downloaded) {
                // if we have a download in progress, show the indicator
                if (downloadProgress != null) {
                    // set up the pie
                    holder.downloadItemButton.setVisibility(View.GONE);
                    // The pie is registered as a progress listener so it redraws as the download
                    // advances.
                    holder.pie.setVisibility(View.VISIBLE);
                    // attach the progress  indicator to the download progress
                    downloadProgress.addListener(holder.pie);
                } else {
                    // set the download state
                    holder.downloadItemButton.setEnabled(CourseUtils.isDownloadable(item.courseState));
                    holder.downloadItemButton.setAlpha(CourseUtils.isDownloadable(item.courseState) ? 1.0f : 0.3f);
                    holder.downloadItemButton.setVisibility(View.VISIBLE);
                    // Starting a download rebinds this row, so the next bind reads the download
                    // progress again and can switch from the button to the pie.
                    holder.downloadItemButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // start the download
                            DownloadManager.getInstance().downloadCourse(item.id);
                            // use item changed to refresh the way it looks above
                            notifyItemChanged(position);
                        }
                    });
                }
            }
        }
        else{
            // take the parent and hide it so we don't leave big gaps at the side
            ((View)holder.pie.getParent()).setVisibility(View.GONE);
        }

    }


    public ModelDataCourseItem getCourseItemAtPosition(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public boolean isTemplate(ModelDataCourseItem item) {
        return item.isTemplate;
    }

}
