package de.fenrivio.clixrestdto.course;

import java.util.List;

/**
 * Results come back in two lists, courses and courseTemplates, matching the two id lists of
 * BookingStatusRequest.
 */
public class BookingStatusResponse {

  /** A list of all bookings of components of type course. */
  private List<BookingStatusResponseItem> courses;

  /** A list of all bookings of components of type course-template. */
  private List<BookingStatusResponseItem> courseTemplates;

  public List<BookingStatusResponseItem> getCourses() {
    return courses;
  }

  public void setCourses(List<BookingStatusResponseItem> courses) {
    this.courses = courses;
  }

  public List<BookingStatusResponseItem> getCourseTemplates() {
    return courseTemplates;
  }

  public void setCourseTemplates(List<BookingStatusResponseItem> courseTemplates) {
    this.courseTemplates = courseTemplates;
  }
}
