/*
 * Declares the Retrofit 1 calls for the REST server. Methods mapped to "/" add no path of their
 * own, so they hit the adapter's endpoint as it stands, while the rest name fixed /restapi paths
 * filled by @Path and @Query values. Methods that return String block and deliver the raw body,
 * whereas void methods with a Callback run asynchronously. The nested callbacks route both success
 * and failure into one finish method, passing null for whichever side is missing.
 */
package de.fenrivio.clixMobile.service.rest.retrofit;

import com.google.gson.Gson;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

public interface RestApiService {

    /**
     * Blocking call; on an HTTP or network failure Retrofit 1 throws RetrofitError instead of
     * returning.
     */
    @POST("/")
    String requestWithPost(@Body TypedOutput typedString);

    /**
     * Unlike the overload below, sends no Accept header.
     */
    @GET("/")
    void requestWithGet(Callback<String> callback);

    @GET("/")
    @Headers({"Accept: application/json"})
    String requestWithGet();

    @GET("/")
    @Headers({"Accept: application/json"})
    void requestAsyncWithGet(Callback<String> callback);

    @PUT("/")
    String requestWithPut(@Body TypedOutput typedString);

    /**
     * In Retrofit 1, TypedString reports text/plain; charset=UTF-8 as its mime type.
     */
    @POST("/")
    void requestPostString(@Body TypedString typedString, Callback<String> callback);

    @PUT("/")
    void requestPutString(@Body TypedString typedString, Callback<String> callback);

    @PUT("/")
    void requestPutString(Callback<String> callback);

    @DELETE("/")
    String requestWithDelete();

    @DELETE("/")
    void requestWithDelete(Callback<String> callback);

    /**
     * Multipart upload; the session cookie and CSRF token are supplied by the caller on each call,
     * and mapParams are added as query parameters.
     */
    @Multipart
    @POST("/restapi/lms/uploadfiles")
    void uploadFile(@Part("upload") TypedFile typedFile, @Header("Cookie") String sessionId,
                    @Header("X-ILS-CSRF-Token") String token, @QueryMap Map<String, String> mapParams, Callback<String> callback);

    @GET("/restapi/lms/uploadfilesS")
    @Headers({"X-ILS-CSRF-Token: Fetch"})
    void fetchCSRFToken(@QueryMap Map<String, String> mapParams, Callback<String> callback);

    // <REST APIs>
    @GET("/restapi/lms/courses/{courseId}")
    @Headers({"Accept: application/json"})
    void getCourse(@Path("courseId") Object courseId, StringCallback stringCallback);

    @GET("/restapi/lms/catalogs/{catalogId}/course/{courseId}")
    @Headers({"Accept: application/json"})
    void getCourseFromCatalog(@Path("courseId") Object courseId, @Path("catalogId") Object catalogId, StringCallback stringCallback);

    @GET("/restapi/lms/courses/{courseId}/logic")
    @Headers({"Accept: application/json"})
    void getCourseLogic(@Path("courseId") Object courseId, StringCallback stringCallback);

    /**
     * encodeValues = false inserts the values as given, so the caller must encode them first, for
     * example a space as %20.
     */
    @GET("/restapi/lms/courses")
    @Headers({"Accept: application/json"})
    void getCourses(@QueryMap(encodeValues = false) Map params, StringCallback stringCallback);

    @GET("/restapi/lms/courses/{courseId}/library")
    @Headers({"Accept: application/json"})
    void getLibraryForCourse(@Path("courseId") Object courseId, @QueryMap Map params, StringCallback stringCallback);

    @GET("/restapi/lms/courses/{courseId}/library/{mediaId}")
    @Headers({"Accept: application/json"})
    void getMediaByIdFromLibrary(@Path("courseId") Object courseId, @Path("mediaId") Object mediaId, @QueryMap Map params, StringCallback stringCallback);

    @GET("/restapi/lms/courses/{courseId}/media/{mediaId}")
    @Headers({"Accept: application/json"})
    void getMediaByIdFromSyllabus(@Path("courseId") Object courseId, @Path("mediaId") Object mediaId, @QueryMap Map params, StringCallback stringCallback);

    @GET("/restapi/lms/catalogs/{catalogId}/media/{mediaId}")
    @Headers({"Accept: application/json"})
    void getMediaFromCatalog(@Path("catalogId") Object catalogId, @Path("mediaId") Object mediaId, @Query("language") String language, StringCallback stringCallback);

    @GET("/restapi/lms/virtualclassroom/{mediaId}/meetingInfo")
    @Headers({"Accept: application/json"})
    void getMeetingInfo(@Path("mediaId") Object mediaId, @QueryMap Map params, StringCallback stringCallback);

    @GET("/restapi/lms/courses/{cid}/tests/{mid}/lastsubmittedquestions")
    @Headers({"Accept: application/json"})
    void getQTILastSubmittedQuestions(@Path("cid") Object cid, @Path("mid") Object mid, @Query("language") String language, StringCallback stringCallback);

    @GET("/restapi/lms/courses/{cid}/tests/{mid}/questions?")
    @Headers({"Accept: application/json"})
    void getQTIQuestions(@Path("cid") Object cid, @Path("mid") Object mid, @Query("language") String language, StringCallback stringCallback);

    /**
     * Retrofit turns the QTIType into its constant name, so course 7, test 9 and QTIType.tests
     * request /restapi/lms/courses/7/tests/9/useranswers.
     */
    @GET("/restapi/lms/courses/{cid}/{type}/{mid}/useranswers")
    @Headers({"Accept: application/json"})
    void getQTIUserAnswers(@Path("cid") Object cid, @Path("mid") Object mid, @Path("type") QTIType type, StringCallback stringCallback);

    /**
     * The only endpoint here using MapCallback, so the body reaches the caller as a parsed map
     * rather than a string.
     */
    @GET("/restapi/queries/rest_supervisor_list")
    @Headers({"Accept: application/json"})
    void getSupervisorList(@QueryMap(encodeValues = false) Map params, MapCallback mapCallback);

    @GET("/restapi/lms/courses/{courseId}/media")
    @Headers({"Accept: application/json"})
    void getSyllabusForCourse(@Path("courseId") Object courseId, @QueryMap Map params, StringCallback stringCallback);

    @GET("/restapi/lms/ojt/trainings/{trainingId}/download")
    @Headers({"Accept: application/json"})
    void getTraining(@Path("trainingId") Object trainingId, StringCallback stringCallback);

    @GET("/restapi/lms/ojt/trainings")
    @Headers({"Accept: application/json"})
    void getTrainings(StringCallback stringCallback);

    /**
     * Same path shape as getQTIUserAnswers; the body is sent as the prepared JSON string.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("/restapi/lms/courses/{cid}/{type}/{mid}/useranswers")
    void sendQTIUserAnswers(@Path("cid") Object cid, @Path("mid") Object mid, @Path("type") QTIType type, @Body TypedString stringTypedOutput, StringCallback stringCallback);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("/restapi/lms/courses/{courseId}/status")
    void setCourseStatus(@Path("courseId") Object courseId, @Body TypedString body, StringCallback stringCallback);

    /**
     * Takes a plain Callback<String> instead of StringCallback; the concludeMode value is added as
     * a query parameter.
     */
    @Headers({"Content-Type: application/json"})
    @PUT("/restapi/lms/courses/{courseId}/media/{mediaId}/learningstate")
    void updateMediaLearningState(@Body TypedString body, @Path("courseId") Object courseId, @Path("mediaId") Object mediaId, @Query("concludeMode") String value, Callback<String> callback);

    // </REST APIs>


    /**
     * Generic Callback Class
     *
     * @param <T> type which is used for callback
     */
    abstract class GenericCallBack<T> implements Callback<T> {

        /**
         * Final, so subclasses implement only finish; a success always reaches finish with a null
         * error.
         */
        @Override
        public final void success(T t, Response response) {
            finish(t, response, null);
        }

        @Override
        public final void failure(RetrofitError error) {
            // error.getResponse() is null when no HTTP response arrived, for example on a network
            // error.
            finish(null, error.getResponse(), error);
        }

        /**
         * Receives t only on success and error only on failure; response may be present in both
         * cases.
         */
        public abstract void finish(T t, Response response, RetrofitError error);
    }

    /**
     * Concrete with an empty finish, so an instance that does not override finish discards the
     * result.
     */
    class StringCallback implements Callback<String> {

        @Override
        public void success(String o, Response response) {
            finish(o, response, null);
        }

        @Override
        public void failure(RetrofitError error) {
            finish(null, error.getResponse(), error);
        }

        public void finish(String json, Response response, RetrofitError error) {

        }
    }

    abstract class MapCallback implements Callback<String> {

        /**
         * An empty body yields a null map with a null error. Unparsable JSON yields a null map
         * with a non-null error. Gson reads every JSON number in the map as a Double,
         * so an id of 5 arrives as 5.0.
         */
        @Override
        public final void success(String json, Response response) {
            Map map = null;
            RetrofitError parseError = null;
            if (json != null && !json.isEmpty()) {
                try {
                    // Parses into a raw Map, with nested objects arriving as maps and arrays as
                    // lists; a new Gson is created for each response.
                    map = new Gson().fromJson(json, Map.class);
                } catch (Exception ex) {
                    // Parse exceptions are printed and passed to finish as the error.
                    ex.printStackTrace();
                    // When response is null, the error carries a null URL.
                    parseError = RetrofitError.unexpectedError(response != null ? response.getUrl() : null, ex);
                }
            }
            finish(map, response, parseError);
        }

        @Override
        public final void failure(RetrofitError error) {
            finish(null, error.getResponse(), error);
        }

        /**
         * Implementations receive a map, an error, or neither, so error should be checked before
         * map is used.
         */
        public abstract void finish(Map map, Response response, RetrofitError error);
    }

    /**
     * Constant names are used verbatim as path segments, so renaming one changes the requested
     * URL.
     */
    enum QTIType {

        tests,
        feedbacks
    }
}
