/*
 * Holds one calculated KPI result: a list of entries, a related sub status value and the time the
 * calculation took, all stored and returned as given.
 */
package de.fenrivio.clixrestdto.kpi;

import java.util.List;

public class KPIData {

    /**
     * This field and runTime are primitives, so they read as 0 when never set.
     */
    private int subStatus; // value of the related substatus
    private List<KPIDataEntry> data; // calculated values
    private long runTime; // time taken for calculation

    public List<KPIDataEntry> getData() {
        return data;
    }

    public void setData(List<KPIDataEntry> data) {
        this.data = data;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }


    public long getRunTime() {
        return runTime;
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }
}
