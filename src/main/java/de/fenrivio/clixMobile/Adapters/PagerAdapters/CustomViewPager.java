/*
 * ViewPager whose swiping can be turned off. When it is off, touch interception and touch handling
 * both return false, so the pages stay where they are. When it is on, every touch it handles first
 * hides the soft keyboard and clears focus, and then normal paging runs.
 */
package de.fenrivio.clixMobile.Adapters.PagerAdapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

/**
 * Controller class for ViewPager that can be disabled to swipe through the pages.
 *
 */
public class CustomViewPager extends ViewPager {

    private boolean isSwipeEnabled;
    private final Context mContext;

    /**
     * With this constructor isSwipeEnabled keeps Java's default of false, so swiping stays off
     * until setPagingEnabled(true) is called; the XML constructor below starts with it on.
     */
    public CustomViewPager(Context context) {
        super(context);
        mContext = context;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        isSwipeEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isSwipeEnabled) {
            hideKeyboard();
            return super.onTouchEvent(event);
        }

        return false;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        this.clearFocus();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isSwipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.isSwipeEnabled = enabled;
    }
}
