/*
 * Turns database cursors for media, courses and events into appointment list items carrying type,
 * id, title, description, location and parsed start and end dates. Media and course rows whose end
 * date lies before now are dropped, while every event row is kept. Course and event lists are
 * sorted by start date ascending and media lists keep cursor order. Each transform reads from the
 * first row, closes the cursor when done and returns an empty list for a null cursor.
 */
package de.fenrivio.clixMobile.Models;

import android.database.Cursor;

import de.fenrivio.clixMobile.media.adapters.EdibleListItemHolder;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.common.RestContentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The type field assigned in the transforms is inherited from EdibleListItemHolder.
 */
public class ModelDataAppointment extends EdibleListItemHolder {

    /**
     * Serialization version for this item; change it when the serialized field layout changes
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    public String title;
    public String description;
    public String location;
    public Date startDate;
    public Date endDate;
    /**
     * Set only by the course transform for a positive dueDateLong; null in every other case.
     */
    public Date dueDate;

    /**
     * True only when a due date exists and lies before the current instant; hasDueDate runs first
     * so a null dueDate is never dereferenced.
     */
    public boolean isOverdue() {
        return hasDueDate() && dueDate.before(new Date());
    }

    public boolean hasDueDate() {
        return dueDate != null;
    }

	/**
	 * Media rows use the mediaId and title columns, and their type comes from the row instead of
	 * being fixed.
	 */
	public static List<ModelDataAppointment> transformMediaCursorToList(Cursor cursor) {
	    List<ModelDataAppointment> resultList = new ArrayList<ModelDataAppointment>();

        if (cursor != null) {
            int columnId = cursor.getColumnIndex("mediaId");
            int columnTitle = cursor.getColumnIndex("title");
            int columnDescription = cursor.getColumnIndex("description");
            int columnLocation = cursor.getColumnIndex("location");
            int columnStartDate = cursor.getColumnIndex("startDate");
            int columnEndDate = cursor.getColumnIndex("endDate");
            int columnType = cursor.getColumnIndex("type");

            // Taken once, so every row is compared against the same instant.
            Date now = new Date();
            // On an empty cursor isAfterLast is already true, so the loop body never runs and an
            // empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                //skip entries whose end date is in the past
                Date endDate = DateUtils.getDateFromString(cursor.getString(columnEndDate));
                // The test is not-before, so a row ending exactly now is kept: end 10:00 with now
                // 10:00 passes.
                if (!endDate.before(now)) {
                    ModelDataAppointment item = new ModelDataAppointment();
                    // The stored int is used as an index into RestContentType.values(), so it must
                    // be a valid ordinal of that enum.
                    item.type = RestContentType.values()[cursor.getInt(columnType)];
                    item.title = cursor.getString(columnTitle);
                    item.id = cursor.getInt(columnId);
                    item.description = cursor.getString(columnDescription);
                    item.location = cursor.getString(columnLocation);

                    // Parses both date strings again, so the endDate already parsed for the filter
                    // is not reused.
                    populateDates(cursor, columnStartDate, columnEndDate, item);

                    resultList.add(item);
                }
                cursor.moveToNext();
            }
            // Closed here, so callers must not read the cursor after passing it in.
            cursor.close();
        }
        return resultList;
	}

    /**
     * Course rows use the _id and name columns, always get the COURSE type and may carry a due
     * date.
     */
    public static List<ModelDataAppointment> transformCoursesCursorToList(Cursor cursor) {
        List<ModelDataAppointment> resultList = new ArrayList<ModelDataAppointment>();
        if (cursor != null) {

            int columnId = cursor.getColumnIndex("_id");
            int columnTitle = cursor.getColumnIndex("name");
            int columnDescription = cursor.getColumnIndex("description");
            int columnLocation = cursor.getColumnIndex("location");
            int columnStartDate = cursor.getColumnIndex("startDate");
            int columnEndDate = cursor.getColumnIndex("endDate");
            int columnDueDate = cursor.getColumnIndex("dueDateLong");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                //skip entries whose end date is in the past
                Date endDate = DateUtils.getDateFromString(cursor.getString(columnEndDate));
                // A fresh Date per row, so rows read later are compared against a slightly later
                // instant than earlier ones.
                if (!endDate.before(new Date())) {
                    ModelDataAppointment item = new ModelDataAppointment();
                    item.type = RestContentType.COURSE;
                    item.title = cursor.getString(columnTitle);
                    item.id = cursor.getInt(columnId);
                    item.description = cursor.getString(columnDescription);
                    item.location = cursor.getString(columnLocation);

                    // Zero or negative means no due date and leaves dueDate null; a positive
                    // epoch-millisecond value becomes a Date.
                    long dueDateLong = cursor.getLong(columnDueDate);
                    if (dueDateLong > 0) {
                        item.dueDate = new Date(dueDateLong);
                    }

                    populateDates(cursor, columnStartDate, columnEndDate, item);

                    resultList.add(item);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        // Runs even for a null cursor, where it sorts the empty list.
        doSorting(resultList);
        return resultList;
    }

    /**
     * Event rows use the eventId and name columns; there is no end-date filter here, so past
     * events stay in the list.
     */
    public static List<ModelDataAppointment> transformEventsCursorToList(Cursor cursor) {
        List<ModelDataAppointment> resultList = new ArrayList<ModelDataAppointment>();
        if (cursor != null) {
            int columnId = cursor.getColumnIndex("eventId");
            int columnTitle = cursor.getColumnIndex("name");
            int columnDescription = cursor.getColumnIndex("description");

            int columnStartDate = cursor.getColumnIndex("startDate");
            int columnEndDate = cursor.getColumnIndex("endDate");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                ModelDataAppointment item = new ModelDataAppointment();
                item.type = RestContentType.EVENT;
                item.title = cursor.getString(columnTitle);
                item.id = cursor.getInt(columnId);
                item.description = cursor.getString(columnDescription);
                // Events have no location column read here, so location is always null for them.
                item.location = null;

                populateDates(cursor, columnStartDate, columnEndDate, item);

                resultList.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        doSorting(resultList);
        return resultList;
    }


    /**
     * Ascending by start date: starts 9:00, 8:00, 10:00 come out 8:00, 9:00, 10:00.
     * Collections.sort is stable, so equal starts keep cursor order; every item needs a non-null
     * startDate for compare.
     */
    private static void doSorting(List<ModelDataAppointment> resultList) {
        Collections.sort(resultList, new Comparator<ModelDataAppointment>(){
            @Override
            public int compare(ModelDataAppointment item1, ModelDataAppointment item2)
            {
                return item1.startDate.compareTo(item2.startDate);
            }
        });
    }

    /**
     * Shared by all three transforms; both dates are read as strings and parsed through DateUtils,
     * unlike dueDateLong, which is read as a long.
     */
    private static void populateDates(Cursor cursor, int columnStartDate, int columnEndDate, ModelDataAppointment item) {
        String startDateString = cursor.getString(columnStartDate);
        String endDateString = cursor.getString(columnEndDate);
        item.startDate = DateUtils.getDateFromString(startDateString);
        item.endDate = DateUtils.getDateFromString(endDateString);
    }

}
