/*
 * Boolean checks for library, news, syllabus and appointment content and for a usable cursor.
 */
package de.fenrivio.clixMobile.Interfaces;

import android.database.Cursor;

public interface ITabsInteractor {
    boolean hasLibrary();
    boolean cursorValid(Cursor cursor);
    boolean hasNews();
    boolean hasSyllabus(int courseState);
    boolean hasAppointments();
}
