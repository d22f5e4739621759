/*
 * Hosts the catalogue list fragment in fragment_container and handles back presses by hand.
 * Popping the last back-stack entry finishes the activity instead of leaving an empty container.
 * Otherwise, the name of the top back-stack entry is applied as the action bar title.
 */
package de.fenrivio.clixMobile.catalogue;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.branding.Branding;

public class CatalogActivity extends ActivityBase implements CatalogItemClickListener.ClickCallbacks {

    /**
     * Set when a back press finishes the activity, so onBackPressed skips the default handling,
     * which would pop the root fragment.
     */
    private boolean finished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing fragments, so adding the list
        // again would duplicate it.
        if (savedInstanceState != null)
            return;

        CatalogueListFragment catalogFragment = new CatalogueListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, catalogFragment)
                .addToBackStack(Branding.getBrandedText("CatalogMenuBundle"))
                .commit();
    }

    @Override
    public void onBackPressed() {
        updateTitleOrFinish();
        if (!finished) {
            // Check if we finished before calling super.onBackPressed();
            super.onBackPressed();
        }
    }

    private void updateTitleOrFinish() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        int fragmentCount = fragmentManager.getBackStackEntryCount();
        // With only the catalogue root entry on the stack, the count is 1 and the back press
        // finishes the activity.
        if (fragmentCount == 1) {
            // Root fragment was poped
            // => finish
            finish();
            finished = true;
            return;
        }

        // fragmentCount - 1 => index of the current top entry.
        // OnBackPressed was not yet called at this point.
        FragmentManager.BackStackEntry topEntry =
                fragmentManager.getBackStackEntryAt(fragmentCount - 1);
        // For example, with 3 entries, the name of the entry at index 2 becomes the title.
        updateTitle(topEntry.getName());
    }

    private void updateTitle(String backStackName) {
        // Entries added without a name leave the current title unchanged.
        if (backStackName == null)
            return;

        applyActionBarBranding(backStackName);
    }

    @Override
    public void onReceivedTemplateCourses(String response) {

    }

    @Override
    public String getTopBarTitle() {
        return "";
    }
}
