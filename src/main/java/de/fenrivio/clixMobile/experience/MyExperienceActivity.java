/*
 * Screen that hosts MyExperienceFragment, the tabbed container for the experience and badge pages,
 * under a branded action bar.
 */
package de.fenrivio.clixMobile.experience;

import android.os.Bundle;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;

public class MyExperienceActivity extends ActivityBase
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String experience = Branding.getBrandedText("my_experience");
        applyActionBarBranding(getSupportActionBar(), experience);
        // Adds the fragment only on first creation, because on recreation it is restored.
        if (savedInstanceState == null)
        {
            MyExperienceFragment fragment = new MyExperienceFragment();
            getSupportFragmentManager().beginTransaction().replace(R
                    .id.fragment_container, fragment).commit();
        }
    }
}
