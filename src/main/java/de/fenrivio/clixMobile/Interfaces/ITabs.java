/*
 * Builds the tab fragments for a course from its subscription state and login status, and supplies
 * the page titles for those tabs.
 */
package de.fenrivio.clixMobile.Interfaces;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.ArrayList;

public interface ITabs{
	ArrayList<FragmentBase> getTabsArrayList(
    RestSubscriptionState courseState, boolean isLoggedIn
    );

	ArrayList<String> getPageTitles();

    String[] getCoursePageTitles();
}
