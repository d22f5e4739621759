package de.fenrivio.clixMobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports the height of its content, in pixels, each time it changes.
 */
public class CustomVebView extends WebView {

    private callbacks mMycbs;
    private int mContentHeight = -1;

    public interface callbacks {
        void onContentHeightChanged(int contentHeight);
    }

    public CustomVebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMycbs(callbacks mycbs) {
        mMycbs = mycbs;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getContentHeight() is in CSS pixels; the listeners compare it with view heights
        int height = (int) (getContentHeight() * getResources().getDisplayMetrics().density);
        if (height != mContentHeight) {
            mContentHeight = height;
            if (mMycbs != null) {
                mMycbs.onContentHeightChanged(height);
            }
        }
    }
}
