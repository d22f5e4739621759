package de.fenrivio.clixrestdto.course.logic;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

/**
 * \w Container of a all course logic rules for a specific course
 * 
 */
public class CourseLogicRuleList extends CommonList {

    private List<CourseLogicRule> rules;

    /**
     * Holds the rules of one course; null until setRules is called, never an empty default.
     */
    public List<CourseLogicRule> getRules() {
        return rules;
    }
    public void setRules(List<CourseLogicRule> rules) {
        this.rules = rules;
    }
}
