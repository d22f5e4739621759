/*
 * Hosts the SCORM browser as a full screen. It shows the title in the branded action bar and
 * places the first ScormBrowserFragment with the launching intent's extras as its arguments. It
 * also registers a ScormBrowserBroadcastReceiver, bound to its fragment manager, for the
 * open-scorm-item action, so taps broadcast by the fragments open items or stack folder fragments
 * in the same container. The receiver is unregistered in onDestroy.
 */
package de.fenrivio.clixMobile.media.scorm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;

public class ScormBrowserActivity extends AppCompatActivity {

    /**
     * Receiver tied to this activity's fragment manager, kept so onDestroy can unregister the same
     * instance.
     */
    private ScormBrowserBroadcastReceiver mBroadcastReceiver;
    int mCourseId;
    String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.scorm_browser_activity);

        Branding.getInstance().paintStickyBar(findViewById(R.id.top_separator));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCourseId = bundle.getInt("courseId", 0);
            mTitle = bundle.getString("title");
        }

        // After recreation the saved title takes priority over the intent's title.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
        }

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            Branding.getInstance();
            Branding.applyToActionBar(actionBar, mTitle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The first fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragments itself, including folder levels on the back stack, and
        // only courseId is restored here.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle arguments;

            if (intent != null) {
                arguments = intent.getExtras();

                if (arguments != null) {
                    Fragment fragment = new ScormBrowserFragment();
                    fragment.setArguments(arguments);

                    fragmentManager
                        .beginTransaction()
                        .replace(R.id.scormBrowserFragmentContainer, fragment)
                        .commit();
                }
            }
        }
        else {
            mCourseId = savedInstanceState.getInt("courseId");
        }

        mBroadcastReceiver = new ScormBrowserBroadcastReceiver(fragmentManager);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("de.fenrivio.clixMobile.open-scorm-item"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // courseId and title are saved so onCreate can restore them after recreation.
        outState.putInt("courseId", mCourseId);
        outState.putString("title", mTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled; only the home item acts, by finishing the
        // activity.
        return true;
    }

}
