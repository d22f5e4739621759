/*
 * Holds the remaining time of a test player as a boxed Integer; null, left by the no-argument
 * constructor, means no value was supplied.
 */
package de.fenrivio.clixrestdto.qti;

public class RestTestPlayerState {

    private Integer remainingTime;

    public RestTestPlayerState() {
    }

    public RestTestPlayerState(Integer remainingTime) {
        this.remainingTime = remainingTime;
    }

    public Integer getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(Integer remainingTime) {
        this.remainingTime = remainingTime;
    }
}
