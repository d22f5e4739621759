/*
 * Hosts the competencies fragment under a branded action bar title and passes runtime permission
 * results on to it.
 */
package de.fenrivio.clixMobile.competencies;

import android.os.Bundle;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;

public class CompetenciesActivity extends ActivityBase {

    private CompetenciesFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyActionBarBranding(Branding.getBrandedText("my_competencies"));

        // Only a fresh start adds the fragment; after recreation the fragment manager has already
        // restored it, so it is looked up by container id and the field keeps pointing at the live
        // instance that receives permission results.
        if (savedInstanceState == null) {
            fragment = new CompetenciesFragment();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        } else {
            fragment = (CompetenciesFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CameraUtils asks through the activity; the page's file chooser waits in the fragment
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
