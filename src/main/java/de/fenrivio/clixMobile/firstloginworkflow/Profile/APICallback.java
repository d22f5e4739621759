package de.fenrivio.clixMobile.firstloginworkflow.Profile;

import android.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for the profile web pages. An HTTP error answer reaches success() with its
 * response (callers check the status); without any answer call(null) is run.
 * Override success() to read the response, or call() for the body alone (null on failure).
 */
public abstract class APICallback<T> implements Callback<T> {

    @Override
    public void success(T result, Response response) {
        call(result);
    }

    @Override
    public void failure(RetrofitError error) {
        Log.e(getClass().getName(), error.getMessage(), error);
        if (error.getResponse() != null) {
            success(null, error.getResponse());
        } else {
            call(null);
        }
    }

    protected void call(T result) {
    }
}
