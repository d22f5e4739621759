/*
 * Plain mutable holder pairing a seat allocation status with a timeframe type and a place count;
 * setters store values unchecked.
 */
package de.fenrivio.clixrestdto.seatallocation;

public class SeatAllocationConstraint {
    private SeatAllocationStatus status;
    private TimeframeType type;
    /**
     * Boxed, so it stays null until setPlaces is called.
     */
    private Integer places;

    public SeatAllocationStatus getStatus() {
        return status;
    }

    public void setStatus(SeatAllocationStatus status) {
        this.status = status;
    }

    public TimeframeType getType() {
        return type;
    }

    public void setType(TimeframeType type) {
        this.type = type;
    }

    public Integer getPlaces() {
        return places;
    }

    public void setPlaces(Integer places) {
        this.places = places;
    }
}
