/*
 * Robolectric tests of synchronisation with the stub server. They cover a full sync started from
 * the settings with its progress dialog, offline work sent when the connection returns, and
 * cancelling a running download. The offline work includes opened media, a WBT completed by hand,
 * a course started, SCORM runtime data and test answers. goOffline marks the network disconnected
 * and stops the server, and goOnline restarts it on the remembered port, so the two must be called
 * in that order. Server state is read through direct HTTP calls as the learner. The player's
 * WebView is found in the view tree and driven through its shadow's client, its last JavaScript
 * callback and the "__cmd" bridge, reached by reflection.
 */
package de.fenrivio.clixMobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.course.UI.CoursesListActivity;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.ui.SyncingProgressDialog;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubs.lms.LmsServer;

@Config(qualifiers = "w411dp-h2400dp")
public class SyncTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by goOffline and used by goOnline, so the restarted server listens where the app expects
     * it.
     */
    private int port;

    /** The learner's call to the server as another client of it (the web, another device); "code body". */
    private String lms(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("learner:learner1".getBytes(StandardCharsets.UTF_8)));
        // Output is enabled and written only for calls that carry a body, such as the status PUT.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // The result is the status code, a space and the body. A success reads like "200
            // {...}", and a rejected call keeps its error body.
            return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private String mediumState(int mediaId) throws Exception {
        // substring(4) drops the three-digit status and the space that lms puts in front, leaving
        // only the JSON body.
        return com.google.gson.JsonParser.parseString(lms("GET", "/restapi/lms/courses/102/media/" + mediaId, null).substring(4))
                .getAsJsonObject().get("status").getAsString();
    }

    private void setOnline(boolean online) {
        // Replaces the active network with a Wi-Fi NetworkInfo whose detailed state and connected
        // flag both follow the argument.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    /** The network goes: the phone reports no connection and the server can't be reached. */
    private void goOffline() {
        setOnline(false);
        port = server.getPort();
        server.stop();
    }

    /** The network comes back, and the phone announces it. */
    private void goOnline() throws Exception {
        server = LmsServer.start(port);
        setOnline(true);
        // The broadcast makes the app's connectivity receivers notice the connection. Settling
        // twice also runs work queued by the first round, such as uploads started after the
        // reconnect.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.settle().settle();
    }

    /** The contents of the learner's started course. */
    private void contents() throws Exception {
        installViewer();
        login("learner", "learner1");
        setOnline(true);
        // The course list is opened directly by an intent rather than from the drawer.
        phone.open(new Intent(app, CoursesListActivity.class)).tap("Digital learning showcase").tap("Contents");
    }

    private View row(String title) {
        // Climbs from the matched text view to the direct child of the RecyclerView, the whole
        // row; the long-click and the progress pie need the row.
        View row = phone.find(title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static WebView web(View v) {
        // Depth-first search: children are searched before the view itself, and the first WebView
        // found wins. Null means none is in that subtree.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return v instanceof WebView ? (WebView) v : null;
    }

    private ShadowWebView page() {
        return shadowOf(web(phone.activity().getWindow().getDecorView()));
    }

    /** The player page answers the script the app evaluated last. */
    private void answer(String value) {
        // The app waits on the callback of the script it evaluated; calling it with a value stands
        // for the page's return value.
        page().getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        phone.settle();
    }

    /** What the test player page hands to the app's "__cmd" bridge. */
    private void bridge(String method, Object arg) throws Exception {
        Object cmd = page().getJavascriptInterface("__cmd");
        // Every declared method with that name on the bridge object is invoked with the argument;
        // setAccessible allows the call even where the method or class is not public.
        for (Method m : cmd.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(cmd, arg);
            }
        }
        phone.settle();
    }

    @Test
    public void aSyncShowsItsProgressAndBringsTheChangesMadeElsewhere() throws Exception {
        login("learner", "learner1");
        // meanwhile the learner starts a booked course on the web
        assertTrue(lms("PUT", "/restapi/lms/courses/107/status", "\"STARTED\"").startsWith("202"));
        // what the progress dialog shows when the service reports the sync's start and end
        List<String> shown = new ArrayList<>();
        IntentFilter syncs = new IntentFilter("de.fenrivio.clixMobile.start-sync");
        syncs.addAction("de.fenrivio.clixMobile.stop-sync");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Dialog d = ShadowDialog.getLatestDialog();
                // For each start or stop broadcast, records the message of the latest dialog if it
                // is a showing sync dialog, otherwise an empty string.
                shown.add(d instanceof SyncingProgressDialog && d.isShowing() ? ((TextView) d.findViewById(R.id.syncingMessage)).getText().toString() : "");
            }
        }, syncs);

        phone.openDrawer().tap("drawerCollapseView").tap("Settings").tap("settings_fullsync");
        // The sync must have shown both the plain message and at least one percentage, and must
        // have closed its dialog. It must also have stored the web change to course 107.
        assertTrue(shown.toString(), shown.contains("Syncing...") && shown.stream().anyMatch(s -> s.matches("Syncing\\.\\.\\. \\d+%")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RestSubscriptionState.STARTED, DBCoursesAdapter.getInstance(app).getById(107).getStatus());
    }

    @Test
    public void mediaAndCoursesWorkedOnOfflineAreSentWhenTheConnectionReturns() throws Exception {
        contents();
        // Opened once online so the medium is downloaded; the tap after going offline then opens
        // the local copy.
        phone.tap("Welcome jingle");
        goOffline();
        // a downloaded medium opened, a WBT concluded by hand, a booked course started
        phone.tap("Welcome jingle");
        // The long-click on the WBT row opens the menu that offers "Complete".
        row("Interactive basics").performLongClick();
        phone.settle().tap("Complete");
        phone.back().tap("Data protection essentials").tap("Start");
        goOnline();
        // After reconnecting, the server shows each offline action: the medium started, the WBT
        // finished and the booked course started.
        assertEquals("STARTED", mediumState(3012));
        assertEquals("FINISHED", mediumState(3003));
        assertTrue(lms("GET", "/restapi/lms/courses/101", null).contains("\"status\":\"STARTED\""));
    }

    @Test
    public void scormRunTimeAndTestAnswersGivenOfflineAreSentWhenTheConnectionReturns() throws Exception {
        contents();
        phone.tap("Safety module (SCORM)").tap("Final test");
        goOffline();
        // the SCO is passed and left: the player hands over its data model
        phone.tap("Safety module (SCORM)").tap("Safety module");
        // onPageFinished is fired by hand so the app sets up its SCORM bridge on the loaded player
        // page.
        page().getWebViewClient().onPageFinished(web(phone.activity().getWindow().getDecorView()), page().getLastLoadedUrl());
        // evaluateJavascript delivers results JSON-encoded, so the data model arrives as a quoted,
        // escaped JSON string.
        String model = "\"{\\\"cmi.core.lesson_status\\\":\\\"passed\\\",\\\"cmi.core.score.raw\\\":\\\"100\\\"}\"";
        page().getWebViewClient().shouldOverrideUrlLoading(web(phone.activity().getWindow().getDecorView()), "sco://commit");
        answer(model);
        phone.back();
        // Leaving the SCO triggers two more script evaluations, answered in order with "null" and
        // then the data model.
        answer("null");
        answer(model);
        // the test is answered and submitted
        phone.back().tap("Final test").tap("Accept");
        page().getWebViewClient().shouldOverrideUrlLoading(web(phone.activity().getWindow().getDecorView()), "qti://init");
        bridge("sendCommand", "submit?show");
        phone.menuItem("submit");
        bridge("canSubmit", true);
        phone.tap("Yes");
        bridge("getSolutions", "{\"userSolutions\":[{\"questionId\":1,\"userSolution\":[{\"responseId\":11}]}]}");

        goOnline();
        assertTrue(lms("GET", "/restapi/lms/scorm/3005/sco/1/runtime", null).contains("{\"name\":\"cmi.core.lesson_status\",\"value\":\"passed\"}"));
        assertTrue(lms("GET", "/restapi/lms/courses/102/tests/3004/useranswers", null).contains("\"questionId\":1,\"userSolution\":[{\"responseId\":11}]"));
    }

    @Test
    public void aRunningDownloadShowsItsProgressAndIsCancelledByATap() throws Exception {
        contents();
        // a slow network: the server answers only after the user has tapped again
        Field store = LmsServer.class.getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(server)) {
            phone.tap("Welcome jingle");
            // The progress pie shows while the download runs; the second tap on the same row
            // cancels it.
            assertEquals(View.VISIBLE, row("Welcome jingle").findViewById(R.id.itemDownloadProgressPie).getVisibility());
            phone.tap("Welcome jingle");
        }
        phone.settle();
        // After the cancel, no progress is tracked for the medium, no partial file is left, and
        // the pie is no longer visible.
        assertNull(DownloadManager.getInstance().progressForMedia(3012));
        assertFalse(new File(app.getExternalFilesDir(null), "data/102/3012.wav").exists());
        assertNotEquals(View.VISIBLE, row("Welcome jingle").findViewById(R.id.itemDownloadProgressPie).getVisibility());
    }
}
