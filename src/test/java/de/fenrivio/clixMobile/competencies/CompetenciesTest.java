package de.fenrivio.clixMobile.competencies;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import de.fenrivio.clixMobile.AppTest;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CompetenciesTest extends AppTest {

    static String fetch(String method, String url, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body);
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + (in == null ? "" : new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void walk() throws Exception {
        login("learner", "learner1").openDrawer().tap("drawerCollapseView").tap("My competencies").show("comp");
        WebView web = phone.activity().findViewById(com.fenrivio.mobilelearning.R.id.competencies);
        String page = shadowOf(web).getLastLoadedUrl();
        System.out.println(page);
        String base = page.substring(0, page.indexOf("/Competencies"));
        String r = fetch("GET", page, null, null);
        System.out.println(r.substring(0, 200));
        for (String p : new String[] {"/restapi/lms/wording/competencies", "/restapi/lms/competencies/settings", "/restapi/lms/users/@self/skills", "/restapi/lms/users/@self/jobprofiles", "/getLastSyncDate"})
            System.out.println(p + " -> " + fetch("GET", base + p, null, null));
        final android.net.Uri[][] chosen = new android.net.Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> chosen[0] = v, null);
        phone.settle().show("chooser").tap("Camera").show("camera");
        System.out.println("started " + phone.started);
        android.content.Intent cam = phone.started.get(phone.started.size() - 1);
        android.content.Intent capture = cam.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        android.net.Uri out = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        System.out.println("out " + out);
        java.nio.file.Files.write(new java.io.File(de.fenrivio.clixMobile.tools.CameraUtils.getInstance(phone.activity()).currentPhotoPath).toPath(), "JPEGDATA".getBytes());
        shadowOf(phone.activity()).receiveResult(cam, android.app.Activity.RESULT_OK, null);
        phone.settle();
        System.out.println("chosen " + java.util.Arrays.toString(chosen[0]));
        byte[] photo = java.nio.file.Files.readAllBytes(new java.io.File(chosen[0][0].getPath()).toPath());
        String boundary = "xyz";
        byte[] body = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"photo.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n" + new String(photo, "ISO-8859-1") + "\r\n--" + boundary + "--\r\n").getBytes("ISO-8859-1");
        String up = fetch("POST", base + "/restapi/lms/uploadfiles", "multipart/form-data; boundary=" + boundary, body);
        System.out.println("upload " + up);
        String url = new org.json.JSONObject(up.substring(4)).getString("url");
        System.out.println("put " + fetch("PUT", base + "/restapi/lms/users/@self/skills/2", "application/json", ("{\"selfAssessmentValue\":2,\"userUpload\":{\"path\":\"" + url + "\"}}").getBytes()));
        System.out.println(fetch("GET", base + "/restapi/lms/users/@self/skills", null, null));
    }
}
