/*
 * Hosts an ExperienceFragment under a branded action bar, either as the overview or as one
 * experience's detail when an experience extra is passed.
 */
package de.fenrivio.clixMobile.experience;

import android.os.Bundle;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;

public class ExperienceActivity extends XBaseActivity
{
    public static final String EXTRA_EXPERIENCE = "experience";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String experience = Branding.getBrandedText("my_experience");
        applyActionBarBranding(getSupportActionBar(), experience);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one.
        if (savedInstanceState == null)
        {
            ExperienceFragment fragment = new ExperienceFragment();
            getSupportFragmentManager().beginTransaction().replace(R
                    .id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected boolean showBackButton()
    {
        // A back button appears only when an experience extra was passed, which is how
        // commandopenExperience opens a detail screen.
        Bundle bundle = getIntent().getExtras();
        return bundle != null && bundle.get(EXTRA_EXPERIENCE) != null;
    }
}
