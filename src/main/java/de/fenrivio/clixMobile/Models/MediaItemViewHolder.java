/*
 * Holds references to one media list row's views, looked up once by id in the constructor so
 * binding needn't search again. It swaps the row between a download button and a progress pie fed
 * by a DownloadProgress: addProgress registers the pie as a listener and removeProgress must be
 * called with the same object to unregister it.
 */
package de.fenrivio.clixMobile.Models;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.download.DownloadProgress;
import de.fenrivio.clixMobile.ui.DownloadProgressPie;

public class MediaItemViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup mediaLayout;
    public View mediaContent;
    public TextView mediaTitle;
    public TextView mediaSubtitle;
    public CheckBox check;
    public DownloadProgressPie pie;
    public ImageView downloadItemButton;
    public TextView contentTypeIcon;
    public TextView infoMedia;

    public MediaItemViewHolder(View itemView) {
        super(itemView);
        // The casts assume each id names that widget type in the row layout; findViewById returns
        // null for an id the layout lacks.
        mediaLayout = (ViewGroup)itemView.findViewById(R.id.item_parent);
        mediaContent = itemView.findViewById(R.id.itemContent);
        mediaTitle = (TextView)itemView.findViewById(R.id.itemTitle);
        mediaSubtitle = (TextView)itemView.findViewById(R.id.itemSubtitle);
        check = (CheckBox)itemView.findViewById(R.id.itemEditCheckBox);
        pie = (DownloadProgressPie)itemView.findViewById(R.id.itemDownloadProgressPie);
        downloadItemButton = (ImageView)itemView.findViewById(R.id.itemDownloadAction);
        contentTypeIcon = (TextView)itemView.findViewById(R.id.itemIcon);
        infoMedia = (TextView) itemView.findViewById(R.id.mediaInformation);
    }

    /**
     * Shows the pie in place of the button and seeds it with the current value before registering,
     * so it does not wait for the next update to show progress.
     */
    public void addProgress(DownloadProgress progress) {
        pie.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // while the pie shows.
        downloadItemButton.setVisibility(View.INVISIBLE);
        pie.setProgress(progress.getCurrentProgress());
        progress.addListener(pie);
    }

    /**
     * Resets the pie to zero, hides it, restores the button and unregisters the pie so this row
     * stops receiving updates from that progress.
     */
    public void removeProgress(DownloadProgress progress) {
        pie.setProgress(0);
        pie.setVisibility(View.INVISIBLE);
        downloadItemButton.setVisibility(View.VISIBLE);
        progress.removeListener(pie);
    }
}
