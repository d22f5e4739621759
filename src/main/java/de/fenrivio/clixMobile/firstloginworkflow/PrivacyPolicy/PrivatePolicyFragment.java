/*
 * Shows a privacy policy sent by the server and returns the user's decision to the hosting
 * activity. onCreate reads the JSON string stored under "RESPONSE" in the "receivedBundle"
 * argument and parses it into PolicyClass. onCreateView then builds the title, the policy
 * paragraphs, optional attribute boxes, optional confirmation checkboxes and the accept and
 * decline buttons. The two acceptance flags start as true and become false only when the matching
 * text exists, so the accept button is enabled only once every checkbox shown is ticked.
 * Accepting, or declining when cancel-only mode is off, posts the decision to the server and then
 * finishes the activity with ACCEPTED_POLICY in the result extras.
 */
package de.fenrivio.clixMobile.firstloginworkflow.PrivacyPolicy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.utils.ClientUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivatePolicyFragment extends Fragment {


    /**
     * Read from resources in onCreate. It is used as the accept button's left margin and as the
     * horizontal padding of every policy text view.
     */
    private int mHorizontalPadding = 0;
    private PolicyClass policyObject;
    /**
     * True means nothing is pending. addPolicyObjects sets a flag to false only when it adds the
     * matching checkbox, and the checkbox listener keeps the flag in step with the tick state.
     */
    private boolean mAcceptedConfirmationText = true, mAcceptedPolicyChanges = true;
    /**
     * Passed to addSwitch so the shared listener knows which flag to update. Any id other than
     * idAcceptedConfText updates mAcceptedPolicyChanges.
     */
    private int idAcceptedConfText = 1, idAcceptedPolicy = 2;
    /**
     * Kept so that finishWithAccept can return the same bundle with the decision added.
     */
    private Bundle mReceivedBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so policyObject and the flags are kept.
        // onCreate does not run again, but onCreateView does.
        setRetainInstance(true);

        // Precondition: the arguments hold a bundle under "receivedBundle", and that bundle holds
        // the policy JSON under "RESPONSE".
        mReceivedBundle = getArguments().getBundle("receivedBundle");
        String response = mReceivedBundle.getString("RESPONSE");
        // Gson fills the PolicyClass fields whose names match the JSON keys.
        policyObject = new Gson().fromJson(response, PolicyClass.class);

        //noinspection ResourceType
        mHorizontalPadding = getResources().getInteger(R.integer.pp_horizontal_padding);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_private_policy, container, false);

        TextView policyTextTitle = (TextView) view.findViewById(R.id.policyTitle);
        policyTextTitle.setText(policyObject.getPolicyTitle());

        LinearLayout profilePageContainer = (LinearLayout) view.findViewById(R.id.policyContainer);

        // This call must come before the accept button state check below, because it is the only
        // place that sets the acceptance flags to false.
        addPolicyObjects(profilePageContainer);

        LinearLayout buttonLayout = new LinearLayout(getActivity());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Button acceptButton = new Button(getActivity());
        acceptButton.setText(getString(R.string.disclaimer_terms_of_use_accept_btn).toUpperCase(Locale.getDefault()));
        // The tag lets the checkbox listener find this button later through findViewWithTag on the
        // container.
        acceptButton.setTag("ACCEPT_BUTTON");
        acceptButton.setTextSize(16);
        acceptButton.setTextColor(getResources().getColor(R.color.buttons_content_selector));
        acceptButton.setBackgroundResource(R.drawable.buttons_layout_selector);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(mHorizontalPadding, 10, 0, 0);
        acceptButton.setLayoutParams(params2);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePolicy(true);
            }
        });

        // For example, with a confirmation text and an empty policy changes text, the first flag
        // is false and the second is true. The button therefore starts disabled and grey until the
        // box is ticked.
        if (!mAcceptedConfirmationText || !mAcceptedPolicyChanges) {
            acceptButton.setTextColor(getResources().getColor(R.color.course_content_grey));
            acceptButton.setEnabled(false);
        } else {
            acceptButton.setTextColor(getResources().getColor(R.color.black));
            acceptButton.setEnabled(true);
        }

        buttonLayout.addView(acceptButton);

        Button declineButton = new Button(getActivity());

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDeclineDialog();
            }
        });

        // The same cancel-only setting also chooses the dialog message in createDeclineDialog and
        // skips the server call in updatePolicy.
        if (ClientUtils.getConfiguration().isPrivacyPolicyCancelOnly()) {
            declineButton.setText(getString(R.string.cancel_policy).toUpperCase(Locale.getDefault()));
        } else {
            declineButton.setText(getString(R.string.decline_privacy_policy).toUpperCase(Locale.getDefault()));
        }
        declineButton.setTextSize(16);
        declineButton.setTextColor(getResources().getColor(R.color.buttons_content_selector));
        declineButton.setBackgroundResource(R.drawable.buttons_layout_selector);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(15, 10, 0, 0);
        declineButton.setLayoutParams(params3);

        buttonLayout.addView(declineButton);
        buttonLayout.setPadding(0, 20, 0, 30);
        // The button row is added after the texts and checkboxes, so it appears last in the
        // container.
        profilePageContainer.addView(buttonLayout);

        return view;
    }


    /**
     * For each entry, adds an HTML-rendered paragraph, followed by the backend and/or frontend
     * attribute boxes when its flags say so. Boolean.TRUE.equals treats a null flag as false.
     * After the entries, it adds up to two checkboxes.
     */
    private void addPolicyObjects(LinearLayout profilePageContainer) {

        for (int i = 0; i < policyObject.getPolicyTexts().size(); i++) {
            PolicyClass.PolicyTexts policyTexts = policyObject.getPolicyTexts().get(i);

            profilePageContainer.addView(createTextView(policyTexts.getPolicyText()));

            if (Boolean.TRUE.equals(policyTexts.isShowBackendProfile())) {
                profilePageContainer.addView(createTextView(policyObject.backendAttributes));
            }
            if (Boolean.TRUE.equals(policyTexts.isShowFrontendProfile())) {
                profilePageContainer.addView(createTextView(policyObject.frontendAttributes));
            }
        }

        // Only a non-null, non-empty text adds a checkbox. Otherwise the flag stays true and does
        // not block accepting.
        if (policyObject.getConfirmationText() != null && !policyObject.getConfirmationText().isEmpty()) {
            mAcceptedConfirmationText = false;
            addSwitch(profilePageContainer, policyObject.getConfirmationText(), idAcceptedConfText);
        }
        if (policyObject.getPolicyChangesText() != null && !policyObject.getPolicyChangesText().isEmpty()) {
            mAcceptedPolicyChanges = false;
            addSwitch(profilePageContainer, policyObject.getPolicyChangesText(), idAcceptedPolicy);
        }

    }

    /**
     * Asks for confirmation before declining. "Yes" calls updatePolicy(false), and "Cancel" just
     * closes the dialog. The dialog cannot be dismissed by back or an outside touch, and any
     * exception while building or showing it is only logged.
     */
    private void createDeclineDialog() {
        try {
            // Create an alert box
            AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
            String message = "";
            if (ClientUtils.getConfiguration().isPrivacyPolicyCancelOnly()) {
                message = getString(R.string.CancelPolicyMessage);
            } else {
                message = getString(R.string.privacy_policy_decline_message);
            }
            alertBox.setMessage(message);
            alertBox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updatePolicy(false);
                }
            });
            alertBox.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertBox.setCancelable(false);
            alertBox.create().show();

        } catch (Exception e) {
            Log.d("createDeclineDialog", e.getMessage(), e);
        }
    }

    /**
     * Writes the decision into the received bundle itself and returns that bundle as the extras.
     * The result code is RESULT_OK in both cases, so callers must read ACCEPTED_POLICY to tell
     * accept from decline.
     */
    private void finishWithAccept(boolean status) {
        Intent resultIntent = new Intent();
        mReceivedBundle.putBoolean("ACCEPTED_POLICY", status);
        resultIntent.putExtras(mReceivedBundle);

        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    private void updatePolicy(final boolean accepted) {
        // In cancel-only mode, declining finishes at once without contacting the server.
        if(accepted == false && ClientUtils.getConfiguration().isPrivacyPolicyCancelOnly()){
            finishWithAccept(accepted);
            return;
        }
        String url = HTTPUtils.getRestRequestUrl(getActivity(), "/restapi/lms/login/mypolicy");
        JSONObject jsonBody = new JSONObject();

        try {
            // The server gets the policy identifier and the same boolean under accepted, agreed
            // and understood.
            jsonBody.put("identifier", policyObject.getIdentifier());
            jsonBody.put("accepted", accepted);
            jsonBody.put("agreed", accepted);
            jsonBody.put("understood", accepted);

        } catch (JSONException e) {
            // If a put fails, the body is still sent with whatever fields were added before the
            // failure.
            Log.d("JSON Exception", e.getMessage(), e);
        }

        // Any response handed to handleResponse finishes the activity with the user's choice. The
        // response body itself is not examined.
        HttpTask task = new HttpTask(new HttpRequest(HTTPUtils.RequestMethod.POST, url, jsonBody.toString(), getActivity())) {
            @Override
            public void handleResponse(String httpResponse) {

                try {
                    finishWithAccept(accepted);

                } catch (Exception e) {
                    Log.d("ACCEPTED_POLICY", e.getMessage(), e);
                }
            }
        };

        task.setAuthorizationHeader(HTTPUtils.generateAuthToken(getContext()));
        // Runs on the shared pool executor with no task parameters.
        task.executeOnExecutor(MyThreadPoolExecutor.getInstance(), (Void[]) null);
    }


    /**
     * Renders policy HTML as a black, 16sp paragraph indented by mHorizontalPadding on both sides.
     */
    private TextView createTextView(String text) {
        TextView textView = new TextView(getActivity());
        textView.setTextSize(16);
        textView.setText(Html.fromHtml(text));
        textView.setPadding(mHorizontalPadding, 10, mHorizontalPadding, 3);
        textView.setTextColor(getResources().getColor(R.color.black));

        return textView;
    }

    /**
     * Shows an attribute list as one comma-separated line in a bordered box.
     */
    private TextView createTextView(List<String> attributeList) {
        TextView textView = new TextView(getActivity());
        StringBuilder bullet = new StringBuilder();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,            // width
                ViewGroup.LayoutParams.WRAP_CONTENT);  // height

        params.setMargins(mHorizontalPadding, 0, mHorizontalPadding, 10);

        // Empty entries are skipped, so no doubled separators appear. For example, ["name", "",
        // "email"] becomes "name, email".
        for (String attrib : attributeList) {
            if (!attrib.isEmpty()) {

                // The separator is added before every attribute except the first one appended.
                if (bullet.length() > 0) {
                    bullet.append(", ");
                }

                bullet.append(attrib);
            }
        }

        GradientDrawable gradientDrawable = getGradientDrawable();
        textView.setTextSize(14);
        textView.setPadding(13, 13, 13, 13);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setBackground(gradientDrawable);
        textView.setText(bullet);
        return textView;
    }

    /**
     * Builds a new drawable on each call, with a translucent white fill (alpha 0x30), 5px corners
     * and a 1px black border.
     */
    private GradientDrawable getGradientDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0x30ffffff);
        gradientDrawable.setCornerRadius(5);
        gradientDrawable.setStroke(1, 0xff000000);
        return gradientDrawable;
    }

    /**
     * Adds an unchecked checkbox. Its listener updates the flag chosen by id and then re-applies
     * the same enable rule that onCreateView uses for the accept button.
     */
    private void addSwitch(final LinearLayout profilePageContainer, String text, final int id) {

        CheckBox switchText = new CheckBox(getActivity());
        switchText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        switchText.setChecked(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 40, 0, 0);
        switchText.setLayoutParams(params);

        switchText.setText(Html.fromHtml(text));
        switchText.setTextColor(getResources().getColor(R.color.black));

        // Looks up the platform checkbox drawable by name at runtime.
        switchText.setButtonDrawable(Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android"));

        switchText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (id == idAcceptedConfText) {
                    mAcceptedConfirmationText = isChecked;
                } else {
                    mAcceptedPolicyChanges = isChecked;
                }
                // The accept button is added to this container later in onCreateView. Since the
                // lookup runs only when the user ticks a box, the button exists by then.
                Button acceptButton = (Button) profilePageContainer.findViewWithTag("ACCEPT_BUTTON");

                if (!mAcceptedConfirmationText || !mAcceptedPolicyChanges) {
                    acceptButton.setTextColor(getResources().getColor(R.color.course_content_grey));
                    acceptButton.setEnabled(false);
                } else {
                    acceptButton.setTextColor(getResources().getColor(R.color.black));
                    acceptButton.setEnabled(true);
                }
            }
        });
        profilePageContainer.addView(switchText);
    }

    /**
     * Target type for Gson parsing. Each field is filled from the JSON key of the same name.
     */
    private class PolicyClass {
        private String policyTitle;
        private String identifier;
        private String cancellationURL;
        private List<PolicyTexts> policyTexts;
        private List<String> backendAttributes;
        private List<String> frontendAttributes;
        private String confirmationText;
        private String policyChangesText;

        public String getConfirmationText() {
            return confirmationText;
        }

        public String getPolicyChangesText() {
            return policyChangesText;
        }

        public List<PolicyTexts> getPolicyTexts() {
            return policyTexts;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getPolicyTitle() {
            return policyTitle;
        }

        public String getCancellationURL() {
            return cancellationURL;
        }

        public List<String> getFrontendAttributes() {
            return frontendAttributes;
        }

        public List<String> getBackendAttributes() {
            return backendAttributes;
        }

        /**
         * One policy paragraph, plus nullable flags that decide whether the backend or frontend
         * attribute box follows it.
         */
        public class PolicyTexts {
            private String policyText = "";
            private Boolean showBackendProfile;
            private Boolean showFrontendProfile;

            public void setShowBackendProfile(Boolean showBackendProfile) {
                this.showBackendProfile = showBackendProfile;
            }

            public void setShowFrontendProfile(Boolean showFrontendProfile) {
                this.showFrontendProfile = showFrontendProfile;
            }

            public String getPolicyText() {
                return policyText;
            }

            public Boolean isShowBackendProfile() {
                return showBackendProfile;
            }

            public Boolean isShowFrontendProfile() {
                return showFrontendProfile;
            }
        }

    }
}
