package de.fenrivio.clixrestdto.common;

/**
 * The wanted and resulting subscription states are kept separately, so a caller can compare what
 * was requested with what happened.
 */
public class RestComponentStatusChangeResult {

    private RestSubscriptionState wantedSubscriptionState;

    private RestSubscriptionState resultSubscriptionState;

    /**
     * Starts at -1 rather than null, so an unset status still reads as -1. Setting null is still
     * allowed.
     */
    private Integer bookingResultStatus = -1;
    
    private String message;

    /**
     * Boxed, so it stays null until set.
     */
    private Boolean statusChanged;

    /**
     * @return the wantedSubscriptionState
     */
    public RestSubscriptionState getWantedSubscriptionState() {
        return wantedSubscriptionState;
    }

    /**
     * @param wantedSubscriptionState the wantedSubscriptionState to set
     */
    public void setWantedSubscriptionState(RestSubscriptionState wantedSubscriptionState) {
        this.wantedSubscriptionState = wantedSubscriptionState;
    }
    
    /**
     * @return the resultSubscriptionState
     */
    public RestSubscriptionState getResultSubscriptionState() {
        return resultSubscriptionState;
    }    

    /**
     * @param resultSubscriptionState the resultSubscriptionState to set
     */
    public void setResultSubscriptionState(RestSubscriptionState resultSubscriptionState) {
        this.resultSubscriptionState = resultSubscriptionState;
    }
    
    /**
     * @return the bookingResultStatus
     */
    public Integer getBookingResultStatus() {
        return bookingResultStatus;
    }

    /**
     * @param bookingResultStatus the bookingResultStatus to set
     */
    public void setBookingResultStatus(Integer bookingResultStatus) {
        this.bookingResultStatus = bookingResultStatus;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }
    
    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the statusChanged
     */
    public Boolean isStatusChanged() {
        // The Boolean may be null, and unboxing it in a condition throws NullPointerException.
        return statusChanged;
    }

    /**
     * @param statusChanged the statusChanged to set
     */
    public void setStatusChanged(Boolean statusChanged) {
        this.statusChanged = statusChanged;
    }
}
