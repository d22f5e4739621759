package de.fenrivio.clixMobile.notifications;

import android.os.Bundle;
import com.google.firebase.messaging.RemoteMessage;
import de.fenrivio.clixMobile.AppTest;
import org.junit.Test;
import org.robolectric.Robolectric;

@org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp")
public class PushWalk extends AppTest {
    @Test
    public void walk() throws Exception {
        android.content.ComponentName viewer = new android.content.ComponentName("com.example.viewer", "com.example.viewer.View"); org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer); android.content.IntentFilter f = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW); f.addCategory(android.content.Intent.CATEGORY_DEFAULT); f.addDataScheme("file"); f.addDataScheme("content"); f.addDataType("*/*"); org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, f);
        login("learner", "learner1").show("home");
        FirebaseNotificationService fcm = Robolectric.setupService(FirebaseNotificationService.class);
        fcm.onNewToken("token-1");
        phone.settle();
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.notification.title", "New course material");
        b.putString("gcm.notification.body", "Learning guide was added to Data protection essentials");
        b.putString("imc.type", "NewMediaInCourse");
        b.putString("imc.courseId", "101");
        b.putString("imc.mediaId", "3001");
        b.putString("imc.mediaName", "Learning guide");
        fcm.onMessageReceived(new RemoteMessage(b));
        phone.settle().show("fg-dialog");
        phone.tap("OK").show("after-ok");
        phone.settle().show("after-ok2");
        System.out.println("STARTED " + phone.started);
        fcm.onNewToken("token-2");
        phone.settle();
        phone.openDrawer().tap("drawerCollapseView").show("usermenu"); phone.tap("Log out").tap("Yes").show("after logout");
        System.out.println("PREFS " + phone.activity().getSharedPreferences("com.fenrivio.firebase-services", 0).getAll());
        if (true) return;
        phone.home(0);
        android.app.ActivityManager.RunningAppProcessInfo p = new android.app.ActivityManager.RunningAppProcessInfo("com.fenrivio.mobilelearning", android.os.Process.myPid(), null);
        p.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) phone.activity().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.List.of(p));
        b.putString("imc.mediaId", "3013"); b.putString("imc.courseId", "102"); b.putString("imc.mediaName", "Cheat sheet");
        fcm.handleIntent(new android.content.Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(b));
        phone.settle();
        android.app.NotificationManager nm = (android.app.NotificationManager) phone.activity().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : org.robolectric.Shadows.shadowOf(nm).getAllNotifications()) {
            android.content.Intent tap = org.robolectric.Shadows.shadowOf(n.contentIntent).getSavedIntent();
            System.out.println("NOTIF " + n.extras + " -> " + tap + " " + tap.getExtras());
            phone.returnToApp();
            phone.open(tap).show("tapped");
            phone.settle().show("tapped2");
        }
        System.out.println("STARTED " + phone.started);
    }
}
