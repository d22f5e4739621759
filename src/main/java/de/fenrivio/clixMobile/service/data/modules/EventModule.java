package de.fenrivio.clixMobile.service.data.modules;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.base.ModuleBase;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.calendar.CalendarModule;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.service.data.tables.calendar.DBEventAdapter;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.calendar.RestPersonalEvent;
import de.fenrivio.clixrestdto.calendar.RestPersonalEventList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Keeps the locally stored personal events in step with the list sent from CLIX. Changed events
 * are written and events no longer sent are removed.
 */
public class EventModule extends ModuleBase {

    private static EventModule instance;

    private Gson mGson = new Gson();

    private final Context mContext;

    private DBEventAdapter mDBEventAdapter;
    private CalendarModule mCalendarModule;

    private EventModule(Context context) {
        mContext = context;

        mDBEventAdapter = DBEventAdapter.getInstance(context);
        mCalendarModule = CalendarModule.getInstance(context);
    }

    /**
     * The instance is created lazily and keeps the context of its first caller for as long as it
     * lives.
     */
    public static EventModule getInstance(Context context) {
        if (instance == null) {
            instance = new EventModule(context);
        }
        return instance;
    }

    /**
     * Handles a list of the user's personal dates to be added to or updated in the local clix database.
     *
     * @param eventList List of {@link RestPersonalEvent}s to be updated/persisted
     */
    public void handleEvents(List<RestPersonalEvent> eventList) {
        // Every non-null id is collected, even for unchanged events, because removeInvalidEvents
        // deletes any local event whose id is not in this list.
        List<Integer> eventIds = new ArrayList<>();
        // A null eventList leaves eventIds empty, so every locally stored event is then deleted.
        if (eventList != null) {
            for (RestPersonalEvent event : eventList) {
                if (event != null) {
                    eventIds.add(event.getId());
                    // Add/update this event
                    if (hasToBeUpdated(event.getId(), event.getModified())) {
                        // Try to update the Event first. If it does not exist, create a new one
                        if (!mDBEventAdapter.updateEvent(event.getId(), event.getName(), event.getDescription(), event.getStartDate(), event.getEndDate(), event.getModified())) {
                            // updateEvent returning false means no row matched, so the event is
                            // new and is inserted. The calendar is only touched for events that
                            // already existed.
                            mDBEventAdapter.createEvent(event.getId(), event.getName(), event.getDescription(), event.getStartDate(), event.getEndDate(), event.getModified());
                        } else {
                            // Event was sucessfully updated, so also update calendar entry[s] (if existent)
                            if (mCalendarModule.hasPersonalEventInCalendar(event.getId()) && mCalendarModule.hasCalendarPermission(mContext)) {
                                mCalendarModule.updatePersonalEventInCalendar(event.getId());
                            }
                        }
                    }
                }
            }
        }
        // Remove all Events in the database that are not included in the event list sent from CLIX
        removeInvalidEvents(eventIds);
    }

    /**
     * Determines if a personal date has to be updated or not.
     * If the database is missing the personal date or its lastupdated date differs from modified, return true.
     * Else return false.
     *
     * @param id       The id of the personal date that will be checked
     * @param modified The lastupdated date sent from CLIX
     * @return True if the personal date has to be updated, false if not
     */
    private boolean hasToBeUpdated(int id, String modified) {
        // An event is unchanged only if a row exists and its lastupdated equals modified as an
        // exact string match. For example, a different time format counts as a change. modified
        // must not be null.
        Cursor c = mDBEventAdapter.fetchEvent(id);
        if (c.getCount() > 0 && modified.equals(c.getString(c.getColumnIndex("lastupdated")))) {
            c.close();
            return false;
        }
        c.close();
        return true;
    }

    /**
     * Remove all personal events from the local clix database that are not included in the given event list.
     *
     * @param personalEvents A list of all personal events that are still valid
     */
    private void removeInvalidEvents(List<Integer> personalEvents) {
        Cursor c = mDBEventAdapter.fetchAllEvents();
        int eventIdColumnIndex = c.getColumnIndex("eventId");
        boolean found;
        List<Integer> idsToDelete = new ArrayList<>();
        // Iterate over the local db personal events:
        if (c.getCount() > 0) {
            // The do-while reads the current row before the first moveToNext, so the cursor has to
            // be on the first row already.
            do {
                // If the current event is not part of the received personal events[=valid] => delete it
                found = false;
                for (Integer e : personalEvents) {
                    // Integer e is unboxed against the int, so this compares values, not
                    // references.
                    if (e == c.getInt(eventIdColumnIndex)) {
                        found = true;
                        break;
                    }
                }
                // If not found => personal event to delete
                if (!found) {
                    // Ids are only collected here and deleted after the cursor is closed, so no
                    // rows are removed while the cursor is walking them.
                    idsToDelete.add(c.getInt(eventIdColumnIndex));
                }
            } while (c.moveToNext());
        }
        c.close();

        // Delete the entries
        if (idsToDelete.size() > 0) {
            for (Integer e : idsToDelete) {
                mDBEventAdapter.deleteEvent(e);
                if (mCalendarModule.hasPersonalEventInCalendar(e) && mCalendarModule.hasCalendarPermission(mContext)) {
                    mCalendarModule.deletePersonalEventFromCalendar(e, mContext, null);
                }
            }
        }
    }

    /**
     * Request the users personal dates from CLIX REST-API and handle the received data.
     */
    public void requestPersonalEvents() {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        // Create the request task
        String url = HTTPUtils.getRestRequestUrl(mContext, "/restapi/lms/personalevents", nameValuePairs);
        ArrayList<NameValuePair> headers = new ArrayList<>();
        HttpTask task = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, url, headers, "", mContext) {
            @Override
            public void handleResponseInAsynkTask(String result) {
                GsonUtil.executeIfValid(result, RestPersonalEventList.class, restResponse -> {
                    List<RestPersonalEvent> eventList = restResponse.getPersonalEvents();
                    EventModule.this.handleEvents(eventList);
                });
            }
        });

        // Execute the request task
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));
        task.setOnProgressListener(mOnProgressListener);
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }
}
