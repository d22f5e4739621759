package de.fenrivio.clixrestdto.managetask;

import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.List;

/**
 * Container for the information about a course of an employee
 * within a given manage task.
 *
 */
public class ManageTaskEmployeeCourse extends ManageTaskCourseBase {

    // Status of the course request for that employee
    private RestSubscriptionState status;

    // Available status targets to set for that course request
    private List<RestSubscriptionState> targetStates;

    /**
     * The same status and targetStates pair as ManageTaskCourseParticipant, here for one course of
     * an employee.
     */
    public RestSubscriptionState getStatus() {
        return status;
    }

    public void setStatus(RestSubscriptionState status) {
        this.status = status;
    }

    public List<RestSubscriptionState> getTargetStates() {
        return targetStates;
    }

    public void setTargetStates(List<RestSubscriptionState> targetStates) {
        this.targetStates = targetStates;
    }
}
