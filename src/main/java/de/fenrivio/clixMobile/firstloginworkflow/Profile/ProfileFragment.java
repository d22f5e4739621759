/*
 * Shows the user's profile screen: a header with picture, name and email above a pager of profile
 * tabs. On view creation, initDefaults takes the profile JSON from the hosting activity through
 * CallbacksProfile unless one is already held, parses it, fills the header and builds the tabs.
 * Edit profile is always added; change password is added only when the server, a displayable
 * password attribute and OAuth2 password grant all allow it; personal data and, asynchronously,
 * privacy policy depend on the mobile policy. Tapping the picture opens a menu whose choices go to
 * CameraUtils, which calls back through the ProfileCallbacks methods, and camera or picker results
 * come back through onActivityResult.
 */
package de.fenrivio.clixMobile.firstloginworkflow.Profile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;
import com.squareup.picasso.Picasso;

import de.fenrivio.clixMobile.Adapters.PagerAdapters.CustomViewPager;
import de.fenrivio.clixMobile.Tabs.TabsView;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.branding.BrandingModule;
import de.fenrivio.clixMobile.service.OAuth2Client;
import de.fenrivio.clixMobile.service.rest.InterfaceVersionsHelper;
import de.fenrivio.clixMobile.settings.ChangePasswordFragment;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.tools.CameraUtils;
import de.fenrivio.clixMobile.tools.ProfileCallbacks;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.profile.RestProfile;
import de.fenrivio.clixrestdto.profile.RestProfileAttribute;
import de.fenrivio.clixrestdto.profile.RestProfileCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ProfileFragment extends FragmentBase implements ProfileCallbacks {

    public static final String TAG = "PROFILE_FRAGMENT_TAG";
    /**
     * Raw profile JSON; it is fetched from the activity only while null, so the retained instance
     * reuses it after recreation.
     */
    private String response;
    /**
     * Parsed form of response, used by setupHeaderFields; hasChangePassword parses it again and
     * overwrites it.
     */
    private RestProfile restProfile;
    /**
     * Tab titles, kept in the same order as the fragment list handed to the pager adapter; the two
     * lists must stay index-aligned.
     */
    private ArrayList<String> mPageTitles;
    private ImageView mProfileImage;
    private CustomViewPager mPager;
    private TabsView mTabs;
    /**
     * Decides both whether the password title is added and whether createDefaultTabs adds the
     * password fragment, so the two stay in step.
     */
    private boolean mHasChangePassword = false;
    private TextView mUserName;
    private TextView mUserEmail;

    // stores the uploadProfile for later
    private RestProfile uploadPictureProfile = null;


    /**
     * The ordinals fix list positions in createDefaultTabs: PROFILE at 0, PASSWORD at 1.
     */
    private enum tabs {
        PROFILE,
        PASSWORD,
        EXPERIENCE
    }

    /**
     * The hosting activity must implement this, since initDefaults casts getActivity() to it to
     * obtain the profile JSON.
     */
    interface CallbacksProfile {
        public String getResponseObject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mPageTitles = new ArrayList<>();
        // Keeps fields such as response and uploadPictureProfile across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile, container, false);
        mProfileImage = (ImageView) rootView.findViewById(R.id.profileImage);
        mUserName = (TextView) rootView.findViewById(R.id.profileHeader_name_textview);
        mUserEmail = (TextView) rootView.findViewById(R.id.profileHeader_email);
        mPager = (CustomViewPager) rootView.findViewById(R.id.profilePager);
        mTabs = (TabsView) rootView.findViewById(R.id.profileTabs);
        // Must run after the views above are looked up, because it writes to the image, the header
        // texts, the pager and the tab strip.
        initDefaults();

        if (mProfileImage != null) {
            mProfileImage.setOnClickListener(view -> {

                // uploadPictureProfile is only set in setupHeaderFields when the profile has a
                // PICTURE attribute, so without one a tap does nothing.
                if (uploadPictureProfile == null)
                    return;

                final PopupMenu popup = new PopupMenu(getActivity(), view);
                // The chosen menu item id is passed to CameraUtils together with this fragment as
                // the ProfileCallbacks receiving the outcome.
                popup.setOnMenuItemClickListener(item -> CameraUtils.getInstance(getActivity()).onCameraOption(item.getItemId(), uploadPictureProfile, mProfileImage, this));
                popup.inflate(R.menu.profile_image_menu);
                final Menu menu = popup.getMenu();

                // CameraUtils adjusts the inflated menu items before the popup is shown.
                CameraUtils.getInstance(getActivity()).setProfilePictureMenuItem(menu);
                popup.show();
            });
        }


        LinearLayout headerContainer = (LinearLayout) rootView.findViewById(R.id.headerContainer);
        // set the header background to white
        new BrandingModule(getActivity());
        headerContainer.setBackgroundColor(Color.WHITE);
        // The pager gets a fixed light grey background parsed through Branding's RGBA parser.
        mPager.setBackgroundColor(Branding.parseRGBAColor("#eeeeee"));


        return rootView;
    }

    /**
     * Builds the fixed leading fragments: the edit page at index 0, receiving the raw JSON under
     * "response", and the password page at index 1 when mHasChangePassword is set; initDefaults
     * appends further pages after these.
     */
    private ArrayList<Fragment> createDefaultTabs() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        EditProfileFragment linearFragment = new EditProfileFragment();


        Bundle bundle = new Bundle();
        // hand the profile response over to the edit fragment
        bundle.putString("response", response);

        linearFragment.setArguments(bundle);
        // Indexed add works because the list is empty here; adding at index 1 below is only valid
        // once this element exists.
        fragments.add(tabs.PROFILE.ordinal(), linearFragment);

        // add the change password tab, if available
        if (mHasChangePassword) {
            ChangePasswordFragment passwordFragment = new ChangePasswordFragment();
            Bundle b = new Bundle();
            // Marks the password page as shown inside the profile rather than elsewhere.
            b.putBoolean("isProfile", true);
            passwordFragment.setArguments(b);
            fragments.add(tabs.PASSWORD.ordinal(), passwordFragment);
        }

        return fragments;
    }


    /**
     * detects if a given Profile contains attributes, which let the Profile show a new password field
     *
     * @param rawData - json response
     * @return - boolean
     */
    private boolean hasChangePassword(String rawData) {
        boolean result = false;

        // Side effect: restProfile is replaced with a new parse of rawData.
        restProfile = GsonUtil.fromJSON(rawData, RestProfile.class);

        for (int i = 0; i < restProfile.getProfileCategoryList().size(); i++) {
            RestProfileCategory category = restProfile.getProfileCategoryList().get(i);
            for (int j = 0; j < category.getAttributes().size(); j++) {
                RestProfileAttribute attribute = category.getAttributes().get(j);

                // when there are displayable Password Attributes, set the boolean
                if (attribute != null && attribute.getDisplayable() != null && attribute.getDisplayable()) {
                    String type = attribute.getAttributeType().toString();
                    // Matching ignores case, so a type of "password" or "Password_Confirmation"
                    // also enables the tab; the first match returns at once.
                    if ("PASSWORD_CONFIRMATION".equalsIgnoreCase(type) || "PASSWORD".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        }
        return result;
    }


    // set cached / received values to the according ui elements
    private void initDefaults() {
        // load image from cache
        CameraUtils.getInstance(getActivity()).addPictureFromDisk(mProfileImage);
        // Throws ClassCastException if the activity does not implement CallbacksProfile.
        CallbacksProfile activity = (CallbacksProfile) getActivity();
        if (response == null) {
            response = activity.getResponseObject();
        }
        restProfile = GsonUtil.fromJSON(response, RestProfile.class);
        setupHeaderFields();
        // always add "Edit Profile" tab
        mPageTitles = new ArrayList<>();
        mPageTitles.add(Branding.getBrandedText("edit_profile"));

        mHasChangePassword = false;
        // Short-circuit: the JSON is only scanned for password attributes when the v24 login
        // interface is supported.
        if (InterfaceVersionsHelper.getInstance(getActivity()).isV24LoginSupported() && hasChangePassword(response)) {
            mHasChangePassword = true;
        }
        // changing the password also requires OAuth2 with password grant
        mHasChangePassword = mHasChangePassword & (OAuth2Client.isEnabled() && OAuth2Client.isUsingPasswordGrant());

        // only if Change Password is available, add "Change Password" tab
        if (mHasChangePassword) {
            // The password title is upper-cased with the device locale, unlike the other titles.
            mPageTitles.add(Branding.getBrandedText("changePassword").toUpperCase(Locale.getDefault()));
        }

        // and display "Personal Data" after "Change Password", if that exists
        ArrayList<Fragment> tabs = createDefaultTabs();


        // Personal data lands at index 1 without the password tab and at index 2 with it, matching
        // the title just appended.
        if (MobilePolicyModule.isProfileTabSupported("PERSONAL_DATA")) {
            tabs.add(new PersonalDataFragment());
            mPageTitles.add(Branding.getBrandedText("ProfilePersonalDataTab"));
        }

        ProfilePagerAdapter pagerAdapter = new ProfilePagerAdapter(
                getActivity().getSupportFragmentManager(), tabs, mPageTitles);
        mPager.setAdapter(pagerAdapter);
        // Keeping as many offscreen pages as there are tabs keeps every initial page alive while
        // swiping.
        mPager.setOffscreenPageLimit(tabs.size());

        pagerAdapter.notifyDataSetChanged();

        // Binds the tab strip only after the adapter is set, so it reads the final page list.
        mTabs.setViewPager(mPager);


        if (MobilePolicyModule.isProfileTabSupported("PRIVACY_POLICY")) {
            final PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();

            // The privacy page is added only when the fetch returns a non-null result, and since
            // it arrives later it always becomes the last page; the tab strip is rebound so it
            // picks up the new page.
            privacyPolicyFragment.fetchPrivacyPolicy(responseObject -> {
                if (responseObject != null) {
                    pagerAdapter.appendPage(Branding.getBrandedText("ProfilePrivacyPolicyTab"), privacyPolicyFragment);
                    mTabs.setViewPager(mPager);
                }
            }, getActivity());
        }


    }

    /**
     * Add the picture/given/last-names
     */
    private void setupHeaderFields() {


        // create and set new profile image

        mProfileImage.setEnabled(false);
        // The picture starts disabled and without background; both are restored only if a PICTURE
        // attribute is editable.
        Drawable bg = mProfileImage.getBackground();
        mProfileImage.setBackground(null);

        // The layout must supply a RoundedImageView here, or this cast throws.
        setPicture((RoundedImageView) mProfileImage);
        RestProfileAttribute attr = null;

        String firstName = "";
        String lastName = "";
        String email = "";

        // Scans every attribute of every category and stops once all three texts and the picture
        // attribute have been seen.
        categories:
        for (RestProfileCategory cat : restProfile.getProfileCategoryList()) {
            for (RestProfileAttribute a : cat.getAttributes()) {
                if ("FIRSTNAME".equals(a.getId())) {
                    firstName = a.getValue().getValue();
                } else if ("LASTNAME".equals(a.getId())) {
                    lastName = a.getValue().getValue();
                } else if ("EMAIL".equals(a.getId())) {
                    email = a.getValue().getValue();
                } else if ("PICTURE".equals(a.getId())) {
                    attr = a;
                    if (a.getEditable()) {
                        mProfileImage.setEnabled(true);
                        mProfileImage.setBackground(bg);
                    }
                }


                // A null value also counts as found, because "".equals(null) is false;
                // setHeaderTextViews then substitutes the branded placeholder. The header may be
                // rewritten on several passes before the loop ends.
                boolean done = !"".equals(firstName) && !"".equals(lastName) && !"".equals(email);

                if (done) {
                    setHeaderTextViews(lastName, firstName, email);
                }


                //save the uploadPictureProfile
                if (attr != null && uploadPictureProfile == null) {
                    // Created once, from the first attribute reached after the picture attribute
                    // is known, together with its category name.
                    uploadPictureProfile = CameraUtils.getInstance(getActivity()).createUploadPictureProfile(a, cat.getCategoryName());
                    // save the picture to the cache
                    CameraUtils.getInstance(getActivity()).setPicture(attr, mProfileImage);
                }
                if (done && attr != null) {
                    break categories;
                }

            }
        }

    }

    /**
     * If a picture is available on the disk load it and display it
     *
     * @param mProfileImage - ImageView to display taken picture
     */
    public void setPicture(RoundedImageView mProfileImage) {
        // Loads the cached picture file from the path CameraUtils keeps; the placeholder stays if
        // nothing can be loaded.
        String path = CameraUtils.getInstance(getActivity()).getProfileImagePath();

        // drop the cached image so a changed file is loaded again
        Picasso.with(getActivity()).invalidate(new File(path));


        // Invalidating first makes Picasso reread the file, so a newly taken picture replaces the
        // old cached one.
        Picasso.with(getActivity())
                .load(new File(path))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.profile_picture2)
                .into(mProfileImage);

    }


    /**
     * Launches a chooser for camera apps, telling them to write the photo to CameraUtils'
     * temporary URI; the result arrives in onActivityResult with request code 3001, and the method
     * always returns true.
     */
    public boolean takePic() {

        //Android intent to take the picture
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        //Define an Uri where to save the image on disk
        intent.putExtra("output", CameraUtils.getInstance(getActivity()).getTempProfileImageURI());

        this.startActivityForResult(Intent.createChooser(intent, "Take photo"), 3001);
        return true;
    }

    // update the header texts accordingly to the given values
    private void setHeaderTextViews(String lastName, String firstName, String email) {
        // Each missing value is replaced by its branded placeholder text before the header is set.
        if (lastName == null) {
            lastName = Branding.getBrandedText("user_profile_no_lastName");
        }
        if (firstName == null) {
            firstName = Branding.getBrandedText("user_profile_no_firstName");
        }
        if (email == null) {
            email = Branding.getBrandedText("user_profile_no_email");
        }

        mUserName.setText(firstName + " " + lastName);
        mUserEmail.setText(email);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to CameraUtils when it recognises the request, or for request codes
        // 2001 and 2002, together with the stored upload profile and the image view.
        if (CameraUtils.getInstance(getActivity()).checkImageRequest(requestCode, resultCode) || requestCode == 2002 || requestCode == 2001) {
            CameraUtils.getInstance(getActivity()).onImageResult(requestCode, resultCode, data, uploadPictureProfile, mProfileImage, this);
        }

    }


    @Override
    public boolean shouldUploadPicture() {
        // Always asks CameraUtils to upload a new picture.
        return true;
    }

    @Override
    public void updatePictureLocalProfile(String path) {

    }

    @Override
    public boolean isFirstLogin() {
        return false;
    }

    @Override
    public void startIntent(Intent intent) {
        // Lets CameraUtils start activities through this fragment.
        startActivity(intent);
    }

    @Override
    public void startIntent(Intent intent, int requestCode) {
        // Started from the fragment, so the result returns to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }


}
