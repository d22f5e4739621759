/*
 * Adapter for the course pager that, each time a page becomes primary, runs the parent adapter's
 * handling and then resets that page's menu visibility from the fragment's own isMenuSetVisible
 * flag.
 */
package de.fenrivio.clixMobile.Adapters.PagerAdapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.utils.CustomPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends CustomPagerAdapter {

    public CoursePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        // The titles list must be an ArrayList at runtime; any other List implementation makes
        // this cast throw ClassCastException.
        super(fm, fragments, (ArrayList<String>) titles);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        FragmentBase f = (FragmentBase) object;
        if(f != null){
            f.setMenuVisibility(f.isMenuSetVisible());
        }
    }

}
