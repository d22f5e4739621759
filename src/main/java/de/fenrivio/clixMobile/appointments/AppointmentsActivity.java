/*
 * Hosts the appointments list in one fragment container and brands the action bar title. Back
 * presses first go to the fragment so an active edit mode can be ended, and runtime permission
 * results go to the calendar module for this context.
 */
package de.fenrivio.clixMobile.appointments;

import android.os.Bundle;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.calendar.CalendarModule;

public class AppointmentsActivity extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyActionBarBranding(
                Branding.getBrandedText("my_appointments")
        );

        // Only on first creation; after recreation the fragment manager has already restored the
        // fragment, and replacing it here would discard that restored instance.
        if (savedInstanceState == null) {
            final AppointmentsFragment fragment = new AppointmentsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }

    }

    @Override
    public void onBackPressed() {
        final AppointmentsFragment fragment = (AppointmentsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // If the fragment was in edit mode, leaving it consumes the back press; the default back
        // handling runs only when nothing was dismissed.
        boolean dismissed = fragment != null && fragment.onEditModeDismissed();
        if (!dismissed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go straight to the calendar module singleton rather than to the base class.
        CalendarModule.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
