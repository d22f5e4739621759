/*
 * Wraps the list of automatic registration group settings in one object. The list is stored and
 * returned by reference and stays null until supplied.
 */
package de.fenrivio.clixrestdto.course;

import java.util.List;

public class RestCourseAutomaticRegistration {
	
        protected List<RestCourseAutomaticRegistrationGroup> group;

        public RestCourseAutomaticRegistration() {
        }

        public RestCourseAutomaticRegistration(List<RestCourseAutomaticRegistrationGroup> group) {
                this.group = group;
        }

        public List<RestCourseAutomaticRegistrationGroup> getGroup() {
                return group;
        }

        public void setGroup(List<RestCourseAutomaticRegistrationGroup> group) {
                this.group = group;
        }
}
