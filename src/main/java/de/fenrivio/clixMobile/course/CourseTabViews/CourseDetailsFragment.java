/*
 * Shows a course's or event's details as HTML in a web view: a packaged template is filled with
 * the description and a list of meta tags, then loaded with the saved host as base URL. onCreate
 * picks the course (from passed JSON or the database) and an event controller; onUpdateView
 * rebuilds the whole page through setUpCourseDetails, which gathers tags with fetchMetaTags,
 * filters them and writes them into the shared builder mData. A JavaScript bridge named "Android"
 * lets page links open or download files, and a broadcast receiver registered on first download
 * reports when the system download manager finishes.
 */
package de.fenrivio.clixMobile.course.CourseTabViews;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.Interfaces.IEventMedia;
import de.fenrivio.clixMobile.Models.ClientConfiguration;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.CatalogEventMediaController;
import de.fenrivio.clixMobile.course.EventMediaController;
import de.fenrivio.clixMobile.course.LocationModule;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.service.download.FileDownloadManager;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.ui.CustomVebView;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.course.RestCourse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CourseDetailsFragment extends FragmentBase {
    /**
     * Meta tag ids hidden from the page when the client configuration has no own tag list; with
     * such a list, that list decides instead.
     */
    private static final List<String> tagsToBeRemoved = Arrays.asList(
            "10950",
            "10012",
            "10009",
            "10128",
            "10033",
            "10007",
            "10001");
    /**
     * Set once in onCreate: true only if some app can handle a mailto intent, so tutor and contact
     * entries are rendered as mailto links only then.
     */
    private boolean canSendEmail;
    /**
     * Null means no custom client configuration; then the duration tag is built and the default
     * tag filter applies.
     */
    private ClientConfiguration client;
    private boolean isRecommendedCourse = false;
    /**
     * Set by buildDurationTag and read later in the same pass by hasDedicatedDurationTag.
     */
    private boolean hasDuration = false;
    /**
     * Extra blank height in pixels appended at the end of the page; 0 means not yet measured.
     */
    private int mSpaceWV;
    private Course mCourse;
    private int mCourseId;
    /**
     * Reused for every render; setUpCourseDetails clears it before writing, so only one page is
     * built at a time.
     */
    private StringBuilder mData = new StringBuilder();
    /**
     * Tutor names in the same order as the mail list of the tutor tag, so displayTutors can pair
     * them by index.
     */
    private List<String> mTutorsList;
    private CustomVebView mDetailsWebView;
    /**
     * Id of the most recent download started by downloadFile; the receiver ignores completions
     * with any other id.
     */
    private long mFileDownloadId;
    private String mDestination;
    /**
     * Guards against registering the receiver twice and lets onDestroyView unregister only when
     * needed.
     */
    private boolean mReceiverRegistered = false;
    private IEventMedia eventController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A mailto-only SENDTO intent is used as a probe: resolveActivity returns null when no
        // mail app is installed.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        canSendEmail = intent.resolveActivity(App.getContext().getPackageManager()) != null;

        mSpaceWV = 0;
        int mMedlaId;
        // A restored state takes priority over the arguments, so the same course is shown again
        // after recreation.
        if (savedInstanceState != null) {
            mCourseId = savedInstanceState.getInt("courseId", 0);
            mMedlaId = savedInstanceState.getInt("mediaId", 0);
            isRecommendedCourse = savedInstanceState.getBoolean("isRecommendedCourse", false);

            final String jsonValue = savedInstanceState.getString("catalogueJsonData");
            // Catalogue JSON is ignored for recommended courses, which are then always read from
            // the database by id.
            if(jsonValue !=null && !isRecommendedCourse) {
                final RestCourse catalogueJsonData = GsonUtil.fromJSON(jsonValue, RestCourse.class);
                if (catalogueJsonData != null) {
                    mCourse = new Course(catalogueJsonData);
                }
            }

        } else {
            mCourseId = getArguments().getInt("courseId", 0);
            mMedlaId = getArguments().getInt("mediaId", 0);
            isRecommendedCourse = getArguments().getBoolean("isRecommendedCourse", false);

            final String jsonValue = getArguments().getString("catalogueJsonData");
            if(jsonValue != null && !isRecommendedCourse) {
                final RestCourse catalogueJsonData = GsonUtil.fromJSON(jsonValue, RestCourse.class);
                if (catalogueJsonData != null) {
                    mCourse = new Course(catalogueJsonData);
                }
            }
        }

        // Fallback when no usable JSON was given: the course is loaded from the local database by
        // mCourseId.
        if(mCourse ==null) {
           mCourse  = DBCoursesAdapter.getInstance(getActivity()).getById(mCourseId);
        }

        // A "rawId" argument selects the catalogue controller; otherwise the event controller gets
        // the media id, course id and course.
        if (getArguments().containsKey("rawId")) {
            final String rawId = getArguments().getString("rawId");
            eventController = new CatalogEventMediaController(getActivity(), rawId);
        } else {
            eventController = new EventMediaController(getActivity(), mMedlaId, mCourseId, mCourse);
        }

        client = ClientUtils.getConfiguration();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.course_description, container, false);
        if (v != null) {
            mDetailsWebView = (CustomVebView) v.findViewById(R.id.detailsWebView);
            mDetailsWebView.getSettings().setTextZoom(100);
        }

        // Renders once before the height is known; the callback below renders again with the
        // spacer.
        onUpdateView();

        mDetailsWebView.setMycbs(new CustomVebView.callbacks() {
            @Override
            public void onContentHeightChanged(int contentHeight) {
                // Runs only while mSpaceWV is 0, so the spacer is measured once: for a scroll view
                // of 1200 and content of 900 it becomes 1200 - 900 + 50 = 350, and the page is
                // rebuilt with that spacer. A zero result lets a later height change measure
                // again.
                if (mSpaceWV == 0) {
                    mSpaceWV = getActivity().findViewById(R.id.scrollView).getHeight() - contentHeight + 50;
                    onUpdateView();
                }

            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("courseId", mCourseId);
        // The media id and catalogue JSON are copied from the arguments, so onCreate can read them
        // back from the bundle under the same keys.
        outState.putInt("mediaId", getArguments().getInt("mediaId", 0));
        outState.putInt("rawId", getArguments().getInt("rawId", 0));
        outState.putBoolean("isRecommendedCourse", isRecommendedCourse);
        outState.putString("catalogueJsonData", getArguments().getString("catalogueJsonData",""));
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered only once a download starts, so it is unregistered only when
        // the flag says it was.
        if (mReceiverRegistered) {
            getActivity().unregisterReceiver(downloadReceiver);
            mReceiverRegistered = false;
        }
        super.onDestroyView();
    }

    public void onUpdateView() {
         // The stored host is used as the base URL, so relative links and resources in the
         // generated HTML resolve against it; an empty default leaves no base.
         final SharedPreferences lPref = getActivity().getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
         String mdeas_url = lPref.getString("host", "");

         mDetailsWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
         // Each call adds the bridge again under the name "Android", which the generated links and
         // template scripts can call.
         mDetailsWebView.addJavascriptInterface(new DetailsJavascriptInterface(getActivity()), "Android");
         mDetailsWebView.loadDataWithBaseURL(mdeas_url, setUpCourseDetails(), "text/html", "UTF-8", null);
    }

    private List<MetaTag> fetchMetaTags() {
        // A copy-on-write list lets the loop below remove entries while iterating, since its
        // iterator walks a snapshot taken when the loop starts.
        List<MetaTag> metaTags = new CopyOnWriteArrayList<>();

        // Event pages are built only from the controller; course pages from the course, the tutor,
        // duration and learning form tags, and the server tags.
        if (isMediaEvent()) {
            final String eventDate = eventController.getEventAvailability();

            // The event description is added only when an availability date exists; addTag drops
            // any tag the controller returns as null.
            if (eventDate != null && !eventDate.isEmpty()) {
                addTag(metaTags, null, eventController.getDescription());
            }

            addTag(metaTags, "EventDate", eventDate);
            addTag(metaTags, "EventLanguage", eventController.getLanguage());
            // The location tag is marked so setUpCourseDetails adds map links under it.
            final MetaTag item = eventController.createTag("EventLocation", eventController.getContent());

            if (item != null) {
                item.setShowMapsLocation(true);
                metaTags.add(item);
            }
        } else {
            final String startDate = mCourse.getStartDate();
            final String endDate = mCourse.getEndDate();
            final MetaTag item = buildTutorTag();

            // Adding tutor to course meta tags
            if (!item.getMailList().isEmpty()) {
                metaTags.add(item);
            }

            if (client == null) {
                // Adding duration to course meta tags if client is not custom client
                metaTags.add(buildDurationTag());
            }

            metaTags.add(buildLearningFormTag());

            if (mCourse.getTagList() != null) {
                final List<MetaTag> serverMetaTags = mCourse.getTagList();
                metaTags.addAll(serverMetaTags);
            }

            // Each tag is either dropped as empty, dropped as a duplicate duration, or has its
            // content rewritten by the builders below according to its id; tags without an id are
            // left as they are.
            for (final MetaTag metaTag : metaTags) {
                if (sanitize(metaTag.getContent())) {
                    metaTags.remove(metaTag);
                    continue;
                }

                final String tagId = metaTag.getId();

                if (tagId != null) {
                    // The duration check must run before the builders, because a removed tag is
                    // skipped without further changes.
                    if (hasDedicatedDurationTag(metaTags, metaTag, tagId))
                        continue;

                    buildDateTags(metaTag, tagId, startDate, endDate);
                    buildLocationTag(metaTag, tagId);
                    buildFurtherInformationTag(metaTag, tagId);
                    updateURLMetaTags(metaTag);
                }
            }
        }

        return metaTags;
    }

    private void addTag(List<MetaTag> metaTags, String tagName, String tagContent) {
        final MetaTag item = eventController.createTag(tagName, tagContent);

        if (item != null) {
            metaTags.add(item);
        }
    }

    private List<MetaTag> getMetaExtendedLocation() {
        // Without a controller an empty list is returned, so displayLocation shows no details
        // block.
        List<MetaTag> tags = Collections.emptyList();
        if (eventController != null) {
            tags = eventController.getMetaExtendedLocation();
        }
        return tags;
    }

    private String setUpCourseDetails() {
        String tutorsHeaderLabel;
        // Clears output of an earlier render, because onUpdateView can call this more than once.
        mData.setLength(0);

        mData.append(readContentFromFile(isPhone()));
        mData.append("<body>");

        // The branded headline color, if any, is injected as a CSS rule for h4, the element used
        // for tag names below.
        final String headlineColor = (String) Branding.getColors().get("descriptionHeadline");
        if (headlineColor != null && !headlineColor.isEmpty()) {
            mData.append("<style>");
            mData.append("h4 {");
            mData.append("color:").append(headlineColor);
            mData.append("}");
            mData.append("</style>");
        }

        // These calls must run in this order: open the left column, write the description, then
        // close it and open the right column for the tags.
        appendDescriptionContainer();
        appendCourseDescription();
        appendMetaTagsContainer();

        final List<MetaTag> metaTags = fetchMetaTags();
        // The location tag is moved to the front, so it is rendered first.
        List<MetaTag> newArray = reorderMetaTagsList(metaTags);

        boolean hasClientGotCustomizedMetaTags = client != null && client.getCourseDetailsMetaTags() != null;

        for (final MetaTag metaTag : newArray) {

            // A tag is rendered for every media event; with a client tag list, only when its id is
            // in the list and is not "10001"; otherwise only when its id is not in
            // tagsToBeRemoved.
            if (isMediaEvent() ||
                    (hasClientGotCustomizedMetaTags && !"10001".equals(metaTag.getId()) && client.getCourseDetailsMetaTags().contains(metaTag.getId())) ||
                    (!hasClientGotCustomizedMetaTags && !tagsToBeRemoved.contains(metaTag.getId()))) {

                if (metaTag.getName() != null) {
                    tutorsHeaderLabel = metaTag.getName().toUpperCase(Locale.getDefault());

                    mData.append("<h4>");
                    mData.append(tutorsHeaderLabel); // Adding meta tag name
                    mData.append("</h4>");
                }

                // Tags with mail addresses render as tutor lines; all others render their content
                // in a paragraph.
                displayTutors(metaTag);

                if (metaTag.getShowMapsLocation()) {
                    displayLocation(metaTag);
                }
            }
        }

        closeMetaTagContainer();

        // Empty until the height callback has measured the space; a negative result also adds
        // nothing.
        if (mSpaceWV > 0) {
            mData.append("<div style = 'height:").append(mSpaceWV).append("px'> </div>");
        }
        // Switches the page to right-to-left when the browser language starts with "ar".
        mData.append("<script >\n" +
                "    \"use strict\";\n" +
                "    if (navigator.language.startsWith(\"ar\")) {\n" +
                "        document.body.setAttribute(\"dir\", \"rtl\");\n" +
                "    }\n" +
                "</script>");
        mData.append("</body>");
        mData.append("</html>");

        return mData.toString();
    }

    private void updateURLMetaTags(MetaTag metaTag) {
        final String tagId = metaTag.getId();
        // Raw content of these two ids is split as "name|value": for "A|B" the content becomes <a
        // href='B'>A</a>, and for "10040" with a mail app present <a href='mailto:B'>A</a>. Any
        // other part count leaves the content unchanged.
        if ("10039".equals(tagId) || "10040".equals(tagId)) {
            final String[] res = extractAddressFromMetaTag(metaTag);
            if (res.length == 2) {
                final boolean needsFilter = "10040".equals(tagId) && canSendEmail;
                final String href = String.format("<a href='%s%s'>%s</a>",
                        needsFilter ? "mailto:" : "",
                        res[1], // value field
                        res[0]); // name field

                metaTag.setContent(href);
            }
        }
    }

    private String[] extractAddressFromMetaTag(MetaTag metaTag) {
        final String content = metaTag.getRawContent();
        // Empty or null raw content gives an empty array, so the length check in updateURLMetaTags
        // fails and nothing changes.
        return content == null || content.isEmpty() ? new String[] {} : content.split("\\|");
    }

    private MetaTag buildTutorTag() {
        final MetaTag item = new MetaTag();
        final List<Person> tutors = mCourse.getTutorList();
        final List<String> mailList = new ArrayList<>();
        // Replaced on every build, keeping names and mail entries of the same call at matching
        // indexes.
        mTutorsList = new ArrayList<>();

        item.setName(Branding.getBrandedText("tutor"));

        for (Person tutor : tutors) {
            mTutorsList.add(tutor.getFullName());
            // Each address is stored wrapped in angle brackets, and the tag content becomes the
            // tutor count, such as "2" for two tutors.
            mailList.add("<" + tutor.getMail() + ">");
        }

        item.setContent(String.valueOf(mailList.size()));
        item.setMailList(mailList);

        return item;
    }

    private MetaTag buildDurationTag() {
        final MetaTag item = new MetaTag();

        item.setName(Branding.getBrandedText("duration"));

        final String duration_type_of_use = mCourse.getDurationOfUse();
        final String duration_in_hours = mCourse.getHours();
        final String duration_in_minutes = mCourse.getRunningTime();

        // Uses the first non-empty value in order: duration of use, then hours, then running time;
        // with none, the content stays unset.
        if (duration_type_of_use != null && !duration_type_of_use.isEmpty()) {
            item.setContent(duration_type_of_use);
        } else if (duration_in_hours != null && !duration_in_hours.isEmpty()) {
            item.setContent(duration_in_hours);
        } else if (duration_in_minutes != null && !duration_in_minutes.isEmpty()) {
            item.setContent(duration_in_minutes);
        }

        // hasDuration is true only when one of the three values was found.
        hasDuration = !sanitize(item.getContent());
        return item;
    }

    private MetaTag buildLearningFormTag() {
        final MetaTag item = new MetaTag();
        final String learningForm = mCourse.getLearningForm();

        // Without a learning form the tag keeps no name and no content set here.
        if (learningForm != null &&!learningForm.isEmpty()) {
            item.setName(Branding.getBrandedText("type_of_training"));
            item.setContent(learningForm);
        }

        return item;
    }

    private boolean isMediaEvent() {
        // True only when the "eventDetails" argument exists and is true.
        return getArguments().containsKey("eventDetails")
                && getArguments().getBoolean("eventDetails");
    }

    private boolean hasDedicatedDurationTag(List<MetaTag> metaTags, MetaTag metaTag, String tagId) {

        // With a duration already built from the course, tag "10068" is removed so the duration is
        // not shown twice; it returns true so the caller skips it.
        if (tagId.matches("10068") && hasDuration) {
            metaTags.remove(metaTag);
            return true;
        }
        return false;
    }

    private void removeSelectedTags(List<MetaTag> metaTags, MetaTag metaTag, String tagId) {
        for(String tagsId : tagsToBeRemoved){
            if (tagId.equals(tagsId)) {
                metaTags.remove(metaTag);
                break;
            }
        }
    }

    private void buildDateTags(MetaTag metaTag, String tagId, String startDate, String endDate) {
        // Tag "10004" gets the formatted start date and tag "10005" the formatted end date; an
        // empty formatted result keeps the server content.
        if (tagId.matches("10004") && (startDate != null && !startDate.isEmpty())) {
            final String start = DateUtils.getStringFormattedDate(startDate);

            if (!start.isEmpty()) {
                metaTag.setContent(start);
            }
        }

        if (tagId.matches("10005") && (endDate != null && !endDate.isEmpty())) {
            final String end = DateUtils.getStringFormattedDate(endDate);

            if (!end.isEmpty()) {
                metaTag.setContent(end);
            }
        }
    }

    private void buildLocationTag(MetaTag metaTag, String tagId) {
        if (tagId.matches("10097")) {
            // The location tag's raw content is replaced by the value from LocationModule, and the
            // tag is marked to show map links.
            metaTag.setRawContent(LocationModule.getInstance(getActivity()).fetchSanitizedLocation(metaTag.getContent(), metaTag.getRawContent()));
            metaTag.setShowMapsLocation(true);
        }
    }

    private void buildFurtherInformationTag(MetaTag metaTag, String tagId) {
        if (tagId.matches("11337")) {

            // Content that already starts with '<' is treated as markup and left unchanged.
            if (metaTag.getContent().startsWith("<")) {
                return;
            }

            final String filePath = metaTag.getContent();
            // For "docs/guide_123.pdf" the file name is "guide_123.pdf" and the shown name is
            // "guide", cut at the last underscore; without an underscore after the last slash the
            // whole name is shown. Shown names longer than 25 characters are cut to 25 plus "...".
            final String fileName = filePath.substring(filePath.lastIndexOf('/')+1);
            final int nameStart = filePath.lastIndexOf('/')+1;
            final int stampStart = filePath.lastIndexOf('_');
            String fileNameNoTimeStamp = filePath.substring(nameStart, stampStart >= nameStart ? stampStart : filePath.length());
            if (fileNameNoTimeStamp.length() > 25) {
                fileNameNoTimeStamp =fileNameNoTimeStamp.substring(0, 25)+"...";
            }
            StringBuilder fullUrl = new StringBuilder();

            fullUrl.append(URLUtils.concatPathElements(RestApiStructure.getInstance(getActivity()).getDataServerUrl(), filePath));

            // The link calls the page function downloadFile with the full URL on the data server
            // and the file name, which ends up in the bridge method of the same name.
            final String tag = "<a href='#' onClick=\"downloadFile('" + fullUrl + "', '" + fileName + "')\" >" + fileNameNoTimeStamp + "</a>";
            metaTag.setContent(tag);
        }
    }

    private boolean sanitize(String content) {
        // Content made of a long run of line breaks is treated as empty
        return content == null || content.isEmpty() || "".equals(content) || content.contains("\n\n\n\n\n\n\n");
    }

    private List<MetaTag> reorderMetaTagsList(List<MetaTag> metaTags) {
        MetaTag lMeta = null;

        // Only the first tag with id "10097" is moved to index 0; the list is changed in place and
        // returned.
        for(int i=0; i < metaTags.size(); i++) {
            if (metaTags.get(i).getId() != null && metaTags.get(i).getId().equals("10097")) {
                lMeta = metaTags.get(i);
                metaTags.remove(i);
                break;
            }
        }

        if (lMeta != null) {
            metaTags.add(0, lMeta);
        }

        return metaTags;
    }

    private String readContentFromFile(boolean isPhone) {
        // The template differs for phone and tablet layouts; both are read from the app assets.
        String filename = isPhone
                ? "templates/CourseDetailsParentWindow.html"
                : "templates/CourseDetailsParentTabletWindow.html";

        final StringBuilder htmlContent = new StringBuilder();
        try {
            final BufferedReader in = new BufferedReader(new InputStreamReader(getActivity().getAssets().open(filename)));

            String str;
            // Lines are joined without line breaks; after an IOException whatever was read so far
            // is returned, possibly an empty string.
            while ((str = in.readLine()) != null) {
                htmlContent.append(str);
            }
            in.close();
        } catch (IOException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
        return htmlContent.toString();
    }

    private boolean isPhone() {
        // The phone or tablet choice comes from a resource integer, where 1 means phone.
        return getResources().getInteger(R.integer.phone_or_tablet) == 1;
    }

    private void appendDescriptionContainer() {
        // Only tablet course pages use the two-column layout; phones and events use one column.
        if (!isPhone() && !isMediaEvent()) {
            mData.append("<div class=\"left-side\">");
            mData.append(" ");
        }
    }

    private void appendCourseDescription() {
        if (mCourse != null && !isMediaEvent()) {
            final String text = mCourse.getDescription();
            mData.append(text);
        }
    }

    private void appendMetaTagsContainer() {
        if (isPhone() || isMediaEvent()) {
            mData.append("</br>");
        } else {
            mData.append("</div>");
            mData.append("<div class=\"right-side\">");
        }
    }

    private void closeMetaTagContainer() {
        if (!isPhone() && !isMediaEvent()) {
            mData.append("</div>");
        }
    }

    private void displayTutors(final MetaTag metaTag) {
        // Names come from mTutorsList by the same index, so this relies on buildTutorTag having
        // run in the same pass.
        if (!metaTag.getMailList().isEmpty()) {
            final List<String> tutorsMailAddress = metaTag.getMailList();
            for (int i = 0; i < tutorsMailAddress.size(); i++) {
                if (canSendEmail) {
                    final String mailToTutor = "<a href=\"mailto:" + tutorsMailAddress.get(i) + "\">" + mTutorsList.get(i) + "</a><br/>";
                    mData.append(mailToTutor);
                } else {
                    mData.append(mTutorsList.get(i)).append("<br/>");
                }
            }
        } else {
            final String text = "<p>" + metaTag.getContent() + "</p>";
            mData.append(text);
        }
    }

    private void displayLocation(MetaTag metaTag) {
        // A geo URI with 0,0 and the address as query, taken from raw content when set, otherwise
        // from content.
        final String showMapHtml = "<a href=\"geo:0,0?q=" + fetchMapAddress(metaTag) + "\" id=\"viewMap\">" + Branding.getBrandedText("LocationViewOnMap") + "</a>&nbsp;&nbsp;";
        mData.append(showMapHtml);

        final List<MetaTag> lMetaList = getMetaExtendedLocation();
        // The extended location details are written into a div with id "details" that starts
        // hidden, after a "show details" link.
        if (!lMetaList.isEmpty()) {
            final String showDetailsHtml = "<a href=\"#\" id=\"showDetails\" onClick=\"showDetails()\">" + Branding.getBrandedText("LocationShowDetails") + "</a>";
            mData.append(showDetailsHtml);
            mData.append("<div id=\"details\"; style=\"display: none;\">");
            for (final MetaTag metaTagInner : lMetaList) {

                // check if meta tag has label --> write label
                if (metaTagInner.getName() != null) {
                    final String label = "<p style=\"color:#56C0E6;\">" + metaTagInner.getName() + "</p>";
                    mData.append(label);
                }

                // check if label has raw content which is not empty and it is not a file (only LinkURL)
                if (metaTagInner.getRawContent() != null && !metaTagInner.getRawContent().isEmpty() && !metaTagInner.isFile()) {
                    final String labelRawContent = "<a href=\"" + metaTagInner.getRawContent() + "\">" + metaTagInner.getContent() + "</a>";
                    mData.append(labelRawContent);

                } else if (metaTagInner.isFile()) {
                    // getRawContent return fileName
                    // generate URL like this --> getContent + fileName;
                    final String fileName = FileHelper.getFileName(metaTagInner.getContent());
                    // For files, the content is the server path and the raw content the local file
                    // name; both are passed to downloadAttachment.
                    final String label = "<a href=\"#\" onClick=\"downloadAttachment('" + metaTagInner.getContent() + "', '" + metaTagInner.getRawContent() + "')\" >" + fileName + "</a>";
                    mData.append(label);

                } else {
                    final String metaInnerText = "<p>" + metaTagInner.getContent() + "</p>";
                    mData.append(metaInnerText);

                    // Only the entry labelled with the branded event address text gets its own map
                    // link.
                    if (metaTagInner.getName() != null && metaTagInner.getName().equals(Branding.getBrandedText("EventAddress"))) {
                        final String viewMapHtmlDetails = "<a href=\"geo:0,0?q=" + fetchMapAddress(metaTagInner) + "\">" + Branding.getBrandedText("LocationViewOnMap") + "</a>&nbsp;&nbsp;";
                        mData.append(viewMapHtmlDetails);
                    }
                }
            }
            mData.append("</div>");
        }
    }

    private String fetchMapAddress(final MetaTag metaTag) {
        // Returning the raw content in case we have one, if not returning the content
        return metaTag.getRawContent() != null ? metaTag.getRawContent() : metaTag.getContent();
    }

    private boolean isClient(MetaTag metaTag){
        if(metaTag.getId() != null){
            switch (metaTag.getId()){
                case "10000": return true;
                case "10001": return true;
                case "10120": return true;
            }
        }
        return false;
    }

    /**
     * Bound to the page as "Android"; Android calls these methods on a thread other than the UI
     * thread.
     */
    public class DetailsJavascriptInterface {

        private Context mContext;

        public DetailsJavascriptInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void showDetails() {}

        @JavascriptInterface
        public void downloadAttachment(String path, String fileNameWithPath) {
            // A file already on disk is opened at once; otherwise it is fetched from the data
            // server and opened after saving.
            if (FileHelper.isFileAvailable(fileNameWithPath)) {
                FileHelper.openMediaFile(mContext, fileNameWithPath);
            } else {
                final OkHttpClient client = new OkHttpClient();
                final String fullUrl = URLUtils.concatPathElements(RestApiStructure.getInstance(mContext).getDataServerUrl(), path);

                final Request request = new Request.Builder().url(fullUrl).build();

                // The call is synchronous, which works here because bridge methods do not run on
                // the UI thread; try-with-resources closes the response.
                try (final Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        response.body().byteStream();

                        // The file is opened only when saving the body succeeds; an unsuccessful
                        // response does nothing.
                        if (FileHelper.saveStreamToFile(response.body().byteStream(), fileNameWithPath)) {
                            FileHelper.openMediaFile(mContext, fileNameWithPath);
                        }
                    }
                } catch (IOException e) {
                    // Network failures are logged and a short message asks the user to check the
                    // connection.
                    Log.e(getClass().getName(), e.getMessage(), e);
                    Toast.makeText(mContext, getResources().getString(R.string.login_check_your_internet), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @JavascriptInterface
        public void downloadFile(String path, String fileName) {
            // The destination is the app root folder's "Downloads" subfolder plus the file name,
            // and is kept for the receiver's open action.
            mDestination = CXMProperties.getInstance(getActivity()).getSDClixRootFolderPath() + "/Downloads/" + fileName;
            if (FileHelper.isFileAvailable(mDestination)) {
                FileHelper.openMediaFile(mContext, mDestination);
            } else {
                final DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                final FileDownloadManager fileDownloadManager = new FileDownloadManager(downloadManager, getActivity(), fileName, "/Downloads");

                final IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // The receiver is registered only on the first download, then kept until
                // onDestroyView.
                if (!mReceiverRegistered) {
                    getActivity().registerReceiver(downloadReceiver, intentFilter);
                    mReceiverRegistered = true;
                }

                // Only the latest download id is kept, so an earlier download finishing later
                // shows no message.
                mFileDownloadId = fileDownloadManager.downloadFile(path);
            }
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a download id gives -1, which does not match a started download.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadId == mFileDownloadId) {
                // The snackbar's action opens the file at mDestination, the destination of the
                // latest download.
                Snackbar.make(getView(), Branding.getBrandedText("DownloadCompleted"), Snackbar.LENGTH_LONG)
                        .setAction(Branding.getBrandedText("open"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FileHelper.openMediaFile(getActivity(), mDestination);
                            }
                        })
                        .show();
            }
        }
    };
}
