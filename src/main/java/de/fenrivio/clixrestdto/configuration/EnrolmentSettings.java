/*
 * Holds due date settings for enrolments: an integer interval and a flag for showing the due date.
 */
package de.fenrivio.clixrestdto.configuration;

public class EnrolmentSettings {
    
    /**
     * Defaults to zero and is stored without a range check.
     */
    private int dueDateInterval;
    private boolean showDueDate;

    public boolean isShowDueDate() {
        return showDueDate;
    }

    public void setShowDueDate(boolean showDueDate) {
        this.showDueDate = showDueDate;
    }

    public int getDueDateInterval() {
        return dueDateInterval;
    }

    public void setDueDateInterval(int dueDateInterval) {
        this.dueDateInterval = dueDateInterval;
    }
    
}
