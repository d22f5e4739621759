/*
 * Bundles four separate KPIData results with a manager flag into one object for the client; each
 * value is stored and returned unchanged, and a KPIData left unset stays null.
 */
package de.fenrivio.clixrestdto.kpi;

/**
 * Wrapper Class to pass the results of the Course KPIs
 * to the client.
 */
public class CourseKPIResult {

    /**
     * The accessors are isManager and setManager, so JavaBeans-style mapping sees this property as
     * manager, not isManager.
     */
    private boolean isManager;
    private KPIData current;
    private KPIData recommended;
    private KPIData requested;
    private KPIData overdue;

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public KPIData getCurrent() {
        return current;
    }

    public void setCurrent(KPIData current) {
        this.current = current;
    }

    public KPIData getRecommended() {
        return recommended;
    }

    public void setRecommended(KPIData recommended) {
        this.recommended = recommended;
    }

    public KPIData getRequested() {
        return requested;
    }

    public void setRequested(KPIData requested) {
        this.requested = requested;
    }

    public KPIData getOverdue() {
        return overdue;
    }

    public void setOverdue(KPIData overdue) {
        this.overdue = overdue;
    }

}
