package de.fenrivio.clixrestdto.managetask;

import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.List;

/**
 * Container for course participant related information data within a given
 * manage task.
 */
public class ManageTaskCourseParticipant extends ManageTaskPerson {

    // Status of the participant in that course
    private RestSubscriptionState status;

    // Available status targets to set for that participant
    private List<RestSubscriptionState> targetStates;

    /**
     * Null until it is set.
     */
    public RestSubscriptionState getStatus() {
        return status;
    }

    public void setStatus(RestSubscriptionState status) {
        this.status = status;
    }

    /**
     * Candidate states for a change. Nothing here ties them to the current status, and the list is
     * stored uncopied.
     */
    public List<RestSubscriptionState> getTargetStates() {
        return targetStates;
    }

    public void setTargetStates(List<RestSubscriptionState> targetStates) {
        this.targetStates = targetStates;
    }
}
