/*
 * Drawer list adapter that draws the filter rows and lets taps change which rows are selected. It
 * turns the selection into CourseFilter values for a listener and for saved instance state. A tap
 * updates the shared FilterItem objects, redraws the list and then passes getFilters() to the
 * listener. saveFilters and restoreFilters carry the same selection through one JSON string under
 * a single Bundle key. The LearningForm enum constant holds the learning-form titles, and both
 * getFilters and restoreFilters write to it.
 */
package de.fenrivio.clixMobile.Adapters.UI_Adapters.DrawerAdapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.CourseFilter;
import de.fenrivio.clixMobile.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter class that implements the logic for filtering the course list
 * inside the drawer
 */
public class CoursesFilterAdapter extends ArrayAdapter<FilterItem> {

    private static final String FILTERS_KEY = "course.filters";

    public interface Listener {
        void onFilterItemSelected(List<CourseFilter> courseFilters);
    }

    private Context mContext;
    private List<FilterItem> items;
    private int mLayoutResID;
    private Listener listener;

    public CoursesFilterAdapter(Context context, int layoutResourceID, List<FilterItem> data) {
        super(context, layoutResourceID, data);
        mContext = context;
        items = data;
        mLayoutResID = layoutResourceID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Map<String, String> colorsConfig = Branding.getColors();
        String menuItemNormal = colorsConfig.get("menuItemNormal");
        String menuItemSelected = colorsConfig.get("menuItemSelected");

        View row = convertView;
        Resources res = mContext.getResources();

        // A recycled row is reused; a new row is inflated only when none is passed in, and that
        // needs the adapter's context to be an Activity.
        if (row == null) {
            row = ((Activity) getContext()).getLayoutInflater().inflate(mLayoutResID, parent, false);
        }
        TextView listItem = (TextView) row.findViewById(R.id.list_item_course_filter);


        final FilterItem item = items.get(position);
        listItem.setText(item.getTitle());

        // Styling goes in layers. Selected or unselected colour and size come first, then grey for
        // a disabled unselected row, then label styling overrides both colour and size.
        if (item.isSelected()) {
            listItem.setTextColor(Branding.parseRGBAColor(menuItemSelected));
            listItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    res.getDimension(R.dimen.drawer_text_size_selected_filter));
        } else {
            listItem.setTextColor(Branding.parseRGBAColor(menuItemNormal));
            listItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    res.getDimension(R.dimen.drawer_text_size_unselected_filter));
            if (!item.isEnabled())
                listItem.setTextColor(Color.GRAY);
        }


        if (item.isLabel()) {
            listItem.setTextColor(Color.GRAY);
            listItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    res.getDimension(R.dimen.text_13_pixels));
        }

        // Only the TextView is hidden; the row view itself stays in the list.
        if (item.isHidden())
            listItem.setVisibility(View.GONE);
        else
            listItem.setVisibility(View.VISIBLE);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled rows and labels ignore taps. If the tapped item is exclusive, every
                // item in its group is cleared, including disabled ones and the tapped item, and
                // then the tapped item is set, so tapping a selected exclusive item again keeps it
                // selected. A non-exclusive item just toggles. Example: exclusive A and B in group
                // 0 with A selected; tapping B clears both and then selects B.
                if (item.isEnabled() && !item.isLabel()) {
                    for (FilterItem currentItem : items) {
                        if (item.getGroup() == currentItem.getGroup()) {
                            if (item.isExclusive())
                                currentItem.setSelected(false);
                        }
                    }

                    if (item.isExclusive()) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(!item.isSelected());
                    }
                    CoursesFilterAdapter.this.notifyDataSetChanged();

                    if (listener != null)
                        listener.onFilterItemSelected(CoursesFilterAdapter.this.getFilters());
                }
            }
        });

        return row;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Each active filter is stored by its enum name. LearningForm gets its titles appended as a
     * JSON array, so the titles A and B give LearningForm["A","B"]. The string list is then
     * JSON-encoded under FILTERS_KEY, and a null bundle stores nothing.
     */
    public void saveFilters(Bundle outState) {
        if (outState != null) {

            List<String> courseFilters = new ArrayList<>();
            Gson gson = new Gson();

            for (CourseFilter f : getFilters()) {
                if (f == CourseFilter.LearningForm)
                    courseFilters.add(f.name() + gson.toJson(f.getLearningForms()));
                else
                    courseFilters.add(f.name());
            }

            outState.putString(FILTERS_KEY, gson.toJson(courseFilters));
        }
    }

    /**
     * With no saved state, only items of type Current are selected. Saved filters replace the
     * selection. If the key is missing, nothing changes. An unknown enum name makes valueOf throw
     * IllegalArgumentException.
     */
    public void restoreFilters(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            for (FilterItem item : items) {
                if (item.getFilterType() == CourseFilter.Current) {
                    item.setSelected(true);
                }
            }

        } else {
            String savedFilters = savedInstanceState.getString(FILTERS_KEY);

            if (savedFilters != null) {
                List<String> filters = GsonUtil.fromJSON(savedFilters, List.class);
                // Every item is cleared first, so only filters found in the saved string end up
                // selected.
                for (FilterItem item : items) {
                    item.setSelected(false);
                }

                for (String f : filters) {
                    CourseFilter courseFilter;

                    // The first '[' splits the enum name from the JSON array that saveFilters
                    // appended. For LearningForm["A"] the index is 12, which gives the name
                    // LearningForm and the list ["A"]; that list is set on the shared enum
                    // constant before items are matched.
                    int learningFormsIndex = f.indexOf('[');

                    if (learningFormsIndex == -1) {
                        courseFilter = CourseFilter.valueOf(f);
                    } else {
                        courseFilter = CourseFilter.valueOf(f.substring(0, learningFormsIndex));
                        List<String> learningForms = GsonUtil.fromJSON(f.substring(learningFormsIndex), List.class);
                        courseFilter.setLearningForms(learningForms);
                    }

                    for (FilterItem item : items)
                        if (item.getFilterType() == courseFilter) {
                            // Several items can share the LearningForm type, and each is selected
                            // only if its title is in the restored list; matching items of any
                            // other type are simply selected.
                            if (courseFilter == CourseFilter.LearningForm)
                                item.setSelected(courseFilter.getLearningForms().contains(item.getTitle()));
                            else
                                item.setSelected(true);
                        }
                }
            }
        }
    }

    /**
     * Walks the items in list order and collects the type of each item that is selected, enabled
     * and not a label; two such items of the same type add that type twice. Selected LearningForm
     * items are merged into one entry that is appended last and carries their titles. With nothing
     * selected the result is empty.
     */
    public List<CourseFilter> getFilters() {
        List<CourseFilter> filters = new ArrayList<>();
        List<String> learningForms = null;

        for (FilterItem item : items) {
            if (item.isEnabled() && !item.isLabel()) {
                if (item.isSelected()) {
                    if (item.getFilterType() != CourseFilter.LearningForm)
                        filters.add(item.getFilterType());
                    else {
                        if (learningForms == null)
                            learningForms = new ArrayList<>();

                        learningForms.add(item.getTitle());
                    }
                }
            }
        }

        if (learningForms != null) {
            CourseFilter courseFilter = CourseFilter.LearningForm;
            // The titles live on the single LearningForm enum constant, so every list returned
            // earlier that holds it also sees the new titles.
            courseFilter.setLearningForms(learningForms);
            filters.add(courseFilter);
        }

        return filters;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

}
