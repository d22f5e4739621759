/*
 * Chooses the branded background image from two inputs: the screen-size class reported by Branding
 * and the device's current orientation. Size 5 selects the 5in files, size 7 the 7in files, and
 * any other value the 10in files. Portrait loads the portrait file through getBackgroundBitmap.
 */
package de.fenrivio.clixMobile.branding;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;

public class BrandingModule {
    /**
     * Screen-size codes compared against the value returned by getBackgroundSizeResources.
     */
    public static final int PHONE = 5;
    public static final int TABLET_7_INCHES = 7;

    private Context mContext;

    public BrandingModule(Context context) {
        mContext = context;
    }

    public BitmapDrawable fetchBackground() {
        // Receive device orientation
        int orientation = mContext.getResources().getConfiguration().orientation;
        String backgroundPortrait;
        String backgroundLandscape;
        int screen = Branding.getInstance().getBackgroundSizeResources(mContext);
        switch (screen) {
            case PHONE:
                backgroundPortrait = "background-portrait~5in.jpg";
                backgroundLandscape = "background-landscape~5in.jpg";
                break;
            case TABLET_7_INCHES:
                backgroundPortrait = "background-portrait~7in.jpg";
                backgroundLandscape = "background-landscape~7in.jpg";
                break;
            default:
                backgroundPortrait = "background-portrait~10in.jpg";
                backgroundLandscape = "background-landscape~10in.jpg";
        }
        // Any orientation other than portrait, including an undefined one, loads the landscape
        // file.
        return (orientation == Configuration.ORIENTATION_PORTRAIT) ? Branding.getBackgroundBitmap(backgroundPortrait, mContext)
                : Branding.getBackgroundBitmapLandscape(backgroundLandscape, mContext);

    }
}
