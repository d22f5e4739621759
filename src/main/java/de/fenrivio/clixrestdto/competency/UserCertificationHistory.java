/*
 * Groups a user's current certification with the history of its current time frame and a list of
 * past time frames. The past list can be replaced wholesale by its setter or grown one frame at a
 * time by addPastTimeFrameHistory, which creates the list on first use.
 */
package de.fenrivio.clixrestdto.competency;

import java.util.LinkedList;
import java.util.List;

public class UserCertificationHistory {

    private UserCertification currentCertification;
    private UserCertificationHistoryTimeFrame currentTimeFrameHistory;
    private List<UserCertificationHistoryTimeFrame> pastTimeFramesHistory;

    public UserCertification getCurrentCertification() {
        return currentCertification;
    }

    public void setCurrentCertification(UserCertification currentCertification) {
        this.currentCertification = currentCertification;
    }

    public UserCertificationHistoryTimeFrame getCurrentTimeFrameHistory() {
        return currentTimeFrameHistory;
    }

    public void setCurrentTimeFrameHistory(UserCertificationHistoryTimeFrame currentTimeFrameHistory) {
        this.currentTimeFrameHistory = currentTimeFrameHistory;
    }

    public List<UserCertificationHistoryTimeFrame> getPastTimeFramesHistory() {
        return pastTimeFramesHistory;
    }

    public void setPastTimeFramesHistory(List<UserCertificationHistoryTimeFrame> pastTimeFramesHistory) {
        this.pastTimeFramesHistory = pastTimeFramesHistory;
    }

    /**
     * Creates a LinkedList only when no list exists yet. Otherwise it appends to the list last
     * passed to the setter, so that caller's list changes too. The argument is not checked for
     * null.
     */
    public void addPastTimeFrameHistory(UserCertificationHistoryTimeFrame pastTimeFrameHistory) {
        if (this.pastTimeFramesHistory == null) {
            this.pastTimeFramesHistory = new LinkedList<>();
        }
        this.pastTimeFramesHistory.add(pastTimeFrameHistory);
    }
}
