/*
 * Recognises and dispatches push-notification payloads that arrive either as a Map or as an
 * Android Bundle, and notificationToMap turns both into a Map. isValidNotification accepts only
 * the new-media type when its course id and media id parse as ints and a media name is present.
 * handleNotification checks the payload in the same way. For a valid notification it posts a
 * dialog to the main looper, which shows it over App.getTopActivity() after 500 ms. Any other
 * input becomes an empty map and is rejected.
 */
package de.fenrivio.clixMobile.notifications;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import de.fenrivio.clixMobile.App;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NotificationHandler {

    public static final String TYPE = "imc.type";
    public static final String COURSE_ID = "imc.courseId";
    public static final String MEDIA_ID = "imc.mediaId";
    public static final String MEDIA_NAME = "imc.mediaName";

    public static final String TYPE_NEW_MEDIA_IN_COURSE = "NewMediaInCourse";
    public static final String TYPE_SIGN_OUT = "SignOut";

    /**
     * Copies every key of the bundle with its value into a new map; a null bundle gives an empty,
     * immutable map.
     */
    private static Map<String, Object> bundleToMap(Bundle bundle) {
        if (bundle == null) {
            return Collections.emptyMap();
        } else {
            Set<String> keys = bundle.keySet();
            Map<String, Object> map = new HashMap<>(keys.size());
            for (String key : keys) {
                map.put(key, bundle.get(key));
            }
            return map;
        }
    }

    public static boolean isValidNotification(Object notification) {
        Map<String, Object> payload = notificationToMap(notification);
        // Calling equals on the constant means a missing type (null) simply gives false.
        boolean isValidNewMediaNotification = TYPE_NEW_MEDIA_IN_COURSE.equals(payload.get(TYPE));
        if (isValidNewMediaNotification) {
            try {
                // The ids must parse as int: "42" passes, while "4.2" or "" throws
                // NumberFormatException, and a missing key throws NullPointerException from
                // toString(); both are caught, so the method returns false.
                Integer.parseInt(payload.get(COURSE_ID).toString());
                Integer.parseInt(payload.get(MEDIA_ID).toString());
                return payload.get(MEDIA_NAME) != null;
            } catch (NumberFormatException | NullPointerException ignore) {
                // nothing to do
            }
        }
        return false;
    }

    public static Map<String, Object> notificationToMap(Object notification) {
        if (notification instanceof Map) {
            // The cast is unchecked; the key and value types are not verified.
            return (Map<String, Object>) notification;
        } else if (notification instanceof Bundle) {
            return bundleToMap((Bundle) notification);
        } else {
            return Collections.emptyMap();
        }
    }

    public static boolean handleNotification(Object notification) {
        Map<String, Object> payload = notificationToMap(notification);
        // Validation converts the raw notification again instead of reusing payload.
        if (isValidNotification(notification)) {
            if (TYPE_NEW_MEDIA_IN_COURSE.equals(payload.get(TYPE))) {
                // The top activity is looked up when the delayed runnable runs, 500 ms later, not
                // when the notification arrives.
                new Handler(Looper.getMainLooper()).postDelayed(
                    () -> new NewMediaNotificationDialog(App.getTopActivity(), payload).show(), 500);
            }
            return true;
        } else {
            return false;
        }
    }
}
