/*
 * Declares the Retrofit endpoints used for push notifications: fetching a client design's
 * google-services JSON, and listing, registering and deleting the user's mobile devices. Every
 * call is asynchronous and reports its result through a Callback. DefaultCallback ignores both
 * outcomes, so callers override only the half they need.
 */
package de.fenrivio.clixMobile.notifications;

import de.fenrivio.clixMobile.service.rest.retrofit.NotificationDeviceInformation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface NotificationsRestAPI {
    @Headers("Accept: application/json")
    @GET("/data/client_design/{clientDesign}/google-services.json")
    void fetchGoogleServices(@Path("clientDesign") String designName, Callback<String> callBack);

    @Headers("Accept: application/json")
    @GET("/restapi/lms/users/mobiledevices")
    void fetchRegisteredDevicesForRemoteNotifications(Callback callBack);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/restapi/lms/users/mobiledevices")
    void registerDeviceForRemoteNotifications(@Body NotificationDeviceInformation deviceInformation, Callback<String> callBack);


    /**
     * NotificationsHelper fills the token segment with
     * NotificationDeviceInformation.deviceIdentifier().
     */
    @DELETE("/restapi/lms/users/mobiledevices/{token}")
    void unregisterDeviceWithUUIDForRemoteNotifications(@Path("token") String deviceToken, Callback<Void> callback);

    /**
     * Both methods do nothing, so a request made with a bare DefaultCallback discards its result
     * and any error.
     */
    class DefaultCallback<T> implements Callback<T> {
        @Override
        public void success(T object, Response response) {
            // nothing to do
        }

        @Override
        public void failure(RetrofitError error) {
            // nothing to do
        }
    }
}
