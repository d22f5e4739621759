/*
 * Draws a capitalised section title with a reset icon in the filter/sort list and passes taps on
 * that icon to a registered listener. The adapter calls getView for each header row, handing over
 * a recycled view when it has one. Branding colours and the icon font are looked up again on every
 * call, so a changed branding colour shows on the next redraw.
 */
package de.fenrivio.clixMobile.catalogue;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Interfaces.FilterSortItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;

import java.util.Map;

public class FilterSortHeader implements FilterSortItem {
	private Branding branding = Branding.getInstance();
	private Map<String, String> colorsMap;
	private String menuItemNormal;
	private Typeface font;

	public interface OnResetFilterPressedListener {
		public void onResetFilterPressed();
	}

	private OnResetFilterPressedListener mListener;

	private final String mTitle;

	public FilterSortHeader(String title) {
		mTitle = title;
	}

	@Override
	public int getViewType() {
		return FilterSortArrayAdapter.RowType.HEADER_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		View view;
		// Android recycles views by the type from getItemViewType, so a convertView here is always
		// a header layout with title and reset fields.
		if (convertView == null) {
			view = inflater.inflate(R.layout.catalogue_filtersort_header, null);
		} else {
			view = convertView;
		}

		colorsMap = Branding.getColors();
		menuItemNormal = colorsMap.get("menuItemNormal");
		font = IconFontsSingleton.getInstance(view.getContext()).getFont();

		TextView titleText = (TextView) view
				.findViewById(R.id.title);
		titleText.setAllCaps(true);
		titleText.setText(mTitle);
		titleText.setTextColor(Branding.parseRGBAColor(menuItemNormal));

		TextView resetText = (TextView) view
				.findViewById(R.id.reset);
		resetText.setTypeface(font);
		resetText.setText("\ue007");
		resetText.setTextColor(Branding.parseRGBAColor(menuItemNormal));
		// Each draw replaces the click listener on a recycled view, and mListener is read at tap
		// time, so a listener set after drawing still gets the tap; with none set the tap is
		// ignored.
		resetText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onResetFilterPressed();
				}
			}
		});

		return view;
	}

	public void setOnResetFilterPressedListener(OnResetFilterPressedListener listener) {
		mListener = listener;
	}

	@Override
	public void setSelected(Context ctx, boolean selected) {
		// Not used
	}
}
