/*
 * Decides phone versus tablet from the integer resource phone_or_tablet, where the value 1 means
 * phone.
 */
package de.fenrivio.clixMobile.utils;

import android.content.Context;

import com.fenrivio.mobilelearning.R;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isPhone(Context context) {
        return context.getResources().getInteger(R.integer.phone_or_tablet) == 1;
    }

}
