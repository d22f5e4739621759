/*
 * Drives the competencies screen end to end under Robolectric. openCompetencies logs in, navigates
 * to the screen and reads the local server's base address from the web view's loaded URL. request
 * then makes the page's own HTTP calls against that server, adding the cookies the web view holds
 * for the URL. One test checks that answers fetched online are cached per path and replayed
 * offline once the backend is stopped, while writes are refused. The other walks the file chooser
 * through the camera and uploads the photo with a self-assessment. Each test calls
 * openCompetencies first, since the local address and cookies come from it.
 */
package de.fenrivio.clixMobile.competencies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.tools.CameraUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CompetenciesTest extends AppTest {

    /**
     * The three GET paths whose answers are compared online and offline. The offline check expects
     * one cached row per entry, so adding a path here also raises the row count asserted below.
     */
    private static final String[] CALLS = {"/restapi/lms/competencies/settings", "/restapi/lms/users/@self/skills", "/restapi/lms/users/@self/jobprofiles"};

    /** The page's request to the app's local server (what its script sends): status and body. */
    private static String request(String method, String url, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // the web view sends the page's cookies with its requests
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            c.setRequestProperty("Cookie", cookies);
        }
        // Only requests with a body switch to output mode and set a content type; GET callers pass
        // null for both type and body.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body);
        }
        // HttpURLConnection throws from getInputStream for status 400 and above, so the error
        // stream is read instead. It can be null for an empty error body, which yields just the
        // code and a space, e.g. "404 " as asserted for the offline PUT.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The app's local server, from the page it loaded. */
    private String openCompetencies() {
        login("learner", "learner1").openDrawer().tap("drawerCollapseView").tap("My competencies").show("competencies");
        String page = shadowOf((WebView) phone.activity().findViewById(R.id.competencies)).getLastLoadedUrl();
        // The page must be served from localhost on some port with the English language parameter;
        // the message shows the actual URL when it doesn't match.
        assertTrue(page, page.matches("http://localhost:\\d+/Competencies/competencies-mobile.html\\?language=en"));
        // Cuts the URL before the page path, leaving scheme, host and port; the tests prefix each
        // path with this.
        return page.substring(0, page.indexOf("/Competencies/"));
    }

    private static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the reported network state changes; the test also stops the backend, so nothing can
        // still be fetched from it.
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void myCompetenciesOnlineAndOfflineFromTheLastSync() throws Exception {
        String local = openCompetencies();
        // The served page is the one whose script makes the skills request, and the wording
        // endpoint answers with key/value pairs for the page's labels.
        assertTrue(request("GET", local + "/Competencies/competencies-mobile.html", null, null).contains("request('GET', '/restapi/lms/users/@self/skills')"));
        assertTrue(request("GET", local + "/restapi/lms/wording/competencies", null, null).contains("{\"key\":\"competencies.evidence\",\"value\":\"Evidence\"}"));
        // another app on the phone, without the page's cookie, gets nothing through the app's server
        assertTrue(request("GET", local.replace("localhost", "127.0.0.1") + "/restapi/lms/users/@self/skills", null, null).startsWith("403 "));

        // Answers are kept whole, status included, so the offline replay must match them exactly.
        String[] online = new String[CALLS.length];
        for (int i = 0; i < CALLS.length; i++) {
            online[i] = request("GET", local + CALLS[i], null, null);
        }
        assertTrue(online[0], online[0].startsWith("200 {\"showSearchBar\":true"));
        // The skills answer carries both the confirmed and the job-profile-required level; the
        // upload test later expects the confirmed value 1 to survive a self-assessment.
        assertTrue(online[1], online[1].contains("\"name\":\"Forklift driving\"") && online[1].contains("\"confirmedValue\":1,\"jobProfileRequiredValue\":2"));
        assertTrue(online[2], online[2].contains("\"name\":\"Warehouse team member\""));
        // The sync date is read while online, so the offline answer can be compared against it
        // unchanged.
        String synced = request("GET", local + "/getLastSyncDate", null, null);

        // offline, with the server gone: the answers of the last sync, cached per path, and when that was
        online(false);
        // Stopping the backend as well as reporting no network means every answer below can only
        // come from the app's cache.
        server.stop();
        for (int i = 0; i < CALLS.length; i++) {
            assertEquals(online[i], request("GET", local + CALLS[i], null, null));
        }
        assertEquals(synced, request("GET", local + "/getLastSyncDate", null, null));
        // The cache lives in the app's content provider, with one row per path in CALLS, so three
        // rows.
        try (android.database.Cursor c = phone.activity().getContentResolver().query(ClixItemsContract.Competencies.CONTENT_URI, null, null, null, null)) {
            assertEquals(CALLS.length, c.getCount());
        }

        // a change can't be cached: refused, and the user is told
        assertEquals("404 ", request("PUT", local + "/restapi/lms/users/@self/skills/2", "application/json", "{\"selfAssessmentValue\":2}".getBytes()));
        // The toast appears only after the main looper runs, hence settle before reading it.
        assertEquals("Please check your internet connection.", phone.settle().toast());
    }

    @Test
    public void evidencePhotographedAndUploadedWithASelfAssessment() throws Exception {
        String local = openCompetencies();
        WebView web = phone.activity().findViewById(R.id.competencies);
        // A one-element array lets the callback lambda store what it receives. It starts as an
        // empty array, not null, so the later assertNull proves the callback was called with null.
        Uri[][] chosen = {new Uri[0]};

        // the page's file field, tapped: the image chooser; dismissed, the field gets nothing
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        assertTrue(phone.settle().texts(), phone.texts().startsWith("Camera | Gallery"));
        // Cancelling must still answer the callback, with null, rather than leave it unanswered.
        ShadowDialog.getLatestDialog().cancel();
        phone.settle();
        assertNull(chosen[0]);

        // the camera: the app asks for it, and hands it a file to fill; the camera takes the photo
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        phone.settle().tap("Camera");
        // The last started intent is a chooser, and the capture intent it offers sits in its
        // EXTRA_INTENT extra.
        Intent camera = phone.started.get(phone.started.size() - 1);
        Intent capture = camera.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app keeps the path of the file it handed to the camera in its CameraUtils instance;
        // the test writes into that file as the camera would.
        File photo = new File(CameraUtils.getInstance(phone.activity()).currentPhotoPath);
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("/" + photo.getName()));
        // The photo's eleven bytes. The same array is later compared with the copy on the backend,
        // and its length matches the size 11 sent with the self-assessment.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 'p', 'h', 'o', 't', 'o', (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), jpeg);
        // The result carries no data intent, so the chosen URI can only come from the file path
        // the app kept.
        shadowOf(phone.activity()).receiveResult(camera, Activity.RESULT_OK, null);
        phone.settle();
        assertEquals(Uri.fromFile(photo), chosen[0][0]);

        // the page sends the chosen file, then the self-assessment with it
        String boundary = "----page";
        // Builds a single-part multipart body by hand, with field name upload and the photo's file
        // name. ISO-8859-1 maps every byte to one char and back, so the photo's bytes survive the
        // string concatenation unchanged.
        byte[] form = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"" + photo.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n"
                + new String(jpeg, StandardCharsets.ISO_8859_1) + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1);
        String uploaded = request("POST", local + "/restapi/lms/uploadfiles", "multipart/form-data; boundary=" + boundary, form);
        assertTrue(uploaded, uploaded.startsWith("200 "));
        // Drops the four-character "200 " prefix and reads the stored file's server path from the
        // JSON answer.
        String path = new JSONObject(uploaded.substring(4)).getString("url");
        // The PUT refers to the upload by that path, together with a comment and a self-assessment
        // of 2.
        String saved = request("PUT", local + "/restapi/lms/users/@self/skills/2", "application/json",
                ("{\"selfAssessmentValue\":2,\"userComment\":\"Licence passed\",\"userUpload\":{\"path\":\"" + path + "\",\"size\":11}}").getBytes());
        // The answer keeps the confirmed value 1 from before and moves the skill to a requested
        // confirmation.
        assertTrue(saved, saved.contains("\"selfAssessmentValue\":2,\"confirmedValue\":1") && saved.contains("\"status\":\"CONFIRMATION_REQUESTED\""));

        // Reading the skills again shows the comment and the upload stored.
        assertTrue(request("GET", local + "/restapi/lms/users/@self/skills", null, null).contains("\"userComment\":\"Licence passed\",\"userUpload\":{\"path\":\"" + path + "\""));
        // Fetching the path straight from the backend, by its port, proves the bytes passed
        // through the app's server unchanged.
        try (InputStream in = new URL("http://localhost:" + server.getPort() + path).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }
}
