package de.fenrivio.clixrestdto.course;

import java.util.List;

/**
 * A booking status request for the given components of a person.
 */
public class BookingStatusRequest {

  /** The id of person to search for.*/
  private Integer personId;

  /** All components of type course, to determine their booking status. */
  private List<Integer> courseComponentIds;

  /** All components of type course-template, to determine their booking status. */
  private List<Integer> courseTemplateComponentIds;

  /**
   * The id is a boxed Integer, so it is null until set.
   */
  public Integer getPersonId() {
    return personId;
  }

  public void setPersonId(Integer personId) {
    this.personId = personId;
  }

  /**
   * Course ids and course-template ids are kept apart here, and the response keeps its results
   * apart in the same way.
   */
  public List<Integer> getCourseComponentIds() {
    return courseComponentIds;
  }

  public void setCourseComponentIds(List<Integer> courseComponentIds) {
    this.courseComponentIds = courseComponentIds;
  }

  /**
   * Holds only course-template ids; course ids belong in the other list.
   */
  public List<Integer> getCourseTemplateComponentIds() {
    return courseTemplateComponentIds;
  }

  public void setCourseTemplateComponentIds(List<Integer> courseTemplateComponentIds) {
    this.courseTemplateComponentIds = courseTemplateComponentIds;
  }
}
