/*
 * Adapts a list of filter/sort rows for an Android list view, where each row reports its own row
 * type and builds its own view, so header rows and selectable rows share one adapter but recycle
 * separately.
 */
package de.fenrivio.clixMobile.catalogue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.fenrivio.clixMobile.Interfaces.FilterSortItem;

import java.util.List;

public class FilterSortArrayAdapter extends ArrayAdapter<FilterSortItem> {
	public enum RowType {
		LIST_ITEM, HEADER_ITEM
	}

	private LayoutInflater mInflater;

	public FilterSortArrayAdapter(Context context, List<FilterSortItem> values) {
		super(context, 0, values);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Two row types, so the ordinals the items return (0 for LIST_ITEM, 1 for HEADER_ITEM)
		// stay below this count; a new row kind needs a new enum constant.
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(mInflater, convertView);
	}
}
