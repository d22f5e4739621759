/*
 * Lists the course-list filters. LearningForm also carries a list of learning forms, and since
 * enum constants are singletons, that list is shared by every user of the constant.
 */
package de.fenrivio.clixMobile.constants;

import java.util.List;

public enum CourseFilter {
    Current,
    Upcoming,
    Recommended,
    Finished,
    Cancelled,
    LearningForm;

    private List<String> learningForms;

    public List<String> getLearningForms() {
        return learningForms;
    }

    public void setLearningForms(List<String> learningForms) {
        this.learningForms = learningForms;
    }

    /**
     * LearningForm with forms [a, b] prints "LearningForm [a, b]"; the other constants print only
     * their name.
     */
    @Override
    public String toString() {
        String filter = name();
        if (this == LearningForm)
            filter += " " + learningForms;
        return filter;
    }
}
