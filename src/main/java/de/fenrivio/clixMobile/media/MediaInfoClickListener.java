package de.fenrivio.clixMobile.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.media.mediadetails.MediaDetailsActivity;

/**
 * OnClickListener for info button in media list item
 */

/*
 * OnClickListener für info button in liste
 */
public class MediaInfoClickListener implements View.OnClickListener {


    // einsprung intent mit zu übergebenden daten
    private Context mContext;
    /**
     * Each field becomes an intent extra when the info button is clicked.
     */
    private ModelDataSyllabusItem mItem;
    private String mSubtitle;
    private String mType;
    private int mPosition;
    private String mStatus;
    private boolean mIsLibrary;

    /**
     * Constructor
     *
     * @param mContext    the context
     * @param mItem       the Media item
     * @param mSubtitle   the subtitle
     * @param mType       the media type
     * @param mPosition   the position in the list
     * @param status      the status
     * @param isLibrary   whether it is from library or not
     */
    public MediaInfoClickListener(Context mContext, ModelDataSyllabusItem mItem, String mSubtitle, String mType, int mPosition, String status, boolean isLibrary) {
        this.mContext = mContext;
        this.mItem = mItem;
        this.mSubtitle = mSubtitle;
        this.mType = mType;
        this.mPosition = mPosition;
        this.mStatus = status;
        this.mIsLibrary = isLibrary;
    }

    @Override
    public void onClick(View view) {

        Intent intent;

        // der intent startet eine activity die zum anzeigen der media details da ist.
        intent = new Intent(mContext, MediaDetailsActivity.class);

        // These keys must match the names the details screen reads back.
        intent.putExtra("item", mItem);
        intent.putExtra("type", mType);
        intent.putExtra("subtitle", mSubtitle);
        intent.putExtra("status", mStatus);
        intent.putExtra("media_position", mPosition);
        intent.putExtra("isLibrary", mIsLibrary);
        // mItem must be non-null: its description is read here and sent as its own extra.
        intent.putExtra("description", mItem.description);

        // No FLAG_ACTIVITY_NEW_TASK is set, so mContext is expected to be an Activity.
        mContext.startActivity(intent);
    }
}
