/*
 * Hosts the AppInfo fragment in fragment_container, under an action bar titled with the branded
 * "about" text.
 */
package de.fenrivio.clixMobile.appinfo;

import android.os.Bundle;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;

public class AppInfoActivity extends ActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = Branding.getBrandedText("about");
        applyActionBarBranding(getSupportActionBar(), title);

        // Only on first creation; after recreation the fragment manager restores the existing
        // AppInfo, and replacing it would discard that instance.
        if (savedInstanceState == null) {
            AppInfo appInfo = new AppInfo();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, appInfo)
                    .commit();
        }
    }
}
