/*
 * Mutable bean wrapping one list of course-manage filters; the setter stores the caller's list
 * reference, not a copy.
 */
package de.fenrivio.clixrestdto.course.workflow;

import java.util.List;

public class ManageCoursesConfig {

    private List<CourseManageFilter> filters;

    public List<CourseManageFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<CourseManageFilter> filters) {
        this.filters = filters;
    }
}
