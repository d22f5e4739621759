/*
 * Carries the device details sent for notification registration: a fixed OS name, the release, the
 * model, the ANDROID_ID, the push token and an opt-out flag. All of these are final and set at
 * construction.
 */
package de.fenrivio.clixMobile.service.rest.retrofit;

import android.os.Build;
import android.provider.Settings;

import de.fenrivio.clixMobile.App;

public class NotificationDeviceInformation {

    private final String deviceOs = "Android";
    private final String deviceOsVersion = Build.VERSION.RELEASE;
    private final String deviceName = Build.MODEL;
    private final String deviceNotificationToken;
    /**
     * Field initializers run on every construction, so App.getContext() must already return a
     * context before any instance is created.
     */
    private final String deviceIdentifier = deviceIdentifier();
    private final boolean disableNotification;

    /**
     * Reads Settings.Secure on each call and needs no instance.
     */
    public static String deviceIdentifier() {
        return Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public NotificationDeviceInformation(String deviceNotificationToken, boolean disableNotification) {
        this.deviceNotificationToken = deviceNotificationToken;
        this.disableNotification = disableNotification;
    }

    /**
     * Defaults disableNotification to false, so notifications stay enabled.
     */
    public NotificationDeviceInformation(String deviceNotificationToken) {
        this(deviceNotificationToken, false);
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public String getDeviceNotificationToken() {
        return deviceNotificationToken;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isDisableNotification() {
        return disableNotification;
    }

}
