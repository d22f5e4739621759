/*
 * Declares Retrofit endpoints for reading and posting the user's privacy policy decision and for
 * requesting personal data; each call is asynchronous and reports through the supplied Callback.
 */
package de.fenrivio.clixMobile.firstloginworkflow.Profile;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedOutput;

public interface ProfileAPI {

	@Headers({
			"Accept: application/json",
			"Content-Type: application/json"
	})
	@POST("/restapi/lms/login/mypolicy")
	public void updatePolicy(@Body TypedOutput policy, Callback<String> callback);

	@Headers({"Accept: application/json"})
	@GET("/restapi/lms/login/mypolicy")
	public void fetchPolicy(Callback<String> callback);

	@POST("/restapi/lms/user/personaldata")
	public void sendPersonalData(Callback<String> callback);

}
