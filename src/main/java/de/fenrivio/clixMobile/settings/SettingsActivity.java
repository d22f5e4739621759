/*
 * Shows the settings screen with a branded action bar title and hosts a SettingsFragment in the
 * fragment container.
 */
package de.fenrivio.clixMobile.settings;

import android.os.Bundle;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.navigationdrawer.NavigationDrawerFragment;

public class SettingsActivity extends ActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = Branding.getBrandedText("settings");
		
		applyActionBarBranding(getSupportActionBar(), title);
		// Only on first creation; after recreation the fragment manager restores the existing
		// fragment, so replacing it again would discard that restored state.
		if (savedInstanceState == null) {
			SettingsFragment settingsFragment = new SettingsFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, settingsFragment).commit();
		}
	}
	
	public NavigationDrawerFragment getNavigationFragment() {
		return drawerFragment;
	}
}
