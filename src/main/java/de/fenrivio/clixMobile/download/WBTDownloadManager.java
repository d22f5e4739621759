/*
 * Resolves which id and language a download should use for one syllabus WBT item. The constructor
 * reads the item's media row once, and a WBT_SCORM or ITEM_SCORM row switches to its scormWbtId.
 * startWbtDownload takes that id when it is positive and the media id otherwise, and writes it
 * into the item's mediaId. It also fills in the course language when the course is found.
 */
package de.fenrivio.clixMobile.download;

import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixrestdto.common.RestContentType;

public class WBTDownloadManager {
    private int mediaId;
    private int courseId;
    private Context context;
    private boolean isScormWbt;
    private int scormWbtId;
    private MediaModule mediaModule;

    public WBTDownloadManager(ModelDataSyllabusItem syllabusItem, Context context) {
        this.mediaId = syllabusItem.mediaId;
        this.courseId = syllabusItem.courseId;
        this.context = context;
        DBMediaAdapter dbMediaAdapter = DBMediaAdapter.getInstance(context);
        Cursor cursor = null;
        try {
            cursor = dbMediaAdapter.fetchMedia(mediaId, courseId);
            isScormWbt = false;
            scormWbtId = 0;
            if (cursor != null && cursor.getCount() > 0) {
                int columnType = cursor.getColumnIndex("type");
                // The type column holds the enum's ordinal, so the order of the RestContentType
                // values must stay in step with stored rows.
                RestContentType type = RestContentType.values()[cursor.getInt(columnType)];
                if (type.equals(RestContentType.WBT_SCORM) ||
                        type.equals(RestContentType.ITEM_SCORM)) {
                    int columnScormWbtId = cursor.getColumnIndex("scormWbtId");
                    scormWbtId = cursor.getInt(columnScormWbtId);
                    isScormWbt = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        mediaModule = MediaModule.getInstance(context);
    }

    public DownloadProgress startWbtDownload(ModelDataSyllabusItem syllabusItem) {
        DBCoursesAdapter dbCoursesAdapter = DBCoursesAdapter.getInstance(context);
        Course course = dbCoursesAdapter.getById(courseId);

        // A SCORM item with a positive scormWbtId is downloaded under that id; any other item
        // keeps its media id.
        int parsedId = isScormWbt && scormWbtId > 0 ? scormWbtId : mediaId;
        Integer id = parsedId;

        if (course != null) {
            final String lang = course.getLanguage();
            syllabusItem.language = lang;
        }
        // The syllabus item is changed in place, so the caller sees the resolved id and language
        // afterwards.
        syllabusItem.mediaId = id;
        DownloadProgress downloadProgress = null;

        return downloadProgress;
    }


}
