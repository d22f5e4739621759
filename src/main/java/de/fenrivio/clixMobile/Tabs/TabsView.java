/*
 * Keeps a row of text tabs in step with a ViewPager. setViewPager rebuilds the tabs from the
 * adapter and hooks a page-change listener. A tap and a page change both end in selectTab, which
 * makes that tab bold and selected, scrolls it toward the centre and triggers a redraw.
 * dispatchDraw then paints the underline under the tab at mSelectedPosition. The strip's children
 * must all be TextViews, since selectTab casts each one.
 */
package de.fenrivio.clixMobile.Tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip of a ViewPager: one tab per page title of the pager's adapter. A tap selects the
 * page, and the selected tab follows the page changes, underlined in the indicator color. A title
 * with a count such as "News#3" shows as "News (3)".
 */
public class TabsView extends HorizontalScrollView {

    private final LinearLayout mTabStrip;
    /**
     * One Paint is reused for every draw, and its color is set again each time, so a later
     * setSelectedIndicatorColors call takes effect on the next redraw.
     */
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mViewPager;
    private int mSelectedPosition;
    private int mIndicatorColor = Color.DKGRAY;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public TabsView(Context context) {
        this(context, null);
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes in dp are converted to pixels with truncation. At density 1.5 the underline is
        // (int) 4.5 = 4 px high and the padding is 18 px on each side.
        mIndicatorHeight = (int) (3 * density);
        mTabPadding = (int) (12 * density);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so the weighted tabs share the free
        // space when together they are narrower than the screen.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter; call it again after pages were added.
     */
    public void setViewPager(ViewPager viewPager) {
        // Unhooks the previous pager so it no longer moves the selection of this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mTabStrip.removeAllViews();
        // With no pager or no adapter the strip stays empty. getChildAt then returns null, so no
        // underline is drawn even though mSelectedPosition keeps its old value.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTitle(adapter.getPageTitle(i)));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(mTabPadding, mTabPadding, mTabPadding, mTabPadding);
            final int position = i;
            // The lambda reads mViewPager when the tap happens. position is copied into a final
            // local so that each tab keeps its own index.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            // Each tab takes its text width plus an equal share of the leftover width, through
            // weight 1.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks the pager's current page, so a pager that is not on page 0 starts with the right
        // tab.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * The first color underlines the selected tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // An empty call keeps the current color. Colors after the first are ignored.
        if (colors.length > 0) {
            mIndicatorColor = colors[0];
            invalidate();
        }
    }

    private void selectTab(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        // A position outside the tabs yields null, so no tab is marked and nothing scrolls.
        View selectedTab = mTabStrip.getChildAt(position);
        if (selectedTab != null) {
            // Puts the tab's centre under the view's centre. For a 400 px view and a 100 px tab at
            // left 500, the target is 500 - (400 - 100) / 2 = 350.
            smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the underline lies on top of the tabs.
        super.dispatchDraw(canvas);
        View selectedTab = mTabStrip.getChildAt(mSelectedPosition);
        if (selectedTab != null) {
            mIndicatorPaint.setColor(mIndicatorColor);
            // A tab's left is measured inside the strip, so the strip's own offset is added to it.
            int left = mTabStrip.getLeft() + selectedTab.getLeft();
            canvas.drawRect(left, getHeight() - mIndicatorHeight, left + selectedTab.getWidth(), getHeight(), mIndicatorPaint);
        }
    }

    private static String tabTitle(CharSequence title) {
        if (title == null) {
            return "";
        }
        // "News#3" splits to ["News", "3"] and becomes "News (3)". "Info" stays "Info". "A#B#C"
        // becomes "A (B)". "#" splits to an empty array, because trailing empty strings are
        // dropped, which gives "".
        String[] parts = title.toString().split("#");
        if (parts.length == 0) {
            return "";
        }
        return parts.length > 1 ? parts[0] + " (" + parts[1] + ")" : parts[0];
    }
}
