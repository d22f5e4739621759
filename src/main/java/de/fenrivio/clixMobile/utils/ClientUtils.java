/*
 * Holds one process-wide client configuration read from the asset client.json and exposes its
 * feature flags. loadConfiguration must run first: until then the field is null and every flag
 * accessor dereferences it. After loading the field is never null, because a missing, unreadable
 * or unparseable file leaves a default ClientConfiguration in place.
 */
package de.fenrivio.clixMobile.utils;

import android.content.Context;

import de.fenrivio.clixMobile.Models.ClientConfiguration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ClientUtils {
    private static ClientConfiguration configuration;

    private ClientUtils() {
    }


    public static ClientConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * check whether SCO progress has to be hidden
     */
    public static boolean hideSCOProgress() {
        return getConfiguration().isHideScoProgress();
    }

    public static boolean hasCourseLogic() {
        return getConfiguration().isCourseLogic();
    }

    public static boolean hasCourseDownload() {
        return getConfiguration().isCourseDownload();
    }

    public static boolean isDisableCourseRoomEdit() {
        return getConfiguration().isDisableCourseRoomEdit();
    }

    public static boolean autoStartCourse() {
        return getConfiguration().isAutoStartCourse();
    }

    /**
     * loads the configuration for the client from a config file
     */
    public static void loadConfiguration(Context context) {
        try (InputStream inputStream = context.getResources().getAssets().open("client.json")) {
            configuration = GsonUtil.fromJSON(inputStream, ClientConfiguration.class);
        }
        catch (FileNotFoundException e) {
            //ignore if its just not there
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after a missing file, an IO error, or a parse that returned null; the default
        // object gives the flag getters default values instead of a null configuration.
        if (configuration == null) {
            configuration = new ClientConfiguration();
        }
    }
}
