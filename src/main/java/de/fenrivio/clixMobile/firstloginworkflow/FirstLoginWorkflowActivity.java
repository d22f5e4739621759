/*
 * Runs the first-login sequence of up to three steps: accepting a policy, changing the password
 * and checking the profile. Flags and the current step are read from the starting intent's extras.
 * From them a header is built with one section per enabled step, where the current step is shown
 * in green and earlier steps in gray, and the matching fragment is placed in fragment_container.
 * During the password step, ChangePasswordFragment calls startSave, which fetches the profile
 * once, caches it and hands back to the fragment's saveData. The profile step first downloads the
 * login profile, stores it through DBProfileAdapter and only then shows EditProfileFragment.
 */
package de.fenrivio.clixMobile.firstloginworkflow;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.firstloginworkflow.PrivacyPolicy.PrivatePolicyFragment;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.DBProfileAdapter;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.EditProfileFragment;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.settings.ChangePasswordFragment;
import de.fenrivio.clixMobile.tools.CameraUtils;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixrestdto.profile.RestProfile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Main activity for the first login workflow.
 */

public class FirstLoginWorkflowActivity extends AppCompatActivity implements ChangePasswordFragment.Callbacks {


    /**
     * Taken from the "currentStep" extra. The three password variants are folded into
     * "CHANGE_PASSWORD", so the header and icon logic only ever compare against that one name.
     */
    private String mCurrentStep;
    private Typeface mFont;
    /**
     * These three flags decide which header sections are visible. Each is read from the extra of
     * the same name, and a missing key yields false.
     */
    private boolean mAcceptPolicy;
    private boolean mChangePassword;
    private boolean mUpdateProfile;
    /**
     * The starting intent's extras. They are handed to the fragments as arguments, and the raw
     * profile JSON is added to them under "response" before the profile fragment is shown.
     */
    private Bundle mReceivedBundle;
    /**
     * True when the phone_or_tablet integer resource is 1. Only then does the current section get
     * the weighted layout, and only then are the texts of other sections hidden.
     */
    private boolean mIsPhone;
    // The profile reply came after the state was saved; the profile is shown on the next resume.
    private boolean mProfilePending;

    // Number of header steps added so far; a separator is shown before
    // every step except the first one.
    private int mHeaderSectionsAdded;


    // The layout weight given to the header of the current step on phones.
    private static final float WEIGHT_CURRENT_TAB = 6.f;
    /**
     * Profile loaded by startSave. Once it is non-null, later saves skip the request;
     * getRestProfile exposes it.
     */
    private RestProfile response;

    /**
     * Finishes a profile display that showProfileFragment had to postpone, because committing a
     * fragment transaction after the state is saved throws IllegalStateException.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Branding.resetLocale();
        if (mProfilePending) {
            mProfilePending = false;
            showProfileFragment();
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login_workflow);
        mReceivedBundle = getIntent().getExtras();
        // Must run before setupImages and setupHeaders, because both read mCurrentStep.
        setCurrentStep();
        mAcceptPolicy = mReceivedBundle.getBoolean("POLICY");
        mChangePassword = mReceivedBundle.getBoolean("CHANGE_PASSWORD");
        mUpdateProfile = mReceivedBundle.getBoolean("CHECK_PROFILE");
        mFont = IconFontsSingleton.getInstance(this).getFont();
        mIsPhone = (getResources().getInteger(R.integer.phone_or_tablet) == 1);
        ((TextView) findViewById(R.id.textEditProfile)).setText(getResources().getString(R.string.HeadlineProfileLogin));
        // Starting at zero makes the first visible header section hide its separator.
        mHeaderSectionsAdded = 0;
        // Order matters: setupImages colors every circle green or black first, and setupHeaders
        // then overwrites the icons of earlier steps with gray ones.
        setupImages();
        setupHeaders();
        // On a fresh start, and after a recreation that restored no fragment (the profile reply
        // was still on its way); otherwise the fragment manager restores the shown fragment.
        if (savedInstanceState == null || getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            setupFragment();
        }
    }


    /**
     * Picks the fragment for the current step. "CHECK_PROFILE" only starts the profile request and
     * returns; its fragment appears when the reply arrives. An unknown step leaves the container
     * untouched.
     */
    private void setupFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment newFragment;
        switch (mCurrentStep) {
            case "POLICY":
                newFragment = onAcceptedPolicy();
                break;
            case "CHANGE_PASSWORD":
                newFragment = onChangePassword();
                break;
            case "CHANGE_PASSWORD_REMINDER":
                newFragment = onChangePassword();
                break;
            case "CHANGE_EXPIRED_PASSWORD":
                newFragment = onChangePassword();
                break;
            case "CHECK_PROFILE":
                initDefaults();
                return;
            default:
                return;

        }
        // The extras are nested under the "receivedBundle" key here, while the profile fragment
        // receives mReceivedBundle itself as its arguments.
        Bundle args = new Bundle();
        args.putBundle("receivedBundle", mReceivedBundle);
        if (mReceivedBundle != null) {
            newFragment.setArguments(args);
        }
        fm.beginTransaction().replace(R.id.fragment_container, newFragment, "").commit();
    }

    /**
     * Example: "CHANGE_PASSWORD_REMINDER" becomes "CHANGE_PASSWORD", while "POLICY" and
     * "CHECK_PROFILE" are kept as they are.
     */
    private void setCurrentStep() {
        mCurrentStep = mReceivedBundle.getString("currentStep");
        if (isChangePasswordStep(mCurrentStep))
            mCurrentStep = "CHANGE_PASSWORD";
    }

    /**
     * Return <code>true</code> if the next fragment to be shown is a
     * {@link ChangePasswordFragment}
     */
    private boolean isChangePasswordStep(final String step) {
        return "CHANGE_PASSWORD".equals(step) ||
                "CHANGE_PASSWORD_REMINDER".equals(step) ||
                "CHANGE_EXPIRED_PASSWORD".equals(step);
    }

    /**
     * This is a substring test, not equality. With the normalized step names, each of the three
     * header names matches only itself.
     */
    private boolean isCurrentStep(final String step) {
        return mCurrentStep.contains(step);
    }

    /**
     * Reuses a ChangePasswordFragment already registered under its class simple name; otherwise it
     * creates a new one.
     */
    private Fragment onChangePassword() {
        final String changePassTag = ChangePasswordFragment.class.getSimpleName();
        Fragment changePassword = getSupportFragmentManager().findFragmentByTag(changePassTag);
        if (changePassword == null) {
            changePassword = new ChangePasswordFragment();
        }
        return changePassword;
    }

    private Fragment onAcceptedPolicy() {
        final String privatePolicyTag = PrivatePolicyFragment.class.getSimpleName();
        Fragment privatePolicy = getSupportFragmentManager().findFragmentByTag(privatePolicyTag);
        if (privatePolicy == null) {
            privatePolicy = new PrivatePolicyFragment();
        }
        return privatePolicy;
    }

    /**
     * Sets the three header icons from the icon font. Only the section whose name equals the
     * current step gets the green circle. For example, with "CHECK_PROFILE" the profile icon is
     * green and the other two are black until setOldStepIcon turns them gray.
     */
    private void setupImages() {
        final int imagePadding = (int) getResources().getDimension(R.dimen.flw_header_icon_padding);
        setupImage(R.id.imageAcceptPolicy, mFont, "\ue10e",
                getTabCircle("POLICY"), imagePadding);
        setupImage(R.id.imageChangePassword, mFont, "\ue105", getTabCircle("CHANGE_PASSWORD"), imagePadding);
        setupImage(R.id.imageEditProfile, mFont, "\ue009",
                getTabCircle("CHECK_PROFILE"), imagePadding);
    }

    private int getTabCircle(final String step) {
        if (mCurrentStep.equals(step)) {
            return R.drawable.circle_green;
        } else {
            return R.drawable.circle_black;
        }
    }

    /**
     * Applies the font and glyph, uniform padding, white text and the given circle drawable as
     * background to one header TextView.
     */
    private void setupImage(final int imageId, final Typeface font, final String icon, final int background, final int padding) {
        final TextView imageLayout = (TextView) findViewById(imageId);
        imageLayout.setTypeface(font);
        imageLayout.setText(icon);
        imageLayout.setPadding(padding, padding, padding, padding);
        imageLayout.setTextColor(getResources().getColor(R.color.white));
        imageLayout.setBackground(getResources().getDrawable(background));
    }

    /**
     * Runs in the fixed order policy, password, profile so that mHeaderSectionsAdded counts the
     * visible sections before each one. For example, with the policy off and the other two on,
     * separator1 is hidden and separator2 is shown.
     */
    private void setupHeaders() {
        setupAcceptPolicy();
        setupChangePassword();
        setupUpdateProfile();
    }

    private void setupAcceptPolicy() {
        if (mAcceptPolicy) {
            setupHeaderStep("POLICY", R.id.flw_policy_layout,
                    R.id.imageAcceptPolicy, R.id.textAcceptPolicy, R.id.separator0);
        } else {
            hidePolicy();
        }
    }

    private void setupChangePassword() {
        if (mChangePassword) {
            setupHeaderStep("CHANGE_PASSWORD", R.id.flw_password_layout,
                    R.id.imageChangePassword, R.id.textChangePassword, R.id.separator1);
        } else {
            hidePassword();
        }
    }

    private void setupUpdateProfile() {
        if (mUpdateProfile) {
            setupHeaderStep("CHECK_PROFILE", R.id.flw_edit_profile,
                    R.id.imageEditProfile, R.id.textEditProfile, R.id.separator2);
        } else {
            hideUpdateProfile();
        }
    }

    /**
     * The current section gets the wide layout on phones. Any other visible section gets its icon
     * shown, earlier-step icons grayed, and its text hidden on phones. The counter grows only for
     * visible sections.
     */
    private void setupHeaderStep(final String step, final int layoutId, final int imageViewId,
                                 final int textViewId, final int separatorId) {
        if (isCurrentStep(step)) {
            setPhoneRelativeLayoutParameters(layoutId);
        } else {
            findViewById(imageViewId).setVisibility(View.VISIBLE);
            setOldStepIcon();
            hidePhoneOldStepText(textViewId);
        }
        setSeparatorVisibility(separatorId);
        ++mHeaderSectionsAdded;
    }

    private void hidePolicy() {
        View layout = findViewById(R.id.flw_policy_layout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        findViewById(R.id.separator0).setVisibility(View.GONE);
    }

    private void hidePassword() {
        View layout = findViewById(R.id.flw_password_layout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        findViewById(R.id.separator1).setVisibility(View.GONE);
    }

    private void hideUpdateProfile() {
        View layout = findViewById(R.id.flw_edit_profile);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        findViewById(R.id.separator2).setVisibility(View.GONE);
    }

    /**
     * Shows the separator only when some section was already added before this one.
     */
    private void setSeparatorVisibility(final int separatorId) {
        final View separatorView = findViewById(separatorId);
        if (mHeaderSectionsAdded > 0) {
            separatorView.setVisibility(View.VISIBLE);
        } else {
            separatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes the section's parent is a LinearLayout, since it applies LinearLayout parameters to
     * it.
     */
    private void setPhoneRelativeLayoutParameters(final int layoutId) {
        if (mIsPhone) {
            RelativeLayout layout = (RelativeLayout) findViewById(layoutId);
            layout.setLayoutParams(setUpActiveStep());
        }
    }

    private void hidePhoneOldStepText(final int textId) {
        if (mIsPhone) {
            findViewById(textId).setVisibility(View.GONE);
        }
    }

    /**
     * A width of 0 with a weight of 6 lets the active section take six weight units of the row's
     * remaining width, centered.
     */
    private LinearLayout.LayoutParams setUpActiveStep() {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, WEIGHT_CURRENT_TAB);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Acts on fixed icon ids chosen by the current step, not by the section being set up. In the
     * password step the policy icon turns gray; in the profile step both the policy and password
     * icons do. Repeated calls redo the same work.
     */
    private void setOldStepIcon() {
        final int imagePadding = (int) getResources().getDimension(R.dimen.flw_header_icon_padding);
        if (isChangePasswordStep(mCurrentStep)) {
            setupImage(R.id.imageAcceptPolicy, mFont, "\ue200", R.drawable.circle_gray, imagePadding);
        } else if (mCurrentStep.equals("CHECK_PROFILE")) {
            setupImage(R.id.imageChangePassword, mFont, "\ue200", R.drawable.circle_gray, imagePadding);
            setupImage(R.id.imageAcceptPolicy, mFont, "\ue200", R.drawable.circle_gray, imagePadding);
        }
    }

    /**
     * Called by ChangePasswordFragment. The first call sends a GET for the user's profile with the
     * device language, parses the JSON into RestProfile, caches it and then calls saveData. Later
     * calls go straight to saveData. A null body does nothing, and no connection shows a toast.
     * The container must hold the ChangePasswordFragment, or the cast fails.
     */
    @Override
    public void startSave() {
        if (response == null) {
            final Context context = getApplicationContext();
            final String restApiUrl = HTTPUtils.getRestRequestUrl(context, "/restapi/lms/profilepage/myprofile");
            final List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("language", DeviceInformationTools.getLanguageString(context)));
            final HttpTask myTask = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, restApiUrl, (List) params, "", context)) {

                @Override
                public void handleResponse(String string) {
                    if (string != null) {
                        Gson gson = new Gson();
                        FirstLoginWorkflowActivity.this.response = gson.fromJson(string, RestProfile.class);
                        ((ChangePasswordFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).saveData();
                    }
                }

                @Override
                public void handleNoConnection() {
                    Toast.makeText(context, "Error in saving data", Toast.LENGTH_SHORT).show();
                }
            };
            // The auth token header is set before the task starts executing.
            myTask.setAuthorizationHeader(HTTPUtils.generateAuthToken(this));
            myTask.executeOnExecutor(MyThreadPoolExecutor.getInstance());
        } else
            ((ChangePasswordFragment) ( getSupportFragmentManager().findFragmentById(R.id.fragment_container))).saveData();
    }

    @Override
    public RestProfile getRestProfile() {
        return response;
    }


    /**
     * Loads the login profile with the device language. On a non-null reply, it stores the raw
     * JSON locally, adds it to the extras under "response", and then shows the profile fragment.
     */
    private void initDefaults() {
        final Context context = getApplicationContext();
        final String restApiUrl = HTTPUtils.getRestRequestUrl(context, "/restapi/lms/login/profile");
        final List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("language", DeviceInformationTools.getLanguageString(context)));
        final  HttpTask myTask = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.GET, restApiUrl, (List) params, "", context)) {

            @Override
            public void handleResponse(String string) {
                if (string != null) {
                    updateProfile(string);
                    mReceivedBundle.putString("response", string);
                    showProfileFragment();
                }
            }
        };
        myTask.setAuthorizationHeader(HTTPUtils.generateAuthToken(this));
        myTask.executeOnExecutor(MyThreadPoolExecutor.getInstance());
    }

    /**
     * Stores the raw JSON under an empty first argument, updating the entry if the adapter reports
     * one and creating it otherwise.
     */
    private void updateProfile(final String response) {
        final DBProfileAdapter adapter = DBProfileAdapter.getInstance(this);
        if (adapter.hasEntry()) {
            adapter.updateProfile("", response);
        } else {
            adapter.createProfile("", response);
        }
    }

    /**
     * When the state is already saved, it only sets mProfilePending, and onResume calls this
     * method again. Otherwise it reuses or creates EditProfileFragment and registers it under its
     * class simple name.
     */
    private void showProfileFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) {
            mProfilePending = true;
            return;
        }
        final String updateProfileTag = EditProfileFragment.class.getSimpleName();
        Fragment newProfileFrame = fm.findFragmentByTag(updateProfileTag);
        if (newProfileFrame == null) {
            newProfileFrame = new EditProfileFragment();
        }
        // The profile fragment receives the extras bundle directly, including the "response" JSON.
        newProfileFrame.setArguments(mReceivedBundle);
        fm.beginTransaction().replace(R.id.fragment_container, newProfileFrame, updateProfileTag).commit();
    }

    /**
     * Forwards every permission result to the CameraUtils instance for this activity.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        CameraUtils.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
