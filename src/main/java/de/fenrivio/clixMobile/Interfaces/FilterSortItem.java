/*
 * Lets a filter or sort list item inflate its own row, report its view type and show selection.
 */
package de.fenrivio.clixMobile.Interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface FilterSortItem {

	View getView(LayoutInflater inflater, View convertView);

	int getViewType();

	void setSelected(Context context, boolean isSelected);
}
