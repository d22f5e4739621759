/*
 * Shows the SCORM browser inside a dialog instead of an activity. Every browser fragment lives in
 * the dialog's child fragment manager. The first level is placed in onActivityCreated, and a
 * ScormBrowserBroadcastReceiver bound to that child manager stacks folder levels on each tap. The
 * custom back button walks back through those levels and dismisses the dialog once none are left.
 * On destroy the receiver is unregistered and course progress is requested for the course id.
 */
package de.fenrivio.clixMobile.media.scorm;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.CourseModule;

import java.util.Map;

public class ScormBrowserDialog extends DialogFragment {

    public static final String TAG = ScormBrowserDialog.class.getName();

    /**
     * Child fragment manager of this dialog, holding every browser level and their back stack.
     */
    private FragmentManager mFragmentManager;
    private ScormBrowserBroadcastReceiver mBroadcastReceiver;
    /**
     * Original arguments, handed unchanged to the first ScormBrowserFragment.
     */
    private Bundle mArguments;
    private int mCourseId;
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mArguments = getArguments();

        if (mArguments != null) {
            mCourseId = mArguments.getInt("courseId", 0);
            mTitle = mArguments.getString("title");
        }

        // Saved values override the arguments after recreation, while mArguments itself still
        // comes from getArguments.
        if (savedInstanceState != null) {
            mCourseId = savedInstanceState.getInt("courseId");
            mTitle = savedInstanceState.getString("title");
        }

        // Must be set here, before onCreateView wires the back button and onActivityCreated
        // creates the receiver, since both use it.
        mFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.scorm_browser_dialog, container, false);

        Branding.getInstance().paintStickyBar(view.findViewById(R.id.top_separator));

        LinearLayout scormBrowserDialog = (LinearLayout) view.findViewById(R.id.scormNavigationCustomBar);

        Button backButton = (Button) view.findViewById(R.id.backButton);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        if (titleTextView != null) {
            titleTextView.setText(mTitle);
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: after two folders are opened the back stack holds 2 entries, so two
                    // presses pop both levels and a third press dismisses the dialog.
                    if (mFragmentManager.getBackStackEntryCount() > 0) {
                        mFragmentManager.popBackStackImmediate();
                    }
                    else {
                        dismiss();
                    }
                }
            });
        }

        // Branding colors replace the layout's defaults for the title, the back button and the
        // navigation bar.
        applyCustomBranding(titleTextView, backButton, scormBrowserDialog);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The receiver is registered on every call, but the first fragment is committed only on a
        // fresh start; after recreation the child manager restores its own fragments.
        Fragment fragment = new ScormBrowserFragment();
        fragment.setArguments(mArguments);

        mBroadcastReceiver = new ScormBrowserBroadcastReceiver(mFragmentManager);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, new IntentFilter("de.fenrivio.clixMobile.open-scorm-item"));

        if (savedInstanceState == null) {
            mFragmentManager
                    .beginTransaction()
                    .replace(R.id.scormBrowserFragmentContainer, fragment)
                    .commit();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Taps outside do not close the dialog, and no window title is shown because the layout
        // has its own title view.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("courseId", mCourseId);
        outState.putString("title", mTitle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        // Requests course progress for mCourseId, as each ScormBrowserFragment also does in its
        // own onDestroy.
        CourseModule.getInstance(getActivity()).requestCourseProgress(mCourseId);
    }

    private void applyCustomBranding(TextView title, Button backButton, LinearLayout scormBrowserDialog) {

        Map<String, String> branding = Branding.getColors();

        String navigationBackground = branding.get("navigationBackground");
        String navigationItemNormal = branding.get("navigationItemNormal");

        // Both colors must be present. If either is missing, all three views keep their layout
        // colors; otherwise each value is parsed as an RGBA string by Branding.parseRGBAColor.
        if (navigationBackground == null || navigationItemNormal == null) {
            return;
        }

        title.setTextColor(Branding.parseRGBAColor(navigationItemNormal));
        backButton.setTextColor(Branding.parseRGBAColor(navigationItemNormal));
        scormBrowserDialog.setBackgroundColor(Branding.parseRGBAColor(navigationBackground));
    }

}
