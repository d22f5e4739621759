/*
 * Static helpers for list adapters: four tests that compare an epoch-millisecond value with the
 * current time, and a row-view recycler for filter lists. Every date test treats 0 or a negative
 * value as "no date" and returns false for it.
 */
package de.fenrivio.clixMobile.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Adapters.UI_Adapters.DrawerAdapters.TrainingFilterDrawerAdapter;

import java.util.Date;

public final class AdapterUtils {
    private AdapterUtils() {}

    /**
     * True only when longDate is positive and later than the current time. For example, now +
     * 60000 gives true, and 0 gives false.
     */
    public static boolean endDateFuture (long longDate) {
        Date date = new Date();
        return longDate > 0 && longDate > date.getTime();
    }

    public static boolean endDatePast (long longDate) {
        Date date = new Date();
        return longDate > 0 && longDate < date.getTime();
    }

    public static boolean startDateFuture (long longDate) {
        Date date = new Date();
        return longDate > 0 && longDate > date.getTime();
    }

    public static boolean startDatePast (long longDate) {
        Date date = new Date();
        return longDate > 0 && longDate < date.getTime();
    }

    /**
     * A non-null convertView is returned untouched. Otherwise context must be an Activity because
     * of the cast. The row is inflated without attaching it to parent, and its title TextView is
     * cached in an ItemHolder tag so callers can reuse it.
     */
    public static View getFilterView(View convertView, Context context, int viewId, ViewGroup parent){
        if (convertView == null) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            TrainingFilterDrawerAdapter.ItemHolder itemHolder = new TrainingFilterDrawerAdapter.ItemHolder();
            convertView = layoutInflater.inflate(viewId, parent, false);
            itemHolder.title = (TextView) convertView.findViewById(R.id.list_item_course_filter);
            convertView.setTag(itemHolder);
        }
        return convertView;
    }

}
