/*
 * Loads the icon font from the app's assets once and hands the same Typeface to every caller.
 */
package de.fenrivio.clixMobile.constants;

import android.content.Context;
import android.graphics.Typeface;

public class IconFontsSingleton {
    private static IconFontsSingleton mInstance;
    private static Typeface mFont;

    public Typeface getFont() {
        return mFont;
    }


    private IconFontsSingleton(Context c) {
        mFont = Typeface.createFromAsset(c.getAssets(), "fonts/imc_iconfont.ttf");
    }


    /**
     * Not synchronized. Only the first Context passed in is used, because the Typeface is stored
     * in a static field and later calls reuse it.
     */
    public static IconFontsSingleton getInstance(Context c) {
        if (mInstance == null)
            mInstance = new IconFontsSingleton(c);

        return mInstance;
    }

}
