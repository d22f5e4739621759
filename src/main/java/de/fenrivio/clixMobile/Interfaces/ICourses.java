/*
 * Presenter contract for course lists: supplies the cursor selection and projection for queries,
 * takes a search key and a new filter list, and handles a tap on a course item with its state,
 * title, template flag and start date.
 */
package de.fenrivio.clixMobile.Interfaces;

import android.content.Context;

import de.fenrivio.clixMobile.constants.CourseFilter;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.List;

public interface ICourses {

    String getCursorSelection();

    void setSearchKey(String mSearchKey);

    void onItemTapped(RestSubscriptionState courseStateString, int id,
                      String courseTitle, boolean isTemplate, String tempTitle, String startDate, Context context);

    void onNewFilterSelected(List<CourseFilter> courseFilterMap);

    String[] getCoursesProjection();

}
