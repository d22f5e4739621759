/*
 * Reads and writes the course media rows of the app's content provider, mostly through
 * Media.CONTENT_URI, with a few helpers for the SubCourse and News tables. One eagerly built
 * instance keeps the first non-null Context given to getInstance, and every instance method goes
 * through that context's ContentResolver. Rows are addressed by the mediaId and courseId pair.
 * Update helpers report whether at least one row changed, and single-value lookups fall back to a
 * fixed default when no row matches. Enum values are stored and compared as ordinals, so the
 * synced, state and type columns depend on the enum declaration order staying stable.
 */
package de.fenrivio.clixMobile.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.constants.ClixItemsContract.Media;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DBMediaAdapter {

    /**
     * Built once at class load; the three static overloads take a ContentResolver instead, so they
     * work without this instance's context being set.
     */
    private static final DBMediaAdapter instance = new DBMediaAdapter();
    /**
     * Shared by every caller of getInstance and dereferenced without a null check by all instance
     * methods, so a non-null context must have been supplied before any instance method runs.
     */
    private Context mContext;

    private DBMediaAdapter() {
    }

    /**
     * Only the first non-null context is stored; contexts passed on later calls are ignored. A
     * call with null leaves the field unset, and the next non-null call fills it.
     */
    public static DBMediaAdapter getInstance(Context context) {

        if (instance.mContext == null) {
            instance.mContext = context;
        }
        return instance;
    }

    /**
     * Sets the synced column of one media row. mediaId and courseId are written with the same
     * values the selection matches on, so the key columns are rewritten unchanged. Returns false
     * when no row matches the pair.
     */
    public boolean setCertificateSyncedState(int courseId, int mediaId, int syncedState) {
        ContentValues mediaValues = new ContentValues();
        mediaValues.put("courseId", courseId);
        mediaValues.put("mediaId", mediaId);
        mediaValues.put("synced", syncedState);
        int id = mContext.getContentResolver().update(Media.CONTENT_URI, mediaValues, "mediaId=? AND courseId=?",
                new String[]{Integer.toString(mediaId), Integer.toString(courseId)});
        return id > 0;
    }


    /**
     * Same write as setCertificateSyncedState: the synced column of the row matched by mediaId and
     * courseId, true only if a row was updated.
     */
    public boolean updateMedia(int courseId, int mediaId, int syncStatus) {
        ContentValues mediaValues = new ContentValues();
        mediaValues.put("mediaId", mediaId);
        mediaValues.put("courseId", courseId);
        mediaValues.put("synced", syncStatus);
        int id = mContext.getContentResolver().update(Media.CONTENT_URI, mediaValues, "mediaId=? AND courseId=?",
                new String[]{Integer.toString(mediaId), Integer.toString(courseId)});
        return id > 0;
    }

    /**
     * The caller chooses which columns to write; only the row selection is fixed here.
     */
    public boolean updateMediaWithValues(int courseId, int mediaId, ContentValues values) {
        int id = mContext.getContentResolver().update(Media.CONTENT_URI, values, "mediaId=? AND courseId=?",
                new String[]{Integer.toString(mediaId), Integer.toString(courseId)});
        return id > 0;
    }

    /**
     * Stores the payload string for one media row; false when the mediaId and courseId pair
     * matches nothing.
     */
    public boolean updatePayload(int courseId, int mediaId, String payload) {
        ContentValues mediaValues = new ContentValues();
        mediaValues.put("mediaId", mediaId);
        mediaValues.put("courseId", courseId);
        mediaValues.put("payload", payload);
        int id = mContext.getContentResolver().update(Media.CONTENT_URI, mediaValues, "mediaId=? AND courseId=?",
                new String[]{Integer.toString(mediaId), Integer.toString(courseId)});
        return id > 0;
    }

    /**
     * Touches every row of the course, media and library items alike, because the selection has no
     * isMedia or isLibrary filter. Returns false for a course with no rows.
     */
    public boolean updateCourseMediaSyncStatus(int courseId, int syncStatus) {
        ContentValues mediaValues = new ContentValues();
        mediaValues.put("synced", syncStatus);
        int id = mContext.getContentResolver().update(Media.CONTENT_URI, mediaValues, "courseId=?", new String[]{Integer.toString(courseId)});
        return id > 0;
    }

    /**
     * The ids are ints concatenated into the selection, so no selection arguments are needed; true
     * if at least one row was deleted.
     */
    public boolean deleteCourseMedia(int courseId, int mediaId) {
        return mContext.getContentResolver().delete(Media.CONTENT_URI, "mediaId=" + mediaId + " AND courseId=" + courseId, null) > 0;
    }

    /**
     * Return a Cursor over the media inside the given folder of a course
     *
     * @param folderId the Media id of the folder
     * @param courseId the Course ID that the Media belongs to
     * @return Cursor over the media of the folder
     */
    public Cursor fetchFolderCourseMedia(int courseId, int folderId) {
        // The returned cursor is not moved and must be closed by the caller; rows come back in
        // syllabus order.
        Cursor cursor = mContext.getContentResolver().query(Media.CONTENT_URI, Media.PROJECTION_ALL, "courseId = " + courseId + " AND " +
                "parent = " + folderId + " AND isMedia = 1 ", null, "syllOrder");
        return cursor;
    }

    /**
     * Return a Cursor over the library items inside the given folder of a course
     *
     * @param folderId the Media id of the folder
     * @param courseId the Course ID that the Media belongs to
     * @return Cursor over the library items of the folder
     */
    public Cursor fetchFolderCourseLibrary(int courseId, int folderId) {
        // Differs from fetchFolderCourseMedia only in filtering on isLibrary instead of isMedia.
        Cursor cursor = mContext.getContentResolver().query(Media.CONTENT_URI, Media.PROJECTION_ALL, "courseId = " + courseId + " AND " +
                "parent = " + folderId + " AND isLibrary = 1 ", null, "syllOrder");
        return cursor;
    }

    /**
     * Return a Cursor over the list of all the media of a course
     *
     * @param courseId the Course ID that the Media belongs to
     * @return Cursor over all the media
     */
    public Cursor fetchAllCourseMedia(int courseId) {
        // Ignores the folder hierarchy and returns every media row of the course in syllOrder; the
        // caller closes the cursor.
        Cursor cursor = mContext.getContentResolver().query(Media.CONTENT_URI, Media.PROJECTION_ALL, "courseId = " + courseId + " AND "
                + "isMedia = 1", null, "syllOrder");
        return cursor;
    }

    /**
     * Return a Cursor over the list of all the library items of a course
     *
     * @param courseId the Course ID that the Media belongs to
     * @return Cursor over all the library items
     */
    public Cursor fetchAllCourseLibrary(int courseId) {
        Cursor cursor = mContext.getContentResolver().query(Media.CONTENT_URI, Media.PROJECTION_ALL, "courseId = " + courseId + " AND "
                + "isLibrary = 1", null, "syllOrder");
        return cursor;
    }

    /**
     * Return a Cursor over the list of all the media of a course
     *
     * @param courseId the Course ID that the Media belongs to
     * @return Cursor over all the media
     */
    public static Cursor fetchAllCourseMedia(int courseId, ContentResolver cr) {
        // Same query as the instance method of this name, run on the given resolver.
        Cursor cursor = cr.query(Media.CONTENT_URI, Media.PROJECTION_ALL, "courseId = " + courseId + " AND "
                + "isMedia = 1", null, "syllOrder");
        return cursor;
    }

    /**
     * Return a Cursor over the list of all the library items of a course
     *
     * @param courseId the Course ID that the Media belongs to
     * @return Cursor over all the library items
     */
    public static Cursor fetchAllCourseLibrary(int courseId, ContentResolver cr) {
        // Same query as the instance fetchAllCourseLibrary, run on the given resolver.
        Cursor cursor = cr.query(Media.CONTENT_URI, Media.PROJECTION_ALL, "courseId = " + courseId + " AND "
                + "isLibrary = 1", null, "syllOrder");
        return cursor;
    }


    /**
     * Selects enabled rows already in the eMEDIA_SYNCED state whose type is one of MediaTools'
     * downloadable types. The projection holds only the columns needed to find local files, both
     * file links, both sizes, the type and scormWbtId. The caller must close the cursor.
     */
    public Cursor fetchAllDownloadedCourseMedia(int courseId) {
        return mContext.getContentResolver().query(Media.CONTENT_URI,
                new String[]{"_id",
                        "mediaId",
                        "mediaFileLink",
                        "mediaFileLinkHD",
                        "fileSize",
                        "fileSizeHD",
                        "type",
                        "scormWbtId"
                },
                "courseId = " + courseId
                        + " AND enabled = 1"
                        + " AND synced = " + eMediaDataState.eMEDIA_SYNCED.ordinal()
                        + " AND type in " + createInSQLForList(MediaTools.getDownloadableTypes()), null, "syllOrder");


    }

    /**
     * Starts at -1 so a null cursor from the provider is distinguishable from zero pending
     * downloads. Any synced value other than the eMEDIA_SYNCED ordinal counts as not downloaded,
     * and the cursor is closed by try-with-resources.
     */
    public int countMediaNotDownloaded(int courseId) {
        int result = -1;

        try (Cursor cursor = mContext.getContentResolver().query(Media.CONTENT_URI,
                new String[]{"_id",
                        "mediaId"},
                "courseId = " + courseId
                        + " AND enabled = 1"
                        + " AND synced != " + eMediaDataState.eMEDIA_SYNCED.ordinal()
                        + " AND type in " + createInSQLForList(MediaTools.getDownloadableTypes()), null, "syllOrder")) {
            if (cursor != null) {
                result = cursor.getCount();
            }

        }
        return result;
    }

    /**
     * Builds an SQL IN list from the enum ordinals. For example, types with ordinals 2 and 5
     * produce "(2,5)"; an empty set produces "()". The order follows the Set's iteration order,
     * which does not matter for IN.
     */
    private CharSequence createInSQLForList(Set<RestContentType> typeIds) {
        StringBuilder sql = new StringBuilder(100);
        sql.append('(');
        Iterator<RestContentType> it = typeIds.iterator();
        while (it.hasNext()) {
            sql.append(it.next().ordinal());
            if (it.hasNext()) {
                sql.append(',');
            }
        }
        sql.append(")");
        return sql;
    }

    /**
     * Return a Cursor positioned on the given media
     *
     * @return Cursor on the media, or null if it is not present
     */
    public Cursor fetchMedia(long mediaId, int courseId) throws SQLException {
        // An empty cursor is closed here and replaced by null, so a non-null result is always
        // already positioned on its first row and is the caller's to close.
        Cursor mCursor =
                mContext.getContentResolver().query(Media.CONTENT_URI,
                        Media.PROJECTION_ALL,
                        "mediaId=" + mediaId + " AND courseId=" + courseId, null, "syllOrder");

        if (mCursor != null) {
            if (!mCursor.moveToFirst()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mCursor;
    }

    /**
     * Return the raw content of the location meta tag of the given media
     *
     * @return raw content of the meta tag, or null if it is not present
     */
    public String getLocationExtendedId(long mediaId, int courseId) {

        // Reads the metatags column of the first matching row as a JSON array of RestMetaTag via
        // Gson. It returns the raw content of the first tag whose id equals the fixed string
        // "10097" and whose raw content is not null. The tagList null check covers a column that
        // yields no list. The cursor is closed on every return path by try-with-resources.
        try (Cursor mCursor = mContext.getContentResolver().query(Media.CONTENT_URI,
                Media.PROJECTION_ALL,
                "mediaId=" + mediaId + " AND courseId=" + courseId, null, "syllOrder")) {

            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    String tags = mCursor.getString(mCursor.getColumnIndex("metatags"));
                    List<RestMetaTag> tagList = new Gson().fromJson(tags, new TypeToken<List<RestMetaTag>>(){}.getType());
                    if (tagList != null) {
                        for (RestMetaTag restMetaTag : tagList) {
                            if ("10097".equals(restMetaTag.getId()) && restMetaTag.getRawContent() != null) {
                                return restMetaTag.getRawContent();
                            }
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * return the representative link of the media file
     *
     * @param mediaId the id of the media to be retrieved
     * @return file link, if the media is not present returns null
     */
    public String fetchMediaFileLink(long mediaId, long courseId) throws SQLException {
        // Queries only the mediaFileLink column and returns null when no row matches.
        try (Cursor mCursor = mContext.getContentResolver().query(Media.CONTENT_URI,
                new String[]{"mediaFileLink"},
                "mediaId=" + mediaId + " AND courseId=" + courseId, null, "syllOrder")) {
            String link = null;

            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    link = mCursor.getString(mCursor.getColumnIndex("mediaFileLink"));
                }
            }

            return link;
        }

    }

    /**
     * return the representative title of the media file
     *
     * @param mediaId media's id
     * @param courseId course's id
     * @return title, or an empty string if the media is not present
     */
    public String fetchMediaTitle(long mediaId, int courseId) throws SQLException {
        // Defaults to an empty string, not null, when the pair matches no row; the local named
        // link actually holds the title.
        try (Cursor mCursor = mContext.getContentResolver().query(Media.CONTENT_URI,
                new String[]{"_id", "courseId", "mediaId", "title"},
                "mediaId=" + mediaId + " AND courseId=" + courseId, null, null)) {
            String link = "";
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    link = mCursor.getString(mCursor.getColumnIndex("title"));
                }

            }

            return link;
        }

    }

    /**
     * return the language of the media file
     *
     * @param mediaId media's id
     * @param courseId course's id
     * @return language, or an empty string if the media is not present
     */
    public String fetchMediaLanguage(long mediaId, long courseId) throws SQLException {
        // Like fetchMediaTitle, an empty string means no matching row.
        try (Cursor mCursor = mContext.getContentResolver().query(Media.CONTENT_URI,
                new String[]{"language"},
                "mediaId=" + mediaId + " AND courseId=" + courseId, null, "syllOrder")) {
            String link = "";

            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    link = mCursor.getString(mCursor.getColumnIndex("language"));
                }
            }

            return link;
        }

    }

    /**
     * Get the state of a given media id.
     * @param mediaId media id to be retrieved
     * @param courseId course id of the media
     * @return subscription state, or null if the media is not present
     */
    public RestSubscriptionState fetchMediaState(long mediaId, int courseId) {

        // Converts the stored state ordinal back through RestSubscriptionState.values(), so a
        // stored number outside the enum's range throws ArrayIndexOutOfBoundsException. Returns
        // null when no row matches.
        try (Cursor mCursor = mContext.getContentResolver().query(Media.CONTENT_URI,
                new String[]{"_id", "courseId", "mediaId", "state"},
                "mediaId=" + mediaId + " AND courseId=" + courseId, null, null)) {
            RestSubscriptionState state = null;
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    int stateInt = mCursor.getInt(mCursor.getColumnIndex("state"));
                    state = RestSubscriptionState.values()[stateInt];
                }

            }

            return state;
        }

    }

    /**
     * Returns eMEDIA_NOTSYNCED when the row is missing, so a missing media row and an unsynced one
     * look the same to callers. The stored synced value is mapped back through
     * eMediaDataState.values() by ordinal.
     */
    public eMediaDataState getMediaStatus(long mediaId, int courseId) {
        eMediaDataState state = eMediaDataState.eMEDIA_NOTSYNCED;

        try (Cursor mCursor = mContext.getContentResolver().query(Media.CONTENT_URI,
                new String[]{"synced"},
                "mediaId=" + mediaId + " AND courseId=" + courseId, null, null)) {
            int stateInt = 0;
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    stateInt = mCursor.getInt(mCursor.getColumnIndex("synced"));
                    state = eMediaDataState.values()[stateInt];
                }
            }
            return state;
        }

    }

    /**
     * Builds the model from the first matching row before the try-with-resources closes the
     * cursor; null when nothing matches.
     */
    public ModelDataSyllabusItem getMediaById(long mediaId, int courseId) {
        ModelDataSyllabusItem mediaItem = null;

        try (Cursor mCursor = mContext.getContentResolver().query(Media.CONTENT_URI,
                Media.PROJECTION_ALL,
                "mediaId=" + mediaId + " AND courseId=" + courseId, null, null)) {

            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    mediaItem = ModelDataSyllabusItem.transformCursorToObject(mCursor);
                }
            }

        }

        return mediaItem;
    }

    /**
     * return the type of the media file
     *
     * @param mediaId media's id
     * @param courseId course's id
     * @return type, or -1 if the media is not present
     */
    public int fetchMediaType(long mediaId, long courseId) throws SQLException {
        // -1 marks a missing row; otherwise the raw type value is returned, which is a
        // RestContentType ordinal as the other queries here compare it.
        try (Cursor mCursor = mContext.getContentResolver().query(Media.CONTENT_URI,
                new String[]{"type"},
                "mediaId=" + mediaId + " AND courseId=" + courseId, null, null)) {
            int type = -1;
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    type = mCursor.getInt(mCursor.getColumnIndex("type"));
                }
            }

            return type;
        }

    }

    /**
     * The extra state!=? condition makes a call that would not change the state a no-op. Example:
     * a row already in STARTED, updated with STARTED, matches nothing, so stateToSync keeps its
     * old value and the method returns false.
     */
    public boolean updateMediaStatus(int mediaId, int courseId, RestSubscriptionState state, boolean toSync) {

        ContentValues values = new ContentValues();
        values.put("state", state.ordinal());
        values.put("stateToSync", toSync ? 1 : 0);

        int id = mContext.getContentResolver().update(Media.CONTENT_URI, values, "mediaId=? AND courseId=? AND state!=?",
                new String[]{Integer.toString(mediaId), Integer.toString(courseId), Integer.toString(state.ordinal())});
        return id > 0;
    }

    /**
     * Writes the given flag without reporting whether a row matched.
     */
    public void setStatePending(int mediaId, int courseId, int submissionPending) {

        ContentValues values = new ContentValues();
        values.put("isSubmissionPending", submissionPending);

        mContext.getContentResolver().update(Media.CONTENT_URI, values, "mediaId=? AND courseId=?",
                new String[]{Integer.toString(mediaId), Integer.toString(courseId)});

    }

    /**
     * Moves a row to FINISHED only if it is not FINISHED already, so a second call returns false
     * and leaves stateToSync untouched. scheduledToSync is set to 1 only when isSet is false. When
     * isSet is true it keeps its current value.
     */
    public boolean setStateFinishedToSync(int mediaId, int courseId, boolean toSync, boolean isSet) {

        ContentValues values = new ContentValues();
        values.put("mediaId", mediaId);
        values.put("courseId", courseId);
        values.put("state", RestSubscriptionState.FINISHED.ordinal());
        if (toSync) {
            values.put("stateToSync", 1);
        } else {
            values.put("stateToSync", 0);
        }

        if (!isSet) {
            values.put("scheduledToSync", 1);
        }

        int id = mContext.getContentResolver().update(Media.CONTENT_URI, values, "mediaId=? AND courseId=? AND "
                + "state!=?",
                new String[]{Integer.toString(mediaId), Integer.toString(courseId), Integer.toString(RestSubscriptionState.FINISHED.ordinal())});

        return id > 0;
    }

    /**
     * Resets scheduledToSync to 0, which takes the row out of fetchSyllabusToSyncFinishedState's
     * results while state and stateToSync stay as they are.
     */
    public void updateStateFinishedToSyncFlag(int mediaId, int courseId) {

        ContentValues values = new ContentValues();
        values.put("scheduledToSync", 0);

        mContext.getContentResolver().update(Media.CONTENT_URI, values, "mediaId=? AND courseId=?",
                new String[]{Integer.toString(mediaId), Integer.toString(courseId)});
    }

    /**
     * Rows in STARTED whose state change still has to be sent; the caller must close the cursor.
     */
    public Cursor fetchSyllabusToSyncStartedState() {
        return mContext.getContentResolver().query(Media.CONTENT_URI, new String[]{"mediaId", "courseId", "stateToSync"},
                "stateToSync> 0 AND state=" + RestSubscriptionState.STARTED.ordinal(), null, null);
    }

    /**
     * Requires all three conditions, so a FINISHED row with stateToSync set but scheduledToSync
     * cleared by updateStateFinishedToSyncFlag is not returned.
     */
    public Cursor fetchSyllabusToSyncFinishedState() {

        return mContext.getContentResolver().query(Media.CONTENT_URI, new String[]{"mediaId", "courseId", "stateToSync"},
                "stateToSync > 0 AND state = " + RestSubscriptionState.FINISHED.ordinal()
                        + " AND scheduledToSync = 1"
                , null, null);

    }


    /**
     * Rows with both dates set. Under SQL comparison rules, a NULL date also fails the != '' test,
     * so rows with NULL dates are excluded too. The cursor is moved to its first row here, so
     * callers read without moving first and should check the count for an empty result.
     */
    public Cursor fetchScheduledMedia(int courseId, String[] projection) {

        Cursor _cursor = mContext.getContentResolver().query(Media.CONTENT_URI,
                projection,
                "startDate!='' AND " +
                        "endDate!='' AND " +
                        "courseId= " + courseId, null, null);

        if (_cursor != null) {
            _cursor.moveToFirst();
        }
        return _cursor;
    }

    public static Cursor fetchScheduledMedia(int courseId, String[] projection, ContentResolver cr) {

        // Same query and positioning as the instance overload, using the given resolver.
        Cursor _cursor = cr.query(Media.CONTENT_URI,
                projection,
                "startDate!='' AND " +
                        "endDate!='' AND " +
                        "courseId= " + courseId, null, null);

        if (_cursor != null) {
            _cursor.moveToFirst();
        }
        return _cursor;
    }

    /**
     * Returns the raw synced integer, 0 when no row matches, unlike getMediaStatus, which maps it
     * to eMediaDataState.
     */
    public int fetchMediaStatus(long mediaId, int courseId) {
        int mediaStatus = 0;

        try (Cursor mCursor = mContext.getContentResolver().query(Media.CONTENT_URI, new String[]{"synced"},
                "mediaId=" + mediaId + " AND courseId=" + courseId, null, null)) {
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    mediaStatus = mCursor.getInt(mCursor.getColumnIndex("synced"));
                }
            }

            return mediaStatus;
        }
    }

    /**
     * Writes the isMedia argument into the synced column of every row that shares the given
     * scormWbtId, so several media rows can change at once.
     */
    public void updateScoWBTAsMedia(int scormwbtid, int isMedia) {
        ContentValues scoValue = new ContentValues();
        scoValue.put("synced", isMedia);

        mContext.getContentResolver().update(Media.CONTENT_URI, scoValue, "scormWbtId=? ", new String[]{Integer.toString(scormwbtid)});
    }

    /**
     * Lists the mediaId of each row belonging to the given scormWbtId, already positioned on the
     * first row; the caller closes it.
     */
    public Cursor fetchScoIds(int mWbtId) throws SQLException {

        Cursor mCursor = mContext.getContentResolver().query(Media.CONTENT_URI, new String[]{"mediaId"},
                "scormWbtId=" + mWbtId, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;

    }

    /**
     * Rows linked to a scormWbtId, a zero value meaning no link, whose synced column is still 0.
     */
    public Cursor fetchAllScoWbtItems() {
        return mContext.getContentResolver().query(Media.CONTENT_URI, new String[]{"scormWbtId"},
                "scormWbtId != 0" +
                        " AND synced = 0"
                , null, null);
    }

    /**
     * Selects by content type WBT_SCORM rather than by scormWbtId, again only rows with synced
     * equal to 0.
     */
    public Cursor fetchAllWbtItems() {
        return mContext.getContentResolver().query(Media.CONTENT_URI, new String[]{"mediaId"},
                "type = " + RestContentType.WBT_SCORM.ordinal() +
                        " AND synced = 0"
                , null, null);
    }

    /**
     * Writes to the SubCourse table, where the courseId argument is matched against the media_id
     * column and subCourseId against subCourseId.
     */
    public boolean updateCourseSetCourses(int courseId, int subCourseId, ContentValues item) {

        int id = mContext.getContentResolver().update(ClixItemsContract.SubCourse.CONTENT_URI, item, "subCourseId=? AND media_id= ?",
                new String[]{Integer.toString(subCourseId), Integer.toString(courseId)});

        return id > 0;
    }

    /**
     * Returns the course_id values of all SubCourse rows whose subCourseId equals the given id.
     * The column index is looked up once, and the first row is read before the moveToNext loop. A
     * null or empty cursor yields an empty list, not null.
     */
    public List<String> getCourseSetItemCourses(int courseId) {
        String[] projection = {"course_id"};
        try (Cursor c = mContext.getContentResolver().query(ClixItemsContract.SubCourse.CONTENT_URI, projection, "subCourseId = " + courseId,
                null, null)) {
            List<String> items = new ArrayList<>();

            if (c != null && c.moveToFirst()) {
                int columnIndex = c.getColumnIndex("course_id");
                items.add(c.getString(columnIndex));
                while (c.moveToNext()) {
                    items.add(c.getString(columnIndex));
                }
            }

            return items;
        }

    }

    /**
     * Null projection returns all News columns; rows without a title are skipped. The caller
     * closes the cursor.
     */
    public Cursor getNews(int courseId) {
        return mContext.getContentResolver().query(ClixItemsContract.News.CONTENT_URI, null, "courseId = ?  AND title NOT NULL ", new String[]{Integer.toString(courseId)}, null);
    }

    /**
     * Only the _id column is returned, positioned on the first row, so callers can test the count
     * or existence of synced media at a location.
     */
    public Cursor getSynchedMediaForLocation(int locationId) {
        Cursor data = mContext.getContentResolver().query(Media.CONTENT_URI, new String[]{"_id"},
                "locationId = " + locationId + " AND synced = "
                        + eMediaDataState.eMEDIA_SYNCED.ordinal(), null, null);

        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

    /**
     * Same rows as fetchAllCourseMedia or fetchAllCourseLibrary depending on isLibrary, but the
     * course id and the flag value 1 are passed as selection arguments.
     */
    public Cursor getInitialCursor(boolean isLibrary, int courseId) {
        String fieldName = (isLibrary) ? "isLibrary" : "isMedia";
        String where = "courseId =?  AND " + fieldName + " =? ";
        String[] wherearg = {
                Integer.toString(courseId),
                "1"
        };
        return mContext.getContentResolver().query(Media.CONTENT_URI, Media.PROJECTION_ALL, where, wherearg, "syllOrder");
    }

}
