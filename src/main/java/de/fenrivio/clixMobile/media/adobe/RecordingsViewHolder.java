package de.fenrivio.clixMobile.media.adobe;

import android.widget.TextView;

/**
 * Holds a recording row's three text views, so recycled rows skip findViewById lookups.
 */
public class RecordingsViewHolder
{
    public TextView image;
    public TextView title;
    public TextView subtitle;
}
