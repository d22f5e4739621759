/*
 * Binds a list of course sets to rows that each show an icon-font glyph, a title and a status
 * subtitle. getView inflates or reuses a row, caches its text views in a holder stored as the view
 * tag, then colours the icon from the set's status string. Both colour helpers and the
 * working-state check parse that string through getRestSubscriptionState, which falls back to NULL
 * when parsing throws, so an unknown status gets the unprocessed-media colours. The subtitle comes
 * from CourseStateGetter, which is fed a course-state model built from the set's dates and
 * certificate flag.
 */
package de.fenrivio.clixMobile.Adapters.UI_Adapters.ListAdapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelDataCourseSet;
import de.fenrivio.clixMobile.Models.ModelDataCourseState;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.tools.ContentHelper.CourseStateGetter;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CourseSetListAdapter extends ArrayAdapter<ModelDataCourseSet> {

    /**
     * Layout resource inflated for each new row; the same id is also handed to the ArrayAdapter
     * superclass.
     */
    private final int mLayout;
    private Context mContext = null;

    public CourseSetListAdapter(Context context, int layout, List<ModelDataCourseSet> objects) {
        super(context, layout, objects);
        this.mLayout = layout;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call but kept only when a row is inflated; a recycled
        // row swaps it for the holder stored in its tag, so setTag must run for every inflated
        // row.
        CourseSetListViewHolder holder = new CourseSetListViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
            if (convertView != null) {
                holder.courseIcon = (TextView) convertView.findViewById(R.id.itemIcon);
                holder.title = (TextView) convertView.findViewById(R.id.itemTitle);
                holder.subtitle = (TextView) convertView.findViewById(R.id.itemSubtitle);
                // The download area of the row layout is hidden because rows here never offer a
                // download.
                convertView.findViewById(R.id.downloadItems).setVisibility(View.GONE);
                convertView.setTag(holder);
            }
        } else {
            holder = (CourseSetListViewHolder) convertView.getTag();
        }




        ModelDataCourseSet courseSetItem = getItem(position);

        // The glyph only renders with the icon font set on the next line, so the two calls belong
        // together.
        holder.courseIcon.setText("\ue101");
        holder.courseIcon.setTypeface(IconFontsSingleton.getInstance(mContext).getFont());
        // Colours follow the parsed status: STARTED gives an orange background with a white glyph,
        // while a status that fails to parse gives the unprocessed-media background and icon
        // colour.
        holder.courseIcon.setBackgroundColor(getIconBackgroundColor(courseSetItem.status));
        holder.courseIcon.setTextColor(getIconForegroundColor(courseSetItem.status));


        String courseSetTitle = courseSetItem.title;
        holder.title.setText(courseSetTitle);

        String courseSetDescription = getDescription(courseSetItem);
        holder.subtitle.setText(courseSetDescription);

        return convertView;

    }




    private String getDescription(ModelDataCourseSet set) {

        // Only the status, the three dates and the certificate flag feed the text; the last
        // constructor argument is fixed to false for every set.
        ModelDataCourseState modelDataCourseState =
                new ModelDataCourseState(set.status, set.startDateLong, set.endDateLong, set.dueDateLong, set.certificateAvailable, false);
        String description = CourseStateGetter.getCourseStatusText(modelDataCourseState);

        return description;
    }

    /**
     * The default background stays for any state not listed, including NULL from a failed parse;
     * PASSED and FINISHED share green.
     */
    private int getIconBackgroundColor(String courseStatus) {
        int colorBG = R.color.course_content_unprocessed_media_background_color;

        RestSubscriptionState state = getRestSubscriptionState(courseStatus);
        switch (state) {
            case STARTED:
                //orange
                colorBG = R.color.course_content_orange;
                break;

            case PASSED:
            case FINISHED:
                //green
                colorBG = R.color.course_content_green;
                break;

            case FAILED:
                //red
                colorBG = R.color.course_content_red;
                break;

            default:
                break;
        }

        // The switch works with resource ids; only here is the chosen id resolved to a colour
        // value.
        return getContext().getResources().getColor(colorBG);
    }

    private int getIconForegroundColor(String courseStatus) {

        int colorID = R.color.course_content_unprocessed_media_icon_color;
        // White text is used for exactly the four states that get a coloured background in
        // getIconBackgroundColor, so both sets must change together.
        if (courseSetHasWorkingState(courseStatus)) {
            colorID = R.color.white;
        }

        return getContext().getResources().getColor(colorID);
    }


    private boolean courseSetHasWorkingState(String courseStatus) {
        Set<RestSubscriptionState> workingStates = new HashSet();
        workingStates.add(RestSubscriptionState.STARTED);
        workingStates.add(RestSubscriptionState.PASSED);
        workingStates.add(RestSubscriptionState.FINISHED);
        workingStates.add(RestSubscriptionState.FAILED);

        RestSubscriptionState state = getRestSubscriptionState(courseStatus);
        return workingStates.contains(state);
    }

    /**
     * Any exception from fromValue is logged at debug level and turns into NULL, so callers never
     * see a parse failure.
     */
    private RestSubscriptionState getRestSubscriptionState(String courseStatus) {
        RestSubscriptionState state = RestSubscriptionState.NULL;
        try {
            state = RestSubscriptionState.fromValue(courseStatus);
        } catch (Exception e) {
            Log.d("STATUS exception", e.getMessage(), e);
        }

        return state;
    }

    /**
     * Holds the three text views found once per inflated row; it is stored as the row tag so a
     * recycled row skips findViewById.
     */
    private static class CourseSetListViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView courseIcon;
    }

}
