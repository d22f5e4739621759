package de.fenrivio.clixMobile.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.course.UI.CoursesListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.lms.LmsServer;

@org.robolectric.annotation.Config(qualifiers = "w411dp-h2400dp")
public class SyncWalk extends AppTest {
    void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) phone.activity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    static String http(String method, String url, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("learner:learner1".getBytes()));
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return c.getResponseCode() + " " + (in == null ? "" : new String(in.readAllBytes()));
    }

    @Test
    public void o1() throws Exception {
        login("learner", "learner1").show("home");
        java.util.List<String> seen = new java.util.ArrayList<>();
        android.content.BroadcastReceiver r = new android.content.BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                seen.add(i.getAction() + " " + (d != null && d.isShowing() ? ((android.widget.TextView) d.findViewById(com.fenrivio.mobilelearning.R.id.syncingMessage)).getText() : "-"));
            }
        };
        android.content.IntentFilter fl = new android.content.IntentFilter("de.fenrivio.clixMobile.start-sync"); fl.addAction("de.fenrivio.clixMobile.stop-sync");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(phone.activity()).registerReceiver(r, fl);
        String url = "http://127.0.0.1:" + server.getPort() + "/restapi/lms/courses/107/status";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("PUT"); c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("learner:learner1".getBytes()));
        c.getOutputStream().write("\"STARTED\"".getBytes());
        System.out.println("PUT " + c.getResponseCode());
        System.out.println("DB107 " + de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter.getInstance(phone.activity()).getById(107).getStatus());
        phone.openDrawer().tap("drawerCollapseView").tap("Settings").show("settings");
        phone.tap("settings_fullsync").show("synced");
        System.out.println("SEEN " + seen);
        System.out.println("DB107 " + de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter.getInstance(phone.activity()).getById(107).getStatus());
    }

    @Test
    public void walk() throws Exception {
        android.content.ComponentName viewer = new android.content.ComponentName("com.example.viewer", "com.example.viewer.View"); org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer); android.content.IntentFilter f = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW); f.addCategory(android.content.Intent.CATEGORY_DEFAULT); f.addDataScheme("file"); f.addDataScheme("content"); f.addDataType("*/*"); org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, f);
        login("learner", "learner1");
        setOnline(true);
        phone.open(new Intent(phone.activity(), CoursesListActivity.class)).tap("Digital learning showcase").tap("Contents").show("contents");
        phone.tap("Welcome jingle").show("downloaded");
        int port = server.getPort();
        setOnline(false);
        server.stop();
        phone.tap("Welcome jingle").show("opened offline");
        System.out.println("STARTED " + phone.started + " " + phone.activity());
        System.out.println("STATE " + de.fenrivio.clixMobile.media.DBMediaAdapter.getInstance(phone.activity()).fetchMediaState(3012, 102));
        android.view.View row = phone.find("Welcome jingle");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        row.performLongClick();
        phone.settle().show("longpress");
        phone.tap("Complete").show("completed");
        System.out.println("STATE " + de.fenrivio.clixMobile.media.DBMediaAdapter.getInstance(phone.activity()).fetchMediaState(3012, 102));
        phone.back().tap("Data protection essentials").tap("Start").show("started offline");
        System.out.println("PREFS " + phone.activity().getSharedPreferences("de.fenrivio.clixMobile.course.offline", 0).getAll());
        server = LmsServer.start(port);
        setOnline(true);
        phone.activity().getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.settle().settle().show("online");
        System.out.println("SERVER " + http("GET", "http://127.0.0.1:" + port + "/restapi/lms/courses/102/media?view=full&language=en", null).replaceAll("\"description\":\"[^\"]*\"", ""));
        System.out.println("SERVER " + http("GET", "http://127.0.0.1:" + port + "/restapi/lms/courses/101", null));
    }
}
