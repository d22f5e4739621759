/*
 * Makes a ListView report the full height of all its rows, so it can sit inside another scrolling
 * container without scrolling itself.
 */
package de.fenrivio.clixMobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with the largest possible height so that all rows are laid out
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The bound is shifted right by two because a measure spec keeps its mode in the top two
        // bits, leaving 30 bits for the size.
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Copies the measured height into the layout params, so the parent lays the list out at
        // the height of all rows.
        params.height = this.getMeasuredHeight();
    }
}
