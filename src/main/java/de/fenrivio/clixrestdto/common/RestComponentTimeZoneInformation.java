/*
 * Holds a component's time zone with two flags that are false until set. The fields are protected,
 * so subclasses and classes in this package can reach them without the setters.
 */
package de.fenrivio.clixrestdto.common;

public class RestComponentTimeZoneInformation {

  protected RestTimeZone timeZone;
  protected boolean userDefinedTimeZone;
  protected boolean fixedTimeZone;

  public RestTimeZone getTimeZone() {
    return timeZone;
  }

  public void setTimeZone(RestTimeZone timeZone) {
    this.timeZone = timeZone;
  }

  public boolean isUserDefinedTimeZone() {
    return userDefinedTimeZone;
  }

  public void setUserDefinedTimeZone(boolean userDefinedTimeZone) {
    this.userDefinedTimeZone = userDefinedTimeZone;
  }

  public boolean isFixedTimeZone() {
    return fixedTimeZone;
  }

  public void setFixedTimeZone(boolean fixedTimeZone) {
    this.fixedTimeZone = fixedTimeZone;
  }
}
