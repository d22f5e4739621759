/*
 * Plain holder for one course set entry: title, status, subscription id, bookable and certificate
 * flags, and long date values.
 */
package de.fenrivio.clixMobile.Models;

public class ModelDataCourseSet {

    public String title;
    public String status;

    public int subcId;

    public boolean bookable;
    public boolean certificateAvailable;

    public long startDateLong;
    public long dueDateLong;
    public long endDateLong;
}
