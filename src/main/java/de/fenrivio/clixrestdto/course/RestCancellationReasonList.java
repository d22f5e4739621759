/*
 * Wraps a list of RestCancellationReason values in one object, with a getter and setter that store
 * and return the same list reference unchanged.
 */
package de.fenrivio.clixrestdto.course;

import java.util.List;

public class RestCancellationReasonList {
	
    protected List<RestCancellationReason> cancellationReasons;

    /**
     * Gets the value of the cancellationReasons property.
     *
     */
    public List<RestCancellationReason> getCancellationReasons() {
        return cancellationReasons;
    }

    public void setCancellationReasons(List<RestCancellationReason> cancellationReasons) {
        this.cancellationReasons = cancellationReasons;
    }
}
