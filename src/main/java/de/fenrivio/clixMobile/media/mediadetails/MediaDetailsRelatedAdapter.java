package de.fenrivio.clixMobile.media.mediadetails;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.ui.DownloadProgressPie;

import java.util.List;

/**
 * Adapter for related-content rows. Each row shows a title, a subtitle and an icon glyph, plus
 * either a download button or a progress pie.
 */
public class MediaDetailsRelatedAdapter extends ArrayAdapter<MediaDetailsRelatedAdapter.RelatedItem>
{
    public static class RelatedItemsItemHolder
    {
        private TextView title;
        private TextView subtitle;
        private TextView icon;

        public DownloadProgressPie progress;
        public ImageView download;
    }

    /**
     * content is the URL that fetchFilePath turns into a local path. item supplies the courseId
     * and mediaId for that path.
     */
    public static class RelatedItem
    {
        private String title;
        private String subtitle;
        private String content;

        public ModelDataSyllabusItem item;

        private boolean isDownloading;
        private boolean synced;

        /**
         * Initializes the object for use with the list adapter
         *
         * @param _title
         *            Title of the Related item
         * @param _content
         *            Content of the related item
         */
        public RelatedItem(String _title,String _subtitle, String _content, ModelDataSyllabusItem item)
        {
            this.title = _title;
            this.subtitle = _subtitle;
            this.content = _content;

            this.item = item;
            // A new item is never shown as downloading. synced is not set here and starts as
            // false.
            this.isDownloading = false;
        }
        public boolean isDownloading() {
            return isDownloading;
        }

        public void setIsDownloading(boolean isDownloading)
        {
            this.isDownloading = isDownloading;
        }

        /**
         * @return Title of the related item
         */
        public String getTitle()
        {
            return title;
        }

        /**
         * Sets the title of the related item
         *
         * @param _title
         *            new Title
         */
        public void setTitle(String _title)
        {
            this.title = _title;
        }

        /**
         * @return the synced status of the related item
         */
        public boolean isSynced()
        {
            return synced;
        }

        /**
         * Sets the synced status of the related item
         *
         * @param _synced
         *            new status
         */
        public void setSynced(boolean _synced)
        {
            this.synced = _synced;
        }

        /**
         * @return Content of the related item
         */
        public String getContent()
        {
            return content;
        }

        /**
         * Sets the content of the related item
         *
         * @param _content
         *            new content
         */
        public void setContent(String _content)
        {
            this.content = _content;
        }
        public String getSubtitle() {
            return subtitle;
        }
        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    private List<RelatedItem> mRelatedItems;
    private Activity mContext;
    private int mLayoutResID;

    private RelatedItemsItemHolder itemHolder;

    /**
     * Initializes the object for use with the list adapter
     *
     * @param context
     *            current context from the activity
     * @param layoutResourceId
     *            the layout resource of the entries
     * @param mRelatedItems
     *            list of entries that need to be displayed
     */
    public MediaDetailsRelatedAdapter(Activity context, int layoutResourceId, List<RelatedItem> mRelatedItems)
    {
        // The same list is given to ArrayAdapter and kept here, so getItem(position) and
        // mRelatedItems.get(position) return the same entry.
        super(context, layoutResourceId, mRelatedItems);
        this.mContext = context;
        this.mRelatedItems = mRelatedItems;
        this.mLayoutResID = layoutResourceId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final Typeface FONT = IconFontsSingleton.getInstance(mContext).getFont();

        // View holder pattern: the views are looked up once when the row is inflated and stored as
        // the tag. Recycled rows get them back through getTag.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(mLayoutResID, parent, false);

            itemHolder = new RelatedItemsItemHolder();
            itemHolder.icon = (TextView) convertView.findViewById(R.id.itemIcon);
            itemHolder.title = (TextView) convertView.findViewById(R.id.itemTitle);
            itemHolder.subtitle = (TextView) convertView.findViewById(R.id.itemSubtitle);
            itemHolder.download = (ImageView) convertView.findViewById(R.id.itemDownloadAction);
            itemHolder.progress = (DownloadProgressPie) convertView.findViewById(R.id.itemDownloadProgressPie);

            convertView.setTag(itemHolder);
        }
        else
        {
            itemHolder = (RelatedItemsItemHolder) convertView.getTag();
        }

        RelatedItem item = mRelatedItems.get(position);

        itemHolder.title.setText(item.getTitle());
        itemHolder.subtitle.setText(item.getSubtitle());
        // The icon text is a glyph in the icon font, so FONT has to be set for it to show as
        // intended.
        itemHolder.icon.setTypeface(FONT);
        itemHolder.icon.setText("\ue10e");

        itemHolder.icon.setBackgroundColor(mContext.getResources().getColor(R.color.library_content_color));

        // Both branches set both views because a recycled row keeps the visibility it had at its
        // previous position.
        if (item.isDownloading)
        {
            itemHolder.progress.setVisibility(View.VISIBLE);
            itemHolder.download.setVisibility(View.GONE);
        }
        else
        {
            itemHolder.progress.setVisibility(View.GONE);
            itemHolder.download.setVisibility(View.VISIBLE);
        }

        //Check status
        boolean synced = MediaDetailsUtils.isSynced(mContext, item.getContent(), item.item.courseId, item.item.mediaId);
        // This runs after the isDownloading branch so that a file already on disk hides the
        // download button, whatever that branch set.
        if(synced)
        {
            itemHolder.download.setVisibility(View.GONE);
        }

        return convertView;
    }
}
