/*
 * Fetches catalogue contents, the courses of a course template and catalogue search results from
 * the REST API, and books courses. Each request method builds an authorized HttpTask and runs it
 * on the shared thread pool. In handleResponse, the body is parsed with Gson into a handler that
 * either pushes a list onto the history stack or rebuilds the search result list, and then the
 * content or search listener is notified. Callers read the outcome afterwards through
 * getCurrentCatalogue or getCatalogueSearchResult, so the listener callback is the signal that
 * data is ready. Booking goes either through the Retrofit service or through a PUT HttpTask, and
 * reports to the course-booked listener.
 */
package de.fenrivio.clixMobile.catalogue;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.Interfaces.OnCatalogListener;
import de.fenrivio.clixMobile.base.ModuleBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.service.rest.retrofit.RestApiService;
import de.fenrivio.clixMobile.service.rest.retrofit.RestClient;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.catalog.RestCatalog;
import de.fenrivio.clixrestdto.catalog.RestCatalogList;
import de.fenrivio.clixrestdto.catalog.RestLearningObject;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestLearningObjectType;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.RestCourse;
import de.fenrivio.clixrestdto.course.RestCourseList;
import de.fenrivio.clixrestdto.coursetemplate.RestCourseTemplate;
import de.fenrivio.clixrestdto.media.RestMedia;
import de.fenrivio.clixrestdto.search.Cell;
import de.fenrivio.clixrestdto.search.Row;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class CatalogueModule extends ModuleBase implements OnCatalogListener {

  /**
   * Used for building URLs, generating auth tokens, creating requests and showing toasts.
   */
  private final Context mContext;

  private Gson mGson;

  private OnCatalogListener mOnCatalogListener;

  private OnContentReceivedListener mOnContentReceivedListener;

  private OnSearchResultReceivedListener mOnSearchResultReceivedListener;

  private OnCourseBookedListener mOnCourseBookedListener;

  /**
   * Retrofit service used only by requestBookCourse.
   */
  private final RestApiService restApiService;

  /**
   * Each element is one navigation level of loaded contents, and the top is the level currently
   * shown. A null element marks a course-template load whose course list was null; the next
   * getCurrentCatalogue call removes it.
   */
  private Stack<List<RestLearningObject>> mHistory = new Stack<List<RestLearningObject>>();

  /**
   * Reused across searches and cleared at the start of each handleCatalogueSearch, so a list
   * obtained earlier from getCatalogueSearchResult changes with the next search.
   */
  private List<RestLearningObject> mSearchResult = new ArrayList<RestLearningObject>();

  /**
   * Used as the meta-tag id under which a search result's cost is stored on a course.
   */
  private static final int PRICE = 10033;

  public CatalogueModule(Context context) {
    mContext = context;
    mGson = new Gson();
    // The Retrofit client is built once here and reused for every booking sent by
    // requestBookCourse.
    RestClient<RestApiService> restApiServiceClient = new RestClient<RestApiService>(context, "");
    restApiService = restApiServiceClient.getRestApiService();
  }

  public void setOnCatalogListener(OnCatalogListener onCatalogListener) {
    mOnCatalogListener = onCatalogListener;
  }

  public void setOnCourseBookedListener(OnCourseBookedListener onCourseBookedListener) {
    mOnCourseBookedListener = onCourseBookedListener;
  }

  public void setOnContentReceivedListener(OnContentReceivedListener onContentReceivedListener) {
    mOnContentReceivedListener = onContentReceivedListener;
  }

  public void setOnSearchResultReceivedListener(OnSearchResultReceivedListener onSearchResultReceivedListener) {
    mOnSearchResultReceivedListener = onSearchResultReceivedListener;
  }

  @Override
  public void onNoConnection() {
    // Shown whenever a request task reports no connection; the text comes from branding.
    Context context = mContext;
    String message = Branding.getBrandedText("check_your_internet");
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onErrorReceived() {

  }

  /**
   * Pushes the received catalogue contents onto the history stack.
   */
  public void handleCatalogue(List<RestLearningObject> restObjects) {
    // A null list is pushed as an empty list, so the top stays non-null and getCurrentCatalogue
    // keeps returning it instead of popping it.
    if (restObjects == null) {
      mHistory.push(Collections.<RestLearningObject>emptyList());
    } else {
      mHistory.push(restObjects);
    }
  }

  /**
   * Wraps each course in a learning object, so courses can be shown in the same list as catalogue
   * entries. Unlike handleCatalogue, a null input pushes null, which getCurrentCatalogue pops and
   * returns once.
   */
  public void handleCourseTemplate(List<RestCourse> restCourse) {
    if (restCourse != null) {
      List<RestLearningObject> restLearningObjects = new ArrayList<RestLearningObject>();
      for (RestCourse course : restCourse) {
        restLearningObjects.add(new RestLearningObject(course));
      }
      mHistory.push(restLearningObjects);
    } else {
      mHistory.push(null);
    }
  }

  public void handleCatalogueSearch(de.fenrivio.clixrestdto.search.Result result) {
    // Cleared before the null checks, so a missing or empty response leaves no results from the
    // previous search.
    mSearchResult.clear();

    if (result == null ||
        result.getRows() == null ||
        result.getRows().getRows() == null) {
      return;
    }

    List<Row> rows = result.getRows().getRows();

    for (Row row : rows) {
      RestLearningObject learningObject = new RestLearningObject();
      RestCourse restCourse = null;
      RestCourseTemplate restCourseTemplate = null;
      // Defaults used when a row lacks the matching cell: id 0, parent -1, and null for the rest.
      int componentId = 0;
      String mediaName = null;
      RestLearningObjectType objectType = null;
      int parentCatalogId = -1;
      String startDate = null;
      String lastUpdated = null;
      RestContentType mediaType = null;
      String filePath = null;
      String sourceUrl = null;
      String cost = null;
      String language = null;

      List<Cell> cells = row.getCells().getCells();

      // Cells may come in any order. Each known column id fills one local, later duplicates
      // overwrite earlier ones, and unknown ids are ignored.
      for (Cell cell : cells) {
        String columnId = cell.getColumnId();
        String value = cell.getValue();

        if (columnId == null || value == null) {
          continue;
        }

        if (columnId.equals("name")) {
          mediaName = value;
        } else if (columnId.equals("learningobjecttype")) {
          if (value.equals("COURSE")) {
            objectType = RestLearningObjectType.COURSE;
            restCourse = new CatalogRestCourse();
          } else if (value.equals("COURSE_TYPE")) {
            objectType = RestLearningObjectType.COURSETEMPLATE;
            restCourseTemplate = new RestCourseTemplate();
          } else if (value.equals("LEARNING_CONTENT")) {
            objectType = RestLearningObjectType.MEDIA;
          } else {
            // any other type (e.g. PROGRAM) stops reading the remaining cells of this row
            break;
          }
        } else if (columnId.equals("contenttype")) {
          // Content types not found in RestContentType map to UNKNOWN instead of dropping the row.
          try {
            mediaType = RestContentType.valueOf(value);
          } catch (IllegalArgumentException e) {
            mediaType = RestContentType.UNKNOWN;
          }
        } else if (columnId.equals("file_path")) {
          filePath = value;
        } else if (columnId.equals("source_url")) {
          sourceUrl = value;
        } else if (columnId.equals("component_id")) {
          // A non-numeric id throws NumberFormatException, which is not caught here and ends the
          // whole parse.
          componentId = Integer.valueOf(value);
        } else if (columnId.equals("parent_id")) {
          parentCatalogId = Integer.valueOf(value);
        } else if (columnId.equals("sdate")) {
          startDate = value;
        } else if (columnId.equals("lastupdated")) {
          lastUpdated = value;
        } else if (columnId.equals("cost")) {
          cost = value;
        } else if (columnId.equals("langid")) {
          // Turns a language code into its display name in the device's default locale; for
          // example, "de" becomes "German" under an English locale.
          language = new Locale(value).getDisplayLanguage();
        }
      }

      // Rows without a recognised type are not added, including rows whose type cell broke out of
      // the loop.
      if (objectType == null) {
        continue;
      }

      learningObject.setType(objectType);

      if (learningObject.getType() == RestLearningObjectType.COURSE) {
        if (restCourse == null) {
          continue;
        }

        restCourse.setName(mediaName);
        restCourse.setId(componentId);
        restCourse.setParentCatalogId(parentCatalogId);
        restCourse.setStartDate(startDate);
        restCourse.setModified(lastUpdated);
        RestMetaTag restMetaTag = new RestMetaTag();
        // Cost is carried as a meta tag whose id is PRICE as a string; a null cost still adds the
        // tag, with null content.
        restMetaTag.setId(String.valueOf(PRICE));
        restMetaTag.setContent(cost);
        restCourse.getMetaTags().add(restMetaTag);

        learningObject.setCourse(restCourse);
      } else if (learningObject.getType() == RestLearningObjectType.COURSETEMPLATE) {
        if (restCourseTemplate == null) {
          continue;
        }

        restCourseTemplate.setTitle(mediaName);
        restCourseTemplate.setId(componentId);
        restCourseTemplate.setModified(lastUpdated);

        learningObject.setCoursetemplate(restCourseTemplate);

        // Template entries keep their parent catalogue id in a catalogue object that carries only
        // that id.
        RestCatalog restCatalog = new RestCatalog();
        restCatalog.setId(parentCatalogId);
        learningObject.setCatalog(restCatalog);
      } else if (learningObject.getType() == RestLearningObjectType.MEDIA) {
        CatalogRestMedia restMedia = new CatalogRestMedia(parentCatalogId);
        restMedia.setName(mediaName);
        restMedia.setContentType(mediaType);
        // A source URL that matches WEB_URL wins. Otherwise, LINK and WBT content use file_path as
        // the start file, and other content types use it as the file link.
        if (sourceUrl != null && Patterns.WEB_URL.matcher(sourceUrl).matches()) {
          restMedia.setSource(sourceUrl);
        } else if (restMedia.getContentType() == RestContentType.LINK ||
            restMedia.getContentType() == RestContentType.WBT) {
          restMedia.setStartFile(filePath);
        } else {
          restMedia.setMediaFileLink(filePath);
        }
        // The file name is derived from file_path even when a source URL was chosen.
        restMedia.setMediaFileName(guesstMediaFileName(filePath));
        restMedia.setId(componentId);
        restMedia.setLanguage(language);
        restMedia.setStartDate(startDate);
        restMedia.setModified(lastUpdated);

        learningObject.setMedia(restMedia);
      }

      // Each row that reaches this point adds exactly one entry, keeping the order of the rows.
      mSearchResult.add(learningObject);
    }
  }

  /**
   * For a valid URL, the name comes from URLUtil.guessFileName. If that is empty or the path is
   * not a URL, the last segment of the parsed path is used, so "/docs/intro.pdf" gives
   * "intro.pdf". A null path gives an empty name.
   */
  private String guesstMediaFileName(String filePath) {
    String mediaFileName = "";
    if (filePath != null) {
      if (URLUtil.isValidUrl(filePath)) {
        mediaFileName = URLUtil.guessFileName(filePath, null, null);
      }
      if (mediaFileName.isEmpty()) {
        File file = new File(Uri.parse(filePath).getPath());
        mediaFileName = file.getName();
      }
    }
    return mediaFileName;
  }

  /**
   * Returns null for an empty history. A null top entry is popped, so the call both returns null
   * and removes it. Any other top is returned without removal, so repeated calls give the same
   * list until something is pushed or the history is cleared.
   */
  public List<RestLearningObject> getCurrentCatalogue() {
    List<RestLearningObject> leftObject = null;

    // check that the history is not empty
    if (mHistory.size() == 0) {
      return leftObject;
    }

    // check if the top item was consumed (top item means the last catalog we switched into)
    // if consumed we remove it and return it
    if (mHistory.peek() == null) {
      return mHistory.pop();

      // if not consumed we keep it and return the top item
    } else {
      leftObject = mHistory.peek();
    }

    return leftObject;
  }

  /**
   * Returns null instead of an empty list when the last search produced no entries; otherwise it
   * returns the live result list.
   */
  public List<RestLearningObject> getCatalogueSearchResult() {
    if (mSearchResult.size() == 0) {
      return null;
    }

    return mSearchResult;
  }

  public void requestRootCatalog() {
    requestCatalogueRoot();
  }

  /**
   * Only the navigation history is cleared; search results are not touched.
   */
  public void clearHistory() {
    mHistory.clear();
  }

  /**
   * Requests the top-level catalogues with no language parameter; the response is pushed as a new
   * history level.
   */
  public void requestCatalogueRoot() {
    final String url = HTTPUtils.getRestRequestUrl(mContext, "/restapi/lms/catalogs");

    List<NameValuePair> urlParams = new ArrayList<>();

    HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, url, urlParams, "", mContext);
    HttpTask task = new HttpTask(request) {
      @Override
      public void handleResponse(String responseBody) {
        // The listener call below runs after executeIfValid whatever its outcome, so readers
        // should check getCurrentCatalogue for what was actually pushed.
        GsonUtil.executeIfValid(mGson, responseBody, RestCatalogList.class, (RestCatalogList restCatList) -> handleCatalogue(restCatList.getCatalogs()));

        if (mOnContentReceivedListener != null) {
          mOnContentReceivedListener.onCatalogContentReceived();
        }
      }

      @Override
      public void handleNoConnection() {
        onNoConnection();
      }

      @Override
      public void handleAuthorizationRestored() {
        Log.d("CatalogueModule", "requestCatalogueRoot was repeated due to token expiration");
        // Re-issuing builds a new task, which also generates a new authorization header.
        requestCatalogueRoot();
      }
    };

    // set auth token
    task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));

    // The module's progress listener is attached to every request task, so it sees each catalogue,
    // search and booking request.
    task.setOnProgressListener(mOnProgressListener);

    task.executeOnExecutor(MyThreadPoolExecutor.getInstance());
  }

  /**
   * Request contents of the catalogue with id catalogueId
   *
   * @param catalogueId id of the catalogue
   * @param language language of the requested contents
   */
  public void requestCatalogue(final int catalogueId, final String language) {
    // The catalogue id goes into the path and the language into a query parameter; the response
    // becomes a new history level on top of the current one.
    final String url = HTTPUtils.getRestRequestUrl(mContext, "/restapi/lms/catalogs/" + catalogueId);

    List<NameValuePair> urlParams = new ArrayList<>();
    urlParams.add(new BasicNameValuePair("language", language));

    HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, url, urlParams, "", mContext);
    HttpTask task = new HttpTask(request) {
      @Override
      public void handleResponse(String responseBody) {
        GsonUtil.executeIfValid(mGson, responseBody, RestCatalogList.class, (RestCatalogList restCatList) -> handleCatalogue(restCatList.getCatalogs()));

        if (mOnContentReceivedListener != null) {
          mOnContentReceivedListener.onCatalogContentReceived();
        }
      }

      @Override
      public void handleNoConnection() {
        onNoConnection();
      }

      @Override
      public void handleAuthorizationRestored() {
        Log.d("CatalogueModule", "requestCatalogue was repeated due to token expiration");
        // The retry keeps the same catalogue id and language, so the restored request pushes the
        // same level.
        requestCatalogue(catalogueId, language);
      }
    };

    // set auth token
    task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));

    // set progress listener
    task.setOnProgressListener(mOnProgressListener);

    // execute task
    task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
  }

  /**
   * Loads the courses of one course template and pushes them as one history level through
   * handleCourseTemplate. A parsed response whose course list is null pushes null.
   */
  public void requestCoursesByTemplate(final int courseTemplateId, final String language) {
    final String url = HTTPUtils.getRestRequestUrl(mContext,
        "/restapi/lms/coursetemplates/" + courseTemplateId);

    List<NameValuePair> urlParams = new ArrayList<>();
    urlParams.add(new BasicNameValuePair("language", language));

    HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, url, urlParams, "", mContext);
    HttpTask task = new HttpTask(request) {
      @Override
      public void handleResponse(String responseBody) {
        GsonUtil.executeIfValid(mGson, responseBody, RestCourseList.class, (RestCourseList restCourseList) -> handleCourseTemplate(restCourseList.getCourses()));

        if (mOnContentReceivedListener != null) {
          mOnContentReceivedListener.onCatalogContentReceived();
        }
      }

      @Override
      public void handleNoConnection() {
        onNoConnection();
      }

      @Override
      public void handleAuthorizationRestored() {
        Log.d("CatalogueModule", "requestCoursesByTemplate was repeated due to token expiration");
        requestCoursesByTemplate(courseTemplateId, language);
      }
    };

    // set auth token
    task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));

    // set progress listener
    task.setOnProgressListener(mOnProgressListener);

    // execute task
    task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
  }

  public void requestCatalogueSearch(final int catalogueId, final String searchTerm) {
    // A null or empty term returns before any request, so no search listener is notified and the
    // previous results stay.
    if (searchTerm == null || searchTerm.isEmpty()) {
      return;
    }

    final String url = HTTPUtils.getRestRequestUrl(mContext, "/restapi/queries/rest_fe_catalog");

    List<NameValuePair> urlParams = new ArrayList<>();
    // Ids of zero or below search without a folder restriction.
    if (catalogueId > 0) {
      urlParams.add(new BasicNameValuePair("catalogfolder", catalogueId + ""));
    }
    urlParams.add(new BasicNameValuePair("searchTerm", searchTerm));

    HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.GET, url, urlParams, "", mContext);
    HttpTask task = new HttpTask(request) {
      @Override
      public void handleResponse(String responseBody) {
        // Results are stored in mSearchResult before onSearchReceived fires, so the listener can
        // read them with getCatalogueSearchResult.
        GsonUtil.executeIfValid(mGson, responseBody, de.fenrivio.clixrestdto.search.Result.class, (de.fenrivio.clixrestdto.search.Result result) -> handleCatalogueSearch(result));

        if (mOnSearchResultReceivedListener != null) {
          mOnSearchResultReceivedListener.onSearchReceived();
        }
      }

      @Override
      public void handleNoConnection() {
        onNoConnection();
      }

      @Override
      public void handleAuthorizationRestored() {
        Log.d("CatalogueModule", "requestCatalogueSearch was repeated due to token expiration");
        requestCatalogueSearch(catalogueId, searchTerm);
      }
    };

    // set auth token
    task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));

    // set progress listener
    task.setOnProgressListener(mOnProgressListener);

    // execute task
    task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
  }

  /**
   * Sends the booking state as JSON: an order request sends ORDERED, and any other booking type,
   * including null, sends BOOKED. mOnCourseBookedListener must be set before calling, because the
   * callback uses it directly.
   */
  public void requestBookCourse(int courseId, final CatalogueCourseActivity.BookingTypes bookingType) {

    TypedString ts;
    if (bookingType == CatalogueCourseActivity.BookingTypes.BOOKING_TYPE_ORDER) {
      ts = new TypedString(mGson.toJson(RestSubscriptionState.ORDERED));
    } else {
      ts = new TypedString(mGson.toJson(RestSubscriptionState.BOOKED));
    }

    restApiService.setCourseStatus(courseId, ts, new RestApiService.StringCallback() {
      @Override
      public void finish(String receivedString, Response response, RetrofitError error) {
        // Every error kind reports failure. Responses with a status other than 200 or 202 trigger
        // no callback.
        if (error != null) {
          if (error.getKind() == RetrofitError.Kind.HTTP) {
            error.getBody();
          }
          mOnCourseBookedListener.onCourseBookingFailed();

        } else {
          if (response != null) {
            if (response.getStatus() == 200 || response.getStatus() == 202) {
              mOnCourseBookedListener.onCourseBookingSucceded();
            }
          }
        }
      }
    });
  }

  /**
   * Books over an HttpTask instead of Retrofit. courseId is substituted into the path template,
   * and the body is the JSON of the state's value() rather than of the enum itself. Every response
   * that reaches handleResponse is reported as success.
   */
  public void _requestBookCourse(int courseId, final CatalogueCourseActivity.BookingTypes bookingType) {
    List<NameValuePair> pathParams = new ArrayList<>();
    pathParams.add(new BasicNameValuePair("courseId", Integer.toString(courseId)));
    String url = HTTPUtils.getRestRequestUrl(mContext, "/restapi/lms/courses/{courseId}/status", pathParams);
    String jsonBody;

    Gson gson = new Gson();
    if (bookingType == CatalogueCourseActivity.BookingTypes.BOOKING_TYPE_ORDER) {
      jsonBody = gson.toJson(RestSubscriptionState.ORDERED.value());
    } else {
      jsonBody = gson.toJson(RestSubscriptionState.BOOKED.value());
    }

    HttpRequest request = new HttpRequest(HTTPUtils.RequestMethod.PUT, url, jsonBody, mContext);

    HttpTask task = new HttpTask(request) {
      @Override
      public void handleResponse(String responseBody) {
        if (mOnCourseBookedListener != null) {
          mOnCourseBookedListener.onCourseBookingSucceded();
        }
      }

      @Override
      public void handleNoConnection() {
        onNoConnection();
      }

      @Override
      public void handleAuthorizationRestored() {
        Log.d("CatalogueModule", "requestBookCourse was repeated due to token expiration");
        // The retry keeps the same course and booking type.
        _requestBookCourse(courseId, bookingType);
      }
    };

    // set auth token
    task.setAuthorizationHeader(HTTPUtils.generateAuthToken(mContext));

    // set progress listener
    task.setOnProgressListener(mOnProgressListener);

    task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
  }
}
