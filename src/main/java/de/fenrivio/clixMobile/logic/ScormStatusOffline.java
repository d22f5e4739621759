/*
 * Derives a SCORM media item's subscription state, and for single-item SCORM also a score ratio,
 * from locally stored SCORM runtime data, and writes them to the local media table.
 * updateStatusAndRatioWithSCORMData is the entry point: it runs only when course logic is enabled
 * and the course is STARTED. It then loads the media row and dispatches on its type to the WBT
 * path or the single-item path. Both paths map SCORM 1.2 or 2004 status strings onto
 * RestSubscriptionState through statusForSCO. Every cursor opened here is closed in a finally
 * block.
 */
package de.fenrivio.clixMobile.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormRuntimeAdapter;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormWbtAdapter;
import de.fenrivio.clixMobile.service.rest.adapters.ScormVersionDeserializer;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.scorm.RestScormWbtVersion;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class ScormStatusOffline {

    /**
     * Statuses that count as done; only these produce a numeric score in scoreForSCOWithStatus,
     * and every other status yields null.
     */
    private static final EnumSet<RestSubscriptionState> completionStatuses = EnumSet.of(RestSubscriptionState.FAILED, RestSubscriptionState.FINISHED, RestSubscriptionState.PASSED);

    private static String kCompleted = "completed";
    private static String kPassed = "passed";
    private static String kFailed = "failed";

    private static String kVersion_PWBT_3_7 = RestScormWbtVersion.PWBT_3_7.name();
    private static String kVersion_1_2 = RestScormWbtVersion.SCORM_1_2.name();
    private static String kVersion_2004 = RestScormWbtVersion.SCORM_1_3.name();

    private static Map<String, RestSubscriptionState> scorm12Status = new HashMap<String, RestSubscriptionState>();
    /**
     * The 2004 table has no "completed" entry, because completion is read separately from
     * cmi.completion_status in statusForSCO.
     */
    private static Map<String, RestSubscriptionState> scorm2004Status = new HashMap<String, RestSubscriptionState>();
    static {
        scorm12Status.put(kCompleted, RestSubscriptionState.FINISHED);
        scorm12Status.put(kPassed, RestSubscriptionState.PASSED);
        scorm12Status.put(kFailed, RestSubscriptionState.FAILED);

        scorm2004Status.put(kFailed, RestSubscriptionState.FAILED);
        scorm2004Status.put(kPassed, RestSubscriptionState.PASSED);
    }

    public static void updateStatusAndRatioWithSCORMData(final long mediaId, final int courseId, Context ctx) {

        if (!ClientUtils.hasCourseLogic()) {
            // Only run if we actually need it for course logic.
            return;
        }

        // Only courses that are still in progress are updated locally.
        if (DBCoursesAdapter.getInstance(ctx).getCourseStatus(courseId) != RestSubscriptionState.STARTED) {
            return;
        }

        // Any type other than ITEM_SCORM or WBT_SCORM leaves the row untouched, though the cursor
        // is still closed.
        Cursor mediaCursor = DBMediaAdapter.getInstance(ctx).fetchMedia(mediaId, courseId);
        if (mediaCursor == null) return;

        try {
            RestContentType type = getMediaType(mediaCursor);
            if (type == RestContentType.ITEM_SCORM) {

                updateItemSCORMStatus(mediaCursor, courseId, ctx);

            } else if (type == RestContentType.WBT_SCORM) {

                updateSCORMWBTStatus(mediaCursor, courseId, ctx);
            }
        }
        finally
        {
            if (mediaCursor != null) {
                mediaCursor.close();
            }
        }
    }

    // WBT_SCORM path: overall status from all SCOs of the WBT
    private static void updateSCORMWBTStatus(Cursor c, int courseId, Context ctx) {

        // Skip media that is already passed
        RestSubscriptionState mediaStatus = getMediaStatus(c);
        if (mediaStatus == RestSubscriptionState.PASSED)
            return;

        final int mediaId = c.getInt(c.getColumnIndex("mediaId"));

        Cursor tocItemsCur = null;
        EnumSet<RestSubscriptionState> allStatus = EnumSet.noneOf(RestSubscriptionState.class);
        try {
            tocItemsCur = DBScormWbtAdapter.getInstance(ctx).fetchScormWbtItems(mediaId);

            if (tocItemsCur == null) return;

            int scormTypeColIdx = tocItemsCur.getColumnIndex("scormType");
            int alreadyWorkedOn = tocItemsCur.getColumnIndex("alreadyWorkedOn");
            int scoIdColIdx = tocItemsCur.getColumnIndex("scoId");
            int versionColIdx = tocItemsCur.getColumnIndex("scormVersion");

            DBScormRuntimeAdapter scormRuntimeDBAdapter = DBScormRuntimeAdapter.getInstance(ctx);

            boolean hasActiveScos = false;
            boolean hasUnattemptedScos = false;

            // iterate over all scos
            while (tocItemsCur.moveToNext()) {
                // Rows of other types in the table of contents are skipped, so they affect neither
                // flag.
                if (!"SCO".equals(tocItemsCur.getString(scormTypeColIdx)))
                    continue;

                if (tocItemsCur.getInt(alreadyWorkedOn) > 0) {
                    hasActiveScos = true;
                    // Get the runtime data as a map
                    Map<String, String> sco = scormRuntimeDBAdapter.fetchSCORuntimeAsMap(mediaId, tocItemsCur.getInt(scoIdColIdx));
                    // map scos status to our status enum
                    RestSubscriptionState status = statusForSCO(ScormVersionDeserializer.fromString(tocItemsCur.getString(versionColIdx)), sco);
                    allStatus.add(status);
                } else {
                    hasUnattemptedScos = true;
                }
            }

            if (hasActiveScos)
            {
                RestSubscriptionState overallStatus;
                // Precedence: any unattempted SCO gives STARTED, otherwise FAILED beats STARTED
                // beats PASSED. For example, one FINISHED and one PASSED SCO yield PASSED, because
                // FINISHED is not checked separately.
                if (hasUnattemptedScos) {
                    // we have finished first scos but have not yet entered other sco so set to started.
                    overallStatus = RestSubscriptionState.STARTED;
                } else {// no unattempted scos just active scos -> compute overall state
                    if (allStatus.contains(RestSubscriptionState.FAILED))
                        overallStatus = RestSubscriptionState.FAILED;
                    else if (allStatus.contains(RestSubscriptionState.STARTED))
                        overallStatus = RestSubscriptionState.STARTED;
                    else
                        overallStatus = RestSubscriptionState.PASSED;
                }

                ContentValues cv = new ContentValues();
                // The state is stored as an enum ordinal, the same form that getMediaStatus and
                // getMediaType read back through getEnumValue.
                cv.put("state", overallStatus.ordinal());
                // Update status
                DBMediaAdapter.getInstance(ctx).updateMediaWithValues(courseId, mediaId, cv);
            }
        }
        finally{
            if (tocItemsCur != null) {
                tocItemsCur.close();
                tocItemsCur = null;
            }
        }
    }

    // ITEM_SCORM path
    private static void updateItemSCORMStatus(Cursor mediaCursor, int courseId, Context ctx) {

        int mediaId = mediaCursor.getInt(mediaCursor.getColumnIndex("mediaId"));
        int scormWbtId = mediaCursor.getInt(mediaCursor.getColumnIndex("scormWbtId"));

        // Get data for the SCORM for this media.
        Cursor scorCursor = DBScormWbtAdapter.getInstance(ctx).fetchScoItem(scormWbtId, mediaId);
        if (scorCursor == null) return;

        try {
            RestScormWbtVersion version = ScormVersionDeserializer.fromString(scorCursor.getString(scorCursor.getColumnIndex("scormVersion")));
            Map<String, String> map = DBScormRuntimeAdapter.getInstance(ctx).fetchSCORuntimeAsMap(scormWbtId, mediaId);

            // get state and score we want to save
            RestSubscriptionState status = statusForSCO(version, map);
            Double score = scoreForSCOWithStatus(status, version, map);

            ContentValues cv = new ContentValues();
            cv.put("state", status.ordinal());
            cv.put("ratio", score);

            // Update media
            DBMediaAdapter.getInstance(ctx).updateMediaWithValues(courseId, mediaId, cv);
        } finally {
            if (scorCursor != null) {
                scorCursor.close();
                scorCursor = null;
            }
        }
    }


    /**
     * For SCORM 2004, a success_status of passed or failed wins; otherwise completion_status
     * "completed" gives FINISHED, and anything else gives STARTED. For example, success "unknown"
     * with completion "completed" gives FINISHED. Every other version, PWBT included, reads
     * cmi.core.lesson_status, and an unmapped or missing value means STARTED.
     */
    private static RestSubscriptionState statusForSCO(RestScormWbtVersion version, Map<String, String> sco) {

        if (version == RestScormWbtVersion.SCORM_1_3) {

            String successStatus = sco.get("cmi.success_status");
            String completionStatus = sco.get("cmi.completion_status");

            RestSubscriptionState status = scorm2004Status.get(successStatus);
            if (status == null) {
                // if there is no success status, assume finished if we are completed
                if (kCompleted.equals(completionStatus)) {
                    status = RestSubscriptionState.FINISHED;
                } else {
                    // not completed, assume started
                    status = RestSubscriptionState.STARTED;
                }
            }

            return status;
        }

        String lessonStatus = sco.get("cmi.core.lesson_status");
        RestSubscriptionState status = scorm12Status.get(lessonStatus);
        if (status == null) {
            return RestSubscriptionState.STARTED;
        }

        return status;
    }

    // Raw score for completed SCOs, null otherwise
    private static Double scoreForSCOWithStatus(RestSubscriptionState status, RestScormWbtVersion version, Map<String, String> sco) {
        // Example: raw "85" gives 85.0, a missing or empty raw gives 0.0, and "abc" gives 100.0
        // unless the status is FAILED.
        if (completionStatuses.contains(status)) {
            String score;
            if (version == RestScormWbtVersion.SCORM_1_3) {
                score = sco.get("cmi.score.raw");
            } else {
                score = sco.get("cmi.core.score.raw");
            }

            if (score == null || score.isEmpty()) {
                return 0.0;
            }

            try {
                return Double.parseDouble(score);
            } catch (NumberFormatException e) {
                return status == RestSubscriptionState.FAILED ? 0.0 : 100.0; // assume pass complete
            }
        }

        return null;
    }
    //
    // helper
    //

    private static RestContentType getMediaType(Cursor mediaCursor) {
        return getEnumValue(mediaCursor.getInt(mediaCursor.getColumnIndex("type")), RestContentType.class, RestContentType.UNKNOWN);
    }

    private static RestSubscriptionState getMediaStatus(Cursor mediaCursor) {
        return getEnumValue(mediaCursor.getInt(mediaCursor.getColumnIndex("state")), RestSubscriptionState.class, RestSubscriptionState.NULL);
    }

    /**
     * Treats the stored integer as an index into the enum's constants. For example, 2 maps to the
     * third constant, and an index at or past the end falls back to the given default with a
     * warning.
     */
    private static <T extends Enum> T getEnumValue(int val, Class<T> enumClass, T enumFallback) {
        T[] values = enumClass.getEnumConstants();
        if (val < values.length) {
            return values[val];
        }
        Log.w("SCORM", "Missing value (" + val + ") from " + enumClass.getName() + " (Current enum implementation is old?)");
        return enumFallback;
    }

}
