/*
 * Subclass of the shared list base that holds course templates; only the constructor sets the list
 * reference, which it stores as given.
 */
package de.fenrivio.clixrestdto.coursetemplate;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestCourseTemplateList extends CommonList {
    private List<RestCourseTemplate> courseTemplateList;

    /**
     * This private no-argument constructor leaves the list null; only reflection can call it,
     * hence the unused-warning suppression.
     */
    @SuppressWarnings("unused")
    private RestCourseTemplateList() {
    }

    public RestCourseTemplateList(List<RestCourseTemplate> courseTemplateList) {
        this.courseTemplateList = courseTemplateList;
    }

    public List<RestCourseTemplate> getCourseTemplateList() {
        return courseTemplateList;
    }
}
