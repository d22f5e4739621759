package de.fenrivio.clixMobile.news;

import android.os.Bundle;
import android.view.MenuItem;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;

/**
 * Shows one news article, given by the "newsId" and "courseId" extras, in NewsViewFragment.
 */
public class NewsViewActivity extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyActionBarBranding(getSupportActionBar(), Branding.getBrandedText("news"));

        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            NewsViewFragment newsViewFragment = new NewsViewFragment();
            newsViewFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, newsViewFragment)
                    .commit();
        }
    }

    @Override
    protected boolean enableNavigationDrawer() {
        // an article is a detail page: Up instead of the drawer
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
