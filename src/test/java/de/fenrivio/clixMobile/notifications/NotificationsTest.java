/*
 * Tests of push messaging. They cover how the app sets up Firebase after login, registers each
 * device token with the stub server and removes it at logout, and handles a new-course-material
 * push in the foreground (a dialog) and in the background (a tray notification whose intent
 * reopens the app at the medium). The Firebase service is created with Robolectric.setupService
 * and given tokens and messages directly. Each step is followed by phone.settle() so the app's
 * queued network work finishes before server state is read. Server state is read through separate
 * HTTP calls made as the learner.
 */
package de.fenrivio.clixMobile.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import de.fenrivio.clixMobile.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

@Config(qualifiers = "w360dp-h1400dp")
public class NotificationsTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The server's answer to the learner's GET (as another client of the server). */
    private String get(String path) throws Exception {
        // Sends Basic credentials for the learner. For a status of 400 or more the error stream is
        // read instead, so an error body comes back as text rather than as an exception from
        // getInputStream.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("learner:learner1".getBytes(StandardCharsets.UTF_8)));
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A push message as Firebase delivers it: a notification with the new medium in its data. */
    private static Bundle push(String courseId, String mediaId, String mediaName) {
        // The gcm.notification keys hold the title and body that the dialog and the tray
        // notification display. The handler keys carry the message type and the course, medium id
        // and name the app uses to find and open the medium.
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.notification.title", "New course material");
        b.putString("gcm.notification.body", mediaName + " was added to your course");
        b.putString(NotificationHandler.TYPE, NotificationHandler.TYPE_NEW_MEDIA_IN_COURSE);
        b.putString(NotificationHandler.COURSE_ID, courseId);
        b.putString(NotificationHandler.MEDIA_ID, mediaId);
        b.putString(NotificationHandler.MEDIA_NAME, mediaName);
        return b;
    }

    private String lastViewerType() {
        // The MIME type of the last started intent shows which medium the app opened, PDF for one
        // and plain text for the other.
        return phone.started.get(phone.started.size() - 1).getType();
    }

    @Test
    public void theDeviceIsRegisteredWithEachTokenAndUnregisteredAtLogout() throws Exception {
        login("learner", "learner1");
        // Firebase is set up from the push settings the server keeps for the learner's design
        assertEquals("lms-default", FirebaseApp.getInstance().getOptions().getProjectId());
        assertEquals("1:1:android:default", FirebaseApp.getInstance().getOptions().getApplicationId());

        // Firebase hands the service a token, later a new one (getToken can't reach Google here)
        FirebaseNotificationService fcm = Robolectric.setupService(FirebaseNotificationService.class);
        // Each new token is posted to the server by the app; settle lets that request finish
        // before the device list is read.
        fcm.onNewToken("token-1");
        phone.settle();
        assertTrue(get("/restapi/lms/users/mobiledevices").contains("\"deviceNotificationToken\":\"token-1\""));
        fcm.onNewToken("token-2");
        phone.settle();
        String devices = get("/restapi/lms/users/mobiledevices");
        // The device is identified by its ANDROID_ID. The check proves the second token replaced
        // the first on the same device entry rather than adding one.
        String device = "\"deviceIdentifier\":\"" + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) + "\"";
        assertTrue(devices, devices.contains("\"deviceNotificationToken\":\"token-2\"") && devices.contains(device) && !devices.contains("token-1"));

        // The collapse view reveals the user menu holding "Log out", and "Yes" confirms it.
        phone.openDrawer().tap("drawerCollapseView").tap("Log out").tap("Yes");
        // Logout both unregisters the device on the server and removes every FirebaseApp instance.
        assertEquals("{\"devices\":[]}", get("/restapi/lms/users/mobiledevices"));
        assertTrue(FirebaseApp.getApps(app).isEmpty());
    }

    @Test
    public void newCourseMaterialOpensFromTheDialogOrFromTheTrayNotification() throws Exception {
        installViewer();
        login("learner", "learner1");
        FirebaseNotificationService fcm = Robolectric.setupService(FirebaseNotificationService.class);

        // in the foreground a dialog: OK starts the booked course, downloads the medium and opens it
        fcm.onMessageReceived(new RemoteMessage(push("101", "3001", "Learning guide")));
        phone.settle();
        assertTrue(phone.texts(), phone.texts().startsWith("New course material | Learning guide was added to your course"));
        phone.tap("OK");
        // Confirming the dialog makes the app start the booked course on the server before the
        // medium is downloaded and opened.
        assertTrue(get("/restapi/lms/courses/101").contains("\"status\":\"STARTED\""));
        assertEquals("application/pdf", lastViewerType());

        // in the background Firebase puts it in the tray; its tap opens the app at the medium
        phone.home(0);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        // A cached importance makes Firebase treat the app's process as not in the foreground, so
        // it displays the notification instead of handing it to the app.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        // handleIntent with the RECEIVE action is the entry Firebase uses for incoming messages,
        // so this push goes through Firebase's own display path.
        fcm.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(push("102", "3013", "Cheat sheet")));
        List<Notification> tray = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("New course material", tray.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Opening the intent saved in the notification's PendingIntent has the same effect as
        // tapping it in the tray. A plain-text viewer shows that this push's medium, not the
        // earlier PDF, was opened.
        phone.returnToApp().open(shadowOf(tray.get(0).contentIntent).getSavedIntent());
        assertEquals("text/plain", lastViewerType());
    }

    @Test
    public void aPushWithoutAValidMediumShowsNothingAndAMediumGoneIsReported() throws Exception {
        login("learner", "learner1");
        FirebaseNotificationService fcm = Robolectric.setupService(FirebaseNotificationService.class);
        Bundle wrong = push("102", "3012", "Welcome jingle");
        // A medium id that is not a number must make the app drop the push, so no dialog appears.
        wrong.putString(NotificationHandler.MEDIA_ID, "jingle");
        fcm.onMessageReceived(new RemoteMessage(wrong));
        phone.settle();
        assertFalse(phone.texts().contains("New course material"));

        // The server does not know this medium. Confirming the dialog then ends in the "not found"
        // dialog, which Cancel closes.
        fcm.onMessageReceived(new RemoteMessage(push("102", "3999", "Old handout")));
        phone.settle().tap("OK");
        assertTrue(phone.texts(), phone.texts().startsWith("Opening content | The content was not found."));
        phone.tap("Cancel");
    }
}
