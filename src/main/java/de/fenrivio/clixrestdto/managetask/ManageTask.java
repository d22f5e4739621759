package de.fenrivio.clixrestdto.managetask;

/**
 * A manage task represents pending administrative work.
 */
public class ManageTask {

    // Type of the task, see ManageTaskType
    private ManageTaskType type;

    // Manage task information about a course
    private ManageTaskCourse course;

    // Manage task information about an employee
    private ManageTaskEmployee employee;

    /**
     * Leaves type null. Outside code must use the typed constructor.
     */
    private ManageTask() {
    }

    /**
     * type has no setter, so it is fixed once the task is built. course and employee may stay
     * null.
     */
    public ManageTask(ManageTaskType type) {
        this.type = type;
    }

    public ManageTaskType getType() {
        return this.type;
    }

    public ManageTaskCourse getCourse() {
        return course;
    }

    public void setCourse(ManageTaskCourse course) {
        this.course = course;
    }

    public ManageTaskEmployee getEmployee() {
        return employee;
    }

    public void setEmployee(ManageTaskEmployee employee) {
        this.employee = employee;
    }
}
