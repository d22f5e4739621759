package de.fenrivio.clixMobile.service.data.tables.course;

/**
 * Maps to the <i>courseTutor</i> table: assigns a person as tutor to a course.
 */
public class CourseTutor {

    private int courseId;
    private int personId;

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public Integer getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }
}
