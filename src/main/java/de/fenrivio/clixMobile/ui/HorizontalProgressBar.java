/*
 * Gives a standard ProgressBar a branded look, set up once in the constructor. Colours come from
 * layout attributes, falling back to the branding colours. They are wrapped in a two-layer
 * drawable, track below and clipped bar above, which replaces the progress drawable. ProgressBar
 * then widens the bar itself by raising the clip level as progress grows.
 */
package de.fenrivio.clixMobile.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;

/**
 * A horizontal progress bar using the branding colours
 */
public class HorizontalProgressBar extends ProgressBar {

    /**
     * Returned when no corner radius attribute is set; being negative, it selects the
     * square-cornered branch below.
     */
    private static final int DEFAULT_CORNER_RADIUS = -1;

    public HorizontalProgressBar(final Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        int defaultProgressColor = Branding.getColor("courseTileProgress");
        int defaultTrackColor = Branding.getColor("courseTileProgressTrack");

        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AnimateHorizontalProgressBar);

        final int barColor = array.getColor(2, defaultProgressColor);
        final int trackColor = array.getColor(0, defaultTrackColor);
        final int cornerRadius = array.getDimensionPixelSize(1, DEFAULT_CORNER_RADIUS);

        final Drawable[] backgroundWithProgress;

        // Only a positive pixel radius gives rounded shapes; a zero or missing radius falls back
        // to flat colour fills.
        if (cornerRadius > 0) {
            // Clipping horizontally from the start edge makes the visible part of the bar grow
            // from that edge as the level rises.
            final ClipDrawable progressDrawable = new ClipDrawable(createGradientDrawable(barColor, cornerRadius), Gravity.START, ClipDrawable.HORIZONTAL);
            backgroundWithProgress = new Drawable[] { createGradientDrawable(trackColor, cornerRadius), progressDrawable };
        }
        else {
            final ClipDrawable progressDrawable = new ClipDrawable(new ColorDrawable(barColor), Gravity.START, ClipDrawable.HORIZONTAL);
            backgroundWithProgress = new Drawable[] { new ColorDrawable(trackColor), progressDrawable };
        }

        final LayerDrawable layerDrawable = new LayerDrawable(backgroundWithProgress);
        // ProgressBar finds the layers by these ids: the background layer stays whole, and the
        // progress layer gets its level from the current progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        super.setProgressDrawable(layerDrawable);

        array.recycle();
    }

    private GradientDrawable createGradientDrawable(final int color, final int cornerRadius) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);

        return drawable;
    }
}
