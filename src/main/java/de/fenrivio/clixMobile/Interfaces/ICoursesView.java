/*
 * View side of a course list: receives updated course items, closes the filter and builds the
 * action bar.
 */
package de.fenrivio.clixMobile.Interfaces;

import de.fenrivio.clixMobile.Models.ModelDataCourseItem;

import java.util.List;

public interface ICoursesView {


    void onDataUpdate(List<ModelDataCourseItem> coursesArray);

    void closeFilter();

    void generateActionBar(String publicMediaOrCourses);
}
