/*
 * Exercises the My courses list and the course room under Robolectric, with native graphics and a
 * tall screen. Helpers layered on AppTest's phone driver reach filter entries, list tiles, tab
 * titles and fragments. They also register fake apps for intents and change bookings straight on
 * the backend, so that only a later sync shows the change to the app. Each test starts with login
 * through myCourses. Some first change client settings with configure, or restart the server with
 * edited data, before the app loads anything.
 */
package de.fenrivio.clixMobile.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.catalogue.CatalogueCourseActivity;
import de.fenrivio.clixMobile.course.CourseTabViews.CourseDetailsFragment;
import de.fenrivio.clixMobile.course.CourseTabViews.CourseSkillsFragment;
import de.fenrivio.clixMobile.course.UI.CourseActivity;
import de.fenrivio.clixMobile.course.UI.CourseSetActivity;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * List views only create child views for rows on screen, so the 1600 dp tall screen lets lookups
 * by text and the filter loop reach more rows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
public class CourseTest extends AppTest {

    /** From the home page through the drawer to My courses. */
    private void myCourses() {
        // Each test begins here; login returns the phone driver, so the drawer steps chain.
        login("learner", "learner1").openDrawer().tap("My courses");
    }

    /** Taps the filter drawer's entry (the course tiles may show the same text). */
    private void filter(String label) {
        // Opens the filter drawer from the toolbar's filter item.
        phone.menuItem("filter");
        ListView drawer = (ListView) phone.find("drawer_list");
        // Only laid-out rows are children, and every row whose label matches is clicked, not just
        // the first.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            // getText returns a CharSequence, so contentEquals compares its characters rather than
            // the objects.
            if (label.contentEquals(((TextView) drawer.getChildAt(i).findViewById(R.id.list_item_course_filter)).getText())) {
                drawer.getChildAt(i).performClick();
            }
        }
        // settle runs the main looper, so the list reflects the new filter before the caller
        // asserts.
        phone.settle();
    }

    private View tile(String course) {
        // find returns the view showing this text, usually a label inside the tile.
        View row = phone.find(course);
        // Climbs up to the RecyclerView's direct child, the whole tile, so its own buttons and
        // long click can be used. A view outside any RecyclerView ends in a NullPointerException
        // once the parent chain runs out.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private String tabs() {
        // The tab layout's first child holds one TextView per tab, in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) phone.find("tabs")).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Joins the titles with " | ", e.g. "Details | Contents" for a course without library,
            // news or skills.
            titles.append(i > 0 ? " | " : "").append(((TextView) strip.getChildAt(i)).getText());
        }
        return titles.toString();
    }

    private void confirm(String field, String text) {
        // Types into a field of the open dialog, then presses its positive button; settle lets the
        // outcome, a toast or a closed dialog, appear.
        phone.type(field, text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first shown fragment of the type, or fails with an AssertionError when none
        // is there.
        for (Fragment f : ((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** An app on the phone that takes the intent (mail, viewer...). */
    private static void install(String action, String scheme) {
        // A fake activity in a package derived from the scheme, so install can be called once per
        // scheme without clashes.
        ComponentName app = new ComponentName("com.example." + scheme, "com.example." + scheme + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents started from an activity only resolve to filters with the default
        // category, so the filter needs it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** The learner books a course elsewhere (on the web), as another client of the server. */
    private void bookOnTheWeb(int courseId) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.getPort()
                + "/restapi/lms/courses/" + courseId + "/status").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("learner:learner1".getBytes()));
        // The body is a JSON string literal, and the backend answers 202 when it accepts the new
        // status.
        c.getOutputStream().write("\"BOOKED\"".getBytes());
        assertEquals(202, c.getResponseCode());
    }

    @Test
    public void myCoursesFilterSearchAndPullToRefresh() throws Exception {
        // Turns on the learning-form filters, so the drawer offers E-Learning.
        configure("\"courseFilterByLearningForms\":true");
        myCourses();
        String current = phone.texts();
        // The Current filter is shown by default and hides completed courses.
        assertTrue(current, current.contains("My courses: Current") && current.contains("Digital learning showcase")
                && current.contains("Data protection essentials") && !current.contains("Fire safety refresher"));

        filter("Completed");
        assertTrue(phone.texts().contains("Fire safety refresher") && !phone.texts().contains("Data protection essentials"));
        filter("Cancelled");
        assertTrue(phone.texts().contains("Presentation skills"));
        filter("Recommended for you");
        assertTrue(phone.texts().contains("Leading teams"));
        filter("Current");
        // Course set narrows the list to course sets; the next tap on it turns it back off.
        filter("Course set");
        assertTrue(phone.texts().contains("Onboarding programme") && !phone.texts().contains("Data protection essentials"));
        filter("Course set");

        // The search field filters by title; clearing it afterwards restores the list.
        phone.tap("search_button").type("search_src_text", "onboarding");
        assertTrue(phone.texts().contains("Onboarding: IT tools") && !phone.texts().contains("Digital learning showcase"));
        phone.type("search_src_text", "");

        // Course 108 is booked on the backend only, so the list shows it only after pull to
        // refresh has synced.
        bookOnTheWeb(108);
        filter("E-Learning");
        assertFalse(phone.texts().contains("Onboarding: company basics"));
        phone.pullDown("swipeCoursesList");
        assertTrue(phone.texts().contains("Onboarding: company basics"));
        // the sync kept the filters chosen in the drawer: "E-Learning" is still on
        filter("Current");
        assertFalse(phone.texts(), phone.texts().contains("Digital learning showcase"));
    }

    @Test
    public void courseRoomShowsHeaderAndTheTabsItsDataCallsFor() throws Exception {
        myCourses();
        phone.tap("Digital learning showcase");
        assertTrue(phone.activity() instanceof CourseActivity);
        // The header's texts come first: title, then status.
        assertTrue(phone.texts().startsWith("Digital learning showcase | In progress"));
        // The News tab shows its item count in brackets.
        assertEquals("Details | Contents | Library | Appointments | News (1) | Skills", tabs());
        phone.tap("Library");
        assertTrue(phone.texts().contains("Cheat sheet"));

        // The skills tab renders into a web view loaded from a bundled template.
        WebView skills = fragment(CourseSkillsFragment.class).getView().findViewById(R.id.detailsWebView);
        assertEquals("file:///android_asset/templates/Skills.html", shadowOf(skills).getLastLoadedUrl());
        // The template defines the object the injected call addresses.
        assertTrue(new String(phone.activity().getAssets().open("templates/Skills.html").readAllBytes()).contains("'de.fenrivio.skills'"));
        // The fragment injects the skills when the page finishes loading. The shadow web view runs
        // no page, so the test calls onPageFinished itself.
        shadowOf(skills).getWebViewClient().onPageFinished(skills, shadowOf(skills).getLastLoadedUrl());
        // The injection is a javascript: URL calling setSkills with a single quoted argument.
        Matcher call = Pattern.compile("javascript:window\\['de.fenrivio.skills'\\].setSkills\\('(.*)'\\);").matcher(shadowOf(skills).getLastLoadedUrl());
        assertTrue(call.matches());
        // The argument is Base64 of the skills JSON; flags 0 selects default decoding.
        assertTrue(new String(Base64.decode(call.group(1), 0), StandardCharsets.UTF_8).contains("\"name\":\"Digital literacy\",\"level\":\"Advanced\""));

        // the data the tabs read is what was synced: a course without library, news or skills gets fewer tabs
        phone.back().tap("Data protection essentials");
        // Only Details and Contents remain when the synced data has none of the others.
        assertEquals("Details | Contents", tabs());
    }

    @Test
    public void startCourseFromTheMenuOrAutomatically() throws Exception {
        myCourses();
        phone.tap("Data protection essentials");
        // A fresh course reads Can be started, and the Start action turns the header to In
        // progress.
        assertTrue(phone.texts().startsWith("Data protection essentials | Can be started"));
        phone.tap("Start");
        assertTrue(phone.texts(), phone.texts().startsWith("Data protection essentials | In progress"));

        // With autoStartCourse on, opening a startable course starts it without a tap.
        configure("\"autoStartCourse\":true");
        phone.back().tap("Onboarding: IT tools");
        assertTrue(phone.texts(), phone.texts().startsWith("Onboarding: IT tools | In progress"));
        phone.back();
        // Back in the list, the tile shows the new status too.
        assertTrue(phone.texts().contains("Onboarding: IT tools | In progress"));
    }

    @Test
    public void concludeWithTheESignature() {
        myCourses();
        phone.tap("Digital learning showcase").tap("Conclude");
        assertTrue(phone.texts().contains("Please confirm with your user name and password."));
        phone.type("esignature_user", "learner");
        // confirm types the password and presses OK. A wrong one gives a toast and keeps the
        // dialog open for another try.
        confirm("esignature_password", "wrong");
        assertEquals("Login failed", phone.toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        confirm("esignature_password", "learner1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A correct signature closes the dialog and finishes the course.
        assertTrue(phone.texts(), phone.texts().startsWith("Digital learning showcase | Finished"));
    }

    @Test
    public void concludeWithoutSignatureIsAPlainConfirmation() {
        myCourses();
        phone.tap("Onboarding programme").tap("Conclude");
        // Without a signature requirement the dialog only asks yes or no; button1 is its positive
        // button.
        assertTrue(phone.texts().startsWith("Conclude course | Do you want to conclude this course?"));
        phone.tap("button1");
        assertTrue(phone.texts(), phone.texts().startsWith("Onboarding programme | Finished"));
    }

    @Test
    public void cancelWithTheCancellationForm() {
        myCourses();
        phone.tap("Data protection essentials").menuItem("Cancel");
        // The dialog offers a reason list, whose first entry is shown, and a comment field.
        assertTrue(phone.texts().startsWith("Cancel course | Do you really want to cancel your participation? | Reason | Scheduling conflict"));
        phone.type("cancellationRequestComment", "No time & no budget").tap("cancelCourse");
        assertTrue(phone.texts(), phone.texts().startsWith("Data protection essentials | Cancelled"));
        phone.back();
        // Cancelled courses leave the Current list and appear under the Cancelled filter.
        assertFalse(phone.texts().contains("Data protection essentials"));
        filter("Cancelled");
        assertTrue(phone.texts().contains("Data protection essentials"));
    }

    @Test
    public void olderServerCancelsAfterAPlainConfirmation() throws Exception {
        // Restarts the backend with client.json edited, one text replaced by the other, so it
        // answers as the older server the test is about. The cancel dialog then has no form, and
        // button1 confirms.
        restartServer("client.json", "\"2.8.0\", \"2.9.0\", \"2.10.0\", \"13.9.5\"", "\"2.7.0\"");
        myCourses();
        phone.tap("Data protection essentials").menuItem("Cancel");
        assertTrue(phone.texts().startsWith("Cancel course"));
        phone.tap("button1");
        assertTrue(phone.texts(), phone.texts().startsWith("Data protection essentials | Cancelled"));
    }

    @Test
    public void detailsListAFileWhoseNameHasNoTimeStamp() throws Exception {
        // content.json is edited so the course's file lives at a path whose name has no time
        // stamp, and the details page must list that path as it is.
        restartServer("content.json", "/data/files/guide_2024.pdf", "/data/old_files/guide.pdf");
        myCourses();
        phone.tap("Digital learning showcase");
        WebView details = fragment(CourseDetailsFragment.class).getView().findViewById(R.id.detailsWebView);
        String html = shadowOf(details).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("/data/old_files/guide.pdf"));
    }

    @Test
    public void certificateIsDownloadedAndOpened() {
        myCourses();
        filter("Completed");
        // Completed course 103 offers its certificate from the menu.
        phone.tap("Fire safety refresher").menuItem("course_get_certificate");
        Intent viewer = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The certificate is stored under the path FileHelper derives for course 103 and must not
        // be empty.
        File pdf = new File(FileHelper.getCourseCertificatePath(phone.activity(), 103));
        assertTrue(pdf.getPath(), pdf.length() > 0);
    }

    @Test
    public void detailsLinkTutorAndLocationAndGetAttachments() throws Exception {
        // Fake mail and content-viewer apps give the app handlers for these intents.
        install(Intent.ACTION_SENDTO, "mailto");
        install(Intent.ACTION_VIEW, "content");
        myCourses();
        phone.tap("Digital learning showcase");
        WebView details = fragment(CourseDetailsFragment.class).getView().findViewById(R.id.detailsWebView);
        String html = shadowOf(details).getLastLoadDataWithBaseURL().data;
        // The tutor's name links to a mailto address, and the location links to a geo query made
        // of the address parts joined by commas.
        assertTrue(html, html.contains("<a href=\"mailto:<mia.moreau@example.org>\">Dr. Mia Moreau</a>"));
        assertTrue(html.contains("<a href=\"geo:0,0?q=Example Street 12, House B, 10115, Berlin, Berlin, Germany\" id=\"viewMap\">View on map</a>"));

        // the page's links hand these to the app's bridge "Android"
        CourseDetailsFragment.DetailsJavascriptInterface bridge = (CourseDetailsFragment.DetailsJavascriptInterface) shadowOf(details).getJavascriptInterface("Android");
        // Takes the two string arguments of the first downloadAttachment call in the HTML; the
        // second is the local path the file is written to.
        Matcher attachment = Pattern.compile("downloadAttachment\\('([^']*)', '([^']*)'\\)").matcher(html);
        assertTrue(attachment.find());
        bridge.downloadAttachment(attachment.group(1), attachment.group(2));
        phone.settle();
        // The attachment saved at that path has 146 bytes, and the app then opens it as
        // text/plain.
        assertEquals(146, new File(attachment.group(2)).length());
        assertEquals("text/plain", phone.started.get(phone.started.size() - 1).getType());

        Matcher file = Pattern.compile("downloadFile\\('([^']*)', '([^']*)'\\)").matcher(html);
        assertTrue(file.find());
        // downloadFile's first argument is the file's URL on the backend.
        assertEquals("http://localhost:" + server.getPort() + "/data/files/guide_2024.pdf", file.group(1));
        bridge.downloadFile(file.group(1), file.group(2));
        phone.settle();
        // the system's download manager fetches the file and says when it is there
        DownloadManager system = (DownloadManager) phone.activity().getSystemService(Context.DOWNLOAD_SERVICE);
        // The id the download manager gave the app is not exposed, so the shadow is searched for a
        // request among ids 0 to 9.
        long id = 0;
        while (shadowOf(system).getRequest(id) == null && id < 9) {
            id++;
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(system).getRequest(id));
        assertEquals(file.group(1), request.getUri().toString());
        // The test writes the file itself, as the download manager would, then announces
        // completion with the request's id.
        Files.write(Paths.get(request.getDestination().getPath()), "%PDF".getBytes());
        phone.activity().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the snackbar shows for a few seconds
        assertTrue(phone.texts().contains("Download completed | Open"));
        // The snackbar's Open action starts a viewer for the PDF.
        phone.tap("Open");
        assertEquals("application/pdf", phone.started.get(phone.started.size() - 1).getType());
    }

    @Test
    public void courseSetOpensItsCourses() {
        myCourses();
        phone.tap("Onboarding programme").tap("Onboarding modules");
        assertTrue(phone.activity() instanceof CourseSetActivity);
        // A set's entry shows title, status and whether alternative courses exist.
        assertTrue(phone.texts(), phone.texts().contains("Onboarding: IT tools | Can be started | Alternative courses"));
        phone.tap("Onboarding: IT tools");
        assertTrue(phone.activity() instanceof CourseActivity);
        assertTrue(phone.texts().startsWith("Onboarding: IT tools | Can be started | Details | Contents"));
        // A course in the set that is not yet booked opens in the catalogue instead of the course
        // room.
        phone.back().tap("Onboarding: company basics");
        assertTrue(phone.activity() instanceof CatalogueCourseActivity);
        assertTrue(phone.texts().startsWith("Onboarding: company basics"));
    }

    @Test
    public void recommendedCourseLeadsToEnrolment() {
        myCourses();
        filter("Recommended for you");
        phone.tap("Leading teams");
        assertTrue(phone.activity() instanceof CatalogueCourseActivity);
        // Enrolling asks for confirmation, and button1 accepts.
        phone.tap("Enrol").tap("button1");
        assertEquals("You are enrolled.", phone.toast());
        phone.back();
        // the list keeps the chosen filter; the course is now among the current ones
        assertTrue(phone.texts(), phone.texts().contains("My courses: Recommended for you") && !phone.texts().contains("Leading teams"));
        filter("Current");
        assertTrue(phone.texts(), phone.texts().contains("Leading teams | Can be started"));
    }

    @Test
    public void downloadWholeCourseAndRemoveIt() throws Exception {
        // courseDownload adds a download button to each tile.
        configure("\"courseDownload\":true");
        myCourses();
        filter("Completed");
        // A course's files go to data/<course id> under the app's external files dir, here 103.
        File folder = new File(phone.activity().getExternalFilesDir(null), "data/103");
        tile("Fire safety refresher").findViewById(R.id.itemDownloadAction).performClick();
        phone.settle();
        // TreeSet sorts the listing, since File.list returns names in no fixed order.
        assertEquals("[3001.pdf, 3015.txt]", new TreeSet<>(Arrays.asList(folder.list())).toString());
        // The button hides once the course is stored.
        assertEquals(View.INVISIBLE, tile("Fire safety refresher").findViewById(R.id.itemDownloadAction).getVisibility());

        // A long press offers Remove, which empties the folder and shows the button again.
        tile("Fire safety refresher").performLongClick();
        phone.settle().tap("Remove");
        assertEquals(0, folder.list().length);
        assertEquals(View.VISIBLE, tile("Fire safety refresher").findViewById(R.id.itemDownloadAction).getVisibility());
    }
}
