/*
 * Mutable data bag for one course list entry, with public fields for identity, counters, text
 * metadata, flags, long date values, subscription state, planning status and two appointment
 * slots. It has no logic, so the code that fills it decides which fields are set; unset ints and
 * longs stay zero, booleans false and references null.
 */
package de.fenrivio.clixMobile.Models;

import de.fenrivio.clixrestdto.common.RestComponentPlanningStatus;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

public class ModelDataCourseItem {

    public int id;
    public int notifications;
    public int cancellationType;
    public int progress;

    public String courseTitle;

    public String templateCourses;
    public String learningForm;
    public String language;
    public String registrationIdentifier;
    public String keywords;
    public String news;
    public String catalogueData;
    public String preStartDate;
    public String postConclusionDate;

    public String imagePath;
    /**
     * Kept alongside the courseState enum; nothing here keeps the two in step.
     */
    public String courseStateString;

    public boolean downloaded;
    public boolean isTemplate;
    public boolean cancellable;
    public boolean certificateAvailable;
    public boolean signatureRequired;
    public boolean hidden;
    public boolean finishable;
    public boolean hasAvailableCourses;

    /**
     * Date values as long; zero unless assigned.
     */
    public long startDateLong;
    public long dueDateLong;
    public long endDateLong;

    public RestSubscriptionState courseState;
    public RestComponentPlanningStatus planningStatus;

    /**
     * Two appointment slots, each null until assigned.
     */
    public ModelDataCourseAppointment app1;
    public ModelDataCourseAppointment app2;
}
