/*
 * Records one time frame of a certification history: start and end dates, an achieved amount, a
 * fulfilled flag and the entries within it. Nothing ties achievedAmount or certificationFulfilled
 * to the entries; each is set independently.
 */
package de.fenrivio.clixrestdto.competency;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserCertificationHistoryTimeFrame {

    /**
     * Dates are stored as mutable Date references without copying, so changing a passed Date
     * afterwards changes this frame.
     */
    private Date startDate;
    private Date endDate;
    private int achievedAmount;
    private boolean certificationFulfilled;

    private List<UserCertificationHistoryEntry> entries;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getAchievedAmount() {
        return achievedAmount;
    }

    public void setAchievedAmount(int achievedAmount) {
        this.achievedAmount = achievedAmount;
    }

    public List<UserCertificationHistoryEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<UserCertificationHistoryEntry> entries) {
        this.entries = entries;
    }

    /**
     * Creates an ArrayList on the first call and then appends. A list set earlier through
     * setEntries is appended to in place.
     */
    public void addEntry(UserCertificationHistoryEntry entry) {
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
        this.entries.add(entry);
    }

    public boolean isCertificationFulfilled() {
        return certificationFulfilled;
    }

    public void setCertificationFulfilled(boolean certificationFulfilled) {
        this.certificationFulfilled = certificationFulfilled;
    }
}
