/*
 * Builds a Retrofit service proxy for one endpoint, which is either the configured host joined
 * with a path or a full URL given as it is. The constructor does all the work and
 * getRestApiService hands out the result. An interceptor adds headers to each request, and OkHttp
 * supplies timeouts and optional OAuth2 handling. StringConverter returns response bodies as raw
 * UTF-8 strings and wraps outgoing objects in JSONTypedOutput.
 */
package de.fenrivio.clixMobile.service.rest.retrofit;

import android.content.Context;
import android.util.Log;

import com.jakewharton.retrofit.Ok3Client;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.Models.ClientConfiguration;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.URLUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okio.Okio;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class RestClient<T> {

    /**
     * Set once in the constructor and never reassigned.
     */
    private T restApiService;

    public RestClient(Context context, String fullPath) {
        // Delegates with no extra headers.
        this(context, fullPath, (Map<String, String>) null);
    }

    public RestClient(Context context, String fullPath, Map<String, String> headers) {
        // Joins the path to the base host and falls back to the default RestApiService interface.
        this(context, fullPath, true, headers, null);
    }

    public RestClient(Context context, final String fullPath, boolean isAppendRestApiUrl, final Map<String, String> headers, Class<T> serviceClass) {
        // The stored "host" preference wins; the configured URL is used only when no host is
        // stored. If both are missing, BASE_URL stays empty.
        String BASE_URL = context.getSharedPreferences("de.fenrivio.clixMobile.username", 0).getString("host", "");
        ClientConfiguration config = ClientUtils.getConfiguration();
        if ("".equals(BASE_URL) && config.getUrl() != null) {
            BASE_URL = config.getUrl();
        }

        // With isOpenLmsSecure false, a path like "x/restapi/openlms/y" is sent without
        // Authorization, while any other path still gets the header.
        final boolean sendAuthHeader = config.isOpenLmsSecure() || !isOpenLmsRequest(fullPath);

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // These values are computed when each request is intercepted, not when the client
                // is built, so each request picks up the current authorization and language.
                if (sendAuthHeader) {
                    request.addHeader("Authorization", HTTPUtils.getRestAuthorizationHeaderValue(context));
                }
                request.addHeader("Accept-Language", HTTPUtils.generateLanguageHeader(context));
                // Caller headers are added after Authorization and Accept-Language.
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        request.addHeader(header.getKey(), header.getValue());
                    }
                }
                // Takes the user agent from the application context, not from the context passed
                // in.
                request.addHeader("User-Agent", HttpTask.getUserAgent(App.getContext()));

            }
        };

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The OAuth2 interceptor is added only when the configuration enables it.
        if (config.isOauth2Enabled()) {
            builder.addInterceptor(new OAuth2Interceptor(context));
        }

        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new Ok3Client(builder.build()))
                .setLog(RestAdapter.Log.NONE)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(isAppendRestApiUrl ? URLUtils.concatPathElements(BASE_URL, fullPath) : fullPath)
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new StringConverter())
                .build();

        // With no serviceClass the proxy is for RestApiService and is cast unchecked, so T must be
        // RestApiService or a supertype of it, or callers get a ClassCastException.
        if (serviceClass != null) {
            restApiService = restAdapter.create(serviceClass);
        } else {
            restApiService = (T) restAdapter.create(RestApiService.class);
        }
    }

    private boolean isOpenLmsRequest(String path) {
        // Matches the segment anywhere in the string, not only at the start.
        return path.contains("/restapi/openlms/");
    }


    /**
     * Ignores the requested type and returns the whole body as a String.
     */
    public static class StringConverter implements Converter {
        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            try {
                // Reads the complete body stream into memory as UTF-8.
                return Okio.buffer(Okio.source(body.in())).readUtf8();
            } catch (IOException exc) {
                Log.e(getClass().getName(), exc.getMessage(), exc);
                // A read failure is passed on to the caller as an error.
                throw new ConversionException(exc);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            // Outgoing bodies are wrapped as JSON output.
            return new JSONTypedOutput(object);
        }
    }


    public T getRestApiService() {
        return restApiService;
    }
}
