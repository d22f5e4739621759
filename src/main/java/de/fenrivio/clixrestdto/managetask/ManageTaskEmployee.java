package de.fenrivio.clixrestdto.managetask;

import java.util.List;

/**
 * Container for employee specific information data within a given
 * manage task.
 *
 */
public class ManageTaskEmployee extends ManageTaskPerson {

    // Courses of the employee
    private List<ManageTaskEmployeeCourse> courses;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<ManageTaskEmployeeCourse> getCourses() {
        return courses;
    }

    public void setCourses(List<ManageTaskEmployeeCourse> courses) {
        this.courses = courses;
    }

}
