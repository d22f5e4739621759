package de.fenrivio.clixMobile.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view the pager to bind to
     */
    public void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view the pager to bind to
     * @param initialPosition the page to show first
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item the page to show
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener the listener to forward to
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    /**
     * Unlike the methods above, this one carries no stated contract, so what it refreshes is up to
     * each implementation. Implementers are also page change listeners through the interface they
     * extend.
     */
    public void notifyDataSetChanged();
}
