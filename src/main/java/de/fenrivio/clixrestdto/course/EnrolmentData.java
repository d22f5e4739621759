/*
 * Carries the enrolment data for one booking: an identifier, a due date, price details and a list
 * of registration attributes, each behind a plain getter and setter.
 */
package de.fenrivio.clixrestdto.course;

import java.util.Date;
import java.util.List;

public class EnrolmentData {

  /** enrolment identifier */
  private int enrolmentIdentifier;

  /** Due date */
  private Date dueDate;

  /** course price */
  private float coursePrice;

  /** course price currency */
  private String currency;

  /** applied price */
  private int appliedPrice;

  /** has course price ?*/
  private boolean hasCoursePrice;

  /** has applied price ?*/
  private boolean hasAppliedPrice;

  public Date getDueDate() {
    return dueDate;
  }

  public void setDueDate(Date dueDate) {
    this.dueDate = dueDate;
  }

  public int getEnrolmentIdentifier() {
    return enrolmentIdentifier;
  }

  public void setEnrolmentIdentifier(int enrolmentIdentifier) {
    this.enrolmentIdentifier = enrolmentIdentifier;
  }

  /**
   * coursePrice is a float, so an amount like 19.99 is held only as the nearest float value, not
   * exactly.
   */
  public float getCoursePrice() {
    return coursePrice;
  }

  public void setCoursePrice(float coursePrice) {
    this.coursePrice = coursePrice;
  }

  /**
   * The two has flags are kept apart from the price fields; when nothing is set, a price reads 0
   * and its flag reads false.
   */
  public boolean isHasCoursePrice() {
    return hasCoursePrice;
  }

  public void setHasCoursePrice(boolean hasCoursePrice) {
    this.hasCoursePrice = hasCoursePrice;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  /**
   * appliedPrice is an int, unlike the float coursePrice, so it holds whole numbers only.
   */
  public int getAppliedPrice() {
    return appliedPrice;
  }

  public void setAppliedPrice(int appliedPrice) {
    this.appliedPrice = appliedPrice;
  }

  public boolean isHasAppliedPrice() {
    return hasAppliedPrice;
  }

  public void setHasAppliedPrice(boolean hasAppliedPrice) {
    this.hasAppliedPrice = hasAppliedPrice;
  }

  /**
   * This package-private field is exposed through getRegistrationDataList and
   * setRegistrationDataList, so bean accessors name the property registrationDataList.
   */
  List<RegistrationAttribute> registrationAttributeList;

  public List<RegistrationAttribute> getRegistrationDataList() {
    return registrationAttributeList;
  }

  public void setRegistrationDataList(List<RegistrationAttribute> registrationAttributeList) {
    this.registrationAttributeList = registrationAttributeList;
  }
}
