/*
 * Routes app start-up to the configured home screen, then either handles the notification that
 * launched the app or triggers a course sync. beginStartBehaviour reads the home page from
 * NavigationUtils. The dashboard and task identifiers open DashboardActivity with a flag; any
 * other identifier, or COURSES when there is no home page, goes through the default navigation
 * map. In each case the selected navigation position is recorded before the activity starts.
 * dumpIntent prints an intent's action and extras to standard output.
 */
package de.fenrivio.clixMobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.course.UI.CoursesListActivity;
import de.fenrivio.clixMobile.dashboard.DashboardActivity;
import de.fenrivio.clixMobile.navigationdrawer.NavigationDrawerItem;
import de.fenrivio.clixMobile.navigationdrawer.NavigationEntry;
import de.fenrivio.clixMobile.navigationdrawer.NavigationUtils;
import de.fenrivio.clixMobile.notifications.NotificationHandler;
import de.fenrivio.clixMobile.notifications.NotificationsHelper;
import de.fenrivio.clixMobile.service.SyncService;

import java.util.Iterator;
import java.util.Set;

public final class IntentUtils {

    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls build only
     * one instance.
     */
    private static IntentUtils mInstance;

    private IntentUtils() {
    }

    public static synchronized IntentUtils getInstance() {
        if (mInstance == null) {
            mInstance = new IntentUtils();
        }
        return mInstance;
    }

    public void beginStartBehaviour(Activity activity) {
        NotificationsHelper.configureIfNeeded();

        Context context = activity.getApplicationContext();
        NavigationUtils naviUtils = NavigationUtils.getInstance(context);
        String startScreen;
        NavigationDrawerItem homePage = naviUtils.getHomePage(context);

        if (homePage != null) {
            switch (startScreen = homePage.getIdentifier()) {
                case "DASHBOARD":
                    startDashboard(false, "DASHBOARD", activity);
                    // Returning here skips handleNotification, so these two start screens neither
                    // handle the launching notification nor trigger the start-up course sync from
                    // this class.
                    return;
                case "TASKS":
                    startDashboard(true, "TASKS", activity);
                    return;
            }
        }
        else {
            startScreen = "COURSES";
        }

        startPage(activity, startScreen);
        handleNotification(activity);
    }

    public static void handleNotification(Activity activity) {
        IntentUtils.dumpIntent(activity.getIntent());
        // sync the courses unless a notification was handled
        activity.runOnUiThread(() -> {
            Bundle extras = activity.getIntent().getExtras();
            boolean handled = false;
            if (NotificationHandler.isValidNotification(extras)) {
                handled = NotificationHandler.handleNotification(extras);
            }
            if (!handled) {
                App.putProperty("courses.synced.at.startup", true);
                SyncService.syncCourses(activity.getApplicationContext());
            }
        });
    }

    private void startPage(Activity activity, String startPageIdentifier) {
        NavigationEntry navigationEntry = NavigationUtils.DEFAULT_NAVI_ITEMS_MAP.get(startPageIdentifier);
        // A map entry without a destination falls back to the course list. The launching extras
        // are copied so that notification data reaches the new activity.
        Class destination = navigationEntry.getDestination() != null ? navigationEntry.getDestination() : CoursesListActivity.class;
        Intent intent = new Intent(activity, destination);
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NavigationUtils.getInstance(activity.getApplicationContext()).setSelectedPosition(startPageIdentifier);
        activity.startActivity(intent);
    }

    private void startDashboard(boolean isTaskManagement, String identifier, Activity activity) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isTaskManagementDashboard", isTaskManagement);
        NavigationUtils.getInstance(activity.getApplicationContext()).setSelectedPosition(identifier);
        activity.startActivity(intent);
    }

    public static void dumpIntent(Intent i) {
        StringBuilder sb = new StringBuilder();
        sb.append(">>> Action: ").append(i.getAction()).append(" {\n");
        Bundle bundle = i.getExtras();
        // An intent without extras prints only the action line and the closing brace.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                sb.append(">>>      ").append(key).append(": ").append(bundle.get(key)).append("\n");
            }
        }
        sb.append(">>> }");
        System.out.println(sb);
    }
}
