/*
 * Plain holder for one course appointment's day, month and title strings.
 */
package de.fenrivio.clixMobile.Models;

public class ModelDataCourseAppointment {
    public String mDay;
    public String mMonth;
    public String mTitle;
}
