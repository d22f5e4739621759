/*
 * Binds a list of appointments to a RecyclerView, where FOLDER items act as section headers and
 * every other item is a dated, clickable row. In edit mode each row shows a checkbox, and a click
 * toggles the item's selected flag and reports the new value through AppointmentsCallbacks.
 * Outside edit mode a click opens a course or an event, depending on whether the adapter was built
 * for a course. Selection state lives on the item objects in mItems, which getItems hands out as
 * the same list. markAll, unMarkAll and getSelectedItems read or change that state.
 */
package de.fenrivio.clixMobile.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelDataAppointment;
import de.fenrivio.clixMobile.Models.ModelViewAppointment;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.course.UI.CourseActivity;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.tools.Media.MediaUtils;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppointmentsAdapter extends RecyclerView.Adapter<ModelViewAppointment> {
    private final List<ModelDataAppointment> mItems;
    private final AppointmentsCallbacks mCallbacks;
    private final Context mContext;
    /**
     * Zero means a general list in which COURSE rows open CourseActivity; any other value means a
     * course's list in which EVENT rows open the event.
     */
    private final int mCourseId;
    private final int mLayout;
    private Typeface font;
    private boolean mEditMode;
    /**
     * Looked up by name among the platform's drawables; getIdentifier yields 0 when no such
     * drawable exists.
     */
    private int buttonId;
    /**
     * Taken from the first holder created, so onBindViewHolder can undo the red that setupDateText
     * puts on overdue rows when a holder is recycled.
     */
    private ColorStateList mDefaultSubtitleColors;

    public AppointmentsAdapter(Context context, int layout, int courseId, List<ModelDataAppointment> items, AppointmentsCallbacks callbacks) {
        mLayout = layout;
        mContext = context;
        buttonId = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        mItems = items;
        mCourseId = courseId;
        font = IconFontsSingleton.getInstance(context).getFont();
        this.mCallbacks = callbacks;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Leaving edit mode clears every selection but does not notify, so rows that are already
        // drawn change only when they are next bound.
        if (editMode == false) {
            selectAll(false);
        }
    }

    @Override
    public ModelViewAppointment onCreateViewHolder (ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        ModelViewAppointment holder = new ModelViewAppointment(view);
        if (mDefaultSubtitleColors == null) {
            mDefaultSubtitleColors = holder.mediaSubtitle.getTextColors();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder (ModelViewAppointment viewHolder, int position) {
        // Recycled holders may carry state from another row, so the checkbox drawable and the
        // subtitle colour are reset on every bind.
        viewHolder.check.setButtonDrawable(buttonId);
        if (mDefaultSubtitleColors != null) {
            viewHolder.mediaSubtitle.setTextColor(mDefaultSubtitleColors);
        }

        final ModelDataAppointment item = mItems.get(position);
        if (mEditMode) {
            viewHolder.check.setVisibility(View.VISIBLE);
            viewHolder.check.setChecked(item.selected);
        } else {
            viewHolder.check.setVisibility(View.GONE);
        }

        // Header rows hide the title, icon and checkbox, show the text in capitals in the
        // subtitle, and are disabled.
        if (item.type == RestContentType.FOLDER) {//used for headers
            viewHolder.mediaTitle.setVisibility(View.INVISIBLE);
            viewHolder.mediaSubtitle.setAllCaps(true);
            viewHolder.mediaSubtitle.setText(Html.fromHtml(item.title));
            viewHolder.check.setVisibility(View.GONE);
            viewHolder.appointmentsIcon.setVisibility(View.GONE);
            viewHolder.itemView.setEnabled(false);
            viewHolder.appointmentsContent.setBackgroundColor(mContext.getResources().getColor(R.color.course_template_background_color));
        }else {
            viewHolder.mediaSubtitle.setAllCaps(false);
            viewHolder.mediaTitle.setVisibility(View.VISIBLE);
            viewHolder.appointmentsIcon.setVisibility(View.VISIBLE);
            viewHolder.appointmentsContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.appointmentsIcon.setTypeface(font);
            viewHolder.appointmentsIcon.setText("\ue10a");

            viewHolder.itemView.setEnabled(true);
            viewHolder.itemView.setLongClickable(true);
            setupDateColor(viewHolder, item, Calendar.getInstance().getTime());
            setupDateText(viewHolder, item);
            viewHolder.mediaTitle.setText(item.title);
            // Toggles the item and rebinds only this row so the checkbox matches. The position is
            // captured when the row is bound.
            View.OnClickListener onClickListener = view -> {
                item.selected = !item.selected;
                notifyItemChanged(position);

                if (mCallbacks != null) {
                    mCallbacks.onItemSelected(item.selected);
                }
            };
            // In edit mode a click only toggles the selection. Otherwise COURSE rows in a general
            // list start CourseActivity, adding the stored subscription state's ordinal when the
            // database knows it, and EVENT rows in a course list open the event. Any other
            // combination does nothing.
            viewHolder.itemView.setOnClickListener(view -> {
                if (isEditMode()) {
                    onClickListener.onClick(view);
                } else {
                    if (mCourseId == 0 && item.type == RestContentType.COURSE) {
                        Intent intent = new Intent(mContext, CourseActivity.class);
                        intent.putExtra("courseId", item.id);
                        RestSubscriptionState courseStatusInt = DBCoursesAdapter.getInstance(mContext).getCourseStatus(item.id);
                        if (courseStatusInt != null) {
                            intent.putExtra("courseIdStatus", courseStatusInt.ordinal());
                        }
                        mContext.startActivity(intent);
                    } else if (mCourseId != 0 && item.type == RestContentType.EVENT) {
                        MediaUtils.openEventItem(mContext, mCourseId, item.id, item.title);
                    }
                }
            });
            viewHolder.check.setOnClickListener(onClickListener);
        }
    }

    private void setupDateText(ModelViewAppointment viewHolder, ModelDataAppointment item) {
        // Overdue rows turn red here. Every other row keeps the default colours restored in
        // onBindViewHolder.
        viewHolder.mediaSubtitle.setText(generateDateInfo(item));
        if (item.isOverdue()) {
            viewHolder.mediaSubtitle.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

    /**
     * A due date takes precedence: the branded past or future text is used as a format string with
     * the formatted date as its argument. Without a due date the result is the start date and " -
     * " plus the end date, each part only when present. So an end date alone starts with " - ",
     * and no dates at all give an empty string.
     */
    private String generateDateInfo(ModelDataAppointment item) {
        StringBuilder stringBuilder = new StringBuilder(50);
        if (item.hasDueDate()) {
            String format = item.isOverdue() ? Branding.getBrandedText("CourseDueDatePast") : Branding.getBrandedText("CourseDueDateFuture");
            String date = DateUtils.getStringFromDate(item.dueDate);
            stringBuilder.append(String.format(format, date));
        } else {
            if (item.startDate != null) {
                stringBuilder.append(DateUtils.getStringFromDate(item.startDate));
            }

            if (item.endDate != null) {
                stringBuilder.append(" - ");
                stringBuilder.append(DateUtils.getStringFromDate(item.endDate));
            }
        }


        return stringBuilder.toString();
    }

    /**
     * Chooses blue when the start is still ahead, green when there is no start or it has passed
     * but the end is ahead, and grey otherwise. For example, a start of tomorrow is blue whatever
     * the end, a start of yesterday with an end of tomorrow is green, and both dates passed or
     * both null is grey.
     */
    private void setupDateColor(ModelViewAppointment viewHolder, ModelDataAppointment item, Date today) {
        if (item.startDate != null && today.before(item.startDate)) {
            viewHolder.appointmentsIcon.setBackgroundColor(mContext.getResources().getColor(R.color.course_content_blue));
            viewHolder.appointmentsIcon.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (item.endDate != null && today.before(item.endDate)) {
            viewHolder.appointmentsIcon.setBackgroundColor(mContext.getResources().getColor(R.color.course_content_green));
            viewHolder.appointmentsIcon.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.appointmentsIcon.setBackgroundColor(mContext.getResources().getColor(R.color.course_content_unprocessed_media_background_color));
            viewHolder.appointmentsIcon.setTextColor(mContext.getResources().getColor(R.color.tile_icon_list_grey));
        }
    }

    @Override
    public int getItemCount () {
        return mItems.size();
    }

    /**
     * Unlike setEditMode, both markAll and unMarkAll redraw every row after changing the flags.
     */
    public void markAll () {
        selectAll(true);
        notifyDataSetChanged();
    }

    public void unMarkAll () {
        selectAll(false);
        notifyDataSetChanged();
    }

    private void selectAll (boolean select) {
        for (ModelDataAppointment modelData: mItems) {
            modelData.selected = select;
        }
    }

    public boolean isEditMode () {
        return mEditMode;
    }

    public List<ModelDataAppointment> getSelectedItems () {
        // Builds a new list in adapter order, holding the same item objects that the adapter
        // shows.
        List<ModelDataAppointment> selectedItems = new ArrayList<>();
        for (ModelDataAppointment item: mItems) {
            if (item.selected) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public List<ModelDataAppointment> getItems() {
        return mItems;
    }

    public interface AppointmentsCallbacks {
        /**
         * Receives the item's selected state after the toggle, not the total number selected.
         */
        void onItemSelected (boolean value);
    }
}
