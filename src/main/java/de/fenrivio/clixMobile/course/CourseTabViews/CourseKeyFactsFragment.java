/*
 * Shows a course's key facts. onCreate finds the course, either from a JSON argument or, failing
 * that, from the local database by id. onCreateView then copies the course fields and meta tags
 * into member strings, and the fill methods write those strings into the inflated text views.
 * Every view step depends on mCourse, so onCreate must run first; if no course is found, the
 * layout comes back without data. Each section hides its views when its source values are missing.
 * onSaveInstanceState stores the id and a JSON copy of the course, but onCreate reads only the id
 * back from saved state.
 */
package de.fenrivio.clixMobile.course.CourseTabViews;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.course.RestCourse;

import java.util.List;

/**
 * Fragment showing the key facts of a course (type of training, date, location, price, certificate,
 * seats, administrator and prerequisites)
 */

public class CourseKeyFactsFragment extends FragmentBase{

    private TextView typeOfTrainingSectionHeader;
    private TextView date;
    private TextView location;
    private TextView price;
    private TextView certificateAvailable;
    private TextView capacityText;
    private TextView capacitySuffixText;

    private TextView administratorSectionHeader;
    private TextView administratorSectionName;
    private TextView administratorSectionEmail;
    private TextView administratorSectionPhone;

    private TextView prerequisitesSection;
    private TextView prerequisitesSectionHeader;

    private Course mCourse = null;
    private String mTypeOfTrainingSection;
    private String mLocation;
    /**
     * An empty string, not null, marks a missing date; setDate hides the date row only when both
     * start and end are empty.
     */
    private String mStartDate = "";
    private String mEndDate = "";
    private String mExternalPrice;
    private String mInternalPrice;
    /**
     * The value -1 makes courseHasUnlimitedSeats return true, whatever the capacity tag says.
     */
    private int mFreePlaces;
    /**
     * Stays empty unless a capacity tag is seen; an empty value fails integer parsing and so also
     * counts as unlimited seats.
     */
    private String mMaximalCapacity = "";
    /**
     * Set to the capacity tag's name plus a colon; while it is empty, setCapacitySectionVisibility
     * hides both capacity views.
     */
    private String mMaximalCapacityTitle = "";
    private String mAdministratorName;
    private String mAdministratorEmail;
    private String mAdministratorPhone;
    private String mPrerequisites;

    private int mCourseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Gson gson = new Gson();

        Intent intent = getActivity().getIntent();
        // The flag comes from the hosting activity's intent extras and is false when no extras are
        // present.
        boolean showAdministratorSection = (intent.getExtras() != null) && intent.hasExtra("isAdministrator")
                && intent.getExtras().getBoolean("isAdministrator");

        // A saved course id is restored only when the administrator flag is false.
        if (savedInstanceState != null && !showAdministratorSection) {
            mCourseId = savedInstanceState.getInt("courseId", 0);
        }
        // When arguments exist, their course id replaces any id restored above, and a JSON payload
        // becomes the course directly.
        if (getArguments() != null) {
            Bundle b = getArguments();
            mCourseId = b.getInt("courseId", 0);
            String jsonString = b.getString("catalogueJsonData");
            if (jsonString != null) {
                mCourse = new Course(gson.fromJson(jsonString, RestCourse.class));
            }
        }

        // Falls back to the database by id when no JSON course was given or the parsed one carries
        // no tags, because the tags supply location, capacity, price and administrator.
        if (mCourse == null || mCourse.getTagList().isEmpty()) {
            mCourse = DBCoursesAdapter.getInstance(getActivity()).getById(mCourseId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.course_keyfacts, container, false);
        if (mCourse != null) {
            List<MetaTag> tags = mCourse.getTagList();

            typeOfTrainingSectionHeader = (TextView) rootView.findViewById(R.id.typeOfTrainingHeader);
            date = (TextView) rootView.findViewById(R.id.date);
            location = (TextView) rootView.findViewById(R.id.location);
            capacityText = (TextView) rootView.findViewById(R.id.capacityText);
            capacitySuffixText = (TextView) rootView.findViewById(R.id.capacitySuffixText);
            price = (TextView) rootView.findViewById(R.id.price);
            certificateAvailable = (TextView) rootView.findViewById(R.id.certificateAvailable);
            administratorSectionHeader = (TextView) rootView.findViewById(R.id.administratorHeader);
            administratorSectionName = (TextView) rootView.findViewById(R.id.administratorName);
            administratorSectionEmail = (TextView) rootView.findViewById(R.id.administratorEmail);
            administratorSectionPhone = (TextView) rootView.findViewById(R.id.administratorPhone);
            prerequisitesSectionHeader = (TextView) rootView.findViewById(R.id.prerequisitesHeader);
            prerequisitesSection = (TextView) rootView.findViewById(R.id.prerequisitesText);

            // Takes the headline colour from branding, with the header's current text colour as
            // the fallback, and applies it to all three section headers.
            int headlineColor = Branding.getColor("descriptionHeadline", prerequisitesSectionHeader.getCurrentTextColor());
            prerequisitesSectionHeader.setTextColor(headlineColor);
            administratorSectionHeader.setTextColor(headlineColor);
            typeOfTrainingSectionHeader.setTextColor(headlineColor);

            mTypeOfTrainingSection = mCourse.getLearningForm();
            mStartDate = mCourse.getStartDate() != null ? mCourse.getStartDate() : "";
            mEndDate = mCourse.getEndDate() != null ? mCourse.getEndDate() : "";
            mFreePlaces = mCourse.getFreePlaces();
            mPrerequisites = mCourse.getPrerequisites();

            if (tags != null) {
                // meta tag ids identify location, capacity, prices and administrator
                for (RestMetaTag tag : tags) {
                    String tagId = tag.getId();
                    if (tagId == null) {
                        continue;
                    }
                    // If a tag id appears twice, the later tag overwrites the earlier value; ids
                    // not listed here are ignored.
                    switch (tagId) {
                        case "10097":
                            // Only the location is HTML-decoded here; the administrator name is
                            // rendered as HTML later, and prices and capacity are shown as they
                            // arrive.
                            mLocation = getDecodedContent(tag.getContent());
                            break;
                        case "10009":
                            mMaximalCapacity = tag.getContent();
                            // A capacity tag named "Seats" would give the title "Seats:".
                            mMaximalCapacityTitle = tag.getName() + ":";
                            break;
                        case "10128":
                            mExternalPrice = tag.getContent();
                            break;
                        case "10033":
                            mInternalPrice = tag.getContent();
                            break;
                        case "10007":
                            mAdministratorName = tag.getContent();
                            break;
                        default:
                            break;
                    }
                }
            }

            // These calls need the views bound above and all member strings filled by the tag
            // loop, so they must stay after it.
            fillTypeOfTrainingSection();
            fillAdministratorSection();
            fillPrerequisitesSection();
        }
        return rootView;
    }

    /**
     * Converts HTML markup to plain text. For example, "A &amp; B" becomes "A & B".
     */
    private String getDecodedContent(String content) {
        return Html.fromHtml(content).toString();
    }

    /**
     * Method transforms object into json and saves the object.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Gson gson = new Gson();
            // The course is written with RestCourse as its declared type, so the JSON has the same
            // shape that onCreate parses from the catalogueJsonData argument.
            String json = gson.toJson(mCourse, RestCourse.class);

        outState.putInt("courseId", mCourseId);
        outState.putString("catalogueJsonData", json);
    }

    /**
     * Method fills the form/the important information about the course from the obtained data
     * the required data includes:
     * typeOfTraining, date, location, price, certificate, seats
     */
    private void fillTypeOfTrainingSection() {
        if (mTypeOfTrainingSection != null) {
            typeOfTrainingSectionHeader.setText(mTypeOfTrainingSection);
        }
        setDate();
        setLocation();
        setPrice();
        setCertificate();
        setSeats();
    }

    private void setDate() {
        // If only one of the dates is empty, the row is still shown, and the empty side is passed
        // to the formatter as is.
        if ("".equals(mStartDate) && "".equals(mEndDate)) {
            date.setVisibility(View.GONE);
        } else {
            String course_wholeDate = DateUtils.getStringFormattedDate(mStartDate)
                    + " - " +
                    DateUtils.getStringFormattedDate(mEndDate);
            date.setText(course_wholeDate);
        }
    }

    private void setLocation() {
        if (mLocation != null) {
            location.setText(mLocation);
        } else {
            location.setVisibility(View.GONE);
        }
    }

    private void setCertificate() {
        if (mCourse.isCertificateAvailable()) {
            certificateAvailable.setVisibility(View.VISIBLE);
        } else {
            certificateAvailable.setVisibility(View.GONE);
        }
    }

    private void setPrice() {
        // The external price takes precedence; the internal price is shown only when no external
        // price tag was found.
        if (mExternalPrice != null) {
            price.setText(mExternalPrice);
        } else if (mInternalPrice != null) {
            price.setText(mInternalPrice);
        } else {
            price.setVisibility(View.GONE);
        }
    }

    private void setSeats() {
        setCapacitySectionVisibility();

        // Example: 5 free places and a capacity of "20" is not unlimited, so the row shows "5/20"
        // followed by the seats-left text. With -1 free places, it shows the capacity tag's title
        // and raw value instead.
        if (courseHasUnlimitedSeats()) {
            capacityText.setText(mMaximalCapacityTitle);
            capacitySuffixText.setText(mMaximalCapacity);
        } else {
            capacityText.setText(calculateOccupiedSeats());
            capacitySuffixText.setText(getResources().getString(R.string.course_seats_left));
        }
    }

    private void setCapacitySectionVisibility() {
        if (mMaximalCapacityTitle.isEmpty()) {
            capacityText.setVisibility(View.GONE);
            capacitySuffixText.setVisibility(View.GONE);
        } else {
            capacityText.setVisibility(View.VISIBLE);
            capacitySuffixText.setVisibility(View.VISIBLE);
        }
    }

    private String calculateOccupiedSeats() {
        // Free places first, then the maximum, for example "5/20".
        return mFreePlaces + "/" + mMaximalCapacity;
    }

    private boolean courseHasUnlimitedSeats() {
        // A free-place count of -1 counts as unlimited before the capacity is even looked at.
        if (mFreePlaces == -1) {
            return true;
        }
        // Stays -1 when parsing fails, so an empty or non-numeric capacity also returns true, as
        // does a literal "-1".
        int maxCapacity = -1;
        try {
            maxCapacity = Integer.parseInt(mMaximalCapacity);
        } catch (NumberFormatException e) {
            Log.d("NumberFormatException", e.getMessage(), e);
        }

        return (maxCapacity == -1);
    }

    /**
     * Method fills the form/the administrator information from the obtained data
     */
    private void fillAdministratorSection() {
        // The header starts hidden and is shown at the end only if at least one of name, email or
        // phone was set.
        administratorSectionHeader.setVisibility(View.GONE);
        boolean isSectionVisible = false;

        if (mAdministratorName != null) {
            administratorSectionName.setText(Html.fromHtml(mAdministratorName));
            isSectionVisible = true;
        } else {
            administratorSectionName.setVisibility(View.GONE);
        }

        if (mAdministratorEmail != null) {
            administratorSectionEmail.setText(mAdministratorEmail);
            isSectionVisible = true;
        } else {
            administratorSectionEmail.setVisibility(View.GONE);
        }

        if (mAdministratorPhone != null) {
            administratorSectionPhone.setText(mAdministratorPhone);
            isSectionVisible = true;
        } else {
            administratorSectionPhone.setVisibility(View.GONE);
        }

        if (isSectionVisible) {
            administratorSectionHeader.setVisibility(View.VISIBLE);
        }
    }

    private void fillPrerequisitesSection() {
        // A null or empty value hides both the header and the text; otherwise the text is rendered
        // from HTML.
        if (mPrerequisites != null && !"".equals(mPrerequisites)) {
            prerequisitesSection.setText(Html.fromHtml(mPrerequisites));
        } else {
            prerequisitesSectionHeader.setVisibility(View.GONE);
            prerequisitesSection.setVisibility(View.GONE);
        }
    }

}
