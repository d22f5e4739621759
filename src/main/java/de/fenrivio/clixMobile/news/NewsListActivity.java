/*
 * Screen for the general news list. It sets the branded title and adds a NewsFragment only on
 * first creation, because a recreated activity gets its fragment back from the fragment manager.
 * It starts a general news sync only when the startup property is absent. The property is written
 * before the sync starts, so any later creation that finds it skips the sync.
 */
package de.fenrivio.clixMobile.news;

import android.os.Bundle;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.SyncService;

/**
 * General news list page.
 */
public class NewsListActivity extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set action bar title
        String title = Branding.getBrandedText("news");
        applyActionBarBranding(getSupportActionBar(), title);

        if (savedInstanceState == null) {
            NewsFragment newsFragment = new NewsFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, newsFragment)
                    .commit();
        }

        //  sync general news with server
        if (!App.hasProperty("general.news.synced.at.startup")) {
            App.putProperty("general.news.synced.at.startup", true);
            SyncService.syncGeneralNews(getApplicationContext());
        }

    }
}
