/*
 * Wraps a list of Course values, set only through the public constructor and read through the
 * getter.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class CourseList extends CommonList {

  private List<Course> coursedefinition;

  /**
   * Leaves coursedefinition null; only this class or reflection can call it.
   */
  private CourseList() {

  }

  public CourseList(List<Course> coursedefinition) {
    this.coursedefinition = coursedefinition;
  }

  public List<Course> getCoursedefinition() {
    return coursedefinition;
  }


}
