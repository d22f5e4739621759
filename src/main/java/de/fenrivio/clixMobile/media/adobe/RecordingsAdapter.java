/*
 * Renders each recording as a list row showing an icon-font glyph, the title, and the duration
 * followed by the formatted creation date. Rows reuse inflated views through a
 * RecordingsViewHolder kept in the view tag. The download control of the shared tile layout is
 * hidden.
 */
package de.fenrivio.clixMobile.media.adobe;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.utils.DateUtils;

import java.util.List;

public class RecordingsAdapter extends ArrayAdapter<RecordingsItemHolder>
{
    private Context mContext;
    private int mLayout;
    /**
     * Loaded whenever a new row is inflated. Recycled rows come from earlier inflations, so the
     * font is set before any row uses it.
     */
    private Typeface font;

    public RecordingsAdapter(Context context, int layout, List<RecordingsItemHolder> items)
    {
        super(context, layout, items);
        this.mLayout = layout;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(this.mContext);
        RecordingsViewHolder viewHolder;

        if (convertView == null)
        {
            // The typeface is read from assets again for each newly inflated row.
            font = Typeface.createFromAsset(mContext.getAssets(), "fonts/imc_iconfont.ttf");
            convertView = layoutInflater.inflate(this.mLayout, parent, false);

            viewHolder = new RecordingsViewHolder();
            viewHolder.image = convertView.findViewById(R.id.itemIcon);
            viewHolder.title = convertView.findViewById(R.id.itemTitle);
            viewHolder.subtitle = convertView.findViewById(R.id.itemSubtitle);

            View downloadButtonContainer = convertView.findViewById(R.id.downloadItems);
            // INVISIBLE hides the download control but keeps its space in the row, unlike GONE.
            downloadButtonContainer.setVisibility(View.INVISIBLE);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (RecordingsViewHolder)convertView.getTag();
        }

        RecordingsItemHolder item = this.getItem(position);
        viewHolder.image.setTypeface(font);
        viewHolder.image.setText("\ue113");
        viewHolder.image.setBackgroundColor(mContext.getResources().getColor(R.color.library_content_color));
        viewHolder.title.setText(item.title);
        // Four spaces separate the duration from the date. createdDate is the 16-character value
        // trimmed in ActivityAdobeConnect.
        viewHolder.subtitle.setText(item.duration + "    " +DateUtils.getStringFormattedDate(item.createdDate));

        return convertView;
    }
}
