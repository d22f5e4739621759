package de.fenrivio.clixMobile.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingAdapter;
import de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingListAdapter;
import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.course.UI.CourseActivity;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import stubs.lms.LmsServer;

@Config(qualifiers = "w360dp-h1400dp")
public class TrainingTest extends AppTest {
    /**
     * Training 501 on the LMS REST API. Tests send this path both to the LMS directly and through
     * the player's base URL.
     */
    private static final String TRAINING = "/restapi/lms/ojt/trainings/501";
    /**
     * Base URL of the player, set by openPlayer. It stays null until then, so tests that use it
     * call openPlayer first.
     */
    private String player;

    /** An HTTP call as a browser, another user's device or the player page (with its cookies) would make it; "code body". */
    public static String http(String method, String url, String body, String user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // Cookies come from the WebView's store for this exact URL. A call to the player's host
        // therefore carries the page's cookies, while the same path under another host name gets
        // none.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            c.setRequestProperty("Cookie", cookies);
        }
        if (user != null) {
            // The user string is a name and password joined by a colon, as in learner:learner1,
            // Base64-encoded for the Basic scheme.
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
        }
        if (body != null) {
            // Output must be enabled before the body is written, and writing the body sends the
            // request.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // For a status of 400 or more, getInputStream throws, so the error stream is read instead;
        // that stream can be null when there is no body.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The answer is the status, a space and the body, for example "403 " or "200 {...}", which
        // is why checks use startsWith on the code.
        return c.getResponseCode() + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    private String lms(String method, String path, String body, String user) throws Exception {
        // The LMS test server listens on the loopback address at its own port.
        return http(method, "http://127.0.0.1:" + server.getPort() + path, body, user);
    }

    private Context app() {
        return phone.activity().getApplicationContext();
    }

    private WebView web() {
        // This view is found only while TrainingActivity is the current activity.
        return phone.activity().findViewById(R.id.trainingPlayerView);
    }

    /** The page hands a command to the app as the player does (ojt://command?query). */
    private void command(String command) {
        // Calls the WebView client as a page link would, then settles so the work the command
        // starts has finished before any check.
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "ojt://" + command);
        phone.settle();
    }

    /** From the drawer to the training list; the first tap downloads the training, the second opens the player. */
    private void openPlayer() {
        login("learner", "learner1").openDrawer().tap("My trainings").tap("Forklift practice").tap("Forklift practice");
        assertTrue(phone.activity() instanceof TrainingActivity);
        String url = shadowOf(web()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/TrainingPlayer/ojt-training_mobile.html#!/trainings/501/tasks"));
        player = url.substring(0, url.indexOf("/TrainingPlayer"));
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is Wi-Fi with subtype 0 and is always available; whether it is
        // connected, and its detailed state, both follow the flag.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    /** The player asks for a photo of task 2; the camera or gallery app answers (a gallery hands back a file). */
    private void pickPhoto(String source) throws Exception {
        // Asks for an upload to task 2 in the employee role, which brings up the choice of source
        // tapped next.
        command("fileUpload?trainingId=501&taskId=2&role=EMPLOYEE");
        phone.tap(source);
        if (source.equals("Camera")) {
            phone.takePhoto();
            return;
        }
        // The gallery was started by the last intent, and the activity gets the written file's URI
        // back as a successful result for it.
        Intent chooser = phone.started.get(phone.started.size() - 1);
        // The offline test later finds this file name at the end of the queued upload.
        File picked = new File(app().getCacheDir(), "gallery-photo.jpg");
        Files.write(picked.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        shadowOf(phone.activity()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        phone.settle();
    }

    @Test
    public void theMentorsTrainingsAreFilteredAndRefreshed() throws Exception {
        // a manager sees learning entries once learning mode is on
        login("manager", "manager1").openDrawer().tap("drawerCollapseView").tap("Settings").tap("settings_activate_learning_module");
        phone.openDrawer().tap("My trainings");
        // Each entry reads the name, the pending count, an end date of any value and the
        // employee's name, separated by pipes.
        assertTrue(phone.texts(), phone.texts().matches("Forklift practice \\| 2 pending tasks, Ends on .* \\| Lena Larsen \\|.*"));

        phone.menuItem("filter").tap("As employee");
        // With the role switched to employee the manager has no entries. Back as mentor, Finished
        // shows none, and Current brings the entry back.
        assertTrue(phone.texts().startsWith("You have no trainings."));
        phone.tap("As employee").tap("As mentor").tap("Finished");
        assertTrue(phone.texts().startsWith("You have no completed trainings."));
        phone.tap("Current").menuItem("filter");
        assertTrue(phone.texts().startsWith("Forklift practice"));

        // the employee completes a task on her device; pulling the list down shows it to review
        assertTrue(lms("PUT", TRAINING + "/tasks/2", "{\"status\":\"DONE\"}", "learner:learner1").startsWith("200"));
        // The PUT went to the LMS directly, so only the pull-down reload shows the change from 2
        // pending tasks to 1 to review.
        phone.pullDown("swipeTrainingList");
        assertTrue(phone.texts(), phone.texts().startsWith("Forklift practice | 1 tasks to review"));
    }

    @Test
    public void aTrainingIsDownloadedForOfflineUse() {
        login("learner", "learner1").openDrawer().tap("My trainings");
        Context context = app();
        // The training is not synced before the first tap. One tap downloads it and leaves the
        // list open, as the last check shows.
        assertFalse(DBTrainingListAdapter.getInstance().getTrainingSynced(501, context));

        phone.tap("Forklift practice");
        assertTrue(DBTrainingListAdapter.getInstance().getTrainingSynced(501, context));
        File dir = new File(FileHelper.getOjtPath(context, 501));
        // Both attachments are stored, with content, under the folder for training 501.
        assertTrue(new File(dir, "guide.pdf").length() > 0 && new File(dir, "fire-safety.txt").length() > 0);
        // The request cache is keyed by path and method, and it already holds task 3, which the
        // player never opened.
        assertTrue(DBTrainingAdapter.getInstance(context).fetchRequest(TRAINING + "/tasks/3", "GET").contains("Load handling"));
        assertTrue(phone.activity() instanceof TrainingListActivity);
    }

    @Test
    public void theEmployeeWorksOnATaskInThePlayer() throws Exception {
        openPlayer();
        // The page, its wording and the training are all served at the player's base URL with the
        // page's cookies.
        assertTrue(http("GET", player + "/TrainingPlayer/ojt-training_mobile.html", null, null).contains("window['de.fenrivio.SHARED']"));
        assertTrue(http("GET", player + "/restapi/lms/wording/ojt", null, null).contains("{\"key\":\"ojt.tasks\",\"value\":\"Tasks\"}"));
        assertTrue(http("GET", player + TRAINING, null, null).contains("\"name\":\"Drive the course\",\"duration\""));
        // another app on the phone, without the page's cookie, gets nothing through the player's server
        assertTrue(http("GET", player.replace("localhost", "127.0.0.1") + TRAINING, null, null).startsWith("403 "));
        // a query goes on to the server, and the answer is kept for offline use under it
        http("GET", player + TRAINING + "?view=full", null, null);
        // The cache key keeps the query string, so this answer is stored apart from the plain
        // training path.
        assertTrue(DBTrainingAdapter.getInstance(app()).fetchRequest(TRAINING + "?view=full", "GET").contains("Drive the course"));

        command("init");
        // init answers by loading a javascript: URL that calls updateData with the locale en-US.
        assertEquals("javascript:window['de.fenrivio.SHARED'].updateData('en-US', 'data_url');", shadowOf(web()).getLastLoadedUrl());

        String done = http("PUT", player + TRAINING + "/tasks/2", "{\"status\":\"DONE\",\"employeeComment\":\"No cone touched\"}", null);
        // The player's answer shows NOT_EVALUATED although DONE was sent. The LMS then holds the
        // comment, so the PUT was passed on.
        assertTrue(done, done.startsWith("200 {\"id\":2,\"status\":\"NOT_EVALUATED\""));
        assertTrue(lms("GET", TRAINING + "/tasks/2", null, "learner:learner1").contains("\"employeeComment\":\"No cone touched\""));

        command("openAttachment?trainingId=501&path=/data/files/guide.pdf");
        // openAttachment hands the file to a PDF viewer through the last started intent.
        Intent viewer = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());

        command("reloadCourseRoom");
        // After reloadCourseRoom, Up returns to the list, which shows the task completed above as
        // waiting for review.
        shadowOf(phone.activity()).clickMenuItem(android.R.id.home);
        phone.settle();
        assertTrue(phone.texts(), phone.texts().contains("Forklift practice | 1 tasks to review"));
    }

    @Test
    public void aPhotoIsUploadedToATask() throws Exception {
        openPlayer();
        pickPhoto("Camera");
        String task = lms("GET", TRAINING + "/tasks/2", null, "learner:learner1");
        // The LMS stores the upload with a generated id, a name such as photo1.jpg and a path
        // under the training uploads folder.
        assertTrue(task, task.matches("(?s).*\"employeeUploads\":\\[\\{\"id\":\\d+,\"name\":\"photo\\d*\\.jpg\",\"path\":\"/data/uploads/ojttraining/.*"));
        // The page is then told of the upload through an updateUploadInformation call carrying the
        // upload's JSON.
        assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith("javascript:window['de.fenrivio.SHARED'].updateUploadInformation(true, '{\"id\":"));
    }

    @Test
    public void aDownloadedTrainingIsRemovedOrLeadsToItsCourse() {
        login("learner", "learner1").openDrawer().tap("My trainings").tap("Forklift practice");
        File guide = new File(FileHelper.getOjtPath(app(), 501), "guide.pdf");
        // One tap on the list downloads the guide.
        assertTrue(guide.exists());

        phone.longPress("Forklift practice").tap("Remove");
        assertFalse(guide.exists());
        // Remove deletes the files and clears the synced flag.
        assertFalse(DBTrainingListAdapter.getInstance().getTrainingSynced(501, app()));

        phone.longPress("Forklift practice");
        // With nothing downloaded, the long-press menu no longer offers Remove but still leads to
        // course 102.
        assertFalse(phone.texts().contains("Remove"));
        phone.tap("Go to course");
        assertTrue(phone.activity() instanceof CourseActivity);
        assertEquals(102, phone.activity().getIntent().getIntExtra("courseId", 0));
    }

    @Test
    public void offlineChangesAreQueuedAndSentWhenTheConnectionReturns() throws Exception {
        openPlayer();
        // The port is kept so the server restarted below listens at the same address as before.
        int port = server.getPort();
        setOnline(false);
        // The device now reports no network and the LMS is stopped, so no request can reach it.
        server.stop();
        DBTrainingAdapter queue = DBTrainingAdapter.getInstance(app());

        // the player works from the cache: reads, a comment and a photo are kept for later
        assertTrue(http("GET", player + TRAINING + "/tasks/2", null, null).contains("\"name\":\"Drive the course\""));
        // The PUT is answered from the cached task, with the comment merged in and a pending
        // reason added.
        String saved = http("PUT", player + TRAINING + "/tasks/2", "{\"employeeComment\":\"Done offline\"}", null);
        assertTrue(saved, saved.contains("\"employeeComment\":\"Done offline\",\"employeeCommentPendingReason\":\"Saved offline, will be sent when online\""));
        // The queue keeps the request body under its path and method.
        assertEquals("{\"employeeComment\":\"Done offline\"}", queue.fetchRequest(TRAINING + "/tasks/2", "PUT"));
        pickPhoto("Gallery");
        // The upload is queued under the pseudo-method UPLOAD, with a value ending in the picked
        // file's path, and the page learns only the file name.
        assertTrue(queue.fetchRequest(TRAINING + "/tasks/2/employeeUploads", "UPLOAD").endsWith("gallery-photo.jpg"));
        assertTrue(shadowOf(web()).getLastLoadedUrl().endsWith("updateUploadInformation(true, '{\"name\":\"gallery-photo.jpg\"}');"));

        server = LmsServer.start(port);
        setOnline(true);
        // The connectivity broadcast starts sending the queue, and the checks run after two
        // settles.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.settle().settle();
        String task = lms("GET", TRAINING + "/tasks/2", null, "learner:learner1");
        assertTrue(task, task.contains("\"employeeComment\":\"Done offline\"") && task.contains("\"name\":\"gallery-photo.jpg\""));
        // fetchRequest gives an empty string for a missing entry, so the concatenation is empty
        // only when neither queued request is left.
        assertEquals("", queue.fetchRequest(TRAINING + "/tasks/2", "PUT") + queue.fetchRequest(TRAINING + "/tasks/2/employeeUploads", "UPLOAD"));

        // an upload removed twice offline is queued once
        setOnline(false);
        http("DELETE", player + TRAINING + "/tasks/1/employeeUploads/7", null, null);
        http("DELETE", player + TRAINING + "/tasks/1/employeeUploads/7", null, null);
        // Two identical DELETEs leave a single queued request.
        assertEquals(1, queue.fetchRequests("DELETE").getCount());
    }
}
