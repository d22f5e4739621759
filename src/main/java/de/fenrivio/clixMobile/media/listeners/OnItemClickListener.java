/*
 * Receives a click on a list item, with its view and position.
 */
package de.fenrivio.clixMobile.media.listeners;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
