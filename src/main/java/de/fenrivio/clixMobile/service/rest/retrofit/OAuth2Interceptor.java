/*
 * OkHttp interceptor that, after a 401, refreshes the OAuth2 token and repeats the request once
 * with the new Authorization header.
 */
package de.fenrivio.clixMobile.service.rest.retrofit;

import android.content.Context;

import de.fenrivio.clixMobile.service.OAuth2Client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OAuth2Interceptor implements Interceptor {

    private final Context context;

    public OAuth2Interceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // If refreshAccessToken returns null the original 401 response is passed on; a second 401
        // after the retry is also returned, so there is no loop.
        if (response.code() == 401) {
            OAuth2Client instance = OAuth2Client.getInstance(this.context);
            if (instance.refreshAccessToken() != null) {

                Request newRequest = response.request().newBuilder()
                        .removeHeader("Authorization")
                        .addHeader("Authorization", instance.getAuthenticationHeader())
                        .build();
                // Closes the first response before proceeding again, releasing its body and
                // connection.
                response.close();
                response = chain.proceed(newRequest);
            }
        }
        return response;
    }
}
