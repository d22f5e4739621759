/*
 * Shows an event's title, a font icon and a branded type label, and nests a CourseDetailsFragment
 * in the tags container. The title comes from the host activity through EventCallbackInterface,
 * which onAttach captures by casting the activity. The host must therefore implement it, and
 * onAttach must run before onCreateView. The nested fragment gets the activity's intent extras
 * with an "eventDetails" flag set to true.
 */
package de.fenrivio.clixMobile.media.eventdetails;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.course.CourseTabViews.CourseDetailsFragment;

public class EventDetailsFragment extends FragmentBase {
    /**
     * Set in onAttach and used in onCreateView to fetch the title.
     */
    private EventCallbackInterface mCallbacks;

    /**
     * Contract the host activity must implement, or the cast in onAttach throws
     * ClassCastException.
     */
    interface EventCallbackInterface {
        String getMediaTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_details,
                container, false);
        TextView title = (TextView) view.findViewById(androidx.work.R.id.title);
        // The title may contain HTML markup, which Html.fromHtml turns into styled text.
        title.setText(Html.fromHtml(mCallbacks.getMediaTitle()));
        setupIcon(R.id.icon_fragment_event_details, view);
        TextView type = (TextView) view.findViewById(R.id.event_type_name);
        type.setText(Branding.getBrandedText("type_event"));
        // Added only on first creation so a restored nested fragment is not replaced by a fresh
        // one.
        if (savedInstanceState == null) {
            Fragment fragment = new CourseDetailsFragment();
            Bundle args = getActivity().getIntent().getExtras();
            // Marks the arguments so the course details fragment knows it is embedded in an event
            // screen.
            args.putBoolean("eventDetails", true);
            fragment.setArguments(args);
            // Uses the activity's fragment manager, so tags_container is looked up in the
            // activity's view hierarchy when the asynchronous commit executes.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tags_container,
                            fragment).commit();
        }
        return view;
    }

    /**
     * Gives the TextView the shared icon font and a single glyph from it.
     */
    private void setupIcon(int id, View view) {
        TextView icon = (TextView) view.findViewById(id);
        Typeface font = IconFontsSingleton.getInstance(getActivity())
                .getFont();
        icon.setTypeface(font);
        icon.setText("\ue10a");
    }

    /**
     * Runs before onCreateView, which is why mCallbacks is ready when the title is set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (EventCallbackInterface) activity;
    }

}
