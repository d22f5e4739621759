/*
 * Pages a list of fragments, with a parallel list of titles, through a FragmentStatePagerAdapter;
 * appendPage grows both lists together and tells the pager to refresh.
 */
package de.fenrivio.clixMobile.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CustomPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mTabHost;
    private List<String> mPageTitles;

    public CustomPagerAdapter(FragmentManager fm, List<? extends Fragment> pages, List<String> pageTitles) {
        super(fm);
        // The caller's lists are kept, not copied, so appendPage adds to them and they must
        // support add; titles must stay index-aligned with pages.
        mTabHost = (List<Fragment>) pages;
        mPageTitles = pageTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabHost.get(position);
    }

    @Override
    public int getCount() {
        return (mTabHost == null ? 0 : mTabHost.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions at or past the page count give an empty title instead of reading the title
        // list.
        if (position >= getCount())
            return "";
        return mPageTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        System.out.println("object = " + object);
        return mTabHost.indexOf(object);
    }

    public void appendPage(String title, Fragment content) {
        mPageTitles.add(title);
        mTabHost.add(content);
        notifyDataSetChanged();
    }
}
