/*
 * Hosts a single CourseSetFragment in the shared fragment container and hands it the launching
 * intent's extras unchanged as its arguments. The Up item of the action bar behaves like Back, and
 * the navigation drawer is switched off.
 */
package de.fenrivio.clixMobile.course.UI;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;

/**
 * Course set screen. CourseSetFragment gets the intent's extras (courseSetMediaId,
 * courseSetCourseId) as its arguments.
 */
public class CourseSetActivity extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment is created only on the first start; after recreation the fragment manager
        // restores the existing one with its arguments, so it is kept rather than replaced by a
        // fresh instance.
        if (savedInstanceState == null) {
            Fragment fragment = new CourseSetFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, CourseSetFragment.class.getName()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean enableNavigationDrawer() {
        return false;
    }
}
