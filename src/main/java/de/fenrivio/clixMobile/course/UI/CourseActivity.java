package de.fenrivio.clixMobile.course.UI;

import android.os.Bundle;
import android.view.MenuItem;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.service.calendar.CalendarModule;

/**
 * Course room. CourseFragment reads the starter's extras (courseId, courseIdStatus, language,
 * template, templateCourses, courseSetBookable) from this activity's intent.
 */
public class CourseActivity extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new CourseFragment(), CourseFragment.class.getName()).commit();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the appointments tab adds to the phone's calendar once it may (CalendarModule asked)
        CalendarModule.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean enableNavigationDrawer() {
        // The course room has the Up button instead of the drawer.
        return false;
    }
}
