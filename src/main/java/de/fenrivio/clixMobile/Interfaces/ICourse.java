/*
 * Contract for a course presenter: it holds course data filled from a cursor, sets menu options by
 * done or expired state, builds status text, and decides whether a course may be started or
 * concluded and how certificates are handled.
 */
package de.fenrivio.clixMobile.Interfaces;

import android.database.Cursor;

import de.fenrivio.clixMobile.Models.ModelDataCourseItem;

public interface ICourse {

    ModelDataCourseItem getCourseData();

    void setupCourseMenuOptions(boolean courseDoneOrExpired);

    void setupCourseData(Cursor cursor);

    String fetchCourseStatusText(Boolean courseFinished);

    boolean allowUserToStartCourse(long id, String title, long startDateLong,
                                   String endDate);

    boolean canConcludeCourse(long id, long startDateLong, String endDate);

    void handleCertificateLogic();
}
