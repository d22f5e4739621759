/*
 * Lists three ways a programme's courses can be shown, identified by name only.
 */
package de.fenrivio.clixrestdto.programme;

public enum RestProgramCourseDisplayType {

  LEARNING_PATH,
  COURSES,
  LEARNING_PATH_AND_COURSES;

}
