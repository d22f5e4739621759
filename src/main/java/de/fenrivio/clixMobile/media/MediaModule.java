/*
 * Keeps the local media database in step with the server's course syllabus and library, and sends
 * learning progress back to the server. Syllabus and library responses pass through handleMedia,
 * or the library request, into handleCourseSyllabus. It writes one media row per item through the
 * content resolver, removes rows the server no longer lists, stores assessment rows for QTI items
 * and queues SCORM WBT structure requests. Each structure response stores the WBT items and
 * fetches SCO runtime data, which handleScoRuntimeData writes to the runtime table. In the other
 * direction, learning state changes go out through RestApiService callbacks or HttpTask requests
 * on MyThreadPoolExecutor, and the offline sync methods replay the stored started, finished, SCORM
 * and QTI records. One instance comes from getInstance, and all callers share its listener lists,
 * course set cache, WBT id set and counter.
 */
package de.fenrivio.clixMobile.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBLocationAdapter;
import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.base.ModuleBase;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.download.DownloadManagerUtils;
import de.fenrivio.clixMobile.logic.ScormStatusOffline;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.calendar.CalendarModule;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.service.data.modules.ControlTagModule;
import de.fenrivio.clixMobile.service.data.tables.DBAssessmentAdapter;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.data.tables.qti.DBQTIAdapter;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormRuntimeAdapter;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormWbtAdapter;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.service.rest.InterfaceVersionsHelper;
import de.fenrivio.clixMobile.service.rest.adapters.ScormVersionDeserializer;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;
import de.fenrivio.clixMobile.testplayer.TestPlayerModule;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.common.FileItem;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.CourseSetItem;
import de.fenrivio.clixrestdto.course.RestCourseMedia;
import de.fenrivio.clixrestdto.course.RestCourseMediaList;
import de.fenrivio.clixrestdto.course.RestCourseOldMedia;
import de.fenrivio.clixrestdto.media.RestMedia;
import de.fenrivio.clixrestdto.scorm.RestScormType;
import de.fenrivio.clixrestdto.scorm.RestScormWbtStructure;
import de.fenrivio.clixrestdto.scorm.RestScormWbtStructureItem;
import de.fenrivio.clixrestdto.scorm.RestScormWbtVersion;
import de.fenrivio.clixrestdto.scorm.rte.RestRtDataElement;
import de.fenrivio.clixrestdto.scorm.rte.RestRtInitialization;
import de.fenrivio.clixrestdto.scorm.rte.RestRtSession;
import de.fenrivio.clixrestdto.scorm.rte.RestRtSessionList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * The single instance keeps the Context from the first getInstance call, and the adapters it
 * fetched then, for as long as the instance lives.
 */
public class MediaModule extends ModuleBase
{
    /**
     * Retrofit-style client built in the constructor; the callback-based requests (meeting info,
     * learning state, course logic, LTI metatags, syllabus fetch) go through it instead of
     * HttpTask.
     */
    private final RestApiService restApiService;

    /**
     * Listeners here are called after the course logic is stored and after a syllabus request's
     * listeners are notified in handleResponses.
     */
    public interface RefreshListener
    {
        void onRefreshActivated();
    }

    /**
     * The listener lists are iterated in registration order by the response handlers below; the
     * media-list, QTI and state loops skip null entries, the refresh loops do not.
     */
    private List<OnMediaListener.OnMediaListChangeListener> mOnMediaListChangeListeners = new ArrayList<>();
    private List<OnMediaListener.OnMediaStartListener> mOnMediaStartListeners = new ArrayList<>();
    private List<OnMediaListener.OnMediaStateListener> mOnMediaStateListeners = new ArrayList<>();
    private List<OnMediaListener.OnMediaQTIStateListener> mOnQTIStateListeners = new ArrayList<>();
    private List<RefreshListener> refreshListeners = new ArrayList<>();

    /**
     * Set once by getInstance and never reset, so every later caller gets the same object whatever
     * Context it passes.
     */
    private static MediaModule mInstance;
    /**
     * Counts user-demanded completions made without course logic; setOnUserDemandStateDoneToSync
     * raises it and processServerResponse lowers it. For example, two completions give 2, the
     * first response gives 1 with no refresh, and the second gives 0, which triggers one syllabus
     * refresh.
     */
    private int counter = 0;

    /**
     * Stored as given to the constructor and used for content resolver, adapter and module lookups
     * in every method.
     */
    private Context mContext;
    /**
     * Adapter instances are fetched once in the constructor; some methods still call
     * DBMediaAdapter.getInstance again instead of using this field.
     */
    private DBMediaAdapter mDBMediaAdapter;
    private DBScormRuntimeAdapter mDBScormRuntimeAdapter;
    private DBScormWbtAdapter mDBScormWbtAdapter;
    private DBAssessmentAdapter mDBAssessmentAdapter;

    // ################## course sets section start ##################
    private SparseArray<Pair<String, String>> mCourseSets = new SparseArray<>();

    /**
     * Emptying the cache lets the next handleCourseSets call request every sub course again,
     * because checkCourseSetCourseRequest only requests ids it has not seen.
     */
    public void clearCourseSets()
    {
        mCourseSets.clear();
    }

    /**
     * Each CourseSetItem's own id is used as the sub course id, and every item is stored under the
     * same parent course and media.
     */
    private void handleCourseSets( final List<CourseSetItem> pCourseSets, int pParentCourseId, Integer pMediaId ) {
        for( CourseSetItem courseSetItem : pCourseSets ) {
            createOrUpdateCourseSet( pParentCourseId, pMediaId, courseSetItem, courseSetItem.getId() );
        }
    }

    /**
     * Builds one sub course row from a course set item, triggers the course request for it once,
     * and then updates or inserts the row. Dates are kept twice: as the Date's toString text and
     * as epoch milliseconds.
     */
    private void createOrUpdateCourseSet( final int pParentCourseId, final Integer pMediaId, final CourseSetItem pCourseSetItem, final int pSubCourseId ) {
        ContentValues courseSetValues = new ContentValues();
        Date dueDate = pCourseSetItem.getDueDate();
        Date startDate = pCourseSetItem.getStartDate();
        Date endDate = pCourseSetItem.getEndDate();

        // Defaults for absent dates: an empty text and "-1" for the millisecond form. For example,
        // a null start date gives start_date "" and startDateLong "-1"; the due date has only the
        // millisecond column.
        String dueDate_Long = "-1", startDate_Str = "", startDate_Long = "-1", endDate_Str = "", endDate_Long = "-1";
        if( endDate != null ) {
            endDate_Str = String.valueOf( pCourseSetItem.getEndDate() );
            endDate_Long = String.valueOf( pCourseSetItem.getEndDate().getTime() );
        }
        if( startDate != null ) {
            startDate_Str = String.valueOf( startDate );
            startDate_Long = String.valueOf( startDate.getTime() );
        }
        if( dueDate != null ) {
            dueDate_Long = String.valueOf( dueDate.getTime() );
        }

        // Column keys here must match the SubCourse table behind
        // ClixItemsContract.SubCourse.CONTENT_URI, and the same ContentValues go to both the
        // update and the insert.
        courseSetValues.put( "subCourseId", pSubCourseId );
        courseSetValues.put( "title", pCourseSetItem.getTitle() );
        courseSetValues.put( "registrationType", pCourseSetItem.getTitle() );
        courseSetValues.put( "dateDependant", pCourseSetItem.isDateDependent() ? 1 : 0 );
        courseSetValues.put( "start_date", startDate_Str );
        courseSetValues.put( "startDateLong", startDate_Long );
        courseSetValues.put( "dueDateLong", dueDate_Long );
        courseSetValues.put( "end_date", endDate_Str );
        courseSetValues.put( "endDateLong", endDate_Long );

        courseSetValues.put( "status", pCourseSetItem.getStatus().value() );
        // Both ids are stored as text; String.valueOf on a null Integer media id stores the text
        // "null".
        courseSetValues.put( "course_id", String.valueOf( pParentCourseId ) );
        courseSetValues.put( "media_id", String.valueOf( pMediaId ) );
        courseSetValues.put( "bookable", pCourseSetItem.isBookable() ? 1 : 0 );
        courseSetValues.put( "cancellable", pCourseSetItem.isCancellable() ? 1 : 0 );
        courseSetValues.put( "certificateAvailable", pCourseSetItem.isCertificateAvailable() ? 1 : 0 );
        courseSetValues.put( "signatureRequired", pCourseSetItem.isSignatureRequired() ? 1 : 0 );

        courseSetValues.put( "preStartAccesibility", pCourseSetItem.getPreStartAccessibility() );
        courseSetValues.put( "postConclusionAccesibility", pCourseSetItem.getPostConclusionAccessibility() );
        // The meta tags are stored as a JSON string from a fresh default Gson, not through
        // GsonUtil.
        courseSetValues.put( "metaTags", new Gson().toJson( pCourseSetItem.getMetaTags()) );

        // The course request is sent before the row is written. It is asynchronous, so the row is
        // usually stored before its response arrives.
        checkCourseSetCourseRequest( pParentCourseId, pMediaId, pSubCourseId );
        updateOrInsertCourseSet( pMediaId, pSubCourseId, courseSetValues );
    }

    /**
     * Requests each sub course only once while it stays in mCourseSets. If the server supports
     * secure course access, the request goes through requestCourseSet with the parent course and
     * media. Otherwise the sub course is fetched directly with requestCourse. For example, sub
     * course 12 listed under two media sends one request, for the first media seen.
     */
    private void checkCourseSetCourseRequest( final int pParentCourseId, final Integer pMediaId, final int pSubCourseId ) {
        Pair<String, String> courseSetKeys = mCourseSets.get( pSubCourseId );
        if( courseSetKeys == null ) {   // no previous request exists, so save the keys now and make the request
            mCourseSets.put( pSubCourseId, new Pair<>( String.valueOf( pParentCourseId ), String.valueOf( pMediaId ) ));
            if( InterfaceVersionsHelper.getInstance( mContext ).isSecureCourseAccessSupported() ) {
                CourseModule.getInstance( mContext ).requestCourseSet( pParentCourseId, pMediaId, pSubCourseId, false );
            } else {
                CourseModule.getInstance( mContext ).requestCourse( pSubCourseId, false );
            }
        }
    }

    /**
     * Tries an update first and inserts only when the update reports no row changed, so a sub
     * course keeps one row per media and sub course id pair.
     */
    private void updateOrInsertCourseSet( final Integer pMediaId, final int pSubCourseId, final ContentValues pCourseSetValues ) {
        if( !updateCourseSet( pMediaId, pSubCourseId, pCourseSetValues ) ) {
            mContext.getContentResolver().insert( ClixItemsContract.SubCourse.CONTENT_URI, pCourseSetValues );
        }
    }

    /**
     * Delegates to the media adapter, whose boolean result decides between keeping the update and
     * inserting a new row.
     */
    private boolean updateCourseSet( int pMediaId, int pSubCourseId, ContentValues courseSetValues ) {
        return DBMediaAdapter.getInstance( mContext ).updateCourseSetCourses( pMediaId, pSubCourseId, courseSetValues );
    }
    // ################## course sets section end ##################

    private Set<Integer> wbtIdsSet = Collections.synchronizedSet( new HashSet<>() );

    /**
     * Forgets which WBT ids already had their structure requested, so the next syllabus pass
     * requests them again.
     */
    public void clearList()
    {
        if( wbtIdsSet != null )
        {
            wbtIdsSet.clear();
        }
    }

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances; the
     * Context argument is ignored once the instance exists.
     */
    public synchronized static MediaModule getInstance( Context pContext )
    {
        if( mInstance != null )
        {
            return mInstance;
        }
        mInstance = new MediaModule( pContext );
        return mInstance;
    }

    public void addOnMediaStartListener( OnMediaListener.OnMediaStartListener pOnMediaStartListener )
    {
        mOnMediaStartListeners.add( pOnMediaStartListener );
    }

    public void removeOnMediaStartListener( OnMediaListener.OnMediaStartListener pOnMediaStartListener )
    {
        mOnMediaStartListeners.remove( pOnMediaStartListener );
    }

    public void addOnMediaStateListener( OnMediaListener.OnMediaStateListener pOnMediaStateListener )
    {
        mOnMediaStateListeners.add( pOnMediaStateListener );
    }

    public void removeOnMediaStateListener( OnMediaListener.OnMediaStateListener pOnMediaStateListener )
    {
        mOnMediaStateListeners.remove( pOnMediaStateListener );
    }

    public void addOnQTIStateListener( OnMediaListener.OnMediaQTIStateListener pOnMediaStateListener )
    {
        mOnQTIStateListeners.add( pOnMediaStateListener );
    }

    public void removeOnQTIStateListener( OnMediaListener.OnMediaQTIStateListener pOnMediaStateListener )
    {
        mOnQTIStateListeners.remove( pOnMediaStateListener );
    }

    public void addRefreshListener( RefreshListener pStateListener )
    {
        refreshListeners.add( pStateListener );
    }

    /**
     * List.remove(Object) removes only the first entry equal to the argument and does nothing when
     * it is absent, so one object registered in several lists is removed from each of them.
     */
    public void removeListener( Object pListener )
    {
        mOnMediaListChangeListeners.remove( pListener );
        mOnMediaStartListeners.remove( pListener );
        mOnMediaStateListeners.remove( pListener );
        mOnQTIStateListeners.remove( pListener );
        refreshListeners.remove( pListener );
    }

    /**
     * Writes every listed item into the media table, marked as either a library row or a syllabus
     * row, and then triggers follow-up requests. A null list does nothing at all. Unless
     * pPreventCleanup is set, stored media missing from the list are deleted first, together with
     * their files. WBT structure requests are gathered in a queue and sent as one task after the
     * loop. LTI tools get their metatags fetched afterwards.
     */
    public void handleCourseSyllabus( final int pCourseId, final String pLanguage, final List<RestCourseMedia> pCourseSyllabus, final boolean pIsLibrary, boolean pPreventCleanup )
    {
        if( pCourseSyllabus != null )
        {
            if( !pPreventCleanup )
            {
                // The cleanup runs before the upserts, so an empty list removes every stored row
                // of this kind for the course.
                removeInvalidCourseSyllabus( pCourseSyllabus, pCourseId, pIsLibrary );
            }
            // The requests are only built during the loop; nothing is sent until
            // requestScormWbtStructure runs after the loop.
            Queue<HttpRequest> requestQueue = new LinkedList<>();
            final List<Integer> ltiMediaIds=new LinkedList<>();
            // Declared outside the loop, so an item with no stored row keeps the payload read for
            // an earlier item. The payload column is written further down only while this value is
            // still "{}".
            String oldPayload = "{}";
            for( final RestCourseMedia courseMedia : pCourseSyllabus )
            {
                final RestMedia media = courseMedia.getMedia();

                //check if file is in db and its modified date is changed
                if( media.getContentType() == RestContentType.QTI_TEST || media.getContentType() == RestContentType.QTI_FEEDBACK )
                {
                    //do not handle qti
                }
                else
                {
                    // Looks up the stored row for this media in this course, to compare its
                    // modified date with the server's.
                    Cursor mediaCursor = DBMediaAdapter.getInstance( mContext ).fetchMedia( media.getId(), pCourseId );

                    try
                    {
                        if( mediaCursor != null && mediaCursor.getCount() > 0 )
                        {
                            int colIndex = mediaCursor.getColumnIndex( "payload" );
                            // The stored payload is read here; meeting info writes it separately
                            // through updatePayload.
                            oldPayload = mediaCursor.getString( colIndex );
                            colIndex = mediaCursor.getColumnIndex( "modified" );
                            String oldModifiedDate = mediaCursor.getString( colIndex );

                            // True only when the server's modified date is strictly later than the
                            // stored one; equal dates count as unchanged.
                            boolean isDataChanged = DateUtils.getDateFromString( media.getModified() )
                                    .after( DateUtils.getDateFromString( oldModifiedDate ) );
                            // A changed WBT-type item is marked not synced and its unpacked folder
                            // under <root>/data/<courseId>/<mediaId> is deleted. continue then
                            // skips the row update, the calendar, the assessment and the structure
                            // request for this item in this pass.
                            if( ( media.getContentType() == RestContentType.WBT_SCORM || media.getContentType() == RestContentType.WBT || media.getContentType() == RestContentType.ITEM_SCORM )
                                    && isDataChanged )
                            {
                                mDBMediaAdapter.updateScoWBTAsMedia( media.getId(), eMediaDataState.eMEDIA_NOTSYNCED.ordinal() );
                                FileHelper.deleteScormWbt( CXMProperties.getInstance( mContext ).getSDClixRootFolderPath() + "/data/" + pCourseId + "/" + media.getId() );
                                continue;
                            }
                        }
                    }
                    finally
                    {
                        // The cursor is closed in finally, so the continue above still releases
                        // it.
                        if( mediaCursor != null )
                            mediaCursor.close();
                    }
                }

                //file link
                String fileLink = "";
                // Link precedence: the media file link, then the start file, then an empty string;
                // null and empty values both count as missing.
                if( media.getMediaFileLink() != null && !"".equals( media.getMediaFileLink() ) )
                {
                    fileLink = media.getMediaFileLink();
                }
                else if( media.getStartFile() != null && !"".equals( media.getStartFile() ) )
                {
                    fileLink = media.getStartFile();
                }

                //file size
                long fileSize = 0;
                // A null size from the server is stored as 0.
                if( media.getFileSize() != null )
                {
                    fileSize = media.getFileSize();
                }

                //HD file
                String fileLinkHD = "";
                // The HD link and size follow the same rule as the standard ones and are kept as a
                // second candidate in getSynced.
                if( media.getMediaFileLinkHD() != null && !"".equals( media.getMediaFileLinkHD() ) )
                {
                    fileLinkHD = media.getMediaFileLinkHD();
                }
                long fileSizeHD = 0;
                if( media.getFileSizeHD() != null )
                {
                    fileSizeHD = media.getFileSizeHD();
                }

                //Location id
                List<RestMetaTag> tagList = media.getMetaTagList();
                // Scans the meta tags for id "10097" and keeps its raw content as locationId when
                // it holds digits only. A later matching tag overwrites an earlier one, and 0
                // means none was found. Integer.valueOf throws on a digit string beyond the int
                // range.
                int locationId = 0;
                for( RestMetaTag metaTag : tagList )
                {
                    if("10097".equals(metaTag.getId()))
                    {
                        if(metaTag.getRawContent() != null && TextUtils.isDigitsOnly(metaTag.getRawContent()))
                        {
                            locationId = Integer.valueOf(metaTag.getRawContent());
                        }
                    }
                }

                // The sync state is worked out before the row is written, because it is stored in
                // the "synced" column and also decides whether a structure request is queued.
                final eMediaDataState synced = getSynced(pCourseId, courseMedia, media, fileLink, fileSize, fileLinkHD, fileSizeHD, locationId);

                // A missing WBT id is stored as 0.
                int scormWbtId = 0;
                if( media.getScormWbtId() != null )
                    scormWbtId = media.getScormWbtId();

                ContentValues mediaValues = new ContentValues();
                mediaValues.put( "mediaId", media.getId() );
                mediaValues.put( "courseId", pCourseId );
                mediaValues.put( "title", media.getName() );
                mediaValues.put( "titleHD", media.getMediaFileNameHD() );
                mediaValues.put( "description", media.getDescription() );
                mediaValues.put( "startDate", media.getStartDate() );
                mediaValues.put( "endDate", media.getEndDate() );
                mediaValues.put( "location", media.getLocation() );
                // The content type is stored by enum ordinal; checkSyllabusSyncedState and
                // fetchScormSession read it back through RestContentType.values(), so the enum
                // order must not change.
                mediaValues.put( "type", media.getContentType().ordinal() );
                mediaValues.put( "mediaFileLink", fileLink );
                mediaValues.put( "mediaFileLinkHD", fileLinkHD );
                mediaValues.put( "fileSize", fileSize );
                mediaValues.put( "fileSizeHD", fileSizeHD );
                mediaValues.put( "ratio", media.getRatio() );

                RestCourseOldMedia oldComponent = courseMedia.getOldComponent();
                // Stores an empty string rather than null when there is no old component.
                String oldComponentJSonString = oldComponent != null ? GsonUtil.toJSON( oldComponent ) : "";
                mediaValues.put( "oldComponent", oldComponentJSonString );
                // A null pin-lock flag is stored as false.
                mediaValues.put( "pinLockedComponent", courseMedia.getPinLockedComponent() != null && courseMedia.getPinLockedComponent() );
                mediaValues.put( "synced", synced.ordinal() );
                // Library rows get no state column, so an update leaves any stored state as it was
                // and an insert leaves it to the table default.
                if (!pIsLibrary)
                {
                    mediaValues.put( "state", courseMedia.getStatus().ordinal() );
                }
                mediaValues.put( "parent", courseMedia.getParentId() );
                mediaValues.put( "enabled", courseMedia.isEnabled() ? 1 : 0 );
                mediaValues.put( "metatags", GsonUtil.toJSON( media.getMetaTagList() ));
                // The position in the server list becomes the order. indexOf uses equals, so an
                // item equal to an earlier one would get that earlier index.
                mediaValues.put( "syllOrder", pCourseSyllabus.indexOf( courseMedia ) );
                mediaValues.put( "source", media.getSource() );
                mediaValues.put( "modified", media.getModified() );
                mediaValues.put( "language", courseMedia.getLanguage() );
                mediaValues.put( "scormWbtId", scormWbtId );

                // A missing flag counts as app content: null or true store 1, and false stores 0.
                Boolean appContent = media.getAppContent();
                if(appContent == null || appContent.equals(true))
                {
                    mediaValues.put( "appContent", 1);
                }
                else if(appContent.equals(false))
                {
                    mediaValues.put( "appContent", 0);
                }

                mediaValues.put( "evaluated", courseMedia.isEvaluated() );
                mediaValues.put( "certificateAvailable", courseMedia.getCertificateAvailable() );
                mediaValues.put( "duration", media.getDuration() );
                if("{}".equals(oldPayload))
                {
                    mediaValues.put( "payload", oldPayload);
                }

                // The two flags are always opposite; the selections below use them to tell the
                // library copy of a media from its syllabus copy in the same course.
                mediaValues.put("isLibrary", pIsLibrary);
                mediaValues.put("isMedia", !pIsLibrary);
                mediaValues.put("alertTime", media.getAlertTime());
                mediaValues.put("ojtId", courseMedia.getOjtId());
                mediaValues.put("locationId", locationId);
                int updatedMediaRows;
                ContentResolver resolver = mContext.getContentResolver();
                // The update matches on course, media and the kind flag; when it reports zero rows
                // the values are inserted as a new row.
                if( pIsLibrary )
                {
                    updatedMediaRows = resolver.update( Uri.withAppendedPath( ClixItemsContract.Media.CONTENT_URI, Integer.toString( media.getId() ) ), mediaValues,
                            "courseId = ? AND mediaId = ? AND isLibrary = ?",
                            new String[]{ Integer.toString( pCourseId ), Integer.toString( media.getId() ), "1" } );
                }
                else
                {
                    updatedMediaRows = resolver.update( Uri.withAppendedPath( ClixItemsContract.Media.CONTENT_URI, Integer.toString( media.getId() ) ), mediaValues,
                            "courseId = ? AND mediaId = ? AND isMedia = ?",
                            new String[]{ Integer.toString( pCourseId ), Integer.toString( media.getId() ), "1" } );
                }
                if( updatedMediaRows == 0 )
                {
                    resolver.insert( ClixItemsContract.Media.CONTENT_URI, mediaValues );
                }

                // The row is looked up again after the upsert. If it is found it is written again
                // with the same values, and if it is missing or the cursor is null the values are
                // inserted.
                Cursor cursor;
                if( pIsLibrary )
                {
                    cursor = resolver.query( ClixItemsContract.Media.CONTENT_URI, new String[]{ "_id" },
                            "courseId = ? AND mediaId = ? AND isLibrary = ?",
                            new String[]{ Integer.toString( pCourseId ), Integer.toString( media.getId() ), "1" }, null );
                }
                else
                {
                    cursor = resolver.query( ClixItemsContract.Media.CONTENT_URI, new String[]{ "_id" },
                            "courseId = ? AND mediaId = ? AND isMedia = ?",
                            new String[]{ Integer.toString( pCourseId ), Integer.toString( media.getId() ), "1" }, null );
                }
                try
                {
                    if( cursor != null )
                    {
                        if( cursor.getCount() > 0 )
                        {
                            if(pIsLibrary)
                            {
                                resolver.update(Uri.withAppendedPath(ClixItemsContract.Media.CONTENT_URI, Integer.toString(media.getId())), mediaValues,
                                        "courseId = ? AND mediaId = ? AND isLibrary = ?",
                                        new String[]{Integer.toString(pCourseId), Integer.toString(media.getId()), "1"});
                            }
                            else
                            {
                                resolver.update(Uri.withAppendedPath(ClixItemsContract.Media.CONTENT_URI, Integer.toString(media.getId())), mediaValues,
                                        "courseId = ? AND mediaId = ? AND isMedia = ?",
                                        new String[]{ Integer.toString( pCourseId ), Integer.toString( media.getId() ), "1" } );
                            }
                        }
                        else
                        {
                            resolver.insert( ClixItemsContract.Media.CONTENT_URI, mediaValues );
                        }
                    }
                    else
                    {
                        resolver.insert( ClixItemsContract.Media.CONTENT_URI, mediaValues );
                    }
                }
                finally
                {
                    if( cursor != null )
                        cursor.close();
                }

                //========================================================
                //update meeting in calendar
                //========================================================
                CalendarModule calendarModule = CalendarModule.getInstance(mContext);
                // Only media already in the calendar are updated, and only while the calendar
                // permission is held; nothing is added to the calendar here.
                if(calendarModule.hasMediaInCalendar(media.getId(), pCourseId) && calendarModule.hasCalendarPermission(mContext))
                {
                    calendarModule.updateMediaInCalendar(media.getId(), pCourseId);
                }


                //========================================================
                //Add item for testpass into ASSESSMENT
                //========================================================
                if( media.getContentType() == RestContentType.QTI_TEST )
                {
                    // Writes the test result row, updating first and creating only if no row was
                    // updated. Null evaluated score or ratio become 0.0. A null media score or
                    // ratio makes doubleValue throw, and the catch below only prints it, so the
                    // assessment row is then not written.
                    try
                    {
                        Double evaScore=0.0, evaRatio=0.0;
                        if (courseMedia.getEvaluatedScore()!=null)
                            evaScore = courseMedia.getEvaluatedScore();
                        if (courseMedia.getEvaluatedRatio()!=null)
                            evaRatio = courseMedia.getEvaluatedRatio();

                        // passed is true only when the course media status is PASSED.
                        boolean updated = mDBAssessmentAdapter.updateTest( pCourseId, media.getId(), media.getScore().doubleValue(), evaScore, media.getRatio().doubleValue(), evaRatio,
                                courseMedia.getStatus() == RestSubscriptionState.PASSED, courseMedia.isEvaluated(), media.isMobileCompatible(),
                                courseMedia.getPossibleAttempts(), courseMedia.getUsedAttempts(), media.getPolicyTitle(), media.getPolicyText(),
                                media.getWelcomeText(), media.getEducationalObjectives(), media.getGoodbyeText() );
                        if( !updated )
                        {
                            mDBAssessmentAdapter.createTest( pCourseId, media.getId(), media.getScore(), evaScore, media.getRatio(), evaRatio,
                                    courseMedia.getStatus() == RestSubscriptionState.PASSED, courseMedia.isEvaluated(), media.isMobileCompatible(),
                                    courseMedia.getPossibleAttempts(), courseMedia.getUsedAttempts(), media.getPolicyTitle(), media.getPolicyText(),
                                    media.getWelcomeText(), media.getEducationalObjectives(), media.getGoodbyeText() );
                        }
                    }
                    catch( Exception e )
                    {
                        e.printStackTrace();
                    }
                }

                if( media.getContentType() == RestContentType.QTI_FEEDBACK )
                {
                    // Feedback items have no scores: all four values are 0.0 and passed is false,
                    // while isAnswered is stored in the evaluated slot. Unlike the test branch,
                    // this one has no try/catch.
                    boolean updated = mDBAssessmentAdapter.updateTest( pCourseId, media.getId(), 0.0, 0.0, 0.0, 0.0, false, courseMedia.isAnswered(), media.isMobileCompatible(),
                            courseMedia.getPossibleAttempts(), courseMedia.getUsedAttempts(), media.getPolicyTitle(), media.getPolicyText(),
                            media.getWelcomeText(), media.getEducationalObjectives(), media.getGoodbyeText() );
                    if( !updated )
                    {
                        mDBAssessmentAdapter.createTest( pCourseId, media.getId(), 0.0, 0.0, 0.0, 0.0, false, courseMedia.isAnswered(), media.isMobileCompatible(),
                                courseMedia.getPossibleAttempts(), courseMedia.getUsedAttempts(), media.getPolicyTitle(), media.getPolicyText(),
                                media.getWelcomeText(), media.getEducationalObjectives(), media.getGoodbyeText() );
                    }

                    // The stored answers are fetched only for feedback the learner has already
                    // answered.
                    if( courseMedia.isAnswered() )
                    {
                        TestPlayerModule.getInstance( mContext ).requestFeedbackAnswers( pCourseId, media.getId(), media.getLanguage() );
                    }
                }

                // WBT_SCORM media use their own id as the WBT id, while ITEM_SCORM items use the
                // WBT id they point to, so several items of one WBT share a single structure
                // request.
                if( media.getContentType() == RestContentType.WBT_SCORM || media.getContentType() == RestContentType.ITEM_SCORM )
                {
                    //========================================================
                    //scorm structure request
                    //========================================================
                    int scormWbtIdSyncCheck = media.getId();
                    if(media.getContentType() == RestContentType.ITEM_SCORM)
                        scormWbtIdSyncCheck = media.getScormWbtId();

                    // A structure request is queued only for content whose files are already in
                    // place.
                    if(synced == eMediaDataState.eMEDIA_SYNCED)
                    {
                        // The set is recreated here if it is null, so the add below always has a
                        // set to use.
                        if(wbtIdsSet == null) wbtIdsSet=Collections.synchronizedSet( new HashSet<>() );

                        // Set.add returns false for a WBT id already requested since the last
                        // clearList, and continue then skips the request. For example, two
                        // ITEM_SCORM media with scormWbtId 7 queue a single request.
                        if( !wbtIdsSet.add( scormWbtIdSyncCheck ) ) continue;
                        HttpRequest scormWbtRequest = getScormWbtStructureRequest( pCourseId, scormWbtIdSyncCheck, media.getLanguage() );
                        requestQueue.add( scormWbtRequest );
                    }
                }

                // lti tools: metatags are fetched from the server afterwards
                if( media.getContentType() == RestContentType.LTI_TOOL )
                    ltiMediaIds.add(media.getId());
            }
            // request all collected wbt structures in one task
            if( requestQueue.size() > 0 )
            {
                // All queued structure requests go out in one HttpTask.
                requestScormWbtStructure( requestQueue );
            }
            if( !ltiMediaIds.isEmpty())
            {
                // The LTI metatags are fetched only after every row exists, because the responses
                // update rows by course and media id.
                fetchLTI( pCourseId, pLanguage, pIsLibrary, ltiMediaIds );
            }
        }
    }

    /**
     * Pulls the metatags of the given lti tool media from the server.
     */
    private void fetchLTI( final int pCourseId, final String pLanguage, final boolean pIsLibrary, List<Integer> pMediaId )
    {
        // One query map serves every request in the loop: the language and hidden meta tags flag
        // are the same for all of them.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("language", pLanguage);
        queryParams.put("showHiddenMetaTags", "true");
        for (final Integer m : pMediaId) {
            RestApiService.StringCallback callback = new RestApiService.StringCallback() {
                @Override
                public void success(String s, Response response) {
                    // The response is parsed into a generic Map instead of a DTO; only
                    // media.metaTagList is taken, serialized back to JSON and written to the
                    // metatags column.
                    Map<String, Object> jsonResult = GsonUtil.fromJSON(s, Map.class);

                    Map<String, Object> jsonMediaData = (Map<String, Object>) jsonResult.get("media");
                    final String metaData = GsonUtil.toJSON( jsonMediaData.get("metaTagList"));

                    ContentValues cv = new ContentValues();
                    cv.put( "metatags", metaData );
                    // The URI carries the media id, and the selection limits the update to the
                    // course and to the library or syllabus copy chosen by pIsLibrary.
                    Uri uri = Uri.withAppendedPath(ClixItemsContract.Media.CONTENT_URI, m.toString());
                    String[] selectionArgs = new String[] { Integer.toString(pCourseId), m.toString()};
                    ContentResolver cr = mContext.getContentResolver();
                    if (pIsLibrary) {
                        cr.update(uri, cv, "courseId = ? AND mediaId = ? AND isLibrary = 1",
                                selectionArgs);
                    }
                    else {
                        cr.update(uri, cv, "courseId = ? AND mediaId = ? AND isMedia = 1",
                                selectionArgs);
                    }
                }
            };
            // The endpoint depends on the kind of row, so the metatags come from the same list the
            // row was stored from.
            if (pIsLibrary) {
                restApiService.getMediaByIdFromLibrary(pCourseId, m, queryParams, callback);
            }
            else
                restApiService.getMediaByIdFromSyllabus( pCourseId, m, queryParams, callback );
        }
    }
    /**
     * Does the same as fetchLTI through one HttpTask per media on MyThreadPoolExecutor. A null
     * response or the text "403" is ignored, and malformed JSON is only printed.
     */
    private void _fetchLTI( final int pCourseId, final String pLanguage, final boolean pIsLibrary, List<Integer> pMediaId )
    {
        for (final Integer m : pMediaId )
        {
            List<NameValuePair> ltiPathParameters = new ArrayList<>();
            ltiPathParameters.add( new BasicNameValuePair( "courseId", Integer.toString( pCourseId ) ) );
            ltiPathParameters.add( new BasicNameValuePair( "mediaId", Integer.toString( m ) ) );
            final String ltiRestRequestUrl;
            if ( pIsLibrary )
            {
                // The path template is filled from the name/value pairs, with courseId and mediaId
                // replacing the placeholders.
                ltiRestRequestUrl = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/courses/{courseId}/library/{mediaId}", ltiPathParameters );
            }
            else
            {
                ltiRestRequestUrl = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/courses/{courseId}/media/{mediaId}", ltiPathParameters );
            }
            List<NameValuePair> ltiQueryParams = new ArrayList<>();
            ltiQueryParams.add( new BasicNameValuePair("showHiddenMetaTags", "true"));
            ltiQueryParams.add( new BasicNameValuePair("language", pLanguage));
            HttpRequest ltiRequest = new HttpRequest( HTTPUtils.RequestMethod.GET, ltiRestRequestUrl, ltiQueryParams, "", mContext )
            {
                @Override
                public void handleResponseInAsynkTask(String pResponse)
                {
                    if( pResponse != null && !"403".equals(pResponse))
                    {
                        try
                        {
                            Map<String, Object> jsonResult = GsonUtil.fromJSON(pResponse, Map.class);
                            Map<String, Object> jsonMediaData = (Map<String, Object>) jsonResult.get("media");
                            final String metaData = GsonUtil.toJSON( jsonMediaData.get("metaTagList"));
                            ContentValues cv = new ContentValues();
                            cv.put( "metatags", metaData );
                            Uri uri = Uri.withAppendedPath(ClixItemsContract.Media.CONTENT_URI, m.toString());
                            String[] selectionArgs = new String[] { Integer.toString(pCourseId), m.toString()};
                            ContentResolver cr = mContext.getContentResolver();
                            if (pIsLibrary) {
                                cr.update(uri, cv, "courseId = ? AND mediaId = ? AND isLibrary = 1",
                                        selectionArgs);
                            }
                            else {
                                cr.update(uri, cv, "courseId = ? AND mediaId = ? AND isMedia = 1",
                                        selectionArgs);
                            }

                        }
                        catch( JsonSyntaxException e )
                        {
                            e.printStackTrace();
                        }
                    }
                }
            };
            HttpTask ltiTask=new HttpTask(ltiRequest);
            // Each task gets a fresh auth token from HTTPUtils and the module's progress listener.
            ltiTask.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
            ltiTask.setOnProgressListener(mOnProgressListener);
            ltiTask.executeOnExecutor( MyThreadPoolExecutor.getInstance(), (Void[]) null );
        }
    }

    /**
     * Works out the sync state in order, with later rules overriding earlier ones. OJT media use
     * the stored status, but only when an OJT id is present; otherwise they stay not synced. Other
     * types check the standard file and fall back to the HD file. QTI types are then synced
     * exactly when a QTI id is stored. Events use the stored status and, if that is not synced,
     * the location check. Example: an event stored as not synced, with locationId 5 present
     * locally and no upload file path, ends as synced.
     */
    private eMediaDataState getSynced( int pCourseId, RestCourseMedia courseMedia, RestMedia media, String fileLink, long fileSize, String fileLinkHD, long fileSizeHD, int locationId)
    {
        eMediaDataState synced = eMediaDataState.eMEDIA_NOTSYNCED;
        if( media.getContentType() == RestContentType.OJT ){
            if(courseMedia.getOjtId() != null){
                synced = DBMediaAdapter.getInstance( mContext ).getMediaStatus( media.getId(), pCourseId );
            }
        }
        else
        {
            // The HD file is checked only when the standard file is not synced; an empty HD link
            // is passed on as it is.
            synced = FileHelper.getMediaDataState( pCourseId, media.getId(), fileLink, fileSize, media.getContentType(), media.getScormWbtId(), mContext );
            if( synced != eMediaDataState.eMEDIA_SYNCED )
                synced = FileHelper.getMediaDataState( pCourseId, media.getId(), fileLinkHD, fileSizeHD, media.getContentType(), media.getScormWbtId(), mContext );
        }

        if( media.getContentType() == RestContentType.QTI_TEST || media.getContentType() == RestContentType.QTI_FEEDBACK )
        {
            // fetchQTIId returns -1 when no QTI is stored for this language and media, which marks
            // the item not synced.
            DBQTIAdapter dbQTIAdapter = DBQTIAdapter.getInstance().open( mContext );
            int qtiId = dbQTIAdapter.fetchQTIId( media.getLanguage(), media.getId() );
            synced = qtiId == -1 ? eMediaDataState.eMEDIA_NOTSYNCED : eMediaDataState.eMEDIA_SYNCED;
        }

        if( media.getContentType() == RestContentType.EVENT )
        {
            //check if synced device status is synced
            synced = DBMediaAdapter.getInstance(mContext).getMediaStatus(media.getId(), pCourseId);

            //check if local location status is synced
            if(synced == eMediaDataState.eMEDIA_NOTSYNCED)
            {
                if(locationId > 0)
                {
                    // A location id from the meta tag that is not in the local table keeps the
                    // event not synced.
                    boolean locationInDb = DBLocationAdapter.getInstance(mContext).locationExists(locationId);
                    if(locationInDb)
                    {
                        // A stored upload image with a non-empty path means the location still has
                        // data to send, so the event stays not synced.
                        FileItem uploadFile = DBLocationAdapter.getInstance(mContext).fetchLocationForId(locationId).getUploadFile();
                        if(uploadFile != null && uploadFile.getPath() != null && !uploadFile.getPath().isEmpty())
                        {
                            //set not synced if an upload image exists
                            synced = eMediaDataState.eMEDIA_NOTSYNCED;
                        }
                        else
                        {
                            //if location img is null, event can be synchronized
                            synced = eMediaDataState.eMEDIA_SYNCED;
                        }
                    }
                    else
                    {
                        //if location id is > 0, there is a linked location with meta tag,
                        // but the location does not exist in local db.
                        synced = eMediaDataState.eMEDIA_NOTSYNCED;
                    }
                }
                else
                {
                    //if location is 0, no location is linked.
                    synced = eMediaDataState.eMEDIA_SYNCED;
                }
            }
        }
        return synced;
    }

    /***
     * Removes all course media items which are no longer in the given list of RestCourseMedia,
     * together with their files, calendar entries, tests and QTI data.
     */
    private synchronized void removeInvalidCourseSyllabus( final List<RestCourseMedia>restCourseMediaList, final int pCourseId, final boolean pIsLibrary)
    {
        // Media ids which are no longer part of the given list.
        ArrayList<Integer> mediaToRemove = new ArrayList<>();

        // Collects the ids of stored rows of the requested kind that no longer appear in the
        // server list, then deletes each one with its files, calendar entry, test row and QTI
        // data. Synchronized on the module, so two cleanups cannot run at once.
        Cursor mediaListCursor;
        //---------------------------------------------------------------
        // Fetch all Media Items stored in the media database and store
        // those to be deleted in another list
        //---------------------------------------------------------------
        if (pIsLibrary) {
            // Library and syllabus rows are fetched separately, so cleaning one kind never touches
            // the other.
            mediaListCursor = ( mDBMediaAdapter.fetchAllCourseLibrary( pCourseId ));
        }
        else {
            mediaListCursor = ( mDBMediaAdapter.fetchAllCourseMedia( pCourseId ) );
        }
        if( mediaListCursor != null )
        {
            try
            {
                int mediaId_index = mediaListCursor.getColumnIndex( "mediaId" );
                if( mediaListCursor.getCount() > 0 )
                {
                    // Each stored id is compared with every item in the list, which costs list
                    // size times row count; a row stays only if some item has the same media id.
                    while( mediaListCursor.moveToNext() )
                    {
                        boolean exists = false;
                        for( RestCourseMedia restCourseMedia : restCourseMediaList )
                        {
                            if( restCourseMedia.getMedia().getId() == mediaListCursor.getInt( mediaId_index ) )
                                exists = true;
                        }
                        if( !exists )
                            mediaToRemove.add( mediaListCursor.getInt( mediaId_index ) );
                    }
                }
            }
            finally
            {
                if( mediaListCursor != null )
                    mediaListCursor.close();
            }
        }

        //---------------------------------------------------------------
        //delete the removed items and their related data
        //---------------------------------------------------------------
        CalendarModule calendarModule = CalendarModule.getInstance(mContext);
        // The adapter is taken without open(), unlike the call in getSynced.
        DBQTIAdapter dbqtiAdapter = DBQTIAdapter.getInstance();
        for( Integer mediaId : mediaToRemove )
        {
            // The file link and the language are read before deleteCourseMedia removes the row,
            // since both are needed afterwards, to delete the file and the QTI entry.
            String mediaFileLink = mDBMediaAdapter.fetchMediaFileLink( mediaId, pCourseId );
            FileHelper.deleteMedia( mediaId, pCourseId, mediaFileLink, mContext );
            // The certificate file of the media is deleted along with the media file.
            FileHelper.deleteCertificate( mediaId, pCourseId, mContext );
            String language = mDBMediaAdapter.fetchMediaLanguage( mediaId, pCourseId );
            mDBMediaAdapter.deleteCourseMedia( pCourseId, mediaId );
            // After the delete, the synced state for this course and media pair is set to not
            // synced.
            mDBMediaAdapter.updateMedia( pCourseId, mediaId, eMediaDataState.eMEDIA_NOTSYNCED.ordinal() );
            // A calendar entry is removed only if one exists; this check does not look at the
            // calendar permission.
            if(calendarModule.hasMediaInCalendar(mediaId, pCourseId))
            {
                calendarModule.deleteMediaFromCalendar(mediaId, pCourseId, mContext, null);
            }


            //========================================================
            //Remove items for testpass into ASSESSMENT
            //========================================================
            mDBAssessmentAdapter.deleteTest( pCourseId, mediaId );

            //========================================================
            //delete qti item in db
            //========================================================
            dbqtiAdapter.deleteQTI( language, mediaId );
        }
    }


    /*
     * WBT
     */
    public HttpRequest getScormWbtStructureRequest( final int pCourseId, final int pMediaId, String pLanguage )
    {
        // Get WBT Structure
        List<NameValuePair> scormWbtStructurePathParameters = new ArrayList<>();
        // The media id passed in is used as the WBT id in the path; handleCourseSyllabus passes
        // the scormWbtId for ITEM_SCORM items.
        scormWbtStructurePathParameters.add(new BasicNameValuePair("wbtId", ""+pMediaId));
        String scormWbtStructureRestRequestUrl = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/scorm/{wbtId}/structure", scormWbtStructurePathParameters );

        List<NameValuePair> scormWbtStructureQueryParameters = new ArrayList<>();
        // String concatenation turns a null language into the text "null".
        scormWbtStructureQueryParameters.add(new BasicNameValuePair("language", ""+pLanguage));
        // The request is only built here; callers queue it or pass it to requestScormWbtStructure.
        // Its response is parsed with wbtStructureGson, which knows the SCORM version type, and
        // stored through handleScormWbtStructure under pMediaId.
        HttpRequest scormWbtStructureRequest = new HttpRequest( HTTPUtils.RequestMethod.GET, scormWbtStructureRestRequestUrl, scormWbtStructureQueryParameters, "", mContext )
        {
            @Override
            public void handleResponseInAsynkTask(String pResponse)
            {
                if( pResponse != null )
                {
                    RestScormWbtStructure scormWbtStructure = wbtStructureGson.fromJson( pResponse, RestScormWbtStructure.class );
                    if( scormWbtStructure != null )
                    {
                        handleScormWbtStructure( pCourseId, scormWbtStructure, pMediaId );
                    }
                }
            }
        };

        return scormWbtStructureRequest;
    }

    /**
     * Sends every queued structure request in one HttpTask with the module's progress listener.
     */
    private void requestScormWbtStructure( Queue<HttpRequest> pScormWbtStructureReqeusts )
    {
        HttpTask scormWbtTask=new HttpTask(pScormWbtStructureReqeusts);
        scormWbtTask.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
        scormWbtTask.setOnProgressListener(mOnProgressListener);
        scormWbtTask.executeOnExecutor( MyThreadPoolExecutor.getInstance(), (Void[]) null );
    }

    /**
     * Single-request form for outside callers; unlike the queue form it sets no progress listener.
     */
    public void requestScormWbtStructure( HttpRequest pHttpRequest )
    {
        HttpTask wbtTask=new HttpTask(pHttpRequest);
        wbtTask.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
        wbtTask.executeOnExecutor( MyThreadPoolExecutor.getInstance(), (Void[]) null );
    }

    /**
     * Lists the files of a WBT through its file structure (DownloadManagerUtils, which also
     * requests the SCORM structure), in the language of the WBT's syllabus or library row. The
     * request runs on the calling thread, so not on the main thread. A failure gives an empty list.
     */
    public List<FileItem> getWBTFileList( boolean pIsLibrary, int pWbtId, int pCourseId )
    {
        String language = "";
        // Matches the row either by its own media id or by its WBT id, so both a WBT media and an
        // ITEM_SCORM item pointing to it qualify; the language of the first match is used, or an
        // empty string when there is none.
        String where = "courseId = ? AND (mediaId = ? OR scormWbtId = ?) AND " + ( pIsLibrary ? "isLibrary" : "isMedia" ) + " = 1";
        String[] whereArgs = new String[] { Integer.toString( pCourseId ), Integer.toString( pWbtId ), Integer.toString( pWbtId ) };
        // try-with-resources closes the cursor even when reading the language throws.
        try( Cursor cursor = mContext.getContentResolver().query( ClixItemsContract.Media.CONTENT_URI, new String[] { "language" }, where, whereArgs, null ) )
        {
            if( cursor != null && cursor.moveToFirst() && cursor.getString( 0 ) != null )
            {
                language = cursor.getString( 0 );
            }
        }
        List<FileItem> fileItems = new ArrayList<>();
        try
        {
            // The module passes itself to fetchStructure, which may use its request builders; any
            // exception leaves the list empty or partly filled and is only logged.
            String structure = DownloadManagerUtils.fetchStructure( mContext, this, pWbtId, language, pCourseId );
            for( String path : DownloadManagerUtils.fetchFilesToDownload( structure ) )
            {
                FileItem fileItem = new FileItem();
                fileItem.setPath( path );
                fileItems.add( fileItem );
            }
        }
        catch( Exception e )
        {
            Log.e( getClass().getName(), e.getMessage(), e );
        }
        return fileItems;
    }

    /**
     * Sends every per-SCO runtime request from one structure in one HttpTask, without a progress
     * listener.
     */
    private void requestScosRuntime( Queue<HttpRequest> pHttpRequestQueue )
    {
        HttpTask scoRuntimesTask=new HttpTask(pHttpRequestQueue);
        scoRuntimesTask.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
        scoRuntimesTask.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    /**
     * Stores every structure item as a WBT row, then requests runtime data for the SCO and ASSET
     * items and updates the media's synced state. Synchronized on the module, so structures
     * arriving at the same time are handled one after the other.
     */
    private synchronized void handleScormWbtStructure( int pCourseId, final RestScormWbtStructure pScormWbtStructure, final int pMediaId )
    {
        int wbtId = pScormWbtStructure.getId();
        // The version enum name is stored as text; handleScoRuntimeData and fetchScormSession read
        // it back through ScormVersionDeserializer.fromString.
        String scormVersion = pScormWbtStructure.getScormVersion().name();
        boolean isRetainScorm2004RuntimeData = false;
        // The retain flag is taken only for SCORM 1.3; for other versions false is stored.
        if( RestScormWbtVersion.SCORM_1_3 == pScormWbtStructure.getScormVersion() )
        {
            isRetainScorm2004RuntimeData = pScormWbtStructure.getRetainScorm2004RuntimeData();
        }

        // Chosen once per structure: either one bundled runtime request for the whole WBT, or one
        // request per SCO or ASSET item.
        boolean isBundledSCORMRunTimeDataRequestAvailable = InterfaceVersionsHelper.getInstance( mContext ).isBundledSCORMRunTimeDataRequestAvailable();

        // Starts as synced and is overwritten by the file state of each SCO or ASSET item that has
        // a stored row, so the last such item decides. Example: SCO A synced then SCO B not synced
        // gives not synced; the reverse order gives synced. A WBT without such items stays synced.
        eMediaDataState synced = eMediaDataState.eMEDIA_SYNCED;
        List<RestScormWbtStructureItem> scormWbtStructureItems = pScormWbtStructure.getScormWbtStructure();
        Queue<HttpRequest> httpRequestQueue = new LinkedList<>();
        for( RestScormWbtStructureItem scormWbtStructureItem : scormWbtStructureItems )
        {
            // With a base path the start file becomes "base/start"; for example "content" and
            // "index.html" give "content/index.html". Without one the item's start file is stored
            // as it is.
            String scormWbtBasePath = pScormWbtStructure.getBasePath();
            String startFileScormWbtItem = scormWbtStructureItem.getStartFile();
            if( scormWbtBasePath != null )
            {
                startFileScormWbtItem = scormWbtBasePath + "/" + startFileScormWbtItem;
            }
            // Update first and create only when no row was updated, so the same structure can
            // arrive again without duplicating rows.
            if( !mDBScormWbtAdapter.updateScormWbt( wbtId, scormVersion, isRetainScorm2004RuntimeData,
                    scormWbtStructureItem.getId(), scormWbtStructureItem.getName(), scormWbtStructureItem.getDescription(),
                    scormWbtStructureItem.getParentId(), scormWbtStructureItem.getScormType().name(),
                    startFileScormWbtItem, pMediaId
            ) )
            {
                mDBScormWbtAdapter.createScormWbt(
                        wbtId, scormVersion, isRetainScorm2004RuntimeData,
                        scormWbtStructureItem.getId(), scormWbtStructureItem.getName(), scormWbtStructureItem.getDescription(),
                        scormWbtStructureItem.getParentId(), scormWbtStructureItem.getScormType().name(),
                        startFileScormWbtItem, pMediaId
                );
            }

            if( RestScormType.SCO.equals( scormWbtStructureItem.getScormType() ) || RestScormType.ASSET.equals( scormWbtStructureItem.getScormType() ) )
            {
                if( !isBundledSCORMRunTimeDataRequestAvailable )
                {
                    HttpRequest scoRuntimeDataRequest = getScoRuntimeDataRequest( wbtId, scormWbtStructureItem.getId() );
                    httpRequestQueue.add( scoRuntimeDataRequest );
                }

                // Runs after the upsert above, so the item's row already exists when it is read
                // back.
                Cursor cursor = mDBScormWbtAdapter.fetchScoItem( wbtId, scormWbtStructureItem.getId() );
                if( cursor != null )
                {
                    try
                    {
                        if( cursor.moveToFirst() )
                        {
                            // The stored start file is checked with size 0 and type ITEM_SCORM
                            // under the WBT id, which tests whether the file is present rather
                            // than its size.
                            String startFileName = cursor.getString( cursor.getColumnIndex( "startFile" ) );
                            //confirm synced state if there is payload sco/asset files
                            synced = FileHelper.getMediaDataState( pCourseId, scormWbtStructureItem.getId(), startFileName, 0, RestContentType.ITEM_SCORM, wbtId, mContext );
                        }
                    }
                    finally
                    {
                        if( cursor != null )
                            cursor.close();
                    }
                }
            }
        }

        // The runtime data is requested only after all items are stored, because
        // handleScoRuntimeData reads the stored WBT version.
        if( isBundledSCORMRunTimeDataRequestAvailable )
        {
            requestScormWbtRuntimeData( wbtId );
        }
        else
        {
            requestScosRuntime(httpRequestQueue);
        }

        //update synced state of manifest item in media db
        mDBMediaAdapter.updateMedia( pCourseId, pMediaId, synced.ordinal() );
    }

    /**
     * Builds, but does not send, a GET for one SCO's runtime data. A null response is ignored;
     * otherwise it is parsed into RestRtInitialization and stored through handleScoRuntimeData.
     */
    public HttpRequest getScoRuntimeDataRequest( int wbtId, int scoId )
    {
        List<NameValuePair> scoRuntimePathParameters = new ArrayList<>();
        scoRuntimePathParameters.add( new BasicNameValuePair( "wbtId", "" + wbtId ) );
        scoRuntimePathParameters.add( new BasicNameValuePair( "scoId", "" + scoId ) );
        String scoRuntimeRestRequestUrl = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/scorm/{wbtId}/sco/{scoId}/runtime", scoRuntimePathParameters );

        List<NameValuePair> scoRuntimeQueryParameters = new ArrayList<NameValuePair>();

        HttpRequest scoRuntimeDataRequest = new HttpRequest( HTTPUtils.RequestMethod.GET, scoRuntimeRestRequestUrl, scoRuntimeQueryParameters, "", mContext )
        {
            @Override
            public void handleResponseInAsynkTask(String pResponse) {
                if (pResponse == null) return;

                //save the sco runtime data
                RestRtInitialization restRtInitialization = GsonUtil.fromJSON( pResponse, RestRtInitialization.class );
                if( restRtInitialization != null) {
                    handleScoRuntimeData( wbtId, scoId, restRtInitialization );
                }
            }
        };
        return scoRuntimeDataRequest;
    }

    /**
     * Parses the bundled WBT runtime response. The list is taken from "restRtInitialization", or
     * from "restRtInitializationList" when the first key is missing or null. Each entry is stored
     * under its own id as the SCO id, and a response with neither key stores nothing.
     */
    private void processWBTRuntimeData( int pWbtId, String pResponse)
    {
        Map<String, Object> map = GsonUtil.fromJSON(pResponse, Map.class);

        List<Map<String, Object>> restRtInitializationList1 = (List<Map<String, Object>>)map.get("restRtInitialization");
        List<Map<String, Object>> restRtInitializationList2 = (List<Map<String, Object>>)map.get("restRtInitializationList");

        List<Map<String, Object>> restRtInitializationList = restRtInitializationList1;
        if (restRtInitializationList== null)
            restRtInitializationList = restRtInitializationList2;
        if( restRtInitializationList != null ) {
            for (Map<String, Object> restRtInitializationMap : restRtInitializationList) {
                RestRtInitialization restRtInitialization = JSONToRestRtInitialization(restRtInitializationMap);
                handleScoRuntimeData( pWbtId, restRtInitialization.getId(), restRtInitialization);
            }
        }
    }

    /**
     * Converts one generic map entry by hand. Gson reads JSON numbers in a Map as Double, so the
     * id goes through Number.intValue; for example 42.0 becomes 42.
     */
    private RestRtInitialization  JSONToRestRtInitialization( Map<String, Object> pEntry)
    {
        RestRtInitialization restRtInitialization = new RestRtInitialization();

        int id = ((Number) pEntry.get("id")).intValue();
        restRtInitialization.setId( id );

        Boolean alreadyWorkedOn = (Boolean)pEntry.get("alreadyWorkedOn");

        restRtInitialization.setAlreadyWorkedOn( alreadyWorkedOn );

        List<RestRtDataElement> restRtDataElementList = new ArrayList<>();
        List<Map<String, Object>> dataList = (List<Map<String, Object>>)pEntry.get("datas");

        for( Map<String, Object> entry : dataList ) {
            // Only name and value come from the response; modified is set to an empty string.
            RestRtDataElement data = new RestRtDataElement((String)entry.get("name"),(String)entry.get("value"), "");
            restRtDataElementList.add(data);
        }

        restRtInitialization.setDatas( restRtDataElementList );

        return restRtInitialization;
    }

    /**
     * Stores one SCO's runtime data. The WBT's SCORM version is read first, then the
     * alreadyWorkedOn flag is written, and then each data element is filtered, adjusted for the
     * version and inserted or updated. With course logic enabled, the status and ratio of the
     * linked media are recomputed afterwards. Synchronized, so bundled and per-SCO responses do
     * not interleave their writes.
     */
    public synchronized void handleScoRuntimeData( int pWbtId, int pScoId, final RestRtInitialization pRtInitialization )
    {
        Cursor cursor = mDBScormWbtAdapter.fetchScormWbtVersion( pWbtId );
        RestScormWbtVersion scormVersion;
        try
        {
            // The version decides which name rules apply below, so the WBT row has to be stored
            // before any runtime data arrives.
            scormVersion = ScormVersionDeserializer.fromString( cursor.getString( cursor.getColumnIndex( "scormVersion" ) ) );
        }
        finally
        {
            if( cursor != null )
                cursor.close();
        }

        boolean alreadyWorkedOn = pRtInitialization.getAlreadyWorkedOn();
        ContentValues contentValues = new ContentValues();
        contentValues.put( "alreadyWorkedOn", alreadyWorkedOn );
        // The flag goes through an update-or-create call, so it also works for a SCO whose row
        // does not exist yet.
        mDBScormWbtAdapter.updateOrCreateSCOWithValues( pWbtId, pScoId, contentValues );

        List<RestRtDataElement> datas = pRtInitialization.getDatas();
        for( RestRtDataElement elem : datas ) {
            String name = elem.getName();
            String value = elem.getValue();

            // Do not save read-only cmi data elements.
            if( name.endsWith( "_children" ) || name.endsWith( "_count" ) ) {
                // For example, names such as cmi.objectives._count or cmi.interactions._children
                // are skipped whatever their value is.
                continue; // discard data
            }

            // SCORM 2004 rules: _version is forced to "1.0", credit to "credit", exit to "" and
            // mode to "normal"; session_time is never stored, and an empty student_id or
            // student_name is skipped.
            if(scormVersion.equals(RestScormWbtVersion.SCORM_1_3)) {
                if(name.equals( "cmi._version" )) {
                    value = "1.0";
                }
                else if(name.equals( "cmi.credit" )) {
                    value = "credit";
                }
                else if(name.equals( "cmi.exit" )) {
                    value = "";
                }
                else if(name.equals( "cmi.mode" )) {
                    value = "normal";
                }
                else if(name.equals( "cmi.session_time" )) {
                    continue;
                }
                else if(name.equals( "cmi.student_id" )) {
                    if(value.equals("")) {
                        continue;
                    }
                }
                else if(name.equals( "cmi.student_name" )) {
                    if(value.equals("")) {
                        continue;
                    }
                }
            }
            else { // Scorm 1 2
                // SCORM 1.2 rules, also used for any version other than 1.3: _version is forced to
                // "3.4", core.credit to "credit" and core.lesson_mode to "normal";
                // core.session_time and core.exit are never stored, and empty student id or name
                // values are skipped.
                if(name.equals( "cmi._version" )) {
                    value = "3.4";
                }
                else if(name.equals( "cmi.core.credit" )) {
                    value = "credit";
                }
                else if(name.equals( "cmi.core.lesson_mode" )) {
                    value = "normal";
                }
                else if(name.equals( "cmi.core.session_time" )) {
                    continue;
                }
                else if(name.equals( "cmi.core.exit" )) {
                    continue;
                }
                else if(name.equals( "cmi.core.student_id" )) {
                    if(value.equals("")) {
                        continue;
                    }
                }
                else if(name.equals( "cmi.student_name" )) {
                    if(value.equals("")) {
                        continue;
                    }
                }
            }

            // Runs only for elements that passed the filters above; the element's own modified
            // value is stored with it.
            mDBScormRuntimeAdapter.insertOrUpdate( pWbtId, pScoId, name, value, elem.getModified() );
        }

        // Call the update status method after inserting the SCORM Runtime Data
        if( ClientUtils.hasCourseLogic() )
        {
            // The media and course ids come from the SCO row, so the recomputed status belongs to
            // the media the SCO was stored under.
            Cursor scoMediaCursor = DBScormWbtAdapter.getInstance( mContext ).fetchScoItem( pWbtId, pScoId );
            if( scoMediaCursor != null )
            {
                try
                {
                    long mediaId = scoMediaCursor.getLong( scoMediaCursor.getColumnIndex( "mediaId" ) );
                    int courseId = scoMediaCursor.getInt( scoMediaCursor.getColumnIndex( "courseId" ) );
                    ScormStatusOffline.updateStatusAndRatioWithSCORMData( mediaId, courseId, mContext );
                }
                finally
                {
                    if( scoMediaCursor != null )
                        scoMediaCursor.close();
                }
            }
        }
    }

    //####################### request section #######################
    @FunctionalInterface
    public interface MediaCallback {
        /**
         * Receives the parsed list after it is stored, or null when the response was not a valid
         * RestCourseMediaList.
         */
        void onCourseFetched(RestCourseMediaList restCourseMediaList);
    }

    /**
     * Fetches the full syllabus through RestApiService, optionally in one language. When
     * GsonUtil.executeIfValid reports false, the callback gets null and nothing is stored.
     */
    public void fetchMediasWithCourseId(int courseId, String language, MediaCallback mediaCallback){
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("view", "full");
        if(language!=null) {queryParams.put("language", language);}

        // Do call
        restApiService.getSyllabusForCourse(courseId, queryParams, new RestApiService.StringCallback() {
            @Override
            public void finish(String jsonCourseFromServer, Response response, RetrofitError error) {
                if(!GsonUtil.executeIfValid(jsonCourseFromServer, RestCourseMediaList.class, list ->
                {
                    // The list is stored with cleanup allowed before the callback runs, and the
                    // download status is updated after it; the follow-up requests started by
                    // handleMedia may still be running at that point.
                    handleMedia( false, list, courseId, false, language );
                    mediaCallback.onCourseFetched(list);
                    updateCourseDownloadStatus( courseId );
                }))
                {
                    mediaCallback.onCourseFetched(null);
                }
            }
        });

    }

    /**
     * Requests the full syllabus through HttpTask; pCourseMediaIds limits the response to those
     * ids, and message is handed to the QTI listeners afterwards. With course logic enabled, the
     * logic is requested at the same time.
     */
    public void requestCourseSyllabus(final int pCourseId, final String pLanguage, final List<Integer> pCourseMediaIds, final String message)
    {
        if( ClientUtils.hasCourseLogic() )
        {
            requestCourseLogic( pCourseId );
        }
        List<NameValuePair> pathParameter = new ArrayList<>();
        pathParameter.add(new BasicNameValuePair("courseId", Integer.toString( pCourseId )));
        String restRequestUrl = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/courses/{courseId}/media", pathParameter);

        List<NameValuePair> queryParams = new ArrayList<>();
        queryParams.add(new BasicNameValuePair("view", "full"));
        setupLanguage(pLanguage, queryParams);

        setupCourseLibraryIds( pCourseMediaIds, queryParams );

        HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, restRequestUrl, queryParams, "", mContext)
        {
            @Override
            public void handleResponseInAsynkTask( String pResponse )
            {
                if( pResponse != null )
                {
                    // Cleanup is skipped whenever specific ids were asked for, since a partial
                    // list would otherwise delete every other media. For example, asking for ids 3
                    // and 5 returns only those two and deletes nothing.
                    boolean preventCleanup = pCourseMediaIds != null ? !pCourseMediaIds.isEmpty() : false;
                    RestCourseMediaList restCourseMediaList = null;
                    try {
                        // If the default parse fails, the response is parsed once more with a
                        // plain date pattern without zone, e.g. "2020-01-31T12:00:00". If that
                        // also fails, the list stays null and no local media is removed.
                        restCourseMediaList = GsonUtil.fromJSON( pResponse, RestCourseMediaList.class);
                    }catch(Exception e){
                        Log.d("Media error", e.getMessage(), e);
                        try {
                            restCourseMediaList =  new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create().fromJson( pResponse, RestCourseMediaList.class );
                        }catch(Exception ex){Log.d("Media error", ex.getMessage(), ex);}
                    }

                    // A failed parse gives an empty item list with cleanup prevented, so a bad
                    // response never deletes local media.
                    handleMedia(preventCleanup || restCourseMediaList == null, restCourseMediaList, pCourseId, false, pLanguage);
                    updateCourseDownloadStatus( pCourseId);
                }
            }
        };
        HttpTask task=new HttpTask(request)
        {
            @Override
            public void handleResponse(String pResponse) {
                // handleResponses notifies the QTI, media-list and refresh listeners in that
                // order; this override does not call super.
                handleResponses(message);
            }
        };
        task.setAuthorizationHeader( HTTPUtils.generateAuthToken( mContext ) );
        task.executeOnExecutor( MyThreadPoolExecutor.getInstance(), (Void[]) null );
    }

    /**
     * Stores the course's learning logic, which the syllabus applies to its items, and refreshes the
     * syllabus screens.
     */
    private void requestCourseLogic( final int pCourseId )
    {
        restApiService.getCourseLogic( pCourseId, new RestApiService.StringCallback()
        {
            @Override
            public void success( String pLogic, Response response )
            {
                // The logic JSON is stored as received; each refresh listener is then called on
                // the thread that delivers the callback.
                DBCoursesAdapter.getInstance( mContext ).updateLogic( pCourseId, pLogic );
                for( RefreshListener refreshListener : refreshListeners )
                {
                    refreshListener.onRefreshActivated();
                }
            }
        } );
    }

    /**
     * Stores the items first, then handles control tags for QTI items and course sets for items
     * that have them, and requests meeting info for Breeze meetings and recordings. Only the
     * library request skips the course set step.
     */
    private void handleMedia(boolean preventCleanup, RestCourseMediaList restCourseMediaList, int pCourseId, boolean isLibrary, String pLanguage){
        List<RestCourseMedia> restCourseMediaItems = fetchCourseSyllabusOrLibrary(restCourseMediaList);

        handleCourseSyllabus( pCourseId, pLanguage, restCourseMediaItems, isLibrary, preventCleanup);
        for( RestCourseMedia courseMedia : restCourseMediaItems )
        {
            RestMedia media = courseMedia.getMedia();
            //handle QTI
            handleControlTags( media, pCourseId );

            //handle course sets
            if( courseMedia.getCourseSetItems() != null )
            {
                handleCourseSets( courseMedia.getCourseSetItems(), pCourseId, media.getId() );
            }
            if(media.getContentType() == RestContentType.BREEZE_MEETING || media.getContentType() == RestContentType.BREEZE_RECORDING){
                requestMeetingInfo( media.getId(), media.getName(), pCourseId);
            }
        }
    }

    /**
     * A null language adds no parameter, so the server picks its default.
     */
    private void setupLanguage(String pLanguage, List<NameValuePair> queryParams )
    {
        if( pLanguage != null )
        {
            queryParams.add( new BasicNameValuePair( "language", pLanguage ) );
        }
    }

    /**
     * Only active when course download is enabled; the course counts as fully downloaded exactly
     * when no media is left not downloaded.
     */
    private void updateCourseDownloadStatus( final int pCourseId )
    {
        if( ClientUtils.hasCourseDownload() )
        {
            int countMediaNotDownloaded = DBMediaAdapter.getInstance( App.getContext() ).countMediaNotDownloaded( pCourseId );
            boolean isCourseFullDownloaded = countMediaNotDownloaded == 0;
            DBCoursesAdapter.getInstance( App.getContext() ).updateDownloadStatus( pCourseId, isCourseFullDownloaded );
        }
    }

    /**
     * Requests the course library, limited to pLibraryId when that is given. A null or "403"
     * response is ignored. Cleanup is skipped only when the parse gives null, so a full response
     * deletes library rows it no longer lists. No listeners are notified.
     */
    public void requestCourseLibrary(final int pCourseId, final String pLanguage, final List<Integer> pLibraryId, final String message)
    {
        List<NameValuePair> pathParameter = new ArrayList<>();
        pathParameter.add(new BasicNameValuePair("courseId", Integer.toString( pCourseId )));
        String restRequestUrl = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/courses/{courseId}/library", pathParameter);

        List<NameValuePair> queryParams = new ArrayList<>();
        queryParams.add(new BasicNameValuePair("view", "full"));
        setupLanguage( pLanguage, queryParams );

        setupCourseLibraryIds( pLibraryId, queryParams );

        HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, restRequestUrl, queryParams, "", mContext)
        {
            @Override
            public void handleResponseInAsynkTask( String pResponse )
            {
                if( pResponse == null || "403".equals(pResponse))
                    return;
                RestCourseMediaList restCourseMediaList = GsonUtil.fromJSON( pResponse, RestCourseMediaList.class );

                List<RestCourseMedia> restCourseMediaItems = fetchCourseSyllabusOrLibrary(restCourseMediaList);

                // The flag true selects library rows, and restCourseMediaList == null prevents
                // cleanup of rows that cannot be compared with a list.
                handleCourseSyllabus( pCourseId, pLanguage, restCourseMediaItems, true, restCourseMediaList == null );

                for( RestCourseMedia courseMedia : restCourseMediaItems )
                {
                    RestMedia media = courseMedia.getMedia();

                    handleControlTags( media, pCourseId );

                    //handle Breeze
                    if(media.getContentType() == RestContentType.BREEZE_MEETING || media.getContentType() == RestContentType.BREEZE_RECORDING){
                        requestMeetingInfo( media.getId(), media.getName(), pCourseId);
                    }
                }
                updateCourseDownloadStatus( pCourseId );
            }
        };
        HttpTask ct = new HttpTask(request);
        ct.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
        ct.setOnProgressListener(mOnProgressListener);
        ct.executeOnExecutor( MyThreadPoolExecutor.getInstance(), (Void[]) null );
    }

    /**
     * Never returns null: a missing list or missing medias gives an immutable empty list.
     */
    private List<RestCourseMedia> fetchCourseSyllabusOrLibrary(RestCourseMediaList restCourseMediaList){
        List<RestCourseMedia> restCourseMediaItems = Collections.emptyList();
        if( restCourseMediaList != null)
        {
            if( restCourseMediaList.getMedias() != null )
            {
                restCourseMediaItems = restCourseMediaList.getMedias();
            }
        }
        return restCourseMediaItems;
    }

    /**
     * A null list sends no ids parameter, which asks for every item; otherwise
     * HTTPUtils.concatParams turns the ids into one value.
     */
    private void setupCourseLibraryIds(List<Integer> pLibraryId, List<NameValuePair> queryParams ){
        if( pLibraryId != null )
        {
            queryParams.add( new BasicNameValuePair( "ids", HTTPUtils.concatParams( pLibraryId ) ) );
        }
    }

    /**
     * Only QTI tests and feedback carry control tags that ControlTagModule stores.
     */
    private void handleControlTags( RestMedia pMedia, int pCourseId )
    {
        if( pMedia.getContentType() == RestContentType.QTI_TEST || pMedia.getContentType() == RestContentType.QTI_FEEDBACK )
        {
            ControlTagModule.getInstance( mContext ).handleTags( pCourseId, pMedia.getId(), pMedia.getControlTags() );
        }
    }

    /**
     * Notifies the QTI listeners with the message first, then the media-list listeners, then the
     * refresh listeners.
     */
    private void handleResponses(String message)
    {
        for( OnMediaListener.OnMediaQTIStateListener onQTIStateListener : mOnQTIStateListeners )
        {
            if( onQTIStateListener != null )
            {
                onQTIStateListener.onQTIStateDone(message);
            }
        }

        for( OnMediaListener.OnMediaListChangeListener mediaListChangeListener : mOnMediaListChangeListeners )
        {
            if( mediaListChangeListener != null )
            {
                mediaListChangeListener.onMediaListChanged();
            }
        }

        for( RefreshListener refreshListener : refreshListeners )
        {
            refreshListener.onRefreshActivated();
        }
    }

    /**
     * Fetches meeting info through RestApiService and stores the raw response text as the media's
     * payload, which handleCourseSyllabus leaves alone once it is no longer "{}".
     */
    public void requestMeetingInfo(int pMediaId, String pMediaName, int pCourseId)
    {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("accessUrlMode", "logindummypwd");
        restApiService.getMeetingInfo(pMediaId, queryParams, new RestApiService.StringCallback() {
            @Override
            public void success(String s, Response response) {
                DBMediaAdapter.getInstance(mContext).updatePayload(pCourseId, pMediaId, s);
            }
        });
    }

    /**
     * HttpTask form of requestMeetingInfo. It raises the SyncService counter before sending and
     * stores a non-null response as the payload.
     */
    public void _requestMeetingInfo(final int pMediaId, String pMediaName, final int pCourseId)
    {
        SyncService.SyncDetails.incrementSyncCounter();
        List<NameValuePair> meetingInfoPathParameters = new ArrayList<>();
        meetingInfoPathParameters.add( new BasicNameValuePair( "mediaId", Integer.toString( pMediaId ) ) );
        String meetingInfoRestRequestUrl = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/virtualclassroom/{mediaId}/meetingInfo", meetingInfoPathParameters );

        List<NameValuePair> meetingInfoQuery = new ArrayList<>();
        meetingInfoQuery.add( new BasicNameValuePair( "accessUrlMode", "logindummypwd" ) );

        HttpRequest meetingInfoRequest = new HttpRequest( HTTPUtils.RequestMethod.GET, meetingInfoRestRequestUrl, meetingInfoQuery, "", mContext )
        {
            @Override
            public void handleResponseInAsynkTask( String pResponse )
            {
                if( pResponse != null)
                {
                    DBMediaAdapter.getInstance( mContext ).updatePayload( pCourseId, pMediaId, pResponse );
                }
            }
        };
        HttpTask task=new HttpTask(meetingInfoRequest);
        task.setOnProgressListener(mOnProgressListener);
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
        task.executeOnExecutor( MyThreadPoolExecutor.getInstance(), (Void[]) null );
    }

    /**
     * Bundled form used when the server supports it: one GET returns the runtime data of every SCO
     * in the WBT, and processWBTRuntimeData stores it.
     */
    public void requestScormWbtRuntimeData(int wbtId)
    {
        List<NameValuePair> pathParameters = new ArrayList<>();
        pathParameters.add( new BasicNameValuePair( "scormWbtId", ""+wbtId ) );
        String url = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/scorm/{scormWbtId}/runtime", pathParameters );
        List<NameValuePair> queryParameters = new ArrayList<>();

        HttpRequest request = new HttpRequest( HTTPUtils.RequestMethod.GET, url, queryParameters, "", mContext )
        {
            @Override
            public void handleResponseInAsynkTask( String pResponse )
            {
                if( pResponse != null)
                {
                    processWBTRuntimeData( wbtId, pResponse);
                }
            }
        };
        HttpTask task=new HttpTask(request);
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
        task.executeOnExecutor( MyThreadPoolExecutor.getInstance(), (Void[]) null );
    }

    /**
     * Sends the stored runtime session of one SCO as a one-element RestRtSessionList in a PUT.
     * When the PUT returns, whatever its response, the SCO's runtime data is fetched again. Then
     * the session times are cleared, the state listeners are told the media id, and the given
     * course's syllabus is refreshed if one was passed. Nothing is sent when the SCO row is not
     * stored.
     */
    public void requestSubmitScoRuntimeData(final int pWbtId, final int pScoId, final int pMediaId, final Integer courseToBeRefreshed)
    {
        List<NameValuePair> submitScoRuntimeDataPathParameters = new ArrayList<>();
        submitScoRuntimeDataPathParameters.add(new BasicNameValuePair("wbtId", ""+pWbtId));
        submitScoRuntimeDataPathParameters.add(new BasicNameValuePair("scoId",""+ pScoId));

        String submitScoRuntimeDataRequestUrl = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/scorm/{wbtId}/sco/{scoId}/runtime", submitScoRuntimeDataPathParameters );
        List<NameValuePair> submitScoRuntimeDataQueryParams=new ArrayList<>();

        RestRtSession session = fetchScormSession(pWbtId, pScoId, pMediaId);
        if (session == null) return;
        List<RestRtSession> sessionList =new ArrayList<>(); sessionList.add(session);
        String putData = GsonUtil.toJSON(new RestRtSessionList(sessionList));

        HttpRequest submitScoRuntimeDataRequest = new HttpRequest( HTTPUtils.RequestMethod.PUT, submitScoRuntimeDataRequestUrl, submitScoRuntimeDataQueryParams, putData, mContext ) {

            @Override
            public void handleResponseInAsynkTask( String pResponse )
            {
                // Runs inside the PUT's response handling. The follow-up task uses execute()
                // rather than MyThreadPoolExecutor, and its handleResponse calls super before
                // doing its own work.
                HttpRequest getScoRuntimeDataRequest = getScoRuntimeDataRequest(pWbtId, pScoId);
                HttpTask ct1=new HttpTask(getScoRuntimeDataRequest){
                    @Override
                    public void handleResponse(String pResponse) {
                        super.handleResponse(pResponse);

                        setSCORMRuntimeDataSyncDone( pWbtId, pScoId );
                        for( OnMediaListener.OnMediaStateListener onMediaStateListener : mOnMediaStateListeners )
                        {
                            if( onMediaStateListener != null )
                            {
                                onMediaStateListener.onMediaStateDone(pMediaId);
                            }
                        }

                        if (courseToBeRefreshed!=null)
                            requestCourseSyllabus(courseToBeRefreshed, null, null, null);

                    }
                };
                ct1.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
                ct1.execute();
            }
        };
        HttpTask task=new HttpTask(submitScoRuntimeDataRequest);
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
        task.executeOnExecutor( MyThreadPoolExecutor.getInstance(), (Void[]) null );
    }

    /**
     * Sends STARTED through RestApiService, in learner mode when the server supports the V24
     * login. Only a response with a status below 300 updates the local state, notifies the state
     * listeners and refreshes the course progress.
     */
    public void requestSetSyllabusStateDone(final int pCourseId, final int pMediaId) {
        String learningStateMode = null;
        if( InterfaceVersionsHelper.getInstance(mContext).isV24LoginSupported() ) {
            learningStateMode = "BY_LEARNER";
        }
        restApiService.updateMediaLearningState( asTypedString(RestSubscriptionState.STARTED), pCourseId, pMediaId, learningStateMode,
            new RestApiService.GenericCallBack<String>() {
                @Override
                public void finish(String s, Response response, RetrofitError error) {
                    if( response!=null && response.getStatus() < 300) {
                        setStateDoneToSync(pMediaId, pCourseId, false);
                        for (OnMediaListener.OnMediaStateListener onMediaStateListener : mOnMediaStateListeners) {
                            if(onMediaStateListener != null)
                            {
                                onMediaStateListener.onMediaStateDone( pMediaId );
                            }
                        }
                        CourseModule.getInstance( mContext ).requestCourseProgress( pCourseId );
                    }
                }
            });
    }

    /**
     * HttpTask form of requestSetSyllabusStateDone. The body is the JSON of STARTED's value(), and
     * the success steps run on any response.
     */
    public void _requestSetSyllabusStateDone( final int pCourseId, final int pMediaId )
    {
        List<NameValuePair> pathParameters = new ArrayList<>();
        pathParameters.add( new BasicNameValuePair( "courseId", String.valueOf( pCourseId ) ) );
        pathParameters.add( new BasicNameValuePair( "mediaId", String.valueOf( pMediaId ) ) );
        String mediaStatusUrl = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/courses/{courseId}/media/{mediaId}/learningstate", pathParameters );

        String jsonData = GsonUtil.toJSON( RestSubscriptionState.STARTED.value() );
        HttpRequest setMediaStartedRequest = new HttpRequest( HTTPUtils.RequestMethod.PUT, mediaStatusUrl, jsonData, mContext );
        HttpTask task = new HttpTask(setMediaStartedRequest)
        {
            @Override
            public void handleResponse( String pResponse )
            {
                setStateDoneToSync( pMediaId, pCourseId, false );
                for( OnMediaListener.OnMediaStateListener onMediaStateListener : mOnMediaStateListeners )
                {

                    if( onMediaStateListener != null )
                    {
                        onMediaStateListener.onMediaStateDone( pMediaId );
                    }
                }
                CourseModule.getInstance( mContext ).requestCourseProgress( pCourseId );
            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    /**
     * Sends the given status and passes the result to completion. With course logic, FINISHED for
     * a media not stored as STARTED sends STARTED first, and FINISHED follows whatever that
     * request returned. Without an error the finished-to-sync flag is cleared and the progress is
     * refreshed.
     */
    public void setMediaStatus(RestSubscriptionState status, int courseId, int mediaId, RestApiService.StringCallback completion) {
        boolean hasCourseLogic = DBCoursesAdapter.getInstance(mContext).hasLogic(courseId);
        String learningMode = null;
        if( InterfaceVersionsHelper.getInstance(mContext).isV24LoginSupported() ) {
            learningMode = "BY_LEARNER";
        }
        final Callback finishedCallback = new RestApiService.StringCallback() {
            @Override
            public void finish( final String jsonResult, Response response, RetrofitError error )
            {
                if( error == null ) {
                    mDBMediaAdapter.updateStateFinishedToSyncFlag( mediaId, courseId );
                    CourseModule.getInstance( mContext ).requestCourseProgress( courseId );
                }
                if ( completion != null) completion.finish(jsonResult, response, error);
            }
        };

        // Read before any request is sent, so it is the locally stored state, not the server's.
        RestSubscriptionState mediaOldState = mDBMediaAdapter.fetchMediaState( mediaId, courseId );
        // media status has to be started before it is set to finished
        if (hasCourseLogic && status == RestSubscriptionState.FINISHED && mediaOldState!=RestSubscriptionState.STARTED) {
            final String finalLearningMode = learningMode;
            restApiService.updateMediaLearningState( asTypedString(RestSubscriptionState.STARTED), courseId, mediaId, learningMode, new RestApiService.StringCallback() {
                @Override
                public void finish(String s, Response response, RetrofitError error) {
                    restApiService.updateMediaLearningState( asTypedString(RestSubscriptionState.FINISHED), courseId, mediaId, finalLearningMode, finishedCallback);
                }
            });
        } else {
            restApiService.updateMediaLearningState( asTypedString(status), courseId, mediaId, learningMode, finishedCallback);
        }
    }

    /**
     * Sends the enum name as a quoted JSON string; for example STARTED becomes "STARTED" with its
     * quotes, unlike _requestSetSyllabusStateDone, which uses value().
     */
    private TypedString asTypedString(RestSubscriptionState state) {
        return new TypedString("\"" + state.name() + "\"");
    }

    /**
     * Marks a media as finished on the server. With course logic and a media not stored as
     * STARTED, STARTED is sent first. FINISHED follows when that request ends, whatever its result.
     * completion runs when the FINISHED request ends, whatever its outcome.
     */
    public void requestCompleteMedia( final int pCourseId, final int pMediaId, final boolean isOfflineRequest, boolean isLongTapped, Runnable completion)
    {
        boolean hasCourseLogic = DBCoursesAdapter.getInstance(mContext).hasLogic(pCourseId);
        String learningMode = null;
        if( InterfaceVersionsHelper.getInstance(mContext).isV24LoginSupported() ) {
            learningMode = "BY_LEARNER";
        }
        final String finalLearningMode = learningMode;
        // Without an error, an online request goes through processServerResponse to decide on a
        // syllabus refresh, while an offline replay clears the finished-to-sync flag. Both then
        // refresh the course progress. completion runs in every case.
        final Callback finishedCallback = new RestApiService.StringCallback() {
            @Override
            public void finish(String s, Response response, RetrofitError error) {
                if( error == null ) {
                    if (!isOfflineRequest) {
                        processServerResponse(pCourseId, isLongTapped);
                    } else {
                        mDBMediaAdapter.updateStateFinishedToSyncFlag( pMediaId, pCourseId );
                    }
                    CourseModule.getInstance(mContext).requestCourseProgress(pCourseId);
                }
                if ( completion != null) completion.run();
            }
        };
        RestSubscriptionState mediaOldState = mDBMediaAdapter.fetchMediaState( pMediaId, pCourseId );
        // media status has to be started before it is set to finished
        if (hasCourseLogic && mediaOldState!=RestSubscriptionState.STARTED) {

            restApiService.updateMediaLearningState( asTypedString(RestSubscriptionState.STARTED), pCourseId, pMediaId, learningMode, new RestApiService.StringCallback() {
                @Override
                public void finish(String s, Response response, RetrofitError error) {
                    restApiService.updateMediaLearningState( asTypedString(RestSubscriptionState.FINISHED), pCourseId, pMediaId, finalLearningMode, finishedCallback);
                }
            });
        } else {
            restApiService.updateMediaLearningState( asTypedString(RestSubscriptionState.FINISHED), pCourseId, pMediaId, learningMode, finishedCallback);
        }
    }

    /**
     * Decides whether a completed media triggers a syllabus refresh. The counter is lowered first
     * and a refresh happens when it reaches 0. A long tap always refreshes and resets the counter.
     * Example: with course logic the counter was not raised, so 0 drops to -1, and the long-tap
     * flag, which carries the course-logic value, refreshes and sets it back to 0.
     */
    private void processServerResponse( final int pCourseId, boolean isLongTapped )
    {
        counter--;
        if( counter == 0 )
        {
            MediaModule.getInstance( mContext ).requestCourseSyllabus( pCourseId, null, null, null );
            counter = 0;
        }

        if( isLongTapped )
        {
            MediaModule.getInstance( mContext ).requestCourseSyllabus( pCourseId, null, null, null );
            counter = 0;
        }
    }

    /**
     * Set the media State to started if the course state and the media state allows it
     * @param pMediaId
     * @param pCourseId
     * @param pForceStarted
     * @return true if state was changed (and request was sent)
     */
    public boolean setStateDoneToSync(int pMediaId, int pCourseId, boolean pForceStarted)
    {
        // Course states PASSED, FINISHED and FAILED block the change. Media states PASSED,
        // FINISHED, FAILED and NOT_EVALUATED block it too. The request is sent only when the first
        // updateMediaStatus call reports a change, and the value returned comes from a second call
        // with the same arguments.
        RestSubscriptionState courseState = DBCoursesAdapter.getInstance(mContext).getCourseStatus(pCourseId);
        boolean updateStateToStarted = checkCurrentCourseState(courseState);

        RestSubscriptionState mediaState = DBMediaAdapter.getInstance(mContext).fetchMediaState( pMediaId, pCourseId);
        updateStateToStarted = updateStateToStarted && checkCurrentMediaState(mediaState);

        if (updateStateToStarted) {
            if (mDBMediaAdapter.updateMediaStatus(pMediaId, pCourseId, RestSubscriptionState.STARTED, pForceStarted)) {
                requestSetSyllabusStateDone(pCourseId, pMediaId);
            }
            return mDBMediaAdapter.updateMediaStatus(pMediaId, pCourseId, RestSubscriptionState.STARTED, pForceStarted);
        }
        return false;
    }


    /**
     * media state started is allowed unless the media is passed, finished, failed or not evaluated
     * @param state
     * @return true if calling for state started is allowed
     */
    private boolean checkCurrentMediaState(RestSubscriptionState state )
    {
        // NOT_EVALUATED blocks a media from being set to started, while the course check below
        // lets it through.
        switch( state )
        {
            case PASSED:
            case FINISHED:
            case FAILED:
            case NOT_EVALUATED:
                return false;
            case STARTED:
            default:
                return true;
        }
    }

    /**
     * course state started is allowed unless the course is passed, finished or failed
     * @param state
     * @return true if calling for state started is allowed
     */
    private boolean checkCurrentCourseState(RestSubscriptionState state )
    {
        switch( state )
        {
            case PASSED:
            case FINISHED:
            case FAILED:
                return false;
            case STARTED:
            case NOT_EVALUATED:
            default:
                return true;
        }
    }

    /**
     * Marks a media the user finished as finished-to-sync and sends FINISHED at once. Media
     * already FINISHED, PASSED or FAILED return early. courseLogic is passed on as the long-tap
     * flag, so under course logic every response refreshes the syllabus, and otherwise only the
     * last outstanding one does.
     */
    public void setOnUserDemandStateDoneToSync(int pMediaId, int pCourseId, boolean pNotify, boolean courseLogic, boolean pRequestCompleteFlag)
    {
        RestSubscriptionState status = DBMediaAdapter.getInstance( mContext ).fetchMediaState( pMediaId, pCourseId);

        // Media already FINISHED, PASSED or FAILED are not sent again and do not raise counter.
        if( status == RestSubscriptionState.FINISHED || status == RestSubscriptionState.PASSED || status == RestSubscriptionState.FAILED)
        {
            return;
        }
        if(!courseLogic)
            counter++;

        // The mark is stored before the request is sent, and requestCompleteMedia's online path
        // never calls updateStateFinishedToSyncFlag to clear it.
        mDBMediaAdapter.setStateFinishedToSync( pMediaId, pCourseId, pNotify, pRequestCompleteFlag );

        requestCompleteMedia( pCourseId, pMediaId, false, courseLogic, null );
    }

    /**
     * Replays every media stored as started-to-sync by sending STARTED for each course and media
     * pair; the rows are not changed here, only through requestSetSyllabusStateDone's success
     * path.
     */
    public void syncCourseMediaOpenedWhileOffline()
    {
        Cursor courseMediaStartedCursor = mDBMediaAdapter.fetchSyllabusToSyncStartedState();
        if( courseMediaStartedCursor != null )
        {
            try
            {
                if( courseMediaStartedCursor.moveToFirst() )
                {
                    int courseId_Index = courseMediaStartedCursor.getColumnIndex( "courseId" );
                    int mediaId_Index = courseMediaStartedCursor.getColumnIndex( "mediaId" );
                    do
                    {
                        int courseId = courseMediaStartedCursor.getInt( courseId_Index );
                        int mediaId = courseMediaStartedCursor.getInt( mediaId_Index );
                        requestSetSyllabusStateDone( courseId, mediaId );
                    }
                    while( courseMediaStartedCursor.moveToNext() );
                }
            }
            finally
            {
                if( courseMediaStartedCursor != null )
                    courseMediaStartedCursor.close();
            }
        }
    }

    /**
     * Replays every media stored as finished-to-sync as an offline completion. An AtomicInteger
     * set to the row count calls runnable once the last request finishes. Each completion also
     * refreshes the syllabus of every course id in the set at that moment. An empty result never
     * calls runnable.
     */
    public void syncCourseMediaCompletedWhileOffline( final Runnable runnable )
    {
        Set<Integer> courseIds = new HashSet<>();
        Cursor courseMediaFinishedCursor = mDBMediaAdapter.fetchSyllabusToSyncFinishedState();
        if( courseMediaFinishedCursor != null )
        {
            try
            {
                if( courseMediaFinishedCursor.moveToFirst() )
                {
                    // A local AtomicInteger that shadows the counter field, because the
                    // completions run on other threads and decrementAndGet has to be atomic.
                    AtomicInteger counter = new AtomicInteger( courseMediaFinishedCursor.getCount() );
                    int courseId_Index = courseMediaFinishedCursor.getColumnIndex( "courseId" );
                    int mediaId_Index = courseMediaFinishedCursor.getColumnIndex( "mediaId" );
                    do
                    {
                        int courseId = courseMediaFinishedCursor.getInt( courseId_Index );
                        int mediaId = courseMediaFinishedCursor.getInt( mediaId_Index );
                        requestCompleteMedia( courseId, mediaId, true, false, () -> {
                            if ( counter.decrementAndGet() == 0 ) {
                                if ( runnable != null ) {
                                    runnable.run();
                                }
                            }
                            // refresh the syllabus of all affected courses
                            for ( int id : courseIds ) {
                                MediaModule.getInstance( mContext ).requestCourseSyllabus( id, null, null, null );
                            }
                        } );
                        // The course id is added after the request is started; the completions
                        // read the set later, from their own threads.
                        courseIds.add( courseMediaFinishedCursor.getInt( courseId_Index ) );
                    }
                    while( courseMediaFinishedCursor.moveToNext() );
                }
            }
            finally
            {
                if( courseMediaFinishedCursor != null )
                    courseMediaFinishedCursor.close();
            }
        }
    }

    /**
     * Checks the files of every downloaded media in the course again. QTI and event items are
     * skipped. A file check that is not synced falls back to the stored status for OJT and to the
     * HD file for other types. Any media still not synced has its row updated, and the method then
     * returns true.
     */
    public boolean checkSyllabusSyncedState( int courseId )
    {
        boolean syllabusChanged = false;
        Cursor downloadedMedia = mDBMediaAdapter.fetchAllDownloadedCourseMedia( courseId );

        if( downloadedMedia != null ) {
            try
            {
                if (downloadedMedia.moveToFirst())
                {
                    int type_Index = downloadedMedia.getColumnIndex( "type" );
                    do
                    {
                        int mediaId = downloadedMedia.getInt( downloadedMedia.getColumnIndex("mediaId") );
                        int sizeStandard = downloadedMedia.getInt( downloadedMedia.getColumnIndex( "fileSize" ) );
                        int sizeHD = downloadedMedia.getInt( downloadedMedia.getColumnIndex( "fileSizeHD" ) );
                        Integer scormWbtId = downloadedMedia.getInt( downloadedMedia.getColumnIndex( "scormWbtId" ) );
                        String fileStandard = downloadedMedia.getString( downloadedMedia.getColumnIndex( "mediaFileLink" ) );
                        String fileHD = downloadedMedia.getString( downloadedMedia.getColumnIndex( "mediaFileLinkHD" ) );
                        // The stored ordinal is turned back into the enum, which relies on the
                        // same order handleCourseSyllabus used when storing it.
                        RestContentType contentType = RestContentType.values()[downloadedMedia.getInt(type_Index)];
                        if( contentType == RestContentType.QTI_FEEDBACK || contentType == RestContentType.QTI_TEST || contentType == RestContentType.EVENT)
                        {
                            // not checked here
                        }
                        else
                        {
                            eMediaDataState synced = FileHelper.getMediaDataState( courseId, mediaId, fileStandard, sizeStandard, contentType, scormWbtId, mContext );
                            if( synced != eMediaDataState.eMEDIA_SYNCED )
                            {
                                if( contentType == RestContentType.OJT ){
                                    synced = DBMediaAdapter.getInstance( mContext ).getMediaStatus( mediaId, courseId );
                                }else {
                                    synced = FileHelper.getMediaDataState( courseId, mediaId, fileHD, sizeHD, contentType, scormWbtId, mContext );
                                }
                            }
                            if ( !synced.equals(eMediaDataState.eMEDIA_SYNCED))
                            {
                                //update mediaState in db
                                mDBMediaAdapter.updateMedia( courseId, mediaId, synced.ordinal() );
                                syllabusChanged = true;
                            }
                        }
                    } while (downloadedMedia.moveToNext());
                }
            }
            finally
            {
                if( downloadedMedia != null )
                    downloadedMedia.close();
            }
        }
        return syllabusChanged;
    }

    /**
     * Empty start and end times mark the SCO's session as sent; fetchScormSession later reads
     * these columns into the next session.
     */
    public void setSCORMRuntimeDataSyncDone(int wbtId, int scoId)
    {
        //Update SCORM WBT entry
        mDBScormWbtAdapter.setStarttime( wbtId, scoId, "" );
        mDBScormWbtAdapter.setEndtime( wbtId, scoId, "" );
    }

    /**
     * Data element names that fetchScormSession leaves out of the session sent to the server, one
     * set per SCORM version; versions other than 1.3 use the 1.2 set.
     */
    private static final Collection<String> NOT_ALLOWED_SCORM_1_2;
    private static final Collection<String> NOT_ALLOWED_SCORM_1_3;
    static {
        NOT_ALLOWED_SCORM_1_2 = new HashSet<>();
        NOT_ALLOWED_SCORM_1_2.add("cmi._version");
        NOT_ALLOWED_SCORM_1_2.add("cmi.core.credit");
        NOT_ALLOWED_SCORM_1_2.add("cmi.core.lesson_mode");
        NOT_ALLOWED_SCORM_1_2.add("cmi.core.session_time");
        NOT_ALLOWED_SCORM_1_2.add("cmi.core.exit");

        NOT_ALLOWED_SCORM_1_2.add("cmi.launch_data");
        NOT_ALLOWED_SCORM_1_2.add("cmi.comments_from_lms");
        NOT_ALLOWED_SCORM_1_2.add("cmi.core.student_id");
        NOT_ALLOWED_SCORM_1_2.add("cmi.core.student_name");
        NOT_ALLOWED_SCORM_1_2.add("cmi.student_data.mastery_score");
        NOT_ALLOWED_SCORM_1_2.add("cmi.student_data.max_time_allowed");
        NOT_ALLOWED_SCORM_1_2.add("cmi.student_data.time_limit_action");


        NOT_ALLOWED_SCORM_1_3 = new HashSet<>();
        NOT_ALLOWED_SCORM_1_3.add("cmi._version");
        NOT_ALLOWED_SCORM_1_3.add("cmi.completion_threshold");
        NOT_ALLOWED_SCORM_1_3.add("cmi.credit");
        NOT_ALLOWED_SCORM_1_3.add("cmi.exit");
        NOT_ALLOWED_SCORM_1_3.add("cmi.mode");
        NOT_ALLOWED_SCORM_1_3.add("cmi.scaled_passing_score");
        NOT_ALLOWED_SCORM_1_3.add("cmi.session_time");
        NOT_ALLOWED_SCORM_1_3.add("cmi.time_limit_action");
    }

    /**
     * Builds the runtime session of the given sco from the local database.
     *
     * @return the session, or null if the sco item is not stored
     */
    public RestRtSession fetchScormSession(int pWbtId, int pScoId, int mediaId)
    {
        // The course id and SCORM version come from the SCO row. The content type is looked up
        // from the media row for mediaId, and from the SCO id only when the first cursor is null.
        // Start and end times are copied from the SCO row, and the runtime elements come from the
        // runtime table, minus the excluded names.
        RestRtSession restRtSession = new RestRtSession();
        Cursor cursor = mDBScormWbtAdapter.fetchScoItem(pWbtId, pScoId);
        if (cursor != null)
        {
            String startTime, endTime;
            RestScormWbtVersion restScormWbtVersion;
            try {
                int startTimeIndex = cursor.getColumnIndex("starttime");
                int endTimeIndex = cursor.getColumnIndex("endtime");
                int courseId = cursor.getInt(cursor.getColumnIndex("courseId"));
                restScormWbtVersion = ScormVersionDeserializer.fromString(cursor.getString(cursor.getColumnIndex("scormVersion")));
                Cursor mediaCursor = this.mDBMediaAdapter.fetchMedia(mediaId, courseId);
                RestContentType type = null;
                try {
                    if (mediaCursor != null) {
                        int index = mediaCursor.getColumnIndex("type");
                        // The cursor is read without moving it; the stored ordinal is turned back
                        // into the content type.
                        type = RestContentType.values()[mediaCursor.getInt(index)];
                    } else {
                        mediaCursor = this.mDBMediaAdapter.fetchMedia(pScoId, courseId);
                        if (mediaCursor != null) {
                            int index = mediaCursor.getColumnIndex("type");
                            type = RestContentType.values()[mediaCursor.getInt(index)];
                        }
                    }
                } finally {
                    if (mediaCursor != null)
                        mediaCursor.close();
                }

                startTime = cursor.getString(startTimeIndex);
                endTime = cursor.getString(endTimeIndex);
                restRtSession.setStarttime(startTime);
                restRtSession.setEndtime(endTime);
                restRtSession.setCourseId(courseId);
                restRtSession.setIntegrationContentType(type);
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            List<RestRtDataElement> restRtDataElements = new ArrayList<RestRtDataElement>();
            Cursor scoCursor = mDBScormRuntimeAdapter.fetchScoRuntime(pWbtId, pScoId);
            if (scoCursor != null)
            {
                try {
                    int nameIndex = scoCursor.getColumnIndex("cmiName");
                    int valueIndex = scoCursor.getColumnIndex("cmiValue");
                    int modifiedIndex = scoCursor.getColumnIndex("modified");

                    // Despite its name, the variable holds the excluded names for this version.
                    Collection <String> allowed = NOT_ALLOWED_SCORM_1_2;
                    if(RestScormWbtVersion.SCORM_1_3 == restScormWbtVersion)
                        allowed = NOT_ALLOWED_SCORM_1_3;

                    scoCursor.moveToFirst();
                    while (!scoCursor.isAfterLast()) {
                        String name = scoCursor.getString(nameIndex);
                        // Discard comments from lms.
                        if (name.startsWith("cmi.comments_from_lms")) {
                            scoCursor.moveToNext();
                            continue;
                        }

                        if(allowed.contains(name))
                        {
                            scoCursor.moveToNext();
                            continue;
                        }

                        restRtDataElements.add(
                                new RestRtDataElement(
                                    scoCursor.getString(nameIndex),
                                    scoCursor.getString(valueIndex),
                                    scoCursor.getString(modifiedIndex))
                                );

                        scoCursor.moveToNext();
                    }
                } finally {
                    if (scoCursor != null)
                        scoCursor.close();
                }
            }

            restRtSession.setDatas(restRtDataElements);
        }
        else
        {
            return null;
        }
        return restRtSession;
    }

    /**
     * Submits the runtime data of every stored SCORM item waiting to be synced; only SCO items are
     * sent, ASSET items are skipped, and no syllabus refresh is requested afterwards.
     */
    public void syncScormRuntimeDataWhileOffline()
    {
        Cursor cursor = mDBScormWbtAdapter.fetchScormItemToBeSynchronized();
        if( cursor != null )
        {
            try
            {
                int colIndexWbtId = cursor.getColumnIndex( "wbtId");
                int colIndexScoId = cursor.getColumnIndex( "scoId");
                int colIndexScormType = cursor.getColumnIndex( "scormType");
                int colIndexMediaId = cursor.getColumnIndex( "mediaId");


                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    RestScormType scormType = RestScormType.fromValue(cursor.getString(colIndexScormType));
                    if( RestScormType.SCO.equals( scormType ))
                    {
                        //do not sync asset datas
                        requestSubmitScoRuntimeData(cursor.getInt(colIndexWbtId), cursor.getInt(colIndexScoId),
                                cursor.getInt(colIndexMediaId), null);
                    }
                    cursor.moveToNext();
                }
            }
            finally
            {
                if( cursor != null )
                    cursor.close();
            }
        }
    }

    /**
     * Replays every stored QTI solution waiting to be synced. The media id is found through the
     * QTI id, and the media's stored type chooses the path: a test is submitted with its language,
     * feedback is submitted without one, and any other type is skipped.
     */
    public void syncCourseQTISolutionOpenedWhileOffline()
    {
        TestPlayerModule testPlayerModule = TestPlayerModule.getInstance(mContext);
        Cursor cursor = testPlayerModule.getDBQTISolutionAdapter().fetchAllQTISolutionToBeSynchronized();

        if( cursor != null )
        {
            try
            {
                int colIndexCourseId = cursor.getColumnIndex( "courseId");
                int colIndexQTIId = cursor.getColumnIndex( "qtiId");


                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    int courseId = cursor.getInt(colIndexCourseId);
                    int qtiId = cursor.getInt(colIndexQTIId);
                    int mediaId = testPlayerModule.getDBQTIAdapter().fetchMediaId( qtiId);

                    int type = mDBMediaAdapter.fetchMediaType(mediaId, courseId);
                    // The stored type ordinal is turned back into the enum, as in the other
                    // readers of the "type" column.
                    RestContentType mediaType = RestContentType.values()[type];

                    String language = mDBMediaAdapter.fetchMediaLanguage( mediaId, courseId );
                    if(RestContentType.QTI_TEST.equals( mediaType ))
                    {
                        testPlayerModule.requestSubmitTest(courseId, mediaId, qtiId, language );
                    }
                    else if(RestContentType.QTI_FEEDBACK.equals( mediaType ))
                    {
                        testPlayerModule.requestSubmitFeedback(courseId, mediaId, qtiId );
                    }
                    cursor.moveToNext();
                }
            }
            finally
            {
                if( cursor != null )
                    cursor.close();
            }
        }
    }

    /**
     * PUTs STARTED to the media status endpoint with its toString wrapped in single quotes; on any
     * response the start listeners are notified and the course progress is refreshed.
     */
    public void requestLearningStatusSync( final int pCourseId, final int pMediaId )
    {
        List<NameValuePair> pathParameters = new ArrayList<>();
        pathParameters.add( new BasicNameValuePair( "courseId", "" + pCourseId ) );
        pathParameters.add( new BasicNameValuePair( "mediaId", "" + pMediaId ) );
        String serverUrl = HTTPUtils.getRestRequestUrl( mContext, "/restapi/lms/courses/{courseId}/media/{mediaId}/status", pathParameters );

        String status = "'" +  RestSubscriptionState.STARTED + "'";
        HttpRequest setMediaStartedRequest = new HttpRequest( HTTPUtils.RequestMethod.PUT, serverUrl, status, mContext );
        HttpTask task = new HttpTask(setMediaStartedRequest)
        {
            @Override
            public void handleResponse( String pResponse )
            {
                for( OnMediaListener.OnMediaStartListener onMediaStartListener : mOnMediaStartListeners )
                {
                    if( onMediaStartListener != null )
                    {
                        onMediaStartListener.onMediaStarted();
                    }
                }
                CourseModule.getInstance( mContext ).requestCourseProgress( pCourseId );
            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken( mContext ));
        task.executeOnExecutor( MyThreadPoolExecutor.getInstance(), (Void[]) null );
    }

    /**
     * Private, so getInstance is the only way to create the module; the four DB adapters and both
     * Gson and REST clients are set up once here.
     */
    private MediaModule(Context pContext)
    {
        mContext = pContext;
        mDBMediaAdapter = DBMediaAdapter.getInstance( mContext );
        mDBScormRuntimeAdapter = DBScormRuntimeAdapter.getInstance(mContext);
        mDBScormWbtAdapter = DBScormWbtAdapter.getInstance(mContext);
        mDBAssessmentAdapter = DBAssessmentAdapter.getInstance(mContext);
        mModuleName = "Media Module";

        // Gson with the SCORM version deserializer, used to parse WBT structure responses so that
        // the version text becomes a RestScormWbtVersion.
        wbtStructureGson = new GsonBuilder().registerTypeAdapter(RestScormWbtVersion.class, new ScormVersionDeserializer()).create();

        final String restApiBasePathString = "";
        restApiService = new RestClient<RestApiService>(pContext, restApiBasePathString).getRestApiService();
    }

    /**
     * Created in the constructor and shared by every structure request built through
     * getScormWbtStructureRequest.
     */
    private final Gson wbtStructureGson;
}
