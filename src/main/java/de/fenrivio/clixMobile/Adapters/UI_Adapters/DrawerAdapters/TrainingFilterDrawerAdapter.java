/*
 * Drawer list adapter with a fixed layout: a grey header at position 0, two independent toggles at
 * positions 1 and 2, and from position 3 on a single-choice list with at most one row selected.
 * The caller passes the tapped position to setSelectedPosition, which updates the toggle flags or
 * the selected index. getView then styles each row from that state, and mentorChecked,
 * employeeChecked and isSelected expose it.
 */
package de.fenrivio.clixMobile.Adapters.UI_Adapters.DrawerAdapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.AdapterUtils;
import de.fenrivio.clixMobile.branding.Branding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter class used as a list that will display all the filter
 * selections available to the user
 *
 */
public class TrainingFilterDrawerAdapter extends ArrayAdapter<FilterItem> {

    private Context mContext;
    private boolean mMentorChecked = false;
    private boolean mEmployeeChecked = false;
    private List<FilterItem> mCoursesFilterDrawerList;
    private int mLayoutResID;

    private final static int POSITION_MENTOR = 1;
    private final static int POSITION_EMPLOYEE = 2;
    private final static int FIRST_FILTER_POSITION = 3;

    /**
     * -1 means no row in the single-choice part is selected.
     */
    private int mSelectedPosition = -1;

    public TrainingFilterDrawerAdapter(Context mContext,
                                       int layoutResourceID,
                                       List<FilterItem> data) {
        super(mContext, layoutResourceID, data);
        this.mContext = mContext;
        // getView reads this copy, while getItem, which isEnabled uses, reads the list handed to
        // the superclass.
        mCoursesFilterDrawerList = new ArrayList<FilterItem>(data);
        mLayoutResID = layoutResourceID;
    }

    public boolean mentorChecked() {
        return mMentorChecked;
    }

    public boolean employeeChecked() {
        return mEmployeeChecked;
    }

    /**
     * A position below FIRST_FILTER_POSITION flips the mentor or employee flag, and 0 or a
     * negative value changes nothing. Any other position becomes the single selection, and passing
     * the selected position again clears it: 4 and then 4 leaves -1, while 4 and then 5 leaves 5.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition < FIRST_FILTER_POSITION) {
            switch (selectedPosition) {
                case POSITION_EMPLOYEE:
                    mEmployeeChecked = !mEmployeeChecked;
                    break;
                case POSITION_MENTOR:
                    mMentorChecked = !mMentorChecked;
                    break;
            }
        } else {
            if (mSelectedPosition != selectedPosition) {
                mSelectedPosition = selectedPosition;
            } else {
                mSelectedPosition = -1;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Map<String, String> colorsConfig = Branding.getColors();
        String menuItemNormal = colorsConfig.get("menuItemNormal");
        String menuItemSelected = colorsConfig.get("menuItemSelected");

        Resources res = mContext.getResources();

        View row = AdapterUtils.getFilterView(convertView, mContext, mLayoutResID, parent);
        // The row from AdapterUtils.getFilterView must carry an ItemHolder as its tag, or this
        // cast fails.
        ItemHolder holder = (ItemHolder) row.getTag();

        FilterItem filterItem = mCoursesFilterDrawerList.get(position);

        holder.title.setText(filterItem.getTitle());

        // Each call styles only the row whose position equals its constant, so rows 1 and 2 show
        // their toggle flags and every other row is left alone here.
        checkAddingFilter(position, POSITION_EMPLOYEE, mEmployeeChecked, holder, menuItemNormal, menuItemSelected, filterItem);
        checkAddingFilter(position, POSITION_MENTOR, mMentorChecked, holder, menuItemNormal, menuItemSelected, filterItem);

        if (position >= FIRST_FILTER_POSITION)
            if (mSelectedPosition == position) {
                selectItem(holder, menuItemSelected);
            } else {
                deselectItem(holder, menuItemNormal, filterItem);
            }

        // Position 0 only gets a grey colour here; its text size is not set.
        if (position == 0)
            holder.title.setTextColor(mContext.getResources().getColor(R.color.course_content_grey));

        // Only the employee row, the last toggle, shows its separator; every other row hides it,
        // which also resets recycled rows.
        if (position == POSITION_EMPLOYEE) {
            View view = row.findViewById(R.id.list_separator);
            view.setVisibility(View.VISIBLE);
        } else {
            row.findViewById(R.id.list_separator).setVisibility(View.GONE);
        }

        return row;
    }

    private void checkAddingFilter(int position, int comparePosition, boolean toCheck,
                                   ItemHolder holder, String normal, String selected,
                                   FilterItem filterItem) {
        if (position == comparePosition) {
            if (toCheck) {
                selectItem(holder, selected);
            } else {
                deselectItem(holder, normal, filterItem);
            }
        }
    }

    private void selectItem(ItemHolder holder, String selectedStyle) {
        Resources resources = mContext.getResources();
        holder.title.setTextColor(Branding.parseRGBAColor(selectedStyle));
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.drawer_text_size_selected_filter));
    }

    private void deselectItem(ItemHolder holder, String normalStyle, FilterItem filterItem) {
        Resources resources = mContext.getResources();
        holder.title.setTextColor(Branding.parseRGBAColor(normalStyle));
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.drawer_text_size_unselected_filter));
        // A disabled item keeps the unselected size but turns grey.
        if (!filterItem.isEnabled())
            holder.title.setTextColor(Color.GRAY);
    }

    @Override
    public boolean isEnabled(int position) {
        FilterItem item = getItem(position);

        return (item.isEnabled()) ? true : false;
    }

    /**
     * Reflects only the single-choice selection; the toggle rows at positions 1 and 2 are read
     * through mentorChecked and employeeChecked.
     */
    public boolean isSelected(int position) {
        return (mSelectedPosition == position) ? true : false;
    }

    public static class ItemHolder {
        public TextView title;
    }
}
