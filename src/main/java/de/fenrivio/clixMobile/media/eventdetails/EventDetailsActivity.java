/*
 * Hosts the event details screen. It brands the action bar with an up button and, on first
 * creation, places an EventDetailsFragment in the fragment container with the launch intent's
 * extras as its arguments. The fragment reads its title back through getMediaTitle, which this
 * activity answers from those same extras.
 */
package de.fenrivio.clixMobile.media.eventdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;

public class EventDetailsActivity extends ActivityBase
        implements EventDetailsFragment.EventCallbackInterface {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details_activity);
        // Colours the top separator view with the current branding.
        Branding.getInstance().paintStickyBar(findViewById(R.id.top_separator));
        Bundle args = getIntent().getExtras();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Branding.getInstance();
            Branding.applyToActionBar(actionBar, Branding.getBrandedText("media_details_title"));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and a new instance would replace it.
        if (savedInstanceState == null) {
            Fragment fragment =
                    new EventDetailsFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container,
                            fragment).commit();
        }
    }

    /**
     * Returns an empty string when the bundle is null or lacks the key, so a missing title reaches
     * the fragment as "" rather than null; for example, no extras at all gives "".
     */
    private String getStringKey(Bundle bundle, String key) {
        String crtString = "";
        if (bundle != null && bundle.containsKey(key)) {
            crtString = bundle.getString(key);
        }
        return crtString;
    }

    /**
     * Called by EventDetailsFragment from its onCreateView, so the "title" extra must be on the
     * launch intent for a title to show.
     */
    @Override
    public String getMediaTitle() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        return getStringKey(extras, "title");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow in the action bar behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
