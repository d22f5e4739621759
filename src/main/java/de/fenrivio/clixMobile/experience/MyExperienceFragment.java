/*
 * Builds a tabbed pager with an ExperienceFragment and a BadgesFragment, each titled with branded
 * text and nested through the child fragment manager. The view uses the activity_experience layout
 * with its sticky bar hidden and the header title set to the branded "my experience" text. The tab
 * strip is bound to the pager and coloured with the branded selection colour.
 */
package de.fenrivio.clixMobile.experience;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.PagerAdapters.CoursePagerAdapter;
import de.fenrivio.clixMobile.Adapters.PagerAdapters.CustomViewPager;
import de.fenrivio.clixMobile.Tabs.TabsView;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.TabsController;

import java.util.ArrayList;
import java.util.List;

public class MyExperienceFragment extends FragmentBase
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.activity_experience, container, false);
        CustomViewPager pagerView = (CustomViewPager) rootView.findViewById(R.id.pager);
        final View stickyBarView = rootView.findViewById(R.id.sticky_bar);
        stickyBarView.setVisibility(View.GONE);
        TextView textView = (TextView) rootView.findViewById(androidx.work.R.id.title);
        textView.setText(Branding.getBrandedText("my_experience"));
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new ExperienceFragment());
        fragmentList.add(new BadgesFragment());

        // Titles must stay in the same order as fragmentList, since the adapter pairs them by
        // position.
        List<String> titles = new ArrayList<String>();
        titles.add(Branding.getBrandedText("XPExperienceTab"));
        titles.add(Branding.getBrandedText("XPBadgeTab"));

        CoursePagerAdapter pagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), fragmentList, titles);
        pagerView.setAdapter(pagerAdapter);

        // As long as this value is at least one, both tab fragments stay created when switching,
        // so their WebViews keep their loaded state.
        pagerView.setOffscreenPageLimit(TabsController.tabs.values().length);
        TabsView tabsView = (TabsView) rootView.findViewById(R.id.tabs);
        tabsView.setViewPager(pagerView);
        tabsView.setSelectedIndicatorColors(Branding.getColor("menuItemSelected"));
        return rootView;
    }
}
