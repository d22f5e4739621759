/*
 * Sends a sign-up request for a RestSignUpUser to the server's signup REST endpoint.
 * doRegisterWithCallback posts the user as JSON through OkHttp asynchronously and maps the outcome
 * for RegistrationCallback: status 200 is success, an exception or missing response gives a
 * server-not-responding message, a 409 uses the server's errorMessage when it can be read, and any
 * other status gives a generic failure. registerForDemo posts the same body through HttpTask on
 * the shared thread pool. It reports to the OnRegisterListener given at construction, picking
 * success or failure from RegisterForDemoActivity.registerSuccess, and resets that flag afterward.
 */
package de.fenrivio.clixMobile.login;

import android.content.Context;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Interfaces.OnRegisterListener;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixMobile.utils.OkHttpUtils;
import de.fenrivio.clixrestdto.common.RestSignUpUser;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RegisterModule {

    /**
     * Set only by the two-argument constructor and used only by registerForDemo.
     */
    private OnRegisterListener mRegisterListener;
    private final Context mContext;

    public RegisterModule(Context context) {

        mContext = context;
    }

    public RegisterModule(Context context, OnRegisterListener l) {
        mRegisterListener = l;
        mContext = context;
    }

    public void doRegisterWithCallback(RestSignUpUser user, RegistrationCallback callback) {
        // HTTPUtils resolves the relative endpoint path against the configured server.
        String url = HTTPUtils.getRestRequestUrl(mContext, "/restapi/openlms/user/signup");

        Request request = (new Request.Builder())
                .header("Accept", "application/json")
                .post(RequestBody.create(MediaType.parse("application/json"), (GsonUtil.toJSON(user))))
                .url(url)
                .build();

        OkHttpUtils.executeAsync(request, (response, exception) -> {
            // A transport exception or missing response is reported as the server not responding,
            // without checking the status.
            if (exception != null || response == null) {
                callback.finished(false, mContext.getString(R.string.login_server_not_responding));
                return;
            }

            int status = response.code();

            if (status == 200) {
                callback.finished(true, null);
            } else {
                String responseErrorMessage = null;
                // Only 409 responses are searched for a detailed message; every other non-200
                // status uses the generic text.
                if (status == 409) {
                    //Try to get detailed error message
                    try {
                        // The body is parsed as an untyped map. A parse failure, missing key or
                        // non-string value leaves the message null, because the cast sits inside
                        // the try.
                        Map map = GsonUtil.fromJSON(response.body().string(), Map.class);
                        responseErrorMessage = (String) map.get("errorMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // If detailed error message is available, show that instead of the generic one
                String msg = ((responseErrorMessage != null) ? responseErrorMessage :
                        mContext.getString(R.string.register_registration_failed));

                callback.finished(false, msg);
            }
        });
    }

    /**
     * Sends the account information to the server to create a new account.
     * The result is reported to the register listener.
     *
     * @param acc contains all the necessary account information needed
     */
    public void registerForDemo(RestSignUpUser acc) {
        String url = HTTPUtils.getRestRequestUrl(mContext, "/restapi/openlms/user/signup");
        Gson gson = new Gson();
        String postParams = gson.toJson(acc, RestSignUpUser.class);

        new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.POST, url, postParams, mContext)) {

            @Override
            public void handleNoConnection() {
                super.handleNoConnection();
                // A missing connection is reported as a generic registration failure.
                mRegisterListener.onRegisterFailed(mContext.getString(R.string.register_registration_failed));
            }

            @Override
            public void handleResponse(String response) {
                super.handleResponse(response);
                // The outcome comes from the static flag, not from the response. On failure the
                // raw response text is passed to the listener, and the flag is set to false on
                // both paths.
                if (!RegisterForDemoActivity.registerSuccess) {
                    mRegisterListener.onRegisterFailed(response);
                    RegisterForDemoActivity.registerSuccess = false;
                } else {
                    mRegisterListener.onRegisterSuccessful();
                    RegisterForDemoActivity.registerSuccess = false;
                }
            }
        }.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }

    /**
     * Receives a null failureMessage on success and a user-facing message on every failure path of
     * doRegisterWithCallback.
     */
    @FunctionalInterface
    interface RegistrationCallback {
        /** Function to receive completion of registration call
         * @param success whether the registration was successful
         * @param failureMessage the error message, or null
         */
        void finished(boolean success, String failureMessage);
    }
}
