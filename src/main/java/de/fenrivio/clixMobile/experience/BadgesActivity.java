/*
 * Hosts a BadgesFragment under a branded action bar, showing either the badge list or, when
 * started with a badge extra, one badge's detail.
 */
package de.fenrivio.clixMobile.experience;

import android.os.Bundle;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;

public class BadgesActivity extends XBaseActivity
{
    public static final String EXTRA_BADGE = "badge";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String experience = Branding.getBrandedText("my_experience");
        applyActionBarBranding(getSupportActionBar(), experience);
        // On recreation the fragment manager restores the fragment, so a new one is added only on
        // first creation.
        if (savedInstanceState == null)
        {
            BadgesFragment fragment = new BadgesFragment();
            getSupportFragmentManager().beginTransaction().replace(R
                    .id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected boolean showBackButton()
    {
        // A back button appears only when a badge extra was passed, which is how BadgesFragment
        // opens a badge's detail.
        Bundle bundle = getIntent().getExtras();
        return bundle != null && bundle.get(EXTRA_BADGE) != null;
    }
}
