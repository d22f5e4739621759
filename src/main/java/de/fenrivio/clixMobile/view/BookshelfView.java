/*
 * Callbacks for a bookshelf screen: show an item, follow a download through start, progress,
 * completion or failure, and remove items by position.
 */
package de.fenrivio.clixMobile.view;

import de.fenrivio.clixMobile.Models.ModelBookshelfItem;

public interface BookshelfView extends View {
    void displayMedia(ModelBookshelfItem item);

    void onMediaDownloadStarted();

    void onMediaDownloadCompleted();

    void onMediaDownloadFailed();

    void onMediaDownloadNext(Double progress);

    void onMediaRemovedFromBookshelf(int position);

    void updateMediaStatus(ModelBookshelfItem item);

    String getSource();
}
