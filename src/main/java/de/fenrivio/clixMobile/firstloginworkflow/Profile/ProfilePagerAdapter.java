/*
 * Binds the profile fragments and their titles to a pager through CustomPagerAdapter; the titles
 * list must really be an ArrayList, or the cast throws.
 */
package de.fenrivio.clixMobile.firstloginworkflow.Profile;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.fenrivio.clixMobile.utils.CustomPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfilePagerAdapter extends CustomPagerAdapter {

    public ProfilePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> mPageTitles) {
        super(fm, fragments, (ArrayList<String>) mPageTitles);
    }
}
