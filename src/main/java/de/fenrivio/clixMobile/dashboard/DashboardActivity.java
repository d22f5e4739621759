/*
 * Hosts the dashboard fragment in a screen whose action-bar title depends on the
 * "isTaskManagementDashboard" intent extra: a stored task-management title, defaulting to "My
 * Task", or a branded text. It starts a course sync once, guarded by an app property. It passes
 * the prerequisites dialog's enroll press on to the fragment.
 */
package de.fenrivio.clixMobile.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.catalogue.PrerequisitesDialogInterface;
import de.fenrivio.clixMobile.service.SyncService;

public class DashboardActivity extends ActivityBase implements PrerequisitesDialogInterface {

    private DashboardFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        boolean isTaskManagementDashboard = getIntent().getBooleanExtra("isTaskManagementDashboard", false);
        SharedPreferences sharedPref = this.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        // The same intent extra is read again by DashboardFragment to choose the dashboard id, so
        // the title and the content come from the same flag.
        String dashboardName = isTaskManagementDashboard
                ? sharedPref.getString("de.fenrivio.clixMobile.person.dashboard__management_title", "My Task")
                : Branding.getBrandedText("DashboardMenuBundle");
        applyActionBarBranding(dashboardName);
        // A null state means a fresh start, so a new fragment is added; after recreation the
        // framework has already restored the fragment, and looking it up avoids stacking a second
        // one in the container.
        if (savedInstanceState == null) {
            fragment = new DashboardFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        } else {
            fragment = (DashboardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        // The property acts as a flag, so later creations of this screen skip the sync for as long
        // as the property stays set.
        if (!App.hasProperty("courses.synced.at.startup")) {
            App.putProperty("courses.synced.at.startup", true);
            SyncService.syncCourses(getApplicationContext());
        }
    }

    @Override
    public void onPrerequisitesEnrollFormPressed() {
        // The fragment is assigned on both branches of onCreate, so it is set by the time the
        // dialog can report an enroll press.
        fragment.confirmCallback();
    }
}
