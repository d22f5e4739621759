/*
 * Supplies the text, dates and location details of an event-type media item or course. Each getter
 * that reads media fields opens a new cursor from DBMediaAdapter and closes it through
 * try-with-resources. The constructor resolves a location id once, either from the media tables or
 * from the course's meta tag with id "10097", and loads the matching RestLocation from the local
 * location table. getMetaExtendedLocation turns that location into an ordered list of display tags
 * built by createTag.
 */
package de.fenrivio.clixMobile.course;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBLocationAdapter;
import de.fenrivio.clixMobile.Interfaces.IEventMedia;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.location.RestLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EventMediaController implements IEventMedia{


    private final Context mContext;

    private final int mMediaId;

    private final int mCourseId;

    /**
     * Stays null unless the constructor found a digits-only location id.
     */
    private RestLocation mLocation = null;

    /**
     * Location id as text. It is stored unparsed because it may come from a tag's raw content.
     */
    private String mRawId;

    public EventMediaController(Context context, int mediaId, int courseId, Course course) {
        mContext = context;
        mMediaId = mediaId;
        mCourseId = courseId;
        obtainRawId(mediaId, courseId, course);
        // Skips the location lookup for a null, empty or non-numeric id, so getLocation then
        // returns null.
        if(mRawId != null && !mRawId.isEmpty() && android.text.TextUtils.isDigitsOnly(mRawId))
            mLocation = DBLocationAdapter.getInstance(context).fetchLocationForId(Integer.valueOf(mRawId));
    }

    /**
     * Returns the content of the first meta tag with id "10097" whose raw content is non-null.
     * Otherwise, or when the tag JSON parses to null, it returns an empty string.
     */
    @Override
    public String getContent() {
        try (Cursor cursor = DBMediaAdapter.getInstance(mContext).fetchMedia(mMediaId, mCourseId)) {
            if (cursor != null) {
                final String tagListString = cursor.getString(cursor.getColumnIndex("metatags"));
                Type metaTagListType = new TypeToken<List<RestMetaTag>>(){}.getType();
                List<RestMetaTag> metaTagList = GsonUtil.fromJSON(tagListString, metaTagListType);
                if (metaTagList == null) return "";
                for (RestMetaTag tag : metaTagList) {
                    if ("10097".equals(tag.getId())
                            && tag.getRawContent() != null) {
                        return tag.getContent();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public String getLanguage() {
        try (Cursor cursor = DBMediaAdapter.getInstance(mContext).fetchMedia(mMediaId, mCourseId)) {
            if (cursor != null) {
                return cursor.getString(cursor.getColumnIndex("language"));
            }
            return null;
        }
    }

    /**
     * Tag order is: description (unnamed), contact, address, link, attachment. createTag skips
     * each one whose content is null or empty. With no location the result is an empty list.
     */
    @Override
    public List<MetaTag> getMetaExtendedLocation() {
        RestLocation location = getLocation();
        if (location == null)
            return Collections.emptyList();

        List<MetaTag> tags = new ArrayList<>();

        addTag(tags, null, location.getDescription());
        addTag(tags, "LocationContact", location.getContact());
        // The address prefers the sanitized location stored for the raw id and falls back to the
        // city. getRawId cannot fail here because a location only exists after the id passed the
        // digit check.
        addTag(tags, "EventAddress", LocationModule.getInstance(mContext).fetchSanitizedLocation(location.getCity(), String.valueOf(getRawId())));

        // The tag shows the link text, and its raw content holds the link itself; both must be
        // present.
        if (location.getExternalLink() != null && location.getExternalLinkText() != null) {
            MetaTag tag = createTag("LocationLink", location.getExternalLinkText());
            if (tag != null) {
                tag.setRawContent(location.getExternalLink());
                tags.add(tag);
            }

        }

        // The displayed content is the uploaded path, while the raw content is the local file path
        // that FileHelper derives for this course.
        if (location.getUploadFile() != null && location.getUploadFile().getPath() != null && !location.getUploadFile().getPath().isEmpty()) {
            MetaTag tag = createTag("LocationAttachment", location.getUploadFile().getPath());
            if (tag != null) {
                tag.setFile(true);
                tag.setRawContent(FileHelper.getLocationFilePath(mContext, mCourseId, location.getUploadFile().getPath()));
                tags.add(tag);
            }
        }
        return tags;
    }

    @Override
    public RestLocation getLocation() {
        return mLocation;
    }

    /**
     * Returns null when either date is null or empty, and also when no cursor is returned.
     */
    @Override
    public String getEventAvailability() {
        try (Cursor cursor = DBMediaAdapter.getInstance(mContext).fetchMedia(mMediaId, mCourseId)) {
            if (cursor != null) {
                String eventAvailability = null;
                int startDateIndex = cursor.getColumnIndex("startDate");
                int endDateIndex = cursor.getColumnIndex("endDate");
                final String startDate = cursor.getString(startDateIndex);
                final String endDate = cursor.getString(endDateIndex);
                if(startDate != null && !startDate.isEmpty() && endDate != null && !endDate.isEmpty()) {
                    //formatting dates
                    String startDateString = DateUtils.getStringFormattedDate(startDate);
                    String endDateString = DateUtils.getStringFormattedDate(endDate);

                    // Both dates are formatted first and then placed into the branded
                    // "EventStartEnd" text, start first and end second, using the default locale.
                    eventAvailability = String.format(Locale.getDefault(),
                            Branding.getBrandedText("EventStartEnd"), startDateString, endDateString);
                }
                return eventAvailability;
            }
            return null;
        }
    }

    /**
     * The name is a branding key that is translated here; a null name leaves the tag unnamed, as
     * for the description. Empty content yields null, and callers treat that as "no tag".
     */
    @Override
    public MetaTag createTag(String name, String content) {
        if (content != null && !content.isEmpty()) {
            MetaTag tag = new MetaTag();
            if(name != null)
                tag.setName(Branding.getBrandedText(name));
            tag.setContent(content);
            tag.setShowMapsLocation(false);
            return tag;
        }
        return null;
    }

    @Override
    public String getDescription() {
        try (Cursor cursor = DBMediaAdapter.getInstance(mContext).fetchMedia(mMediaId, mCourseId)) {
            if (cursor != null) {
                return cursor.getString(cursor.getColumnIndex("description"));
            }
            return null;
        }
    }

    private void addTag(List<MetaTag> tags, String name, String content) {
        MetaTag descriptionTag = createTag(name, content);
        if (descriptionTag != null) tags.add(descriptionTag);
    }

    /**
     * Parses mRawId on every call; it throws for a null or non-numeric id.
     */
    public int getRawId(){
        return Integer.valueOf(mRawId);
    }

    /**
     * The media tables are used only when both ids are positive; otherwise the course's tags are
     * searched.
     */
    private void obtainRawId(int mediaId, int courseId, Course course) {
        if (mediaId > 0 && courseId > 0) {
            mRawId = DBMediaAdapter.getInstance(mContext).getLocationExtendedId(mMediaId, mCourseId);
        } else if (course != null && course.getTagList() != null){
            for (MetaTag tag : course.getTagList()){
                // The loop does not break, so if several tags carry id "10097" the last one wins.
                if ("10097".equals(tag.getId())) {
                    mRawId = tag.getRawContent();
                }
            }
        }
    }
}
