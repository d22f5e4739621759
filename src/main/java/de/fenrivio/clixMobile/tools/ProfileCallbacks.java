/*
 * Host hooks that CameraUtils calls back to update profile state, start intents and decide upload
 * behaviour.
 */
package de.fenrivio.clixMobile.tools;

import android.content.Intent;

public interface ProfileCallbacks {
    void updatePictureLocalProfile(String imageString);
    void startIntent(Intent imageIntent);
    void startIntent(Intent imageIntent, int requestCode);
    boolean shouldUploadPicture();
    boolean isFirstLogin();
}
