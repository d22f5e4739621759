/*
 * Handles Firebase Cloud Messaging callbacks. New registration tokens go to NotificationsHelper.
 * Incoming messages are logged, and while the app is in the foreground they are shown as an
 * OK/Cancel dialog over the top activity, where OK passes the message data to NotificationHandler.
 * A static dialog reference, shared across service instances, stops a second dialog from opening
 * while one is still shown on a live activity. sendNotification builds a system tray notification
 * that opens CoursesListActivity with the message data as extras.
 */
package de.fenrivio.clixMobile.notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.course.UI.CoursesListActivity;

import java.util.Map;

public class FirebaseNotificationService extends FirebaseMessagingService {

    /**
     * Dialogs must be built on the UI thread, and FCM calls onMessageReceived on a worker thread,
     * so the dialog work is posted to the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The reference is static so it survives across service instances; it is cleared by the
     * dialog's dismiss and cancel listeners.
     */
    private static AlertDialog alertDialog = null;

    @Override
    public void onNewToken(String token) {
        NotificationsHelper.updateToken(token);
    }

    /**
     * Returns null for messages without a notification payload; the result is only used for
     * logging.
     */
    private String dumpNotification(RemoteMessage.Notification notif) {
        if (notif != null) {
            return String.format(
                    "Title: '%s' Body: '%s' Action: '%s'",
                    notif.getTitle(), notif.getBody(), notif.getClickAction()
            );
        }
        return null;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(
                ">>> FBM",
                "message notification: " + this.dumpNotification(remoteMessage.getNotification())
                + "\n"
                + "message data: " + remoteMessage.getData()
        );
        // In the background this method does nothing beyond logging.
        if (!App.isInBackground()) {
            // get notification object
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {
                // Messages whose data NotificationHandler rejects are dropped before any dialog is
                // built.
                if (!NotificationHandler.isValidNotification(remoteMessage.getData())) {
                    Log.d(
                            ">>> FBM",
                            "invalid notification, skip" + remoteMessage.getData()
                    );
                    return;
                }

                this.handler.post(() -> {
                    // A remembered dialog blocks a new one only while its owner activity is still
                    // alive; a dialog whose activity is finishing or destroyed is dropped and
                    // replaced.
                    if (alertDialog != null) {
                        Activity owner = alertDialog.getOwnerActivity();
                        if (owner != null && !owner.isFinishing() && !owner.isDestroyed()) {
                            Log.d(">>> FBM", "notification dialog already present, skip");
                            return;
                        }
                        alertDialog = null;
                    }
                    // build alert dialog
                    alertDialog = new AlertDialog.Builder(App.getTopActivity())
                            .setTitle(notification.getTitle())
                            .setMessage(notification.getBody())
                            .setPositiveButton(
                                    android.R.string.ok,
                                    (dialogInterface, i1) -> NotificationHandler.handleNotification(remoteMessage.getData())
                            )
                            .setNegativeButton(
                                    android.R.string.cancel,
                                    (dialogInterface, i) -> alertDialog.dismiss()
                            )
                            .setOnDismissListener(dialog -> alertDialog = null)
                            .setOnCancelListener(dialog -> alertDialog = null)
                            .show();
                    // The owner is set after show so that later messages can check whether the
                    // hosting activity still lives.
                    alertDialog.setOwnerActivity(App.getTopActivity());
                });
            }
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        // Expects a message with a notification payload for the title and body.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Intent intent = new Intent(this, CoursesListActivity.class);
        // Each data entry becomes an intent extra, so the opened activity receives the same keys
        // as the message.
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT give a pending intent that can be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "channel")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "channel" must match the id passed to the builder; recreating an
            // existing channel changes nothing.
            NotificationChannel channel = new NotificationChannel("channel",
                    "Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void scheduleJob() {
    }
}
