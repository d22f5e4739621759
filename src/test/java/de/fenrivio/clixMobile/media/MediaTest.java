/*
 * Walks the learner through the syllabus of course 102 and each kind of medium, checking both the
 * screen and the server's state. contents() navigates to the syllabus, row() and rowText() read a
 * list item, and file() points into the app's external files. get() and status() query the test
 * server over HTTP as a second client, so assertions see what the app actually sent. web() and
 * page() reach the shadow of the visible WebView, while bridge() and answer() play the page's
 * JavaScript side. Tests that change the server's data or the app's configuration do so before
 * contents().
 */
package de.fenrivio.clixMobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.media.eventdetails.EventDetailsActivity;
import de.fenrivio.clixMobile.media.mediadetails.MediaDetailsActivity;
import de.fenrivio.clixMobile.media.scorm.ScormBrowserActivity;
import de.fenrivio.clixMobile.scormplayer.ActivityScorm;
import de.fenrivio.clixMobile.testplayer.ActivityTestFeedbackPlayer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Course contents and the media players: the syllabus of "Digital learning showcase" (course 102) of the learner. */
@Config(qualifiers = "w411dp-h1600dp")
public class MediaTest extends AppTest {

    /** From the launcher through My courses into the course's contents. */
    private void contents() {
        installViewer();
        login("learner", "learner1");
        courseContents();
    }

    private void courseContents() {
        // Kept apart from contents() so a test can change settings between login and the syllabus.
        phone.openDrawer().tap("My courses").tap("Digital learning showcase").tap("Contents");
    }

    /** The syllabus row showing that title. */
    private View row(String title) {
        // Starts at the view showing the title and climbs until the direct child of the
        // RecyclerView, so findViewById on the result reaches that item's subtitle, checkbox or
        // progress pie.
        View row = phone.find(title);
        // Fails with a cast or null error if the title is not inside a RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private String rowText(String title) {
        // The subtitle carries the item's state, e.g. "Concluded", "Started", "Not started" or
        // "Locked".
        return ((android.widget.TextView) row(title).findViewById(R.id.itemSubtitle)).getText().toString();
    }

    private void longPress(String title, String entry) {
        // The long press opens the item's menu; settle() lets it appear before the entry is tapped
        // by its text.
        row(title).performLongClick();
        phone.settle().tap(entry);
    }

    private File file(String path) {
        // For example file("data/102/3012.wav") is that path under the app's external files
        // directory.
        return new File(phone.activity().getExternalFilesDir(null), path);
    }

    /** The server's answer to a GET of the learner's (as another client of the server). */
    private String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
            // Basic authentication with the learner's credentials, so the server answers for that
            // learner.
            c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("learner:learner1".getBytes(StandardCharsets.UTF_8)));
            // Reads the error stream for codes of 400 and above, so a failing request returns its
            // body instead of throwing.
            try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The medium's learning state on the server. */
    private String status(int mid) {
        // Reads the "status" field of the medium's JSON, which the tests expect as "NULL",
        // "STARTED", "FINISHED" or "PASSED".
        return com.google.gson.JsonParser.parseString(get("/restapi/lms/courses/102/media/" + mid)).getAsJsonObject().get("status").getAsString();
    }

    /**
     * Depth-first search returning the first WebView in child order, or null when there is none.
     */
    private static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof check in the condition stops the loop at once for a leaf view.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private ShadowWebView page() {
        // A missing WebView gives shadowOf(null), so callers need a screen that has one.
        return shadowOf(web(phone.activity().getWindow().getDecorView()));
    }

    /** What the player page in the WebView hands to the app's "__cmd" bridge. */
    private void bridge(String method, Object arg) throws Exception {
        // The object the app registered under the name "__cmd" for the page's scripts.
        Object cmd = page().getJavascriptInterface("__cmd");
        // Finds methods by name only and calls each of that name with the one argument;
        // setAccessible allows non-public ones, and an unknown name calls nothing without failing.
        for (java.lang.reflect.Method m : cmd.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(cmd, arg);
            }
        }
        phone.settle();
    }

    /** The page answers the script the app evaluated last. */
    private void answer(String value) {
        // The value is JSON-encoded, as evaluateJavascript delivers it, which is why callers pass
        // a quoted and escaped string or "null".
        page().getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        phone.settle();
    }

    @Test
    public void contentsShowEachItemWithItsStateAndItsInfoAndFollowTheServer() throws Exception {
        contents();
        phone.show("media-contents");
        assertTrue(rowText("Learning guide").contains("Concluded"));
        assertTrue(rowText("Interactive basics").contains("Started"));
        assertTrue(rowText("Final test").contains("Not started"));
        phone.tap("Library");
        phone.find("Cheat sheet");

        row("Welcome jingle").findViewById(R.id.mediaInformation).performClick();
        phone.settle().show("media-info");
        assertTrue(phone.activity() instanceof MediaDetailsActivity);
        // The details are loaded as HTML data rather than from a URL.
        assertTrue(page().getLastLoadDataWithBaseURL().data.contains("A short audio clip."));
        phone.find("Transcript");

        // the server's contents change; the user goes back to My courses and pulls the list down
        restartServer("content.json", "Welcome jingle", "Welcome song");
        // Two steps back lead from the contents to My courses.
        phone.back().back();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout list = phone.activity().findViewById(R.id.swipeCoursesList);
        // Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh directly,
        // which is what a pull gesture triggers, without faking touches.
        java.lang.reflect.Field pulled = list.getClass().getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(list)).onRefresh();
        phone.settle().tap("Digital learning showcase").tap("Contents");
        assertTrue(rowText("Welcome song").contains("Not started"));
    }

    @Test
    public void aMediumIsDownloadedOpenedAndCountedAsStarted() {
        contents();
        phone.tap("Welcome jingle");
        // The first tap only downloads; the server's status stays "NULL", so a download alone does
        // not count as starting.
        assertTrue(file("data/102/3012.wav").length() > 0);
        assertEquals("NULL", status(3012));

        phone.tap("Welcome jingle");
        // The second tap opens the file through the last intent the app started, with the WAV type
        // and a content URI from the app's file provider.
        Intent viewer = phone.started.get(phone.started.size() - 1);
        assertEquals("audio/x-wav", viewer.getType());
        assertEquals("com.accaglobal.mobilelearning.fileprovider", viewer.getData().getAuthority());
        assertEquals("STARTED", status(3012));
        assertTrue(rowText("Welcome jingle").contains("Started"));

        // Removing deletes the local copy.
        longPress("Welcome jingle", "Remove");
        assertFalse(file("data/102/3012.wav").exists());
    }

    @Test
    public void aRunningDownloadIsCancelledAndSeveralAreDownloadedInEditMode() throws Exception {
        contents();
        // four downloads already run: the next one waits with its progress pie, and a tap on the row cancels it
        java.lang.reflect.Field field = de.fenrivio.clixMobile.download.DownloadManager.class.getDeclaredField("downloadService");
        field.setAccessible(true);
        java.util.concurrent.ExecutorService pool = (java.util.concurrent.ExecutorService) field.get(de.fenrivio.clixMobile.download.DownloadManager.getInstance());
        java.util.concurrent.CountDownLatch running = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            pool.execute(() -> {
                try {
                    running.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the pool thread can see it.
                    Thread.currentThread().interrupt();
                }
            });
        }
        phone.tap("Welcome jingle");
        // The queued download shows its progress pie while it waits.
        assertEquals(View.VISIBLE, row("Welcome jingle").findViewById(R.id.itemDownloadProgressPie).getVisibility());
        phone.tap("Welcome jingle");
        // Releasing the latch frees the pool, so the cancelled download would run now if the
        // cancel had not taken effect; the missing file proves it did.
        running.countDown();
        phone.settle();
        assertFalse(file("data/102/3012.wav").exists());
        assertEquals(View.GONE, row("Welcome jingle").findViewById(R.id.itemDownloadProgressPie).getVisibility());

        // Edit mode shows a checkbox per row; the download menu entry then fetches all checked
        // items.
        phone.menuItem("course_edit");
        row("Learning guide").findViewById(R.id.itemEditCheckBox).performClick();
        row("Welcome jingle").findViewById(R.id.itemEditCheckBox).performClick();
        phone.menuItem("download");
        assertTrue(file("data/102/3001.pdf").length() > 0 && file("data/102/3012.wav").length() > 0);
    }

    @Test
    public void aWebLinkOpensInTheBrowser() {
        contents();
        phone.tap("Knowledge base");
        Intent browser = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link opens at localhost on the server's port with the file's path.
        assertEquals("http://localhost:" + server.getPort() + "/data/files/welcome.html", browser.getDataString());
    }

    @Test
    public void anItemIsMarkedCompletedByHand() {
        contents();
        // Completing by hand is reported to the server as "FINISHED" and shown as "Concluded".
        longPress("Welcome jingle", "Complete");
        assertEquals("FINISHED", status(3012));
        assertTrue(rowText("Welcome jingle").contains("Concluded"));
    }

    @Test
    public void aWebBasedTrainingIsDownloadedAndOpenedOffline() {
        contents();
        phone.tap("Interactive basics");
        // A web-based training is unpacked into a folder named after the medium, 3003.
        assertTrue(file("data/102/3003/style.css").exists());
        phone.tap("Interactive basics");
        assertTrue(phone.activity() instanceof WbtOfflineView);
        // The second tap opens the unpacked index.html from the file system.
        assertEquals("file://" + file("data/102/3003/index.html").getPath(), page().getLastLoadedUrl());
    }

    @Test
    public void aScormPackageRecordsItsRunTimeAndSendsIt() {
        contents();
        // The first tap downloads and the second opens the package's list of SCOs.
        phone.tap("Safety module (SCORM)").tap("Safety module (SCORM)");
        assertTrue(phone.activity() instanceof ScormBrowserActivity);
        phone.tap("Safety module");
        assertTrue(phone.activity() instanceof ActivityScorm);
        assertEquals("file:///android_asset/ScoPlayer/SCOPlayer.html", page().getLastLoadedUrl());
        WebView web = web(phone.activity().getWindow().getDecorView());
        // The page-finished callback makes the app evaluate the script that creates the SCORM 1.2
        // player.
        page().getWebViewClient().onPageFinished(web, page().getLastLoadedUrl());
        String start = page().getLastEvaluatedJavascript();
        assertTrue(start, start.startsWith("window.IMC.createPlayer('SCORM_1_2',false,'"));
        // Cuts from after ",'file:" and two more characters to before the last two characters,
        // then turns escaped "\/" into "/", so File can check the unpacked package exists.
        assertTrue(new File(start.substring(start.lastIndexOf(",'file:") + 9, start.length() - 2).replace("\\/", "/")).exists());

        // the SCO answers right and commits, then the user leaves: the player hands over its data model each time
        String model = "\"{\\\"cmi.core.lesson_status\\\":\\\"passed\\\",\\\"cmi.core.score.raw\\\":\\\"100\\\"}\"";
        // The commit URL makes the app evaluate a script to read the data model, which answer()
        // then returns.
        page().getWebViewClient().shouldOverrideUrlLoading(web, "sco://commit");
        answer(model);
        phone.back();
        // After back, the first script the app evaluates gets "null" and the one it evaluates next
        // gets the model.
        answer("null");
        answer(model);
        phone.show("media-scorm");
        assertTrue(phone.activity() instanceof ScormBrowserActivity);
        phone.find("Passed, Score: 100");
        // The runtime reaches the server as name/value pairs.
        assertTrue(get("/restapi/lms/scorm/3005/sco/1/runtime").contains("{\"name\":\"cmi.core.lesson_status\",\"value\":\"passed\"}"));
        assertEquals("PASSED", status(3005));
    }

    @Test
    public void aTestIsTakenSubmittedEvaluatedAndItsCertificateOpened() throws Exception {
        contents();
        // The first tap downloads, the second opens, and Accept confirms the prompt before the
        // player starts.
        phone.tap("Final test").tap("Final test").tap("Accept");
        assertTrue(phone.activity() instanceof ActivityTestFeedbackPlayer);
        WebView web = web(phone.activity().getWindow().getDecorView());
        // The page's init URL makes the app load the questions as a javascript: URL.
        page().getWebViewClient().shouldOverrideUrlLoading(web, "qti://init");
        String questions = page().getLastLoadedUrl();
        assertTrue(questions.startsWith("javascript:window['de.imc.QTI'].setQTI('"));
        // Split by quotes, part 3 is the payload, e.g. javascript:window[ | de.imc.QTI | ].setQTI(
        // | <payload>.
        assertTrue(decode(questions.split("'")[3]).contains("Which number do you call in an emergency in the EU?"));

        // Order as in a real run: the page offers submission, the user taps submit, the page
        // confirms it can submit, the user confirms, and the page hands over the answers.
        bridge("sendCommand", "submit?show");
        phone.menuItem("submit");
        bridge("canSubmit", true);
        phone.tap("Yes");
        bridge("getSolutions", "{\"userSolutions\":[{\"questionId\":1,\"userSolution\":[{\"responseId\":11}]},"
                + "{\"questionId\":2,\"userSolution\":[{\"responseId\":21},{\"responseId\":22}]},{\"questionId\":3,\"userSolution\":[{\"responseId\":32}]}]}");
        assertEquals("Final test: 4 of 4 points (100 %) - passed", phone.toast());
        assertEquals("PASSED", status(3004));
        // After evaluation the app feeds the page its evaluation view.
        assertTrue(page().getLastLoadedUrl().startsWith("javascript:window['de.imc.QTI'].setEvaluationPage("));

        bridge("sendCommand", "showEvaluation");
        assertTrue(decode(page().getLastLoadedUrl().split("'")[3]).contains("\"correctlyAnswered\":true"));
        bridge("sendCommand", "certificate");
        Intent viewer = phone.started.get(phone.started.size() - 1);
        assertEquals("application/pdf", viewer.getType());
        assertEquals("com.accaglobal.mobilelearning.fileprovider", viewer.getData().getAuthority());
    }

    /**
     * Uses the JDK decoder, unlike the Android one in ExperienceTest.
     */
    private static String decode(String base64) {
        return new String(java.util.Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    @Test
    public void aVirtualClassroomIsJoined() {
        contents();
        phone.tap("Live Q&A").tap("Enter room");
        Intent room = phone.started.get(phone.started.size() - 1);
        // Only the prefix is checked, up to the participant parameter.
        assertTrue(room.getDataString(), room.getDataString().startsWith("http://localhost:" + server.getPort() + "/meeting/3008?participant=breeze_"));
        assertEquals("STARTED", status(3008));
    }

    @Test
    public void aGoToMeetingIsJoinedInTheBrowser() {
        contents();
        phone.tap("Mentoring call");
        Intent meeting = phone.started.get(phone.started.size() - 1);
        assertEquals("http://localhost:" + server.getPort() + "/meeting/3009?participant=learner", meeting.getDataString());
        assertEquals("STARTED", status(3009));
    }

    @Test
    public void anLtiToolIsLaunchedWithTheServersParameters() throws Exception {
        contents();
        phone.tap("Practice lab");
        String form = page().getLastLoadDataWithBaseURL().data;
        // the WebView posts the self-submitting form to the tool
        java.util.regex.Matcher action = java.util.regex.Pattern.compile("action='([^']*)'").matcher(form), field = java.util.regex.Pattern.compile("name='([^']*)' value='([^']*)'").matcher(form);
        assertTrue(action.find());
        StringBuilder body = new StringBuilder();
        while (field.find()) {
            // Each field is unescaped from HTML and URL-encoded, e.g. name='a' value='x&amp;y'
            // becomes a=x%26y, and fields are joined with "&".
            body.append(body.length() > 0 ? "&" : "").append(field.group(1)).append('=').append(java.net.URLEncoder.encode(android.text.Html.fromHtml(field.group(2)).toString(), "UTF-8"));
        }
        // Posts the form body to the form's action the way the WebView's self-submitting form
        // would.
        HttpURLConnection post = (HttpURLConnection) new URL(action.group(1)).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        String tool = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(tool, tool.contains("<h1>Practice lab</h1><p>Welcome, Lena Larsen.</p><p>Course: Digital learning showcase, role Learner</p>"));
        // Launching the tool counts as starting the medium.
        assertEquals("STARTED", status(3010));
    }

    @Test
    public void anEventShowsItsDateAndLocation() {
        contents();
        phone.tap("Kick-off workshop").tap("Kick-off workshop").show("media-event");
        assertTrue(phone.activity() instanceof EventDetailsActivity);
        String details = page().getLastLoadDataWithBaseURL().data;
        assertTrue(details.contains("<h4>LOCATION</h4><p>Training centre Berlin</p>"));
        assertTrue(details.contains("Example Street 12, House B, 10115, Berlin"));
        // The location becomes a geo: link that maps can open.
        assertTrue(details.contains("<a href=\"geo:0,0?q=Training centre Berlin\""));
    }

    @Test
    public void learningLogicLocksAnItemUntilItsPredecessorIsDoneAlsoOffline() throws Exception {
        // Inserts a logic rule before the course name: component 3012 is the predecessor of 3005,
        // which stays locked until 3012 is done.
        restartServer("content.json", "\"name\": \"Digital learning showcase\"", "\"_logic\": {\"rules\": [{\"ruleType\": \"PARTICIPANT\", \"componentId\": 3012, "
                + "\"courseLogicActions\": [{\"followUpComponentAction\": true, \"followUpComponentId\": 3005, \"blockComponentAction\": false, \"cancelCourseAction\": false, "
                + "\"finishFolderAction\": false, \"finishCourseAction\": false}]}]}, \"name\": \"Digital learning showcase\"");
        // a build of the app with learning logic (client.json "courseLogic")
        configure("\"courseLogic\":true");
        contents();
        assertTrue(rowText("Safety module (SCORM)").endsWith("Locked"));
        phone.tap("Safety module (SCORM)");
        // A locked item is not downloaded when tapped.
        assertFalse(file("data/102/3005").exists());

        // the predecessor is done while the server is out of reach: the app's copy of the logic unlocks the item
        server.stop();
        longPress("Welcome jingle", "Complete");
        assertTrue(rowText("Welcome jingle").contains("Concluded"));
        // Without the server, the app's copy of the rule must unlock the successor.
        assertTrue(rowText("Safety module (SCORM)").contains("Not started"));
    }

    @Test
    public void downloadsWaitForWifiWhenSetSoAndTestsUnfitForTheAppAreRefused() throws Exception {
        // Flags the item with duration 10 as unfit for mobile use, which the test later meets as
        // the final test.
        restartServer("content.json", "\"mobileCompatible\": true, \"duration\": 10", "\"mobileCompatible\": false, \"duration\": 10");
        // the Settings switch "download over Wi-Fi only", while the phone is on mobile data
        installViewer();
        login("learner", "learner1").openDrawer().tap("drawerCollapseView").tap("Settings").tap("settings_wifionly").back();
        courseContents();
        phone.tap("Welcome jingle");
        assertEquals("Downloads are only allowed over Wi-Fi.", phone.toast());
        assertFalse(file("data/102/3012.wav").exists());

        phone.tap("Final test");
        // An item not flagged for mobile use is refused with a message instead of opening.
        assertEquals("This test is not supported in the app.", phone.toast());
    }

    @Test
    @Config(qualifiers = "w800dp-h1600dp-xlarge")
    public void aFeedbackNeedsItsMandatoryAnswersAndScormOpensInADialogOnATablet() throws Exception {
        contents();
        phone.tap("Course feedback").tap("Course feedback");
        WebView web = web(phone.activity().getWindow().getDecorView());
        page().getWebViewClient().shouldOverrideUrlLoading(web, "qti://init");
        // A feedback form is loaded with setFeedback instead of setQTI.
        assertTrue(page().getLastLoadedUrl().startsWith("javascript:window['de.imc.QTI'].setFeedback('"));
        phone.menuItem("submit");
        // The page reports unanswered mandatory questions, so the app refuses and shows a message.
        bridge("canSubmit", false);
        assertEquals("Please answer all mandatory questions.", phone.toast());
        bridge("canSubmit", true);
        phone.tap("Yes");
        bridge("getSolutions", "{\"userSolutions\":[{\"questionId\":1,\"userSolution\":[{\"responseId\":41}]},{\"questionId\":2,\"userSolution\":[{\"answerText\":[\"More examples\"]}]}]}");
        assertEquals("FINISHED", status(3006));
        // The free-text answer reaches the server's stored answers.
        assertTrue(get("/restapi/lms/courses/102/feedbacks/3006/useranswers").contains("More examples"));

        // leaving the player: the page hands over the answers it holds, the player closes
        phone.back();
        // The page hands over an empty set of answers when the player is left.
        bridge("getSolutions", "{\"userSolutions\":[]}");
        phone.tap("Safety module (SCORM)").tap("Safety module (SCORM)");
        // On a tablet the SCORM browser is a dialog fragment found by its tag, not an activity.
        assertTrue(((androidx.fragment.app.FragmentActivity) phone.activity()).getSupportFragmentManager()
                .findFragmentByTag(de.fenrivio.clixMobile.media.scorm.ScormBrowserDialog.TAG) != null);
        phone.tap("Safety module");
        assertTrue(phone.activity() instanceof ActivityScorm);
    }

}
