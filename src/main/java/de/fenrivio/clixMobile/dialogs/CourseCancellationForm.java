/*
 * Shows a non-cancelable dialog where the user picks a cancellation reason, adds a comment and
 * either cancels or requests cancellation of a course. newInstance packs the course data, the
 * reasons JSON and the administrator tag into arguments. onCreate parses them into fields.
 * onCreateView then builds the widgets from those fields, and that order matters because
 * setUpWidgets reads cancellationReasons and hasAdministrator. When an administrator is known,
 * their profile page is fetched asynchronously and the picture URL found in it is loaded into the
 * round image. The confirm button hands courseId, the reason id and the comment to CourseModule,
 * then closes the dialog.
 */
package de.fenrivio.clixMobile.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;
import com.squareup.picasso.Picasso;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.RoundedImageView;
import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.course.RestCancellationReason;
import de.fenrivio.clixrestdto.course.RestCancellationReasonList;
import de.fenrivio.clixrestdto.profile.RestProfile;
import de.fenrivio.clixrestdto.profile.RestProfileAttribute;
import de.fenrivio.clixrestdto.profile.RestProfileCategory;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CourseCancellationForm extends DialogFragment{

    private TextView requestTitleLabel;
    private TextView requestMessageLabel;
    private TextView requestReasonLabel;
    private TextView requestCommentLabel;
    private TextView requestResponsibleLabel;
    private EditText requestComment;
    private Spinner requestReason;
    private Button cancelCourse;
    private Button cancelForm;
    private TextView adminName;
    private RoundedImageView adminPicture;

    /**
     * Only the value 1 selects the self-cancellation texts; any other value selects the
     * request-to-cancel wording, which also names the course.
     */
    private int isSelfCancelable;
    private int courseId;
    private String courseName;
    private String administratorName;
    private String administratorProfileId;
    /**
     * Stays null when the reasons JSON yields no list; setUpWidgets and the confirm listener both
     * test for null or empty before using it.
     */
    private ArrayList<CancellationReason> cancellationReasons;
    /**
     * Set only in onCreate, and only when a profile id argument exists and parses to a non-zero
     * number; otherwise it keeps the default false.
     */
    private boolean hasAdministrator;

    /**
     * The values go into the arguments Bundle so they survive fragment recreation. When
     * administratorTag is null the two administrator keys are never written, onCreate reads null
     * for them, and no administrator row is shown.
     */
    public static CourseCancellationForm newInstance(String response, int isSelfCancelable, int courseId, String courseName, MetaTag administratorTag){
        CourseCancellationForm courseCancellationFRomDIalog = new CourseCancellationForm();

        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        bundle.putInt("isSelfCancelable", isSelfCancelable);
        bundle.putInt("courseId", courseId);
        bundle.putString("courseName", courseName);
        if(administratorTag != null){
            bundle.putString("administratorName", administratorTag.getContent());
            bundle.putString("administratorProfileId", administratorTag.getRawContent());
        }

        courseCancellationFRomDIalog.setArguments(bundle);

        return courseCancellationFRomDIalog;
    }

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if(dialog != null) {
			// Back press and outside taps cannot close the dialog, so only the two buttons dismiss
			// it.
			dialog.setCancelable(false);

			// A size value of 5 from Branding stretches the window to full screen; any other value
			// keeps the default dialog size.
			if(Branding.getInstance().getBackgroundSizeResources(getActivity()) == 5 && dialog.getWindow() != null) {
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        String response = args.getString("response");
        isSelfCancelable = args.getInt("isSelfCancelable");
        courseId = args.getInt("courseId");
        courseName = args.getString("courseName");
        administratorName = args.getString("administratorName");
        administratorProfileId = args.getString("administratorProfileId");

        // For example, "0" gives false and "17" gives true; a text that is not a number makes
        // parseInt throw.
        if(administratorProfileId != null){
            hasAdministrator = Integer.parseInt(administratorProfileId) != 0;
        }

        // Gson returns null for a null response string, and the null check below keeps
        // cancellationReasons null in that case.
        RestCancellationReasonList restCancellationReasonList = new Gson().fromJson(response, RestCancellationReasonList.class);
        if(restCancellationReasonList != null && restCancellationReasonList.getCancellationReasons() != null){
            cancellationReasons = new ArrayList<>();
            for(RestCancellationReason restCancellationReason : restCancellationReasonList.getCancellationReasons()){
                // Only id and name are copied, into the local type whose toString feeds the
                // spinner labels.
                cancellationReasons.add(new CancellationReason(restCancellationReason.getId(), restCancellationReason.getName()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course_cancellation_form, container, false);

        findViews(rootView);
        setUpWidgets();
        setUpListeners();

        // This runs after setUpWidgets, so the admin views already hold text before being hidden
        // or filled.
        if(hasAdministrator){
            fetchAdministratorPicture();
        }else{
            adminPicture.setVisibility(View.GONE);
            adminName.setVisibility(View.GONE);
        }

        Dialog dialog = getDialog();
        if(dialog != null && dialog.getWindow() != null) {
            // requestFeature has to run before the dialog's content view is set, and
            // DialogFragment sets it only after onCreateView returns.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return rootView;
    }

    private void findViews(View view){
        requestTitleLabel = (TextView) view.findViewById(R.id.cancellationRequestTitle);
        requestMessageLabel = (TextView) view.findViewById(R.id.cancellationRequestMessage);
        requestReasonLabel = (TextView) view.findViewById(R.id.cancellationRequestReasonLabel);
        requestCommentLabel = (TextView) view.findViewById(R.id.cancellationRequestCommentLabel);
        requestResponsibleLabel = (TextView) view.findViewById(R.id.cancellationRequestResponsibleLabel);
        requestComment = (EditText) view.findViewById(R.id.cancellationRequestComment);
        requestReason = (Spinner) view.findViewById(R.id.cancellationRequestReason);
        cancelForm = (Button) view.findViewById(R.id.cancelForm);
        cancelCourse = (Button) view.findViewById(R.id.cancelCourse);
        adminName = (TextView) view.findViewById(R.id.cancellationRequestAdmin);
        adminPicture = (RoundedImageView) view.findViewById(R.id.cancellationRequestAdminPicture);
    }

    private void setUpWidgets(){
        if(isSelfCancelable == 1){
            requestTitleLabel.setText(Branding.getBrandedText("CancellationTitle"));
            requestMessageLabel.setText(Branding.getBrandedText("CancellationMessage"));
            cancelCourse.setText(Branding.getBrandedText("CancellationSelfCancellationAction"));
        }else{
            requestTitleLabel.setText(Branding.getBrandedText("CancellationRequestTitle"));
            // The branded message is a format pattern; courseName fills its placeholder, for
            // example "%s" becoming the course title.
            requestMessageLabel.setText(String.format(Branding.getBrandedText("CancellationRequestMessage"), courseName));
            cancelCourse.setText(Branding.getBrandedText("CancellationRequestCancellationAction"));
        }

        requestReasonLabel.setText(Branding.getBrandedText("CancellationRequestReason"));
        requestCommentLabel.setText(Branding.getBrandedText("CancellationRequestComment"));

        if(hasAdministrator){
            requestResponsibleLabel.setText(Branding.getBrandedText("CancellationRequestResponsible"));

        }else{
            requestResponsibleLabel.setVisibility(View.GONE);
        }

		cancelForm.setText(Branding.getBrandedText("close"));

        // When no administrator was passed this sets null text, but the view is hidden by
        // onCreateView.
        adminName.setText(administratorName);

        // The adapter displays each entry through CancellationReason.toString, which returns the
        // name.
        if(cancellationReasons != null && !cancellationReasons.isEmpty()){
          ArrayAdapter<CancellationReason> adapter = new ArrayAdapter<>(getActivity(),
                  android.R.layout.simple_spinner_dropdown_item, cancellationReasons);

          requestReason.setAdapter(adapter);
        }else{
            // With no reasons both label and spinner disappear, and the confirm listener then
            // sends reason id 0.
            requestReasonLabel.setVisibility(View.GONE);
            requestReason.setVisibility(View.GONE);
        }


    }

    private void setUpListeners(){
        cancelCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = requestComment.getText().toString();
                // 0 is sent when no reasons were offered, because the spinner then has no adapter
                // and no selected item.
                int reasonId = 0;
                if(cancellationReasons != null && !cancellationReasons.isEmpty()){
                    reasonId = ((CancellationReason) requestReason.getSelectedItem()).getId();
                }
                CourseModule.getInstance(getActivity()).requestCancelCourseFromCancellationForm(courseId, reasonId, comment);
                // Dismissing right after handing off the request means the outcome of the
                // cancellation is not shown by this dialog.
                dismiss();
            }
        });

        cancelForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void fetchAdministratorPicture(){
        if(hasAdministrator) {
            // The profile id is placed in the path, for example id 42 gives
            // /restapi/lms/users/42/profilepages/view.
            String url = String.format("/restapi/lms/users/%1$s/profilepages/view", administratorProfileId);
            RestUtils.getInstance().getAsync(getActivity(), url, new Callback<String>() {
                @Override
                public void success(String response, Response response2) {
                    // The callback can arrive after the fragment is detached; getActivity() is
                    // null then, and both branches skip their UI work.
                    if(response != null && getActivity() != null){
                        String pictureUrl = fetchAdministratorPictureUrl(response);
                        if(pictureUrl != null){
                            Picasso.with(getActivity())
                                    .load(pictureUrl)
                                    .placeholder(R.drawable.profile_picture2)
                                    .fit()
                                    .centerCrop()
                                    .into(adminPicture);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if(getActivity() != null){
                        Toast.makeText(getActivity(),R.string.login_check_your_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Parses the profile JSON and looks for the PICTURE attribute under the "Person" category. A
     * relative value is joined to the data server URL; null is returned when nothing matches.
     */
    private String fetchAdministratorPictureUrl(String response) {
        String pictureUrl = null;
        RestProfile restProfile = new Gson().fromJson(response, RestProfile.class);
        // break leaves only the inner loop, so if several "Person" categories hold a PICTURE, the
        // last one seen wins.
        for (RestProfileCategory category : restProfile.getProfileCategoryList()) {
            if ("Person".equals(category.getCategoryName())) {
                for (RestProfileAttribute attribute : category.getAttributes()) {
                    if ("PICTURE".equals(attribute.getId())) {
                        pictureUrl = attribute.getValue().getValue();
                        break;
                    }
                }
            }
        }

        if(pictureUrl == null){
            return null;
        }

        // For example, a server URL and "pics/a.png" are joined into one absolute address that
        // Picasso can load.
        return URLUtils.concatPathElements(
                RestApiStructure.getInstance(getContext()).getDataServerUrl(),
                pictureUrl
        );
    }

    /**
     * Pairs a server reason id with its display name; the id is what the confirm button submits.
     */
    private static final class CancellationReason{
        private int id;
        private String name;

        private CancellationReason(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * ArrayAdapter uses toString for each row's text, so this controls what the spinner shows.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
