package de.fenrivio.clixMobile.rootdetection;

import android.os.Build;

import java.io.File;

/**
 * Checks of the device for signs of root access.
 */
public final class RootDetection {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/su/bin/su", "/system/xbin/daemonsu"};

    private RootDetection() {
    }

    /**
     * True when the build is signed with test keys or an su binary / Superuser app is present.
     */
    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
