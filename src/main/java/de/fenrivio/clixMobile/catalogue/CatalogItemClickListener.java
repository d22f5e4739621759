/*
 * Handles taps on catalogue list rows. onItemClick classifies the tapped learning object by its
 * type and media content, then hands it to one handler, which opens a sub-catalog fragment, a
 * course screen, a URL, an event or a video player, or downloads and opens a file. Each
 * sub-catalog is added as a fragment on the back stack and carries its item JSON in the "item"
 * argument; getCurrentCatalog reads that argument back when a course template is opened. Course
 * and template data arrive through CourseModule listeners and callbacks and reach
 * CatalogueCourseActivity as intent extras. Catalog-scoped media requests use the media's own
 * parent catalog when it is a CatalogRestMedia, and otherwise the catalogId this listener was
 * built with.
 */
package de.fenrivio.clixMobile.catalogue;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBLocationAdapter;
import de.fenrivio.clixMobile.Interfaces.OnCourseListener;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.course.LocationModule;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadManagerUtils;
import de.fenrivio.clixMobile.download.DownloadProgress;
import de.fenrivio.clixMobile.service.rest.InterfaceVersionsHelper;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixMobile.tools.Media.MediaUtils;
import de.fenrivio.clixMobile.utils.DispatchGroup;
import de.fenrivio.clixMobile.utils.FileUtils;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.catalog.RestCatalog;
import de.fenrivio.clixrestdto.catalog.RestLearningObject;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestLearningObjectType;
import de.fenrivio.clixrestdto.course.RestCourse;
import de.fenrivio.clixrestdto.media.RestMedia;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CatalogItemClickListener implements AdapterView.OnItemClickListener {

    public static final String TAG = "CATALOGUE";
    /**
     * Taken from the fragment at construction, so the listener must be created while the fragment
     * is attached. All intents, toasts and fragment transactions go through it.
     */
    private final FragmentActivity mActivity;
    /**
     * Search query of the list; when it is non-null, courseBehaviour fetches the course from the
     * server instead of using the row's own course data.
     */
    private final String mQuery;
    private CourseModule mCourseModule;
    /**
     * Holds the current catalogue-request listener so that the listener can unregister itself from
     * mCourseModule on its first callback; each new template or catalogue request overwrites it.
     */
    private OnCourseListener.OnCatalogueRequestListener mOnCatalogueRequestListener;
    private CatalogueListFragment catalogueListFragment;
    /**
     * Catalog shown by this list, used as the parent catalog whenever the item itself carries
     * none.
     */
    private int catalogId;
    /**
     * Shared download tracker; downloadOrOpen asks it for a running download to cancel and starts
     * new downloads through it.
     */
    private DownloadManager downloadManager;

    public CatalogItemClickListener(CatalogueListFragment fragment, int catalogId,
                                    String query, DownloadManager downloadManager) {

        this.catalogueListFragment = fragment;
        this.catalogId = catalogId;
        this.mActivity = this.catalogueListFragment.getActivity();
        this.mQuery = query;
        this.mCourseModule = CourseModule.getInstance(mActivity);
        this.downloadManager = downloadManager;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
        // The adapter must be a CatalogueListArrayAdapter whose items are CatalogListItemHolder
        // objects, or these casts fail.
        CatalogueListArrayAdapter adapter = (CatalogueListArrayAdapter) adapterView.getAdapter();
        CatalogListItemHolder holder = (CatalogListItemHolder) adapter.getItem(position);
        RestLearningObject item = holder.restLearningObject;

        Gson gson = new Gson();
        RestLearningObjectType type = item.getType();
        RestMedia restMedia = item.getMedia();
        // Zero means no location was found in the media tags; mediaEvent treats any value above
        // zero as a location id.
        int idFromTags = 0;
        if( restMedia != null && restMedia.getMetaTagList() != null ) {
            idFromTags = LocationModule.getInstance(mActivity).getLocationId(restMedia.getMetaTagList());
        }

        // The order of these checks picks the handler. MEDIA with content type LINK reaches
        // mediaLinkWbt before isWBT is tested. An EVENT media with app content false opens as an
        // event because isMediaEvent is tested before isWBT, which would otherwise just shake the
        // row.
        if (type == RestLearningObjectType.CATALOG){
            catalogueLogic(item, gson);
        }else if (isMediaLinkWbt( type, restMedia)) {
            mediaLinkWbt(restMedia);
        }else if(isDownloadableMedia(type, restMedia)){
            mediaBehaviour(v, item, restMedia);
        }else if (isMediaEvent(type, restMedia)) {
            mediaEvent(item, idFromTags);
        }else if (isWBT(type, restMedia)) {
            unsupportedBehaviour(v);
        }else if(type == RestLearningObjectType.COURSE) {
            courseBehaviour(item, gson);
        }else if (type == RestLearningObjectType.COURSETEMPLATE){
            courseTemplateBehaviour(item, gson);
        }else if (item.getCourse() == null){
            unsupportedBehaviour(v);
        } else {
            catalogueRequest(item);
        }
    }

    /**
     * True for MEDIA that is not flagged as app content (null or false) or is SCORM content. It is
     * reached only after the link, downloadable and event checks have failed, so such rows are
     * rejected with a shake.
     */
    private boolean isWBT(RestLearningObjectType type, RestMedia restMedia) {
        return type == RestLearningObjectType.MEDIA
                && restMedia != null
                && (restMedia.getAppContent() == null
                    || !restMedia.getAppContent()
                    || restMedia.getContentType() == RestContentType.WBT_SCORM);
    }

    private boolean isMediaEvent(RestLearningObjectType type, RestMedia restMedia) {
        return type == RestLearningObjectType.MEDIA
                && restMedia != null
                && ("EVENT").equals(restMedia.getContentType().toString());
    }

    private boolean isDownloadableMedia( RestLearningObjectType type, RestMedia restMedia){
        // A null app-content flag counts the same as true here, so a file media with no flag is
        // still treated as downloadable.
        boolean fileOrNoData = restMedia != null && MediaTools.isFile( restMedia.getContentType())
                && ((restMedia.getAppContent() != null && restMedia.getAppContent())
                || restMedia.getAppContent() == null);
        return type == RestLearningObjectType.MEDIA
                && fileOrNoData;
    }

    private boolean isMediaLinkWbt(RestLearningObjectType type, RestMedia restMedia){
        return restMedia != null
                && (type == RestLearningObjectType.MEDIA)
                && (restMedia.getContentType() == RestContentType.LINK
                || restMedia.getContentType() == RestContentType.WBT);
    }

    /**
     * Registers a listener that detaches itself on its first callback, then asks CourseModule for
     * the course. The returned course is serialized and passed to CatalogueCourseActivity as
     * catalogueJsonData.
     */
    private void _catalogueRequest(final RestLearningObject item, final Gson gson){
        mOnCatalogueRequestListener = new OnCourseListener.OnCatalogueRequestListener(){
            @Override
            public void onCatalogueRequestDone(RestCourse data) {
                mCourseModule.removeOnCatalogueRequestListener(mOnCatalogueRequestListener);
                Intent intent = new Intent(mActivity, CatalogueCourseActivity.class);
                String jsonData = gson.toJson(data);
                intent.putExtra("catalogueJsonData", jsonData);
                mActivity.startActivity(intent);
            }
        };

        mCourseModule.addOnCatalogueRequestListener(mOnCatalogueRequestListener);
        mCourseModule.requestCatalogueCourse( item.getCourse().getId());
    }

    /**
     * Requests the course within its parent catalog and shows the progress dialog until the
     * callback arrives; on error the dialog closes and nothing opens. Example: a CatalogRestCourse
     * with parent catalog 12 is requested under catalog 12, even if this list shows another
     * catalog.
     */
    private void catalogueRequest(final RestLearningObject item) {
        RestCourse restCourse = item.getCourse();
        int parentCatalogId = catalogId;
        if (restCourse instanceof CatalogRestCourse){
            parentCatalogId = ((CatalogRestCourse)restCourse).getParentCatalogId();
        }
        catalogueListFragment.getProgressDialog().show();
        mCourseModule.requestCourseFromCatalog( restCourse.getId(), parentCatalogId,
                new RestApiService.StringCallback() {
            @Override
            public void finish(String jsonStr, Response response, RetrofitError error) {
                catalogueListFragment.getProgressDialog().dismiss();
                if (error == null){
                    Intent intent = new Intent( mActivity, CatalogueCourseActivity.class);
                    intent.putExtra("catalogueJsonData", jsonStr);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Two requests run side by side under one DispatchGroup. The course data fills
     * catalogueJsonData (and catalogId when secure access applies), and the template course list
     * is written to a temp file whose path goes into catalogueTemplateData. The activity starts
     * only in notifyOnFinish, after both parts have left the group.
     */
    private void courseTemplateBehaviour(RestLearningObject item, Gson gson) {
        RestCatalog currentCatalog = getCurrentCatalog(item, gson);
        final DispatchGroup dispatchGroup = new DispatchGroup();
        final Intent intent = new Intent( mActivity, CatalogueCourseActivity.class);
        catalogueListFragment.getProgressDialog().show();

        // The listener unregisters itself before using the data, so later requests through
        // CourseModule do not touch this intent.
        mOnCatalogueRequestListener = data -> {
            try {
                mCourseModule.removeOnCatalogueRequestListener(mOnCatalogueRequestListener);
                String jsonData = gson.toJson(data);
                intent.putExtra("catalogueJsonData", jsonData);
                intent.putExtra("catalogueTemplateCourseId", item.getCoursetemplate().getId());

                if(InterfaceVersionsHelper.getInstance(mActivity).isSecureCourseAccessSupported()
                        && currentCatalog != null){
                    intent.putExtra("catalogId", currentCatalog.getId());
                }
            } finally {
                dispatchGroup.leave();
            }
        };
        mCourseModule.addOnCatalogueRequestListener(mOnCatalogueRequestListener);

        CourseModule.CourseTemplateCallback templateDataCallback = jsonData -> {
            try {
                // Example: catalog 12 and template 7 give a temp file named like
                // c_12_t_7_<random>_json, and only its path travels in the intent. On IOException
                // the extra is missing but the group is still left, so the activity opens without
                // template data.
                File file = File.createTempFile("c_" + (currentCatalog != null ? currentCatalog.getId() : catalogId) +"_t_" +item.getCoursetemplate().getId() +"_" , "_json");
                FileUtils.writeTextToFile(file, jsonData);
                intent.putExtra("catalogueTemplateData", file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                dispatchGroup.leave();
            }
        };

        // Each enter is matched by one leave, in either the listener or the template callback. The
        // secure branch scopes both requests to the current catalog; the other branch uses only
        // the template id.
        if(InterfaceVersionsHelper.getInstance(mActivity).isSecureCourseAccessSupported()
                && currentCatalog != null){
            dispatchGroup.enter();
            mCourseModule.requestCatalogueCourseTemplate( currentCatalog.getId(),
                    item.getCoursetemplate().getId());
            dispatchGroup.enter();
            mCourseModule.requestCatalogCourseTemplateCourses( currentCatalog.getId(),
                    item.getCoursetemplate().getId(),
                    templateDataCallback);
        }else {
            dispatchGroup.enter();
            mCourseModule.requestCatalogueCourse(item.getCoursetemplate().getId());
            dispatchGroup.enter();
            mCourseModule.requestCourseTemplateCourses( Integer.valueOf(item.getCoursetemplate().getId()),
                    templateDataCallback);
        }

        dispatchGroup.notifyOnFinish(() -> {
            catalogueListFragment.getProgressDialog().dismiss();
            mActivity.startActivity(intent);
        });
    }

    /**
     * Finds the catalog the user is inside by reading the "item" JSON that catalogueLogic stored
     * in the fragment whose index equals the back-stack count. This relies on the root list
     * sitting at index 0 with one added fragment per back-stack entry. Example: the root list plus
     * two opened sub-catalogs give a count of 2, so fragments.get(2) is read. If the argument
     * parses to null, the clicked item's own catalog is used.
     */
    private RestCatalog getCurrentCatalog(RestLearningObject item, Gson gson) {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment fragment = fragments.get(fragmentManager.getBackStackEntryCount());
        Bundle bundle = fragment.getArguments();
        RestLearningObject currentCatalogRestLearningObj = gson.fromJson(bundle.
                getString("item"), RestLearningObject.class);

        if(currentCatalogRestLearningObj != null){
            return currentCatalogRestLearningObj.getCatalog();
        }else {
            return item.getCatalog();
        }
    }

    /**
     * Without a search query, the row's own course JSON opens directly, with request code 3001 so
     * that the activity can return a result. Search results instead go through catalogueRequest,
     * which fetches the course from the server.
     */
    private void courseBehaviour(final RestLearningObject item, Gson gson) {
        if (mQuery == null){
            Intent intent = new Intent( mActivity, CatalogueCourseActivity.class);
            String jsonData = gson.toJson(item.getCourse());
            intent.putExtra("catalogueJsonData", jsonData);
            mActivity.startActivityForResult(intent, 3001);
        } else{
            catalogueRequest( item);
        }
    }

    private void unsupportedBehaviour(View v) {
        // The shake animation is the only feedback given for items that cannot be opened.
        v.startAnimation(AnimationUtils.loadAnimation( mActivity.getApplicationContext(), R.anim.shake));
    }

    /**
     * With a location tag, the event opens once the location is known locally, and its extended
     * details are fetched first when it is not; the fetched JSON itself is not used. Without a
     * tag, catalog media is first reloaded from its parent catalog, and the fresh media replaces
     * the item's media before the event opens.
     */
    private void mediaEvent(RestLearningObject item, int idFromTags) {
        if (idFromTags > 0){
            if (DBLocationAdapter.getInstance(mActivity).locationExists( idFromTags)){
                processEvent( item);
            } else {
                final RestLearningObject mItem = item;
                LocationModule.LocationCallbackInterface locationCallbackInterface = new LocationModule.LocationCallbackInterface() {

                    @Override
                    public void onLocationRetrieved(String jsonData) {
                        processEvent( mItem);
                    }
                };
                LocationModule.getInstance( mActivity).getExtendedLocationDetails( idFromTags, locationCallbackInterface);
            }
        }else{
            if (item.getMedia() instanceof CatalogRestMedia) {
                RestClient<RestApiService> restClient = new RestClient<>( mActivity, "");
                CatalogRestMedia catalogRestMedia = (CatalogRestMedia) item.getMedia();
                int catalogId = item.getMedia() instanceof CatalogRestMedia ? catalogRestMedia.getParentCatalogId() : this.catalogId;
                restClient.getRestApiService().getMediaFromCatalog(catalogId, item.getMedia().getId(), null, new RestApiService.StringCallback() {
                    @Override
                    public void finish(String jsonData, Response response, RetrofitError error) {
                        // The event opens only inside this block, so a response that GsonUtil does
                        // not accept leaves it unopened with no message.
                        GsonUtil.<RestMedia>executeIfValid(jsonData, RestMedia.class, data -> {
                            item.setMedia(data);
                            MediaUtils.openEventItemId( mActivity, new Gson().toJson(item), item.getMedia().getId(), item.getMedia().getName());
                        });
                    }
                });
            } else {
                MediaUtils.openEventItemId( mActivity, new Gson().toJson(item), item.getMedia().getId(), item.getMedia().getName());
            }
        }
    }

    /**
     * Requires connectivity. A non-empty media file link takes the file path; otherwise the
     * external source URL is opened, and the row shakes when there is no source or no app can view
     * it.
     */
    private void mediaBehaviour(View v, RestLearningObject item, RestMedia restMedia) {
        if( DeviceInformationTools.isOnline( mActivity)){
            if( restMedia.getMediaFileLink() != null && !restMedia.getMediaFileLink().isEmpty()){
                mediaBehaviour(item, restMedia);
            }else{
                String externalSource = restMedia.getSource();
                if (externalSource != null && !externalSource.isEmpty()){
                    if( !openUrl( externalSource)){
                        unsupportedBehaviour(v);
                    }
                }else{
                    unsupportedBehaviour(v);
                }
            }
        }else{
            Toast.makeText(mActivity.getBaseContext(), Branding.getBrandedText("download_error"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * MEDIA_FILE content is streamed. Its URL is the data server plus the file link, or the source
     * when there is no link, and it is probed with MediaPlayer.create, which returns null when the
     * URL cannot be played. A playable URL opens CXMVideoView; otherwise the URL goes to the
     * system viewer. All other file types go to downloadOrOpen.
     */
    private void mediaBehaviour(RestLearningObject item, RestMedia restMedia) {
        if (!FileHelper.canOpenFile(mActivity, restMedia.getMediaFileLink())) {
            Toast.makeText(mActivity, Branding.getBrandedText("no_application_on_your_device_supports_this_file_format"),
                    Toast.LENGTH_SHORT).show();
        }else if(item.getMedia().getContentType() == RestContentType.MEDIA_FILE){
            String mediaFileUrl = "";
            if ( item.getMedia().getMediaFileLink() != null && !item.getMedia().getMediaFileLink().isEmpty() ) {
                mediaFileUrl = URLUtils.concatPathElements( RestApiStructure.getInstance(mActivity).getDataServerUrl(), item.getMedia().getMediaFileLink());
            } else if ( item.getMedia().getSource() != null && !item.getMedia().getSource().isEmpty() ) {
                mediaFileUrl = item.getMedia().getSource();
            }
            String title = item.getMedia().getName();

            try {
                MediaPlayer mp = MediaPlayer.create( mActivity, Uri.parse( mediaFileUrl));
                if(mp==null) {
                    // If no MediaPlayer can be created, hand the URL to the system viewer instead.
                    mActivity.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(mediaFileUrl)));
                } else {
                    // The probe player only tests the URL, so it is released before the video
                    // screen opens; just the URL and title are passed on.
                    mp.release();
                    Intent intent = new Intent( mActivity, CXMVideoView.class);
                    intent.putExtra("mediaFileUrl", mediaFileUrl);
                    intent.putExtra("mediaFileTitle", title);
                    mActivity.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Log.d( TAG, e.getMessage(), e);
                Toast.makeText(mActivity, Branding.getBrandedText("no_application_on_your_device_supports_this_file_format"),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            downloadOrOpen(restMedia);
        }
    }

    /**
     * A tap acts as a toggle. A running download for this media id is cancelled, and an existing
     * file at the destination is opened. Otherwise the media is fetched again from its catalog to
     * get a current mediaFileLink, which is joined to the data server URL and downloaded to the
     * destination.
     */
    private void downloadOrOpen(RestMedia item){
        String link = item.getMediaFileLink();
        if (link != null){
            // The destination is built from the link and the media id; the exists check below uses
            // it to find an earlier download.
            final String destination = DownloadManagerUtils.buildCatalogueDestination(mActivity, link, item.getId());
            DownloadProgress downloadProgress = downloadManager.progressForMedia(item.getId());
            if (downloadProgress != null){
                downloadProgress.cancel();
            } else if (new File(destination).exists()) {
                openFile(destination, mActivity);
            } else {
                final String serverURL = RestApiStructure.getInstance(mActivity).getDataServerUrl();
                final RestMedia media = item;
                RestClient<RestApiService> restClient = new RestClient<RestApiService>(mActivity, "");
                int catalogId = item instanceof CatalogRestMedia ? ((CatalogRestMedia) item).getParentCatalogId() : this.catalogId;
                restClient.getRestApiService().getMediaFromCatalog(catalogId, item.getId(), null, new RestApiService.StringCallback() {
                    @Override
                    public void finish(String jsonData, Response response, RetrofitError error) {
                        GsonUtil.<Map>executeIfValid(jsonData, Map.class, data -> {
                            Object mediaFileLink = data.get("mediaFileLink");
                            // No download starts when the response has no mediaFileLink.
                            if (mediaFileLink != null) {
                                String fileUrl = URLUtils.concatPathElements(serverURL, mediaFileLink.toString());
                                downloadManager.startDownload(media.getId(), fileUrl, destination);
                            }
                        });
                    }
                });
            }
        } else{
            Toast.makeText(mActivity, Branding.getBrandedText("download_error"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An external source URL takes priority over the start file, which is relative and is joined
     * to the data server URL. When offline, or when neither value is set, a download_error toast
     * is shown; the result of openUrl is ignored here.
     */
    private void mediaLinkWbt(RestMedia restMedia) {
        if( DeviceInformationTools.isOnline( mActivity)){
            if( restMedia.getSource() != null && !"".equals( restMedia.getSource())){
                openUrl(restMedia.getSource());
            }
            else if( restMedia.getStartFile() != null && !"".equals( restMedia.getStartFile())){
                String fileLink = URLUtils.concatPathElements(
                        RestApiStructure.getInstance(mActivity).getDataServerUrl(),
                        restMedia.getStartFile());
                openUrl( fileLink);
            }else{
                Toast.makeText(mActivity.getBaseContext(), Branding.getBrandedText("download_error"),
                        Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(mActivity.getBaseContext(), Branding.getBrandedText("download_error"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pushes a new CatalogueListFragment for the sub-catalog and stores the item JSON under "item"
     * for getCurrentCatalog. Using add keeps the earlier lists in the fragment manager, which the
     * index lookup in getCurrentCatalog depends on.
     */
    private void catalogueLogic(RestLearningObject item, Gson gson) {
        Fragment catalogFragment = new CatalogueListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item", gson.toJson(item));
        catalogFragment.setArguments(bundle);

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The activity must implement ClickCallbacks; if the top fragment also implements it, that
        // fragment's title takes precedence.
        String title = ((ClickCallbacks) mActivity).getTopBarTitle();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (!fragments.isEmpty()){
            Fragment topFragment = fragments.get(fragments.size() - 1);
            if (topFragment instanceof ClickCallbacks) {
                title = ((ClickCallbacks) topFragment).getTopBarTitle();
            }
        }
        // The title serves as both the fragment tag and the back-stack entry name.
        transaction.add(R.id.fragment_container, catalogFragment, title).addToBackStack(title).commit();
    }

    private void processEvent(final RestLearningObject item) {
        Gson gson = new Gson();
        MediaUtils.openEventItemId( mActivity, gson.toJson(item), item.getMedia().getId(), item.getMedia().getName());
    }

    /**
     * Returns false without starting anything when no installed app resolves the view intent.
     */
    private boolean openUrl(String strUrl){
        boolean retVal = true;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
        if( intent.resolveActivity( mActivity.getPackageManager()) != null){
            mActivity.startActivity(intent);
        }else{
            retVal = false;
        }
        return retVal;
    }

    /**
     * Opens a local file in an external viewer. The MIME type comes from the file extension, and
     * the file is exposed through a FileProvider content URI with a read grant so the other app
     * can open it; the authority must match the provider declared in the manifest.
     */
    public void openFile( String file, Context context) {
        if( FileHelper.canOpenFile(context, file)){
            // substring(1) drops the leading dot returned by fileExt: "/x/Report.PDF" gives
            // ".pdf", then "pdf", which MimeTypeMap maps to application/pdf.
            String extension = fileExt( file, context).substring(1);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension( extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(context, "com.accaglobal.mobilelearning.fileprovider", new File(file));
            intent.setDataAndType(uri, type);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, Branding.getBrandedText("no_application_on_your_device_supports_this_file_format"),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the lower-cased extension with its dot, or null when the path has no dot. Query text
     * after "?" is cut first, then anything from a "%" or "/" that follows the dot. Examples:
     * "a/b.Mp4?t=1" gives ".mp4", and "clip.mp4%20x" gives ".mp4".
     */
    private String fileExt(String url, Context context) {
        if (url.indexOf("?")>-1) {
            url = url.substring( 0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%")>-1) {
                ext = ext.substring( 0, ext.indexOf("%"));
            }
            if (ext.indexOf("/")>-1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            // Lower-casing uses the locale of the device configuration.
            return ext.toLowerCase( context.getResources().getConfiguration().locale);
        }
    }

    /**
     * getTopBarTitle supplies the fragment tag and back-stack name used in catalogueLogic.
     */
    public interface ClickCallbacks {
        String getTopBarTitle();
        void onReceivedTemplateCourses(String jsonData);
    }
}
