/*
 * Represents one syllabus or library entry read from a database cursor, with its media files,
 * dates, subscription state and download hooks. The two static factories map cursor columns onto
 * the public fields through the private ColumnsIndex, which resolves column positions by name once
 * per cursor. The list factory also inserts blank folder rows between groups, while the single-row
 * factory reads only the cursor's current row. Both factories close the cursor they are given.
 * Equality and hashing use only the media and course ids, and the enabled state can be overridden
 * without touching the stored flag.
 */
package de.fenrivio.clixMobile.Models;

import android.database.Cursor;

import de.fenrivio.clixMobile.media.adapters.EdibleListItemHolder;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.tools.download.DownloadObserver;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelDataSyllabusItem extends EdibleListItemHolder {
    private static final long serialVersionUID = 1L;
    public int courseId;
    public int mediaId;
    public int appContent;
    public int mediaSize;
    public int mediaSizeHD;
    public int scormWbt;
    public boolean enabled;
    /**
     * Nullable override for enabled; null means no override, see isEnabledByLogic.
     */
    private Boolean enabledByLogic;
    public boolean synced;
    public boolean isLibrary;
    public boolean isSubmissionPending;
    public String title;
    public String titleHD;
    public String description;
    public String mediaFile;
    public String mediaFileHD;
    public String mediaUrl;
    public String metaTags;
    public String language;
    public boolean isRoot;
    /**
     * Transient like state and download, so Java serialization leaves these runtime objects out.
     */
    public transient DownloadObserver.DownloadStatusListener statusListener;
    public String evaluated;
    public int locationId;
    public int ojtId;
    public Date startDate;
    public Date endDate;
    public transient RestSubscriptionState state;
    public transient MediaDataDownload download;
    public Double ratio;
    public String oldComponent;
    public boolean isPinLockedComponent;

    /**
     * Starts true for every new item; nothing in this class changes it.
     */
    public boolean mDownloadable = true;

    public ModelDataSyllabusItem() {
    }

    /**
     * Builds one item per cursor row, in cursor order, and closes the cursor when done, so the
     * caller must not use it afterwards. A null cursor yields an empty list, not null.
     */
    public static List<ModelDataSyllabusItem> transformCursorToList(Cursor cursor) {
        List<ModelDataSyllabusItem> ret = new ArrayList<>();
        if (cursor == null)
            return ret;
        // Parent id of the previous row; because it starts at 0, a root row at the top of the
        // cursor never gets a separator.
        int parent = 0;

        // Column positions are looked up once here instead of on every row; invoke must run before
        // any getter, otherwise every position reads as 0.
        ColumnsIndex colIndex = new ColumnsIndex(cursor).invoke();

        // Rewinds to the first row, so the loop starts there whatever the cursor's position was;
        // an empty cursor is at once after last and the loop is skipped.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModelDataSyllabusItem mediaData = new ModelDataSyllabusItem();

            // Stored integers are enum ordinals: type, state and synced index into values(), so
            // the stored numbers must match the enum order, and a number outside the range throws
            // ArrayIndexOutOfBoundsException.
            mediaData.type = RestContentType.values()[cursor.getInt(colIndex.getMediaTypeCol())];
            mediaData.title = cursor.getString(colIndex.getTitleCol());
            mediaData.titleHD = cursor.getString(colIndex.getTitleHdCol());
            mediaData.description = cursor.getString(colIndex.getDescriptionCol());
            mediaData.courseId = cursor.getInt(colIndex.getCourseIdCol());
            mediaData.mediaId = cursor.getInt(colIndex.getMediaIdCol());
            // Any positive value counts as enabled, while isSubmissionPending and
            // isPinLockedComponent below accept only exactly 1 and isLibrary accepts any non-zero
            // value.
            mediaData.enabled = cursor.getInt(colIndex.getColIndex()) > 0;
            mediaData.metaTags = cursor.getString(colIndex.getColMetaTagsIndex());
            mediaData.state = RestSubscriptionState.values()[cursor.getInt(colIndex.getColStateIndex())];
            // synced is true only for the eMEDIA_SYNCED state; every other state reads as not
            // synced.
            mediaData.synced = eMediaDataState.values()[cursor.getInt(colIndex.getMediaSyncedCol())] == eMediaDataState.eMEDIA_SYNCED;
            mediaData.mediaFile = cursor.getString(colIndex.getMediaFileCol());
            mediaData.mediaFileHD = cursor.getString(colIndex.getMediaFileHdCol());
            mediaData.mediaSize = cursor.getInt(colIndex.getMediaSizeCol());
            mediaData.mediaSizeHD = cursor.getInt(colIndex.getMediaSizeHdCol());
            mediaData.scormWbt = cursor.getInt(colIndex.getScormWbtCol());
            mediaData.mediaUrl = cursor.getString(colIndex.getColMediaUrlIndex());
            mediaData.appContent = cursor.getInt(colIndex.getColAppContentIndex());
            mediaData.language = cursor.getString(colIndex.getColLanguageIndex());
            mediaData.evaluated = cursor.getString(colIndex.getColEvaluatedIndex());
            mediaData.ojtId = cursor.getInt(colIndex.getColOjtId());
            mediaData.locationId = cursor.getInt(colIndex.getColLocationId());
            mediaData.isSubmissionPending = cursor.getInt(colIndex.getColIsSubmissionPending()) == 1 ? true : false;
            // These four columns are looked up by name on each row rather than cached in
            // ColumnsIndex, and transformCursorToObject does not read them at all.
            mediaData.isLibrary = cursor.getInt(cursor.getColumnIndex("isLibrary")) == 0 ? false : true;
            mediaData.ratio = cursor.getDouble(cursor.getColumnIndex("ratio"));
            mediaData.oldComponent = cursor.getString(cursor.getColumnIndex("oldComponent"));
            mediaData.isPinLockedComponent = cursor.getInt(cursor.getColumnIndex("pinLockedComponent")) == 1 ? true : false;

            // Dates are stored as strings; a value that DateUtils cannot turn into a Date leaves
            // the field null.
            String startDateStr = cursor.getString(colIndex.getColtStartDate());
            String endDateStr = cursor.getString(colIndex.getColtEndDate());
            if (DateUtils.getDateFromString(startDateStr) != null) {
                mediaData.startDate = DateUtils.getDateFromString(startDateStr);
            }

            if (DateUtils.getDateFromString(endDateStr) != null) {
                mediaData.endDate = DateUtils.getDateFromString(endDateStr);
            }
            // parent is read straight from the ColumnsIndex field, since it has no getter.
            int parentResult = cursor.getInt(colIndex.parent);
            // an empty folder entry separates root items that follow nested ones
            if (parent != parentResult && parentResult == 0 && mediaData.type != RestContentType.FOLDER) {
                ModelDataSyllabusItem folder = new ModelDataSyllabusItem();
                folder.type = RestContentType.FOLDER;
                folder.title = "";
                ret.add(folder);
            }
            // A parent of 0 marks a root item; the separator row inserted above keeps isRoot
            // false.
            mediaData.isRoot = parentResult == 0 ? true : false;
            // Remembered so the next row can tell whether it has left a nested group.
            parent = parentResult;

            ret.add(mediaData);
            cursor.moveToNext();
        }
        cursor.close();
        return ret;
    }

    /**
     * Maps only the cursor's current row: the cursor is not moved, so the caller must position it
     * first, and it is closed afterwards. Returns null for a null cursor. isLibrary, ratio,
     * oldComponent, isPinLockedComponent and isRoot are not read and keep their defaults.
     */
    public static ModelDataSyllabusItem transformCursorToObject(Cursor cursor) {
        if (cursor == null)
            return null;

        ColumnsIndex colIndex = new ColumnsIndex(cursor).invoke();

        ModelDataSyllabusItem mediaData = new ModelDataSyllabusItem();

        mediaData.type = RestContentType.values()[cursor.getInt(colIndex.getMediaTypeCol())];
        mediaData.title = cursor.getString(colIndex.getTitleCol());
        mediaData.titleHD = cursor.getString(colIndex.getTitleHdCol());
        mediaData.description = cursor.getString(colIndex.getDescriptionCol());
        mediaData.courseId = cursor.getInt(colIndex.getCourseIdCol());
        mediaData.mediaId = cursor.getInt(colIndex.getMediaIdCol());
        mediaData.enabled = cursor.getInt(colIndex.getColIndex()) > 0;
        mediaData.metaTags = cursor.getString(colIndex.getColMetaTagsIndex());
        mediaData.state = RestSubscriptionState.values()[cursor.getInt(colIndex.getColStateIndex())];
        mediaData.synced = eMediaDataState.values()[cursor.getInt(colIndex.getMediaSyncedCol())] == eMediaDataState.eMEDIA_SYNCED;
        mediaData.mediaFile = cursor.getString(colIndex.getMediaFileCol());
        mediaData.mediaFileHD = cursor.getString(colIndex.getMediaFileHdCol());
        mediaData.mediaSize = cursor.getInt(colIndex.getMediaSizeCol());
        mediaData.mediaSizeHD = cursor.getInt(colIndex.getMediaSizeHdCol());
        mediaData.scormWbt = cursor.getInt(colIndex.getScormWbtCol());
        mediaData.mediaUrl = cursor.getString(colIndex.getColMediaUrlIndex());
        mediaData.appContent = cursor.getInt(colIndex.getColAppContentIndex());
        mediaData.language = cursor.getString(colIndex.getColLanguageIndex());
        mediaData.evaluated = cursor.getString(colIndex.getColEvaluatedIndex());
        mediaData.ojtId = cursor.getInt(colIndex.getColOjtId());
        mediaData.locationId = cursor.getInt(colIndex.getColLocationId());
        mediaData.isSubmissionPending = cursor.getInt(colIndex.getColIsSubmissionPending()) == 1 ? true : false;

        String startDateStr = cursor.getString(colIndex.getColtStartDate());
        String endDateStr = cursor.getString(colIndex.getColtEndDate());
        // Assigned directly, so an unparsable date leaves the field null, just as in the list
        // factory.
        mediaData.startDate = DateUtils.getDateFromString(startDateStr);
        mediaData.endDate = DateUtils.getDateFromString(endDateStr);

        cursor.close();

        return mediaData;
    }

    @Override
    public boolean equals(Object other) {
        // Two items are equal when mediaId and courseId match; title, type and every other field
        // are ignored, so copies of one entry compare equal.
        if (other == this) return true;
        if (other instanceof ModelDataSyllabusItem) {
            ModelDataSyllabusItem that = (ModelDataSyllabusItem) other;
            return that.mediaId == mediaId && that.courseId == courseId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two ids as equals; for mediaId 2 and courseId 7 the hash is 31 * 2 + 7 =
        // 69.
        return 31 * mediaId + courseId;
    }

    /**
     * @return the enabledByLogic
     */
    public boolean isEnabledByLogic() {
        // The override wins whenever it is set, even to false; setting it back to null falls back
        // to the stored enabled flag.
        return (enabledByLogic != null) ? enabledByLogic : enabled;
    }

    /**
     * @param enabledByLogic the enabledByLogic to set
     */
    public void setEnabledByLogic(Boolean enabledByLogic) {
        this.enabledByLogic = enabledByLogic;
    }

    @Override
    public String toString() {
        // Example: title Intro, type FOLDER and isLibrary false give "Intro (FOLDER) SYLLABUS".
        return title + " (" + type + ") " + ((isLibrary) ? "LIBRARY" : "SYLLABUS");
    }

    /**
     * Caches the positions of the named columns for one cursor, so each row can be read without
     * repeated name lookups.
     */
    private static class ColumnsIndex {
        private Cursor cursor;
        private int courseIdCol;
        private int mediaIdCol;
        private int titleCol;
        private int titleHdCol;
        private int descriptionCol;
        private int mediaSizeCol;
        private int mediaSizeHdCol;
        private int mediaFileCol;
        private int mediaFileHdCol;
        private int mediaTypeCol;
        private int mediaSyncedCol;
        private int scormWbtCol;
        private int colIndex;
        private int colMetaTagsIndex;
        private int colStateIndex;
        private int colAppContentIndex;
        private int colMediaUrlIndex;
        private int colIsRootIndex;
        private int colLanguageIndex;
        private int colEvaluatedIndex;
        private int colOjtId;
        private int coltStartDate;
        private int coltEndDate;
        private int colLocationId;
        private int colIsSubmissionPending;
        private int parent;

        /**
         * Only stores the cursor; every position stays 0 until invoke runs.
         */
        public ColumnsIndex(Cursor cursor) {
            this.cursor = cursor;
        }

        public int getCourseIdCol() {
            return courseIdCol;
        }

        public int getMediaIdCol() {
            return mediaIdCol;
        }

        public int getTitleCol() {
            return titleCol;
        }

        public int getTitleHdCol() {
            return titleHdCol;
        }

        public int getDescriptionCol() {
            return descriptionCol;
        }

        public int getMediaSizeCol() {
            return mediaSizeCol;
        }

        public int getMediaSizeHdCol() {
            return mediaSizeHdCol;
        }

        public int getMediaFileCol() {
            return mediaFileCol;
        }

        public int getMediaFileHdCol() {
            return mediaFileHdCol;
        }

        public int getMediaTypeCol() {
            return mediaTypeCol;
        }

        public int getMediaSyncedCol() {
            return mediaSyncedCol;
        }

        public int getScormWbtCol() {
            return scormWbtCol;
        }

        public int getColIndex() {
            return colIndex;
        }

        public int getColMetaTagsIndex() {
            return colMetaTagsIndex;
        }

        public int getColStateIndex() {
            return colStateIndex;
        }

        public int getColAppContentIndex() {
            return colAppContentIndex;
        }

        public int getColMediaUrlIndex() {
            return colMediaUrlIndex;
        }

        public int getColIsRootIndex() {
            return colIsRootIndex;
        }

        public int getColLanguageIndex() {
            return colLanguageIndex;
        }

        public int getColEvaluatedIndex() {
            return colEvaluatedIndex;
        }

        public int getColOjtId() {
            return colOjtId;
        }

        public int getColtStartDate() {
            return coltStartDate;
        }

        public int getColtEndDate() {
            return coltEndDate;
        }

        public int getColLocationId() {
            return colLocationId;
        }

        public int getColIsSubmissionPending() {
            return colIsSubmissionPending;
        }

        /**
         * Resolves every column by name and returns this, so the call can be chained after the
         * constructor; a column absent from the cursor resolves to -1. Several fields differ from
         * their column names: the sizes come from fileSize and fileSizeHD, the files from
         * mediaFileLink and mediaFileLinkHD, mediaUrl from source, and enabled from the enabled
         * column through colIndex.
         */
        public ColumnsIndex invoke() {
            courseIdCol = cursor.getColumnIndex("courseId");
            mediaIdCol = cursor.getColumnIndex("mediaId");
            titleCol = cursor.getColumnIndex("title");
            titleHdCol = cursor.getColumnIndex("titleHD");
            descriptionCol = cursor.getColumnIndex("description");
            mediaSizeCol = cursor.getColumnIndex("fileSize");
            mediaSizeHdCol = cursor.getColumnIndex("fileSizeHD");
            mediaFileCol = cursor.getColumnIndex("mediaFileLink");
            mediaFileHdCol = cursor.getColumnIndex("mediaFileLinkHD");
            mediaTypeCol = cursor.getColumnIndex("type");
            mediaSyncedCol = cursor.getColumnIndex("synced");
            scormWbtCol = cursor.getColumnIndex("scormWbtId");
            colIndex = cursor.getColumnIndex("enabled");
            colMetaTagsIndex = cursor.getColumnIndex("metatags");
            colStateIndex = cursor.getColumnIndex("state");
            colAppContentIndex = cursor.getColumnIndex("appContent");
            colMediaUrlIndex = cursor.getColumnIndex("source");
            colIsRootIndex = cursor.getColumnIndex("isRoot");
            colLanguageIndex = cursor.getColumnIndex("language");
            colEvaluatedIndex = cursor.getColumnIndex("evaluated");
            colOjtId = cursor.getColumnIndex("ojtId");
            coltStartDate = cursor.getColumnIndex("startDate");
            coltEndDate = cursor.getColumnIndex("endDate");
            colLocationId = cursor.getColumnIndex("locationId");
            colIsSubmissionPending = cursor.getColumnIndex("isSubmissionPending");
            parent = cursor.getColumnIndex("parent");
            return this;
        }
    }
}
