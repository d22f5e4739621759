package de.fenrivio.clixMobile.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.catalogue.CatalogActivity;
import de.fenrivio.clixMobile.course.UI.CourseActivity;
import de.fenrivio.clixMobile.course.UI.CoursesListActivity;
import de.fenrivio.clixMobile.media.mediadetails.BookshelfActivity;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DashboardTest extends AppTest {

    /**
     * Set by open and read by command; null until open runs.
     */
    private WebView web;
    /**
     * Scheme, host and port of the app's local server, cut from the loaded dashboard URL.
     */
    private String local;

    /** Logs in and finds the dashboard web view and the address of the app's local server. */
    private void open(String user, String password) {
        login(user, password);
        web = (WebView) phone.find("dashboard");
        String url = shadowOf(web).getLastLoadedUrl();
        local = url.substring(0, url.indexOf("/Dashboard/"));
    }

    /** An HTTP call as the page makes it (path on the app's server, with the page's cookies) or as another app or the user's browser (user:password). */
    private String http(String method, String url, String body, String auth) throws Exception {
        // A path starting with "/" goes to the local server; anything else is a full URL used as
        // given.
        HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("/") ? local + url : url).openConnection();
        c.setRequestMethod(method);
        // Only local-path calls carry the page's cookies. A full local URL gets none, which is how
        // a call from another app is made.
        if (url.startsWith("/")) {
            c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(local));
        }
        // Basic credentials serve direct calls to the backend, as the user's browser would make
        // them.
        if (auth != null) {
            c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(auth.getBytes()));
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Joins status and body with a space. getInputStream throws for codes of 400 or more, so
        // the error stream is read, and a null stream gives just the code and a space.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private String lms(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    private String panels(int id) throws Exception {
        String panels = http("GET", "/restapi/lms/dashboards/" + id, null, null);
        // Settling after the fetch lets the app's reactions to the panels, such as the greeting,
        // show before the caller checks texts.
        phone.settle();
        return panels;
    }

    /** Hands a command to the dashboard as its page does by following a shared:// link. */
    private void command(String command) {
        // The client must return true, that is, take the link itself rather than let the web view
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "shared://" + command));
        phone.settle();
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void learnerDashboardIsServedWithItsPanelsAndKeptForOffline() throws Exception {
        open("learner", "learner1");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/Dashboard/internal-dashboard-mobile.html?dashboardId=10&language=en"));
        assertTrue(http("GET", "/Dashboard/internal-dashboard-mobile.html?dashboardId=10&language=en", null, null).contains("shared://"));
        assertTrue(http("GET", "/restapi/lms/wording/dashboard", null, null).contains("\"dashboard.refresh\""));
        String panels = panels(10);
        assertTrue(panels, panels.startsWith("200 {\"id\":10") && panels.contains("\"Learning guide\"") && panels.contains("\"Team meeting\""));
        // Images the panels show are fetched through the app's server and stored under dashboard/
        // in external files.
        assertTrue(http("GET", "/data/files/course-green.png", null, null).startsWith("200 "));
        assertTrue(new File(phone.activity().getExternalFilesDir(null), "dashboard/course-green.png").exists());
        assertTrue(http("GET", "/Dashboard/missing.html", null, null).startsWith("404 "));
        // An unknown page gives 404 with the body "Not Found".
        assertEquals("404 Not Found", http("GET", "/Dashboard/missing.html", null, null));

        offline();
        server.stop();
        // Offline and with the backend stopped, the panels come back exactly as before, from the
        // cache.
        assertEquals(panels, panels(10));
        // A change cannot be cached, so offline the DELETE is refused with 404.
        assertTrue(http("DELETE", "/restapi/lms/mybookshelf/3012", null, null).startsWith("404 "));
    }

    @Test
    public void managerSeesTheTaskDashboardUnderItsName() throws Exception {
        open("manager", "manager1");
        assertTrue(phone.activity() instanceof DashboardActivity);
        // The task dashboard is titled My team and loads id 11.
        assertEquals("My team", String.valueOf(((AppCompatActivity) phone.activity()).getSupportActionBar().getTitle()));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("dashboardId=11"));
        String panels = panels(11);
        // Its panels include approval requests of the manager's team.
        assertTrue(panels, panels.contains("\"Approvals\"") && panels.contains("\"ENROLLMENT_REQUEST\"") && panels.contains("\"Noah\""));
    }

    @Test
    public void tileCommandsOpenCourseListsProfilesAndRefreshThePanels() throws Exception {
        open("learner", "learner1");
        // Commands take the form of an action name with query parameters.
        command("openCourseRoom?courseId=102&administrator=false");
        assertTrue(phone.activity() instanceof CourseActivity);
        assertEquals(102, phone.activity().getIntent().getIntExtra("courseId", 0));
        phone.back();
        command("openMyCourses?filter=completed");
        assertTrue(phone.activity() instanceof CoursesListActivity);
        // filter=completed reaches the course list as status 4.
        assertEquals(4, phone.activity().getIntent().getIntExtra("dashboardCourseStatus", 0));
        phone.back();
        command("openUserProfile?userId=1003");
        assertTrue(phone.texts(), phone.texts().contains("First name: Mia"));
        phone.tap("Close");

        // the learner starts a course on the portal; refreshing the panels syncs it
        assertTrue(http("PUT", lms("/restapi/lms/courses/101/status"), "\"STARTED\"", "learner:learner1").startsWith("202"));
        command("refresh-panels");
        assertEquals(RestSubscriptionState.STARTED, DBCoursesAdapter.getInstance(phone.activity()).getById(101).getStatus());

        // An ordinary web link is also taken by the client and started as an intent with the same
        // URL as its data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/help"));
        phone.settle();
        assertEquals("https://example.org/help", phone.started.get(phone.started.size() - 1).getDataString());
    }

    @Test
    public void approvingARequestChecksThePrerequisitesFirst() throws Exception {
        open("manager", "manager1");
        // The test holds the bridge only as Object, so its method is looked up and invoked
        // reflectively.
        Object bridge = shadowOf(web).getJavascriptInterface("JSInterface");
        // The arguments are course id, user id and course title, matching the status change later
        // sent for course 110 and participant 1002.
        bridge.getClass().getMethod("checkPrerequisites", String.class, String.class, String.class)
                .invoke(bridge, "110", "1002", "Workplace safety - summer date");
        phone.settle();
        // Unmet prerequisites open a dialog whose web view loads a bundled template.
        WebView dialog = (WebView) phone.find("prerequisitesContent");
        assertEquals("file:///android_asset/templates/Prerequisites.html", shadowOf(dialog).getLastLoadedUrl());
        // Finishing the load injects the data, and the last javascript call's final quoted
        // argument is Base64 of the prerequisite list.
        shadowOf(dialog).getWebViewClient().onPageFinished(dialog, "file:///android_asset/templates/Prerequisites.html");
        String data = shadowOf(dialog).getLastLoadedUrl();
        // Cuts between the last ", '" and the closing "');" to get that argument.
        String list = data.substring(data.lastIndexOf(", '") + 3, data.lastIndexOf("');"));
        assertTrue(new String(Base64.decode(list, 0)), new String(Base64.decode(list, 0)).contains("\"name\":\"Fire safety refresher\",\"prerequisiteType\":\"COURSE\""));

        // the manager approves anyway: the page hears confirmTaskCallback and sends the decision
        shadowOf(dialog).getWebViewClient().shouldOverrideUrlLoading(dialog, "action://enroll");
        phone.settle();
        assertEquals("confirmTaskCallback();", shadowOf(web).getLastEvaluatedJavascript());
        // The page then sends the decision through the app's server, and the request leaves the
        // manager's panels.
        assertTrue(http("PUT", "/restapi/lms/courses/110/participants/1002/status", "\"BOOKED\"", null).startsWith("202 "));
        assertFalse(panels(11).contains("ENROLLMENT_REQUEST"));
    }

    @Test
    public void metPrerequisitesConfirmAtOnce() throws Exception {
        open("learner", "learner1");
        Object bridge = shadowOf(web).getJavascriptInterface("JSInterface");
        // For user 1001 the prerequisites are met, so no dialog shows and the callback runs at
        // once.
        bridge.getClass().getMethod("checkPrerequisites", String.class, String.class, String.class).invoke(bridge, "110", "1001", "Summer");
        phone.settle();
        assertEquals("confirmTaskCallback();", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void welcomeMessageResumesTheLastMedium() throws Exception {
        open("learner", "learner1");
        // Reading the panels brings up the greeting that names the last medium.
        panels(10);
        assertTrue(phone.texts(), phone.texts().contains("Welcome back, Lena Larsen! Continue with Interactive basics."));
        // the web-based training is not downloaded yet: the app offers its course
        phone.tap("Continue").tap("Go to course");
        assertTrue(phone.activity() instanceof CourseActivity);
        assertEquals(102, phone.activity().getIntent().getIntExtra("courseId", 0));
    }

    @Test
    public void dismissedGreetingStaysAway() throws Exception {
        open("manager", "manager1");
        panels(11);
        // Tapping the greeting dismisses it.
        phone.tap("Welcome back, Dr. Mia Moreau!");
        // Reopening the task dashboard creates a new web view, so web and local are read again.
        phone.open(new Intent(phone.activity(), DashboardActivity.class).putExtra("isTaskManagementDashboard", true));
        web = (WebView) phone.find("dashboard");
        String url = shadowOf(web).getLastLoadedUrl();
        local = url.substring(0, url.indexOf("/Dashboard/"));
        panels(11);
        // The dismissed greeting stays hidden.
        assertFalse(phone.texts(), phone.texts().contains("Welcome"));
    }

    @Test
    public void firstLoginGreetingLeadsToTheCatalogue() throws Exception {
        // the newcomer did the first-login steps on the portal
        http("POST", lms("/restapi/lms/login/mypolicy"), "{\"identifier\":\"privacy-2024-1\",\"accepted\":true}", "newbie:newbie1");
        // The profile update sets a new password and e-mail, so the login below uses the new
        // password.
        http("PUT", lms("/restapi/lms/login/profile"), "{\"profileCategoryList\":[{\"attributes\":[{\"id\":\"PASSWORD\",\"value\":{\"value\":\"newbie22\"}},"
                + "{\"id\":\"EMAIL\",\"value\":{\"value\":\"noah@example.org\"}}]}]}", "newbie:newbie1");
        open("newbie", "newbie22");
        panels(10);
        // A first login greets the user by name and points to the catalogue.
        assertTrue(phone.texts(), phone.texts().contains("Welcome, Noah Novak! Find your first course in the catalogue."));
        phone.tap("Open catalogue");
        assertTrue(phone.activity() instanceof CatalogActivity);
    }

    @Test
    public void bookshelfMediumIsDownloadedOpenedDeletedAndRemoved() throws Exception {
        // content.json is edited so that medium 3012's file path names a file the backend lacks.
        restartServer("content.json", "\"/data/files/jingle.wav\"", "\"/data/files/gone.wav\"");
        open("learner", "learner1");
        command("openBookShelfMedia?mediaId=3001");
        assertTrue(phone.activity() instanceof BookshelfActivity);
        // The bookshelf shows the medium's title, and its type with the size in bytes.
        assertTrue(phone.texts(), phone.texts().contains("Learning guide") && phone.texts().contains("PDF 805 BYTES"));
        phone.tap("bookshelfDownloadMediaFile");
        File copy = new File(phone.activity().getExternalFilesDir(null), "bookshelf/3001.pdf");
        // The downloaded copy is stored as bookshelf/<media id>.pdf with all 805 bytes.
        assertEquals(805, copy.length());
        phone.tap("bookshelfPlayMediaFile");
        Intent viewer = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // Removing deletes the local copy and confirms it with a toast.
        phone.tap("removeFromDisk");
        assertFalse(copy.exists());
        assertEquals("The file was deleted.", phone.toast());
        phone.back();

        // a file the server doesn't have: the download fails and can be tried again
        command("openBookShelfMedia?mediaId=3012");
        phone.tap("bookshelfDownloadMediaFile");
        // After the failed download the button stays visible for another try.
        assertEquals(View.VISIBLE, phone.find("bookshelfDownloadMediaFile").getVisibility());
        phone.back();

        // the page's remove link: DELETE through the app's server; another app on the phone can't
        assertTrue(http("DELETE", local + "/restapi/lms/mybookshelf/3012", null, null).startsWith("403 "));
        assertTrue(http("DELETE", "/restapi/lms/mybookshelf/3012", null, null).startsWith("202 "));
        // After the delete, the panels no longer list the medium.
        assertFalse(panels(10).contains("Welcome jingle"));
        // Offline, opening a bookshelf medium is refused with the check-your-internet toast, and
        // the dashboard stays in front.
        offline();
        command("openBookShelfMedia?mediaId=3001");
        assertTrue(phone.activity() instanceof DashboardActivity);
        assertEquals(phone.activity().getString(com.fenrivio.mobilelearning.R.string.login_check_your_internet), phone.toast());
    }
}
