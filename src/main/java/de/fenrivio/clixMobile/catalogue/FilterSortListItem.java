/*
 * Draws one selectable entry of the filter/sort list, whose text size and colour show whether it
 * is selected. Callers first set the state through setSelected, which picks a text size from
 * dimension resources. The adapter then calls getView, which applies that size and the branding
 * colours to a new or recycled row.
 */
package de.fenrivio.clixMobile.catalogue;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Interfaces.FilterSortItem;
import de.fenrivio.clixMobile.branding.Branding;

import java.util.Map;

public class FilterSortListItem implements FilterSortItem {
	private Branding branding = Branding.getInstance();
	private Map<String, String> colorsMap;
	private String menuItemNormal;
	private String menuItemSelected;
	private boolean mSelected = false;
	/**
	 * Pixel size chosen by setSelected; it stays 0 until setSelected has run, and getView applies
	 * it unchanged.
	 */
	private int mTextPixels;
	private static final int DEFAULT_SELECTED_TEXT_SIZE_DIP = 30;
	private static final int DEFAULT_NORMAL_TEXT_SIZE_DIP = 21;

	private final String mTitle;
	private final String DEFAULT_NORMAL_TEXT_COLOR = menuItemSelected;
	private final String DEFAULT_SELECTED_TEXT_COLOR = DEFAULT_NORMAL_TEXT_COLOR;
	private String mTextColor;

	public FilterSortListItem(String title) {
		mTitle = title;
	}

	@Override
	public int getViewType() {
		return FilterSortArrayAdapter.RowType.LIST_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.catalogue_filtersort_listitem,
					null);
		} else {
			view = convertView;
		}

		colorsMap = Branding.getColors();
		menuItemNormal = colorsMap.get("menuItemNormal");
		menuItemSelected = colorsMap.get("menuItemSelected");

		TextView text = (TextView) view.findViewById(R.id.title);
		text.setText(mTitle);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextPixels);

		// The normal colour goes on first and is then overridden for selected rows, so a recycled
		// row that was drawn selected gets the normal colour back; a missing colour key leaves the
		// view's current colour.
		if (menuItemNormal != null) {
			text.setTextColor(Branding.parseRGBAColor(menuItemNormal));
		}

		if (mSelected) {
			if (menuItemSelected != null) {
				text.setTextColor(Branding.parseRGBAColor(menuItemSelected));
			}
		}

		text.setSelected(mSelected);

		return view;
	}

	@Override
	public void setSelected(Context ctx, boolean selected) {
		mSelected = selected;
		// getDimension returns pixels already scaled for the screen, truncated to int; the
		// unselected size is set first and replaced only when selected.
		mTextPixels = (int) ctx.getResources().getDimension(
				R.dimen.drawer_text_size_unselected_filter);
		mTextColor = DEFAULT_NORMAL_TEXT_COLOR;
		if (mSelected) {
			mTextPixels = (int) ctx.getResources().getDimension(
					R.dimen.drawer_text_size_selected_filter);
			mTextColor = DEFAULT_SELECTED_TEXT_COLOR;
		}
	}
}
