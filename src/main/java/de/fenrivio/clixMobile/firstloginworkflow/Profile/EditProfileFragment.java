/*
 * Builds an editable profile form at runtime from a RestProfile JSON passed in the "response"
 * argument, then sends the edited profile back with a PUT request. onCreateView parses the JSON
 * and walks its categories and attributes. For each attribute, a type-specific helper adds a
 * widget to mProfilePageContainer and records the starting value in mProfileValues, keyed by
 * attribute id. Listeners keep that map current, and DatePickerFragment writes into the same map.
 * On save, updateProfileValues checks mandatory text fields through view tags and copies the map
 * back into restProfile, which is stored locally and then sent. Whether the "CHECK_PROFILE"
 * argument is present (first-login mode) decides the picture handling, the buttons, the endpoint
 * and what happens after a successful save.
 */
package de.fenrivio.clixMobile.firstloginworkflow.Profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.rate.Utils;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.HttpRequest;
import de.fenrivio.clixMobile.service.data.HttpTask;
import de.fenrivio.clixMobile.service.data.MyThreadPoolExecutor;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.settings.CustomEditText;
import de.fenrivio.clixMobile.tools.CameraUtils;
import de.fenrivio.clixMobile.tools.ProfileCallbacks;
import de.fenrivio.clixMobile.utils.DeviceUtils;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.profile.RestProfile;
import de.fenrivio.clixrestdto.profile.RestProfileAttribute;
import de.fenrivio.clixrestdto.profile.RestProfileAttributeType;
import de.fenrivio.clixrestdto.profile.RestProfileAttributeValue;
import de.fenrivio.clixrestdto.profile.RestProfileCategory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ProfileCallbacks because CameraUtils receives this fragment in onCameraOption and
 * onImageResult and uses it to start intents and report the chosen picture path back.
 */
public class EditProfileFragment extends FragmentBase implements ProfileCallbacks {

    /**
     * Bundle key under which onSaveInstanceState stores mProfilePicturePath and onCreate reads it
     * back.
     */
    private static final String TAG_TEMP_PROFILE_PICTURE = "temp_profile_picture_url";

    /**
     * Group 1 is a plus sign followed by digits (the country prefix) and group 2 is the optional
     * rest of digits and spaces. For example, "+49 30 1234" gives "+49" and "30 1234". "+4930"
     * gives "+4930" with group 2 null, because the greedy digits of group 1 take everything.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("(\\+\\d+)\\s*([\\d\\s]+)?");

    private ImageView mProfileImage;
    /**
     * Local picture path delivered through updatePictureLocalProfile; in first-login mode
     * updateProfileValues sends it as the PICTURE value.
     */
    private String mProfilePicturePath;
    private LinearLayout mProfilePageContainer;
    /**
     * Attribute id to current text value, read when saving. Select boxes hold the numeric value id
     * as text, switches hold "0" or "1", and phone fields hold "prefix number".
     */
    private Map<String, String> mProfileValues;
    /**
     * Form model parsed in initDefaults; updateProfileValues writes the edited values into it
     * before it is serialised.
     */
    private RestProfile restProfile;
    /**
     * Stays null until a PICTURE attribute is built in first-login mode; the picture click
     * listener does nothing while it is null.
     */
    private RestProfile uploadPictureProfile = null;
    /**
     * Only assigned when addSaveButton creates a button, which needs at least one editable widget.
     */
    private Button saveButton;
    /**
     * Incremented by the select, supervisor, switch, date and text builders for each editable
     * attribute. addSaveButton reads it after every attribute is built, so the footer must be
     * added last.
     */
    private int editableFieldsNumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProfileValues = new HashMap<>();

        // A retained instance keeps mProfileValues and restProfile across configuration changes.
        // The bundle read below matters only when the fragment is created anew with saved state.
        setRetainInstance(true);
        if (savedInstanceState != null && savedInstanceState.containsKey(TAG_TEMP_PROFILE_PICTURE)) {
            mProfilePicturePath = savedInstanceState.getString(TAG_TEMP_PROFILE_PICTURE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View viewOfLayout = inflater.inflate(R.layout.fragment_profile, container, false);
        mProfilePageContainer = (LinearLayout) viewOfLayout.findViewById(R.id.profilePageContainer);
        mProfilePageContainer.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        TextView profileTitle = (TextView) viewOfLayout.findViewById(R.id.profileTextViewWarning);
        // First-login mode shows the login headline and instruction; the profile page shows a
        // branded subtitle and hides the second text view.
        if (isFlw()) {
            profileTitle.setText(getResources().getString(R.string.HeadlineProfileLogin));
            TextView profileSubtitle = (TextView) viewOfLayout.findViewById(R.id.profileSubtitle);
            profileSubtitle.setText(getResources().getString(R.string.InstructionProfileLogin));
        } else {
            profileTitle.setText(Branding.getBrandedText("user_profile_subtitle"));
            viewOfLayout.findViewById(R.id.profileSubtitle).setVisibility(View.GONE);
        }

        // Must run after mProfilePageContainer is assigned, because every builder adds its views
        // to it.
        initDefaults();

        return viewOfLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears focus and hides the soft keyboard each time the fragment becomes visible, so no
        // field opens the keyboard by itself.
        hideKeyboard();
    }

    /**
     * Hides the view at first; addPictureAndDateBox makes it visible after attaching this
     * listener. A tap opens a popup menu whose chosen item is passed to CameraUtils together with
     * the upload profile, the image view and this fragment as callbacks.
     */
    private void addProfileImageListener(final ImageView view) {
        if (view != null) {
            view.setVisibility(View.GONE);

            view.setOnClickListener(v -> {
                // The image can be tapped before a PICTURE attribute has produced an upload
                // profile; in that case the tap is ignored.
                if (uploadPictureProfile == null) {
                    return;
                }

                PopupMenu popupMenu = new PopupMenu(getActivity(), v);

                popupMenu.setOnMenuItemClickListener(item -> CameraUtils.getInstance(getActivity()).onCameraOption(item.getItemId(), uploadPictureProfile, view, EditProfileFragment.this));

                popupMenu.inflate(R.menu.profile_image_menu);

                Menu menu = popupMenu.getMenu();
                // CameraUtils adjusts the inflated menu items before the popup is shown.
                CameraUtils.getInstance(getActivity()).setProfilePictureMenuItem(menu);
                popupMenu.show();
            });
        }
    }

    private void initDefaults() {
        // Requires arguments holding a "response" string; isFlw, by contrast, tolerates missing
        // arguments.
        final String args = getArguments().getString("response");

        restProfile = GsonUtil.fromJSON(args, RestProfile.class);

        setupInterface(restProfile);
    }

    /**
     * Each category header is drawn from a synthetic attribute whose mandatory flag is false, so
     * it gets no asterisk, at 22dip in grey. Then the category's attributes follow. The footer
     * comes after all categories so that editableFieldsNumber is complete.
     */
    private void setupInterface(RestProfile restProfile) {
        for (int i = 0; i < restProfile.getProfileCategoryList().size(); i++) {
            RestProfileCategory category = restProfile.getProfileCategoryList().get(i);

            RestProfileAttribute categoryAttr = new RestProfileAttribute();
            categoryAttr.setDisplayName(category.getCategoryName());
            categoryAttr.setMandatory(false);

            addTextView(categoryAttr, 22, getResources().getColor(R.color.black_55_percent));

            setupSubCategory(category);
        }

        addFooterButton();
    }

    /**
     * Stores the serialised profile locally under an empty first argument, updating the existing
     * entry or creating one when none exists.
     */
    private void updateProfile(String arg1) {
        DBProfileAdapter adapter = DBProfileAdapter.getInstance(getActivity());

        if (adapter.hasEntry()) {
            adapter.updateProfile("", arg1);
        } else {
            adapter.createProfile("", arg1);
        }
    }

    private void setupSubCategory(RestProfileCategory category) {
        // One params object is shared by the widgets of the whole category, so builders that need
        // different sizes must copy it first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < category.getAttributes().size(); i++) {
            RestProfileAttribute attr = category.getAttributes().get(i);

            // Skips null attributes, attributes without a type and attributes not marked
            // displayable; these get no title and no widget.
            if (attr != null && attr.getAttributeType() != null && attr.getDisplayable()) {
                generateUiObjects(params, attr);
            }
        }
    }

    private void generateUiObjects(LinearLayout.LayoutParams params, RestProfileAttribute attr) {
        RestProfileAttributeType attributeType = attr.getAttributeType();

        // header title of the attribute
        addTitle(attr);

        // from here below we have attributes which can be edited by the user
        addSelectAndCheckBox(params, attr, attributeType);
        // Every helper is called for every attribute and returns without effect unless the type
        // matches. The call order is therefore the order of views under each title.
        addTextFields(params, attr, attributeType);
        addPictureAndDateBox(params, attr, attributeType);
        addPasswordFields(attr, attributeType);
        addPhoneField(attr);
    }

    /**
     * Joins the country key and the number with one space, and drops the space when the key is
     * empty. Key "+49" and "301234" give "+49 301234"; key "" gives "301234".
     */
    private void updatePhoneNumber(String key, CharSequence value, RestProfileAttribute restProfileAttribute) {
        StringBuilder builder = new StringBuilder(key);

        if (value != null && value.length() > 0) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(value);
        }

        mProfileValues.put(restProfileAttribute.getId(), builder.toString());
    }

    /**
     * Builds one horizontal row with a country spinner and a phone EditText; both listeners
     * rebuild the combined value through updatePhoneNumber.
     */
    private void addPhoneField(RestProfileAttribute attr) {
        if (attr.getAttributeType() != RestProfileAttributeType.PHONE_NUMBER) {
            return;
        }

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(mainLayoutParams);

        int selection = 0;
        String countryNumber = null;
        String phoneNumber;
        // The map value comes first so that edits made before the view was rebuilt are shown; the
        // server value is only the fallback.
        String value = mProfileValues.get(attr.getId());
        if (value == null) {
            value = attr.getValue().getValue();
        }
        // A null value becomes "", which does not match, so no country is selected and the number
        // starts empty.
        Matcher matcher = PHONE_PATTERN.matcher(value == null ? "" : value);
        if (matcher.matches()) {
            countryNumber = matcher.group(1);
            phoneNumber = matcher.group(2);
        } else {
            phoneNumber = "";
        }

        List<String> countryList = new ArrayList<>();
        // The blank entry at index 0 stands for no country, so spinner position = possibleValues
        // index + 1. A matching key at index 2 selects position 3.
        countryList.add("");
        List<RestProfileAttributeValue> possibleValues = attr.getPossibleValues();
        if (possibleValues != null) {
            int countryListLength = possibleValues.size();
            for (int i = 0; i < countryListLength; i++) {
                RestProfileAttributeValue possibleValue = possibleValues.get(i);
                countryList.add(possibleValue.getValue());
                // The parsed prefix is compared with the key of each possible value, while the
                // spinner displays its value text.
                if (countryNumber != null && countryNumber.equals(possibleValue.getKey())) {
                    selection = i + 1;
                }
            }
        }
        Spinner spinner = new Spinner(getActivity());
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_profile, countryList);
        spinner.setAdapter(adapter);
        spinner.setSelection(selection);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Zero widths with weights 1.5 and 2.5 split the row by weight, giving the spinner 1.5 / 4
        // = 37.5% of the width.
        spinnerParams.weight = 1.5f;
        spinnerParams.width = 0;
        spinner.setLayoutParams(spinnerParams);
        linearLayout.addView(spinner);

        EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setText(phoneNumber);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 10, 3);
        layoutParams.weight = 2.5f;
        layoutParams.width = 0;
        editText.setLayoutParams(layoutParams);
        linearLayout.addView(editText);

        mProfilePageContainer.addView(linearLayout);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // only change tracking
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // only change tracking
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the spinner position on each text change. Positions above 0 exist only
                // when possibleValues was non-null, so the list lookup is reached only when
                // entries exist.
                String key = "";
                if (spinner.getSelectedItemPosition() > 0) {
                    key = possibleValues.get(spinner.getSelectedItemPosition() - 1).getKey();
                }

                updatePhoneNumber(key, editText.getText(), attr);
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the blank entry and yields an empty key, so only the number is
                // stored.
                String identifier = "";

                if (position > 0) {
                    identifier = possibleValues.get(position - 1).getKey();
                }

                updatePhoneNumber(identifier, editText.getText(), attr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private void addPasswordFields(RestProfileAttribute attr, RestProfileAttributeType attributeType) {
        // Passwords get no widget; the server value is put into the map so that
        // updateProfileValues writes it back unchanged. The confirmation type is matched by its
        // enum name.
        if ("PASSWORD_CONFIRMATION".equals(attributeType.name()) || attributeType == RestProfileAttributeType.PASSWORD) {
            String value = attr.getValue().getValue();
            mProfileValues.put(attr.getId(), value);
        }
    }

    private void addSelectAndCheckBox(LinearLayout.LayoutParams params, RestProfileAttribute attr, RestProfileAttributeType attributeType) {
        // box where a user can select
        if (attributeType == RestProfileAttributeType.SELECT_BOX) {
            // Without possible values, no spinner is built and the field is not counted as
            // editable.
            if (attr.getPossibleValues() == null) {
                return;
            }

            addSelectBox(attr, params);
        }

        // box specialized to display and select SUPERVISOR
        if (attributeType == RestProfileAttributeType.USER && "SUPERIOR_ID".equals(attr.getId())) {
            addSupervisorBox(attr, params);
        }

        // similar to a check box
        if (attributeType == RestProfileAttributeType.CHECK_BOX) {
            addSwitch(attr, params);
        }
    }

    private void addTextFields(LinearLayout.LayoutParams params, RestProfileAttribute attr, RestProfileAttributeType attributeType) {
        // Text areas, emails and text fields share one builder; setSingleOrMultiLine later tells
        // the text area apart.
        if (attributeType == RestProfileAttributeType.TEXT_AREA
                || attributeType == RestProfileAttributeType.EMAIL
                || attributeType == RestProfileAttributeType.TEXT_FIELD) {
            addEditText(attr, params);
        }
    }

    private void addPictureAndDateBox(LinearLayout.LayoutParams params, RestProfileAttribute attr, RestProfileAttributeType attributeType) {
        // Outside first-login mode no image view is built, and saveData removes the picture
        // attribute from the sent JSON.
        if (attributeType == RestProfileAttributeType.PICTURE) {
            if (!isFlw()) {
                return;
            }

            mProfileImage = new RoundedImageView(getActivity());

            if (attr.getEditable()) {
                addProfileImageListener(mProfileImage);
            }

            // Copies the shared category params so that the square size set here does not change
            // the other widgets.
            ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(params);
            imageParams.height = (int) getResources().getDimension(R.dimen.profile_page_image);
            imageParams.width = imageParams.height;
            mProfileImage.setLayoutParams(imageParams);
            mProfileImage.setVisibility(View.VISIBLE);

            // Creating the upload profile is what makes the click listener attached above respond.
            uploadPictureProfile = CameraUtils.getInstance(getActivity()).createUploadPictureProfile(attr, attributeType.name());

            String profileImage = attr.getValue().getValue();
            String serverPrefix = RestApiStructure.getInstance(getActivity().getApplicationContext()).getDataServerUrl();
            // The server value is a path; joined with the data server URL, the full URL is both
            // loaded into the view and kept in the map.
            String fullyQualifiedURL = URLUtils.concatPathElements(serverPrefix, profileImage);

            CameraUtils.getInstance(getActivity()).setImageFromUrl(fullyQualifiedURL, mProfileImage);
            mProfileValues.put(attr.getId(), fullyQualifiedURL);

            mProfilePageContainer.addView(mProfileImage);
        }

        // date picker for date fields
        if (attributeType == RestProfileAttributeType.DATE) {
            addDateButton(attr, params);
        }
    }

    private void addTitle(RestProfileAttribute attr) {
        RestProfileAttributeType attributeType = attr.getAttributeType();
        // Check boxes carry their label on the switch itself, and password types have no widget,
        // so neither gets a separate title.
        if (!(attributeType == RestProfileAttributeType.CHECK_BOX
                || attributeType == RestProfileAttributeType.PASSWORD
                || "PASSWORD_CONFIRMATION".equals(attributeType.name()))) {
            addTextView(attr, 18, getResources().getColor(R.color.black));
        }
    }

    private void addTextView(RestProfileAttribute attr, int textSize, int textColor) {
        TextView textView = new TextView(getActivity());
        textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        // Mandatory attributes get " *" after the display name.
        if (attr.getMandatory()) {
            textView.setText(attr.getDisplayName() + " *");
        } else {
            textView.setText(attr.getDisplayName());
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTextColor(textColor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 24, 0, 3);
        textView.setLayoutParams(layoutParams);

        // Mirrors addPictureAndDateBox: a picture title is only added in first-login mode, when
        // the image itself is shown.
        boolean shouldBeRendered = !(attr.getAttributeType() == RestProfileAttributeType.PICTURE && !isFlw());
        if (shouldBeRendered) {
            mProfilePageContainer.addView(textView);
        }
    }

    private void addFooterButton() {
        // In first-login mode, cancel, a spacer and save sit in one container, stacked on phones
        // and side by side otherwise. The profile page adds only the save button, directly to the
        // page.
        if (isFlw()) {
            LinearLayout buttonContainer = new LinearLayout(getActivity());
            buttonContainer.setOrientation(DeviceUtils.isPhone(getActivity()) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.topMargin = 10;
            buttonContainer.setLayoutParams(layoutParams);

            addCancelButton(buttonContainer);
            addHorizontalButtonSpacing(buttonContainer);
            addSaveButton(buttonContainer);

            mProfilePageContainer.addView(buttonContainer);
        } else {
            addSaveButton(mProfilePageContainer);
        }
    }

    private void addCancelButton(LinearLayout buttonContainer) {
        // On phones the buttons are stacked vertically, so cancel needs vertical spacing above it.
        if (DeviceUtils.isPhone(getActivity())) {
            addButtonSpacing(buttonContainer);
        }

        Button cancelBtn = getButton(Branding.getBrandedText("CancelProfileLogin").toUpperCase(Locale.getDefault()));
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                flwFinishBehaviour(Activity.RESULT_CANCELED);
            }
        });

        buttonContainer.addView(cancelBtn);
    }

    private void addSaveButton(LinearLayout buttonContainer) {
        // With nothing editable there is no save button and saveButton stays null.
        if (editableFieldsNumber == 0) {
            return;
        }

        addButtonSpacing(buttonContainer);

        saveButton = getButton(Branding.getBrandedText("SaveProfileLogin").toUpperCase(Locale.getDefault()));
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only checks that an active network is reported, not that the server can be
                // reached.
                if (isNetworkAvailable()) {
                    saveData();
                } else {
                    Toast.makeText(getActivity(), Branding.getBrandedText("login_check_your_internet"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        buttonContainer.addView(saveButton);
    }

    private Button getButton(String title) {
        Button button = new Button(getActivity());
        button.setText(title);
        button.setTextColor(getResources().getColor(R.color.black));

        LinearLayout.LayoutParams btnLayoutParams;
        // Removing the transformation method shows the text exactly as given; callers already
        // uppercase it with the default locale.
        button.setTransformationMethod(null);
        button.setBackgroundResource(R.drawable.buttons_layout_selector);
        // Overrides the plain black set above with the selector colour, so the text colour follows
        // the button state.
        button.setTextColor(getResources().getColor(R.color.buttons_content_selector));

        // Phone buttons take the full width; on other devices the button wraps its text.
        if (DeviceUtils.isPhone(getActivity())) {
            btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(btnLayoutParams);
        } else {
            btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(btnLayoutParams);
        }
        button.setClickable(true);

        return button;
    }

    private void addButtonSpacing(LinearLayout buttonContainer) {
        TextView spacingView = new TextView(getActivity());
        spacingView.setText(" ");
        spacingView.setTextSize(10);
        // Works as vertical spacing through its top padding and a blank one-character text.
        spacingView.setPadding(0, 10, 0, 3);
        buttonContainer.addView(spacingView);
    }

    private void addHorizontalButtonSpacing(LinearLayout buttonContainer) {
        TextView spacingView = new TextView(getActivity());
        spacingView.setText(" ");
        spacingView.setTextSize(10);
        // Works as horizontal spacing through its right padding of 12 pixels.
        spacingView.setPadding(0, 0, 12, 0);
        buttonContainer.addView(spacingView);
    }

    /**
     * A stored value of exactly "0" means off and any other text means on. The server value is
     * copied into the map only when non-empty; otherwise the map has no key for this switch until
     * it is toggled.
     */
    private void addSwitch(RestProfileAttribute attr, LinearLayout.LayoutParams params) {
        TableLayout tableLayout = new TableLayout(getActivity());
        tableLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tableViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tableLayout.setLayoutParams(tableViewParams);
        tableLayout.setPadding(0, 10, 0, 3);

        SwitchCompat switchCompat = new SwitchCompat(getActivity());

        switchCompat.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        switchCompat.setText(attr.getDisplayName());
        switchCompat.setLayoutParams(params);
        switchCompat.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        if (mProfileValues.containsKey(attr.getId())) {
            // matches needs the whole string to be "0", so "00" counts as on.
            if ((mProfileValues.get(attr.getId())).matches("0")) {
                switchCompat.setChecked(false);
            } else {
                switchCompat.setChecked(true);
            }
        } else {
            if (attr.getValue() != null && attr.getValue().getValue() != null && attr.getValue().getValue().length() > 0) {
                if ((attr.getValue().getValue()).matches("0")) {
                    switchCompat.setChecked(false);
                } else {
                    switchCompat.setChecked(true);
                }

                mProfileValues.put(attr.getId(), attr.getValue().getValue());
            }
        }

        if (attr.getEditable()) {
            editableFieldsNumber++;
            // Each toggle overwrites the map entry with "1" or "0", the same encoding read above.
            switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mProfileValues.put(attr.getId(), "1");
                } else {
                    mProfileValues.put(attr.getId(), "0");
                }
            });
        } else {
            switchCompat.setEnabled(false);
        }

        tableLayout.addView(switchCompat);
        mProfilePageContainer.addView(tableLayout);
    }

    /**
     * The button shows the stored date text. Tapping it opens DatePickerFragment, which gets this
     * map and the attribute id and later finds this button again by its tag.
     */
    private void addDateButton(final RestProfileAttribute attr, LinearLayout.LayoutParams params) {
        Button dateButton = new Button(getActivity());
        dateButton.setLayoutParams(params);
        dateButton.setBackgroundResource(attr.getEditable() ? R.drawable.blackborder1px : R.drawable.blackborder1px_disabled);
        dateButton.setTextSize(18);
        dateButton.setPadding(5, 5, 5, 5);

        if (attr.getValue().getValue() != null) {
            dateButton.setText(attr.getValue().getValue());
        }

        final String id = attr.getId();
        if (attr.getEditable()) {
            editableFieldsNumber++;
            dateButton.setOnClickListener(view -> {
                DatePickerFragment date = new DatePickerFragment();
                date.setValuesMap(mProfileValues);
                date.setId(id);
                // The framework fragment manager is used because DatePickerFragment extends
                // android.app.DialogFragment.
                date.show(getActivity().getFragmentManager(), "timePicker");
            });
        } else {
            dateButton.setEnabled(false);
        }

        dateButton.setTag(attr.getId());
        // The map entry is set to the server value each time this button is built, whatever the
        // map held before.
        mProfileValues.put(attr.getId(), attr.getValue().getValue());

        dateButton.setTextColor(getResources().getColor(R.color.black));
        mProfilePageContainer.addView(dateButton);
    }

    /**
     * The tag set below is the attribute id; hasInvalidData finds the field by that tag and
     * accepts only CustomEditText views.
     */
    private void addEditText(RestProfileAttribute attr, LinearLayout.LayoutParams params) {
        CustomEditText editText = new CustomEditText(getActivity());

        setEditTextPadding(editText);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        editText.setLayoutParams(params);

        editText.setEnabled(attr.getEditable());
        setEditTextText(attr, editText);

        int max = attr.getMaxLength();
        InputFilter fArray[] = new InputFilter[1];
        // The attribute's maximum length becomes a LengthFilter, which drops typed or pasted text
        // beyond that count.
        fArray[0] = new InputFilter.LengthFilter(max);
        editText.setFilters(fArray);

        // setting the maximum lines of text field
        setSingleOrMultiLine(attr, editText);

        editText.setTextColor(getResources().getColor(R.color.black));
        editText.setBackgroundResource(attr.getEditable() ? R.drawable.blackborder1px : R.drawable.blackborder1px_disabled);

        if (!attr.getEditable()) {
            // Besides being disabled, a null key listener blocks typing into read-only fields.
            editText.setKeyListener(null);
        } else {
            editableFieldsNumber++;
            editText.addTextChangedListener(new TextWatcher() {

                private String id = attr.getId();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit replaces the map entry, so an emptied field is stored as "", not
                    // removed.
                    mProfileValues.put(id, s.toString());
                }
            });

            editText.setOnFocusChangeListener((v, hasFocus) -> {
                // Regaining focus clears a validation error set by hasInvalidData; losing focus
                // hides the keyboard.
                if (hasFocus) {
                    editText.setError(null);
                } else {
                    hideKeyboard(v);
                }
            });
        }

        editText.setTag(attr.getId());
        mProfilePageContainer.addView(editText);
        editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    private void setEditTextPadding(CustomEditText editText) {
        int paddingTop = editText.getPaddingTop();
        int paddingLeft = editText.getPaddingLeft();
        // Uses the left padding on both sides and the top padding on top and bottom.
        editText.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    private void showKeyboard(CustomEditText editText) {
        // Acts only when a view with id profileIndicator exists in the activity, hiding it before
        // asking for the keyboard.
        if (getActivity().findViewById(R.id.profileIndicator) != null) {
            getActivity().findViewById(R.id.profileIndicator).setVisibility(View.GONE);
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInputFromInputMethod(editText.getWindowToken(), 0);
        }
    }

    private void setEditTextText(RestProfileAttribute attr, EditText editText) {
        // Map first, so values kept by the retained instance reappear after the view is rebuilt.
        // An empty server value leaves both the field and the map empty, which fails validation
        // when the field is mandatory.
        if (mProfileValues.containsKey(attr.getId())) {
            editText.setText(mProfileValues.get(attr.getId()));
        } else {
            if (attr.getValue() != null && attr.getValue().getValue() != null && attr.getValue().getValue().length() > 0) {
                editText.setText(attr.getValue().getValue());
                mProfileValues.put(attr.getId(), attr.getValue().getValue());
            }
        }
    }

    private void setSingleOrMultiLine(RestProfileAttribute attr, EditText editText) {
        if (attr.getAttributeType() == RestProfileAttributeType.TEXT_AREA) {
            // Text areas start two lines high and grow to at most five; all other types stay on
            // one line.
            editText.setLines(2);
            editText.setMaxLines(5);
        } else {
            editText.setSingleLine(true);
        }
    }

    // A Spinner shows the selected value and lets the user pick one from a list
    private void addSelectBox(final RestProfileAttribute attr, LinearLayout.LayoutParams params) {
        Spinner spinner = new Spinner(getActivity());
        List<String> spinnerArray = new ArrayList<>();

        // Seeds the map with the current value id as text. This needs attr.getValue() to be
        // non-null, and the text must parse as an int in the loop below.
        if (!mProfileValues.containsKey(attr.getId())) {
            mProfileValues.put(attr.getId(), "" + attr.getValue().getId());
        }

        int selected = 0;
        final List<RestProfileAttributeValue> possibleValues = attr.getPossibleValues();
        if (possibleValues != null) {
            int possibleValuesSize = possibleValues.size();
            int i = 0;
            // Selects the entry whose id equals the stored id; the last match wins and the first
            // entry is the default. For example, stored "7" with ids [3, 7, 9] selects position 1.
            // There is no blank entry, so positions equal list indexes.
            while (i < possibleValuesSize) {
                RestProfileAttributeValue restProfileAttributeValue = possibleValues.get(i);
                spinnerArray.add(restProfileAttributeValue.getValue());

                if (restProfileAttributeValue.getId() == Integer.parseInt(mProfileValues.get(attr.getId()))) {
                    selected = i;
                }

                i++;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_profile, spinnerArray);

        adapter.setDropDownViewResource(R.layout.spinner_item_profile);

        spinner.setAdapter(adapter);
        spinner.setLayoutParams(params);
        spinner.setBackgroundResource(attr.getEditable() ? R.drawable.blackborder1px : R.drawable.blackborder1px_disabled);
        spinner.setSelection(selected);
        spinner.setTag(attr.getId());

        final String id = attr.getId();
        if (!attr.getEditable()) {
            spinner.setEnabled(false);
        } else {
            editableFieldsNumber++;
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                private String mID = id;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the id of the chosen possible value, not its display text;
                    // updateProfileValues parses it back into an int.
                    mProfileValues.put(mID, "" + possibleValues.get(position).getId());

                    // The first child is the view showing the selection; its text is set to black
                    // after each choice.
                    TextView selectedText = (TextView) parent.getChildAt(0);
                    if (selectedText != null) {
                        selectedText.setTextColor(Color.BLACK);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }

        mProfilePageContainer.addView(spinner);
        spinner.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    private void addSupervisorBox(final RestProfileAttribute attr, LinearLayout.LayoutParams params) {
        AppCompatSpinner spinner = new AppCompatSpinner(getActivity());

        // The map keeps only the starting id; later choices update attr.getValue() directly
        // instead.
        if (!mProfileValues.containsKey(attr.getId())) {
            mProfileValues.put(attr.getId(), "" + attr.getValue().getId());
        }

        SupervisorAdapter spinnerArrayAdapter = new SupervisorAdapter(getContext(), attr.getValue());

        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setLayoutParams(params);
        spinner.setBackgroundResource(attr.getEditable() ? R.drawable.blackborder1px : R.drawable.blackborder1px_disabled);
        spinner.setTag(attr.getId());

        if (!attr.getEditable()) {
            spinner.setEnabled(false);
        } else {
            editableFieldsNumber++;

            // Users are loaded on touch-down, before the dropdown opens. Returning false lets the
            // spinner still handle the touch.
            spinner.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerArrayAdapter.loadUsers();
                }
                return false;
            });

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Items are maps with "person_id", "pfirstname" and "plastname"; an id that
                    // fails to parse becomes -1.
                    Map<String, String> item = (Map<String, String>) spinnerArrayAdapter.getItem(pos);

                    if (item != null) {
                        attr.getValue().setId(Utils.parseInt(item.get("person_id"), -1));
                        attr.getValue().setValue(item.get("pfirstname") + " " + item.get("plastname"));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });
        }

        mProfilePageContainer.addView(spinner);
        spinner.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    private String clearedProfile() {
        // Serialises restProfile and parses it back, then clears the option lists on the parsed
        // object, so the JSON is sent without possible values.
        String savePlainProfile = GsonUtil.toJSON(restProfile);
        RestProfile savePlainRestProfile = GsonUtil.fromJSON(savePlainProfile, RestProfile.class);

        // remove available options from profile
        for (RestProfileCategory clearedCategory : savePlainRestProfile.getProfileCategoryList()) {
            for (RestProfileAttribute clearedAttribute : clearedCategory.getAttributes()) {
                clearedAttribute.setPossibleValues(null);
            }
        }

        return GsonUtil.toJSON(savePlainRestProfile);
    }

    // method called when user save the modified data
    private void saveData() {
        // A validation failure returns before the button is disabled, so the user can correct the
        // field and try again.
        if (!updateProfileValues()) {
            return;
        }

        hideKeyboard();
        // Disabled until handleResponse or handleNoConnection enables it again, so a second tap
        // cannot send a second request.
        saveButton.setEnabled(false);

        String mURL;
        // First-login mode and the profile page send the same body to different REST paths.
        if (isFlw()) {
            mURL = HTTPUtils.getRestRequestUrl(getActivity().getApplicationContext(), "/restapi/lms/login/profile");
        } else {
            mURL = HTTPUtils.getRestRequestUrl(getActivity().getApplicationContext(), "/restapi/lms/profilepage/myprofile");
        }

        String JSON = clearedProfile();

        if (!isFlw()) {
            // remove image if not FLW
            RestProfile restProfile = GsonUtil.fromJSON(JSON, RestProfile.class);
            Iterator categories = restProfile.getProfileCategoryList().iterator();

            // Removes the first PICTURE attribute found, then the labelled break leaves both
            // loops, so at most one attribute is removed.
            l1: while (categories.hasNext()) {
                RestProfileCategory category = (RestProfileCategory)categories.next();
                Iterator attributes = category.getAttributes().listIterator();

                while (attributes.hasNext()) {
                    RestProfileAttribute attribute = (RestProfileAttribute)attributes.next();
                    if (attribute.getAttributeType() == RestProfileAttributeType.PICTURE) {
                        attributes.remove();
                        break l1;
                    }
                }
            }

            JSON = GsonUtil.toJSON(restProfile);
        }

        // The local copy is written before the request runs, whatever the server answers.
        updateProfile(JSON);
        HttpRequest req = new HttpRequest(HTTPUtils.RequestMethod.PUT, mURL, JSON, getActivity());
        HttpTask saveProfile = new HttpTask(req) {
            @Override
            public void handleResponse(String response) {
                saveButton.setEnabled(true);

                // An empty or null body means success; any other body is shown to the user as a
                // toast.
                if (response == null || response.isEmpty()) {
                    if (isFlw()) {
                        flwFinishBehaviour(Activity.RESULT_OK);
                    } else {
                        profileBehaviour();
                    }
                } else {
                    Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void handleNoConnection() {
                saveButton.setEnabled(true);
                Toast.makeText(getActivity(), Branding.getBrandedText("profile_saving_error"), Toast.LENGTH_SHORT).show();
            }
        };

        // The authorisation header has to be set before the task is started on the shared
        // executor.
        saveProfile.setAuthorizationHeader(HTTPUtils.generateAuthToken(getActivity()));
        saveProfile.executeOnExecutor(MyThreadPoolExecutor.getInstance());
    }

    private boolean isFlw() {
        // Only the presence of the "CHECK_PROFILE" key counts; its value is never read.
        return getArguments() != null && getArguments().containsKey("CHECK_PROFILE");
    }

    private void flwFinishBehaviour(int resultCode) {
        // Reports the result to whoever started the host activity, then closes it.
        getActivity().setResult(resultCode);
        getActivity().finish();
    }

    private void hideKeyboard() {
        // Does nothing when no view has focus; otherwise clears that focus and hides the keyboard
        // from its window.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void profileBehaviour() {
        // Updates the cached person first, then restarts the activity with its own intent, with
        // both transitions set to no animation, so the page reloads.
        updatePersonName();
        // finish and recreate current activity
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.startActivity(activity.getIntent());
            activity.overridePendingTransition(0, 0);
            Toast.makeText(activity, Branding.getBrandedText("done"), Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePersonName() {
        SharedPreferences mSettings = getActivity().getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);

        // The current person id comes from private preferences and defaults to 0. The loaded
        // person and its name fields are compared without null checks.
        int currentUserId = mSettings.getInt("de.fenrivio.clixMobile.person", 0);

        Person user = DBPersonAdapter.getInstance(getActivity()).getById(currentUserId);
        boolean updated = false;
        // FIRSTNAME, LASTNAME and TITLE are copied only when present in the map and different from
        // the stored person. The database is written only when at least one of them changed.
        if (mProfileValues.containsKey("FIRSTNAME")) {
            String firstName = mProfileValues.get("FIRSTNAME");
            if (!user.getFirstname().equals(firstName)) {
                user.setFirstname(firstName);
                updated =  true;
            }
        }

        if (mProfileValues.containsKey("LASTNAME")) {
            String lastName = mProfileValues.get("LASTNAME");
            if (!user.getLastname().equals(lastName)) {
                user.setLastname(lastName);
                updated =  true;
            }
        }

        if (mProfileValues.containsKey("TITLE")) {
            String title = mProfileValues.get("TITLE");
            if (!user.getTitle().equals(title)) {
                user.setTitle(title);
                updated =  true;
            }
        }

        if (updated) {
            DBPersonAdapter.getInstance(getActivity()).insertOrUpdate(user);
        }
    }

    // validate the mandatory fields and copy the entered values into the profile
    // the fields are "invalid" if they are not filled in, even though they should
    private boolean updateProfileValues() {
        // Stops at the first mandatory attribute that fails, so the attributes before it have
        // already been written into restProfile.
        for (int i = 0; i < restProfile.getProfileCategoryList().size(); i++) {
            RestProfileCategory category = restProfile.getProfileCategoryList().get(i);

            for (int j = 0; j < category.getAttributes().size(); j++) {
                RestProfileAttribute attr = category.getAttributes().get(j);

                Boolean mandatory = attr.getMandatory();
                if (mandatory != null && mandatory) {
                    if (hasInvalidData(attr)) {
                        return false;
                    }
                }

                RestProfileAttributeType type = attr.getAttributeType();

                RestProfileAttributeValue value = attr.getValue();
                // A missing value gets id 0 and empty text so that the branches below can write
                // into it.
                if (value == null) {
                    value = new RestProfileAttributeValue(0, "");
                    attr.setValue(value);
                }

                String newValue;

                if (type == RestProfileAttributeType.SELECT_BOX) {
                    newValue = getSelectBoxValue(attr);
                    // getSelectBoxValue returns "0" when the map has no entry, so the parse always
                    // gets a number string from this form.
                    value.setId(Integer.parseInt(newValue));
                } else if (type == RestProfileAttributeType.PICTURE) {
                    // The profile page copies the map entry, which the picture builder only sets
                    // in first-login mode. First-login mode replaces the value object, keeping its
                    // id but using the local picture path.
                    if (!isFlw()) {
                        value.setValue(mProfileValues.get(attr.getId()));
                    } else  { // save image profile
                        RestProfileAttributeValue imageValue = new RestProfileAttributeValue(value.getId(), mProfilePicturePath);
                        attr.setValue(imageValue);
                    }
                } else {
                    // Every other type takes the map entry as it stands, which is null when no
                    // widget or listener stored one.
                    newValue = mProfileValues.get(attr.getId());
                    value.setValue(newValue);
                }
            }
        }

        return true;
    }

    private String getSelectBoxValue(RestProfileAttribute attr) {
        if (mProfileValues.containsKey(attr.getId())) {
            return mProfileValues.get(attr.getId());
        }

        return "0";
    }

    // return true if the attribute's text field is empty or holds an invalid email, false otherwise
    private boolean hasInvalidData(RestProfileAttribute attr) {
        // The tag of each text field is its attribute id. Only views whose simple class name is
        // CustomEditText are checked, so switches, spinners, date buttons and phone fields never
        // fail here.
        View view = getActivity().findViewById(R.id.profilePageContainer).findViewWithTag(attr.getId());

        if (view != null && view.getClass().getSimpleName().matches("CustomEditText")) {
            EditText editText = (EditText) view;

            if (editText.getText().toString().trim().isEmpty()) {
                editText.setError("Field cannot be empty");
                Toast.makeText(getActivity(), Branding.getBrandedText("login_fields_are_empty"), Toast.LENGTH_SHORT).show();
                editText.clearFocus();

                return true;
            }

            // The tag holds the attribute id, so the email pattern applies only to the attribute
            // whose id is exactly "EMAIL".
            if (editText.getTag().toString().matches("EMAIL") && !Patterns.EMAIL_ADDRESS.matcher(editText.getText()).matches()) {
                editText.setError("Please insert a valid email");
                Toast.makeText(getActivity(), Branding.getBrandedText("user_profile_no_valid_email"), Toast.LENGTH_SHORT).show();
                editText.clearFocus();

                return true;
            }
        }

        return false;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void startIntent(Intent intent) {
        // Lets CameraUtils start activities through this fragment.
        startActivity(intent);
    }

    @Override
    public void startIntent(Intent intent, int intent2) {
        // Starting through the fragment sends the result to onActivityResult below.
        startActivityForResult(intent, intent2);
    }

    @Override
    public boolean shouldUploadPicture() {
        // The profile page uploads a new picture at once; first-login mode keeps the path and
        // sends it with the saved profile.
        return !isFlw();
    }

    @Override
    public void updatePictureLocalProfile(String profilePicture) {
        // Called with the local path of the chosen picture; updateProfileValues uses it in
        // first-login mode.
        mProfilePicturePath = profilePicture;
    }

    @Override
    public boolean isFirstLogin() {
        return isFlw();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2001 and 2002 are passed to CameraUtils even when checkImageRequest rejects them.
        if (CameraUtils.getInstance(getActivity()).checkImageRequest(requestCode, resultCode) || requestCode == 2002 || requestCode == 2001) {
            // uploadPictureProfile and mProfileImage are only set once a PICTURE attribute was
            // built in first-login mode.
            CameraUtils.getInstance(getActivity()).onImageResult(requestCode, resultCode, data, uploadPictureProfile, mProfileImage, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null.
        outState.putString(TAG_TEMP_PROFILE_PICTURE, mProfilePicturePath);
    }

    /**
     * An implementation for date pickup.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * Last accepted date string; it is assigned but not read in this class.
         */
        protected String mSelectedValue;
        /**
         * Attribute id, used both as the map key and as the tag of the date button to update.
         */
        private String id;
        /**
         * The editing fragment's own value map, so dates written here are what saveData sends.
         */
        private Map<String, String> valuesMap;

        /**
         * Must be called before the dialog is shown, because onDateSet writes into this map.
         */
        public void setValuesMap(Map<String, String> valuesMap){
            this.valuesMap = valuesMap;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps id and valuesMap across configuration changes.
            setRetainInstance(true);
        }

        @Override
        public void onDestroyView() {
            // Clearing the dismiss message keeps the retained dialog from being dismissed when its
            // view is torn down during a configuration change.
            if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }
            super.onDestroyView();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default values for the picker.
            final Calendar c = Calendar.getInstance();
            // The picker always opens on today, not on the stored date.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day){
            // get today's date for limiting the selection
            Calendar calSelected = Calendar.getInstance();
            // The selected calendar keeps the current time of day, so picking today gives the same
            // instant as now and is rejected. Only strictly earlier days are accepted; other picks
            // change nothing and show no message.
            Date now = calSelected.getTime();

            calSelected.set(Calendar.YEAR, year);
            calSelected.set(Calendar.MONTH, month);
            calSelected.set(Calendar.DATE, day);

            // restrict the selectable dates in the DatePicker to the past
            if (calSelected.getTime().before(now)) {
                DecimalFormat decimalFormat = new DecimalFormat();
                // Exactly two integer digits and no fraction. Calendar months start at 0, hence
                // the + 1: year 1990, month 0, day 5 gives "1990-01-05".
                decimalFormat.setMinimumIntegerDigits(2);
                decimalFormat.setMaximumIntegerDigits(2);
                decimalFormat.setMaximumFractionDigits(0);

                String selectedValue = year + "-" + decimalFormat.format(month + 1) + "-" + decimalFormat.format(day);

                mSelectedValue = selectedValue;
                valuesMap.put(id, selectedValue);
                // The button is found by its tag inside the activity's profile container, so the
                // editing fragment's view must still be attached.
                Button dateButton = (Button) getActivity().findViewById(R.id.profilePageContainer).findViewWithTag(id);
                dateButton.setText(selectedValue);
                dateButton.setTextColor(getResources().getColor(R.color.black));
            }
        }

        /**
         * Must be set before the dialog is shown; the value is both the map key and the button
         * tag.
         */
        public void setId(String id) {
            this.id = id;
        }
    }
}
