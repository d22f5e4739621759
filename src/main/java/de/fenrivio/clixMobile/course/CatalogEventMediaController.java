/*
 * Wraps one catalog event, given as JSON, so it can be shown as event media details. The
 * constructor parses the JSON into a RestLearningObject, resolves a location id from the media's
 * meta tags through LocationModule, and loads that location from DBLocationAdapter. Later calls
 * only read these stored values. getMetaExtendedLocation turns the location into display MetaTags
 * through createTag, which returns null for empty content so that such entries are skipped.
 */
package de.fenrivio.clixMobile.course;

import android.content.Context;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBLocationAdapter;
import de.fenrivio.clixMobile.Interfaces.IEventMedia;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.catalog.RestLearningObject;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.location.RestLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 *The Catalog Media Controller controlls the Media of the Catalog Events in Catalog Metatag.
 *
 */

public class CatalogEventMediaController implements IEventMedia {

    private final RestLearningObject mCurrentItem;

    private final Context mContext;
    private int mRawId;
    private RestLocation mLocation = null;

    public CatalogEventMediaController(Context context, String event){
        mContext = context;

        mCurrentItem = new Gson().fromJson(event, RestLearningObject.class);
        LocationModule locationModule = LocationModule.getInstance(mContext);
        // The location is resolved and loaded once here. Later changes to the stored location are
        // not seen by this instance.
        mRawId = locationModule.getLocationId(mCurrentItem.getMedia().getMetaTagList());
        mLocation = DBLocationAdapter.getInstance(context).fetchLocationForId(mRawId);
    }

    /**
     * @return content of the description meta tag, or an empty string if there is none.
     */
    @Override
    public String getContent() {
        // A null tag list yields "". Otherwise the first tag with id "10097" and non-null raw
        // content wins; matching tags with null raw content are skipped.
        if(mCurrentItem.getMedia().getMetaTagList() != null) {
            for (RestMetaTag tag : mCurrentItem.getMedia().getMetaTagList()) {
                if ("10097".equals(tag.getId())) {
                    if(tag.getRawContent() != null) {
                        return tag.getContent();
                    }
                }
            }
        }
        return "";
    }

    /**
     * @return The language of the content.
     */
    @Override
    public String getLanguage() {
        return mCurrentItem.getMedia().getLanguage();
    }

    @Override
    public List<MetaTag> getMetaExtendedLocation() {
        // With no location the result is an empty immutable list, so callers must not add to it.
        if(getLocation() == null){
            return Collections.emptyList();
        }

        List<MetaTag> metaTagList = new ArrayList<>();
        RestLocation loc = getLocation();
        // A null resource key makes a tag with no name, only the description as content.
        addTag(metaTagList, null,loc.getDescription());
        addTag(metaTagList, "LocationContact",loc.getContact());
        // The address is built from the location's city and the raw location id passed as a
        // string.
        String address = LocationModule.getInstance(mContext).fetchSanitizedLocation(loc.getCity(), String.valueOf(getRawId()));
        addTag(metaTagList, "EventAddress", address);
        // The tag shows the link text and keeps the URL as raw content. If the link text is null
        // or empty, no tag is added even though a link exists.
        if(loc.getExternalLink()!=null){
            MetaTag lTag = createTag("LocationLink", loc.getExternalLinkText());
            if (lTag != null) {
                lTag.setRawContent(loc.getExternalLink());
                metaTagList.add(lTag);
            }
        }

        // The tag shows the upload path and stores a local file path as raw content. That path is
        // the SD root folder, then the download sub-path, a "/", and the file name from
        // FileHelper.
        if (loc.getUploadFile().getPath() != null && !loc.getUploadFile().getPath().isEmpty()) {
            MetaTag fileTag = createTag("LocationAttachment", loc.getUploadFile().getPath());
            if(fileTag !=null){
                fileTag.setFile(true);
                String filePath = CXMProperties.getInstance(mContext).getSDClixRootFolderPath()
                        + MediaDataDownload.getDownloadSubPath()
                        + "/"
                        + FileHelper.getFileName(loc.getUploadFile().getPath());
                fileTag.setRawContent(filePath);
                metaTagList.add(fileTag);
            }
        }

        return metaTagList;
    }

    @Override
    public RestLocation getLocation() {
        return mLocation;
    }

    @Override
    public String getEventAvailability() {
        String startDate = null, endDate = null;
        if(mCurrentItem.getMedia().getStartDate() != null) {
            startDate = DateUtils.getStringFormattedDate(mCurrentItem.getMedia().getStartDate());
        }

        if(mCurrentItem.getMedia().getEndDate() != null) {
            endDate= DateUtils.getStringFormattedDate(mCurrentItem.getMedia().getEndDate());
        }

        // Both dates must be present. If either is missing the result is null rather than a
        // partial text. The branded template receives the start date first, then the end date.
        if(startDate != null && endDate != null) {
            return String.format(Locale.getDefault(), Branding.getBrandedText("EventStartEnd"), startDate,endDate) ;
        }
        return null;
    }

    @Override
    public MetaTag createTag(String resString, String content) {
        // Null or empty content gives null, which addTag and the callers above treat as "no tag".
        // A null resString leaves the tag unnamed.
        if (content != null && !content.isEmpty()) {
            MetaTag tag = new MetaTag();
            if(resString != null) {
                tag.setName(Branding.getBrandedText(resString));
            }
            tag.setContent(content);
            tag.setShowMapsLocation(false);
            return tag;
        }
        return null;
    }

    @Override
    public String getDescription() {
        return mCurrentItem.getMedia().getDescription();
    }

    /**
     * Adds a meta tag for the given resource and the coressponding content to the list, if one could be created
     * @param list
     * @param resourceId
     * @param content
     */
    private void addTag(List<MetaTag> list, String resourceId, String content){
        MetaTag result = createTag(resourceId,content);
        if(result != null) {
            list.add(result);
        }
    }

    public int getRawId() {
        return mRawId;
    }
}
