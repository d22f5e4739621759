/*
 * Maps course-set display options to fixed int codes 0 to 4. fromValue finds the option by
 * scanning values() in order, and throws IllegalArgumentException for an unknown code such as 5.
 */
package de.fenrivio.clixrestdto.course;

public enum CourseSetDisplayOption {
  NAME(0), 
  LOCATION(1), 
  TUTORS(2), 
  LANGUAGE(3),
  FREE_PLACES(4);

  private int value;

  CourseSetDisplayOption(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static CourseSetDisplayOption fromValue(int i) {
    for (CourseSetDisplayOption option : CourseSetDisplayOption.values()) {
      if (option.value == i) {
        return option;
      }
    }

    throw new IllegalArgumentException(String.valueOf(i));
  }
}
