/*
 * The screen checks the two fields, then either hands off to the host (first login) or saves at
 * once (profile tab, or a host without Callbacks). saveData puts the new password into every
 * PASSWORD attribute of the profile and PUTs the whole profile as JSON on a pool thread. On
 * success the stored credentials follow the new password, and the fragment either clears its
 * fields or finishes the activity with RESULT_OK. The save button stays disabled while a request
 * runs.
 */
package de.fenrivio.clixMobile.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.DBProfileAdapter;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.LoginParams;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.profile.RestProfile;
import de.fenrivio.clixrestdto.profile.RestProfileAttribute;
import de.fenrivio.clixrestdto.profile.RestProfileAttributeType;
import de.fenrivio.clixrestdto.profile.RestProfileAttributeValue;
import de.fenrivio.clixrestdto.profile.RestProfileCategory;

/**
 * Sets a new password by writing it into the password attributes of the user's profile and
 * sending the profile back (PUT /restapi/lms/profilepage/myprofile).
 * In the first login workflow the host fetches the profile first ({@link Callbacks#startSave()})
 * and then calls {@link #saveData()}; as a profile tab ("isProfile") the cached profile is used.
 */
public class ChangePasswordFragment extends FragmentBase {

    /**
     * Null when the host activity does not implement Callbacks; onSaveClicked and saveData then
     * both take the profile-tab path.
     */
    private Callbacks mCallbacks;
    private EditText mNewPassword;
    private EditText mConfirmPassword;
    private Button mSaveButton;

    public interface Callbacks {
        void startSave();

        RestProfile getRestProfile();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callbacks) {
            mCallbacks = (Callbacks) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        mNewPassword = rootView.findViewById(R.id.changePasswordNew);
        mConfirmPassword = rootView.findViewById(R.id.changePasswordConfirm);
        mSaveButton = rootView.findViewById(R.id.changePasswordSave);
        TextView reason = rootView.findViewById(R.id.changePasswordReason);
        // 1 change required, 2 reminder, 3 expired (LoginModule)
        switch (getReceivedBundle().getInt("changePasswordReason", -1)) {
            case 1:
                reason.setText(R.string.change_password_reason_required);
                break;
            case 2:
                reason.setText(R.string.change_password_reason_reminder);
                break;
            case 3:
                reason.setText(R.string.change_password_reason_expired);
                break;
            // Also reached with -1 when no reason was handed over, so a missing or unknown code
            // hides the line.
            default:
                reason.setVisibility(View.GONE);
        }
        mSaveButton.setOnClickListener(v -> onSaveClicked());
        return rootView;
    }

    private void onSaveClicked() {
        String password = mNewPassword.getText().toString();
        // Emptiness is checked before equality, so two empty fields give the empty-fields toast
        // rather than a mismatch. The text is not trimmed, so spaces count as a password.
        if (password.isEmpty() || mConfirmPassword.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), Branding.getBrandedText("login_fields_are_empty"), Toast.LENGTH_SHORT).show();
        } else if (!password.equals(mConfirmPassword.getText().toString())) {
            mConfirmPassword.setError(getString(R.string.change_password_mismatch));
        } else if (!isProfile() && mCallbacks != null) {
            mCallbacks.startSave();
        } else {
            saveData();
        }
    }

    /**
     * Sends the profile with the new password. A response with an empty body is the success.
     */
    public void saveData() {
        final String password = mNewPassword.getText().toString();
        // Same choice as in onSaveClicked: the profile tab, or a host without Callbacks, reads the
        // cached profile JSON, while the first login uses the profile its host fetched.
        RestProfile profile = isProfile() || mCallbacks == null
                ? GsonUtil.fromJSON(DBProfileAdapter.getInstance(getActivity()).fetchProfile(), RestProfile.class)
                : mCallbacks.getRestProfile();
        // Without a profile or its categories nothing is sent, and the user sees the saving error.
        if (profile == null || profile.getProfileCategoryList() == null) {
            mSaveButton.setEnabled(true);
            Toast.makeText(getActivity(), Branding.getBrandedText("profile_saving_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        for (RestProfileCategory category : profile.getProfileCategoryList()) {
            for (RestProfileAttribute attribute : category.getAttributes()) {
                // Each PASSWORD attribute in each category gets the same text. An attribute
                // without a value object gets a new one built from 0 and the password; the others
                // keep their value object and only its text changes.
                if (attribute.getAttributeType() == RestProfileAttributeType.PASSWORD) {
                    if (attribute.getValue() == null) {
                        attribute.setValue(new RestProfileAttributeValue(0, password));
                    } else {
                        attribute.getValue().setValue(password);
                    }
                }
            }
        }

        // Disabled only once the profile is ready, and both response paths below enable it again,
        // so a second tap cannot start a second request meanwhile.
        mSaveButton.setEnabled(false);
        final Activity activity = getActivity();
        String url = HTTPUtils.getRestRequestUrl(activity.getApplicationContext(), "/restapi/lms/profilepage/myprofile");
        HttpTask task = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.PUT, url, GsonUtil.toJSON(profile), activity)) {
            @Override
            public void handleResponse(String response) {
                mSaveButton.setEnabled(true);
                // A null body is handled like an empty one. A non-empty body is shown as the toast
                // text, and the fields keep their input so the user can try again.
                if (response == null || response.isEmpty()) {
                    onPasswordChanged(activity, password);
                } else {
                    Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void handleNoConnection() {
                mSaveButton.setEnabled(true);
                Toast.makeText(activity, Branding.getBrandedText("profile_saving_error"), Toast.LENGTH_SHORT).show();
            }
        };
        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(activity));
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance());
    }

    private void onPasswordChanged(Activity activity, String password) {
        // stored credentials (basic authentication) must follow, or the next request is refused
        LoginParams loginParams = LoginParams.getLogParams(activity);
        // An empty stored password is left as it is; only a stored one is replaced with the new
        // password.
        if (!loginParams.password.isEmpty()) {
            loginParams.password = password;
            loginParams.storeCredentials(activity);
        }
        if (isProfile()) {
            mNewPassword.setText("");
            mConfirmPassword.setText("");
            Toast.makeText(activity, Branding.getBrandedText("done"), Toast.LENGTH_SHORT).show();
        } else {
            // The starter gets the extras it handed over back, together with RESULT_OK.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(getReceivedBundle()));
            activity.finish();
        }
    }

    private boolean isProfile() {
        // Missing arguments or a missing key read as false, which selects the first-login
        // behaviour.
        return getArguments() != null && getArguments().getBoolean("isProfile");
    }

    // the first login workflow hands its intent extras over as "receivedBundle"
    private Bundle getReceivedBundle() {
        // Never returns null: a missing bundle becomes an empty one, whose getInt gives the -1
        // default in onCreateView.
        Bundle received = getArguments() == null ? null : getArguments().getBundle("receivedBundle");
        return received == null ? new Bundle() : received;
    }
}
