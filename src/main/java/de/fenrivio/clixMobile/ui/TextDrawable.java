/*
 * Draws one text string onto a canvas as a Drawable, using a single TextPaint. The setters change
 * that paint's size, color, typeface, alpha and color filter, and each calls invalidateSelf so the
 * host redraws. draw picks the paint alignment and the x anchor from the Layout alignment, then
 * places the baseline so the glyphs' vertical middle sits on the centre of the bounds. The
 * intrinsic size is measured with the same paint, so set the text and size before the host lays
 * the drawable out.
 */
package de.fenrivio.clixMobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Draws one line of text, usually an icon-font glyph, as a drawable (menu and toolbar icons).
 * The text is aligned inside the bounds and centred vertically.
 */
public class TextDrawable extends Drawable {

    private final Context mContext;
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private Layout.Alignment mTextAlign = Layout.Alignment.ALIGN_NORMAL;

    public TextDrawable(Context context) {
        mContext = context;
        // Starts at 15 sp. mContext must already be assigned, because the sp conversion reads its
        // display metrics.
        setTextSize(15f);
    }

    public void setText(String text) {
        // null becomes the empty string, so draw and measureText never receive null.
        mText = text == null ? "" : text;
        invalidateSelf();
    }

    public void setTextAlign(Layout.Alignment align) {
        mTextAlign = align;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidateSelf();
    }

    /**
     * The size is in sp, like TextView.setTextSize(float).
     */
    public void setTextSize(float size) {
        // For example, 15 sp on a screen with scaled density 2 becomes 30 px on the paint.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                mContext.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float x;
        if (mTextAlign == Layout.Alignment.ALIGN_CENTER) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            x = bounds.exactCenterX();
        } else if (mTextAlign == Layout.Alignment.ALIGN_OPPOSITE) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            x = bounds.right;
        } else {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            x = bounds.left;
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // The baseline is centreY minus (ascent + descent) / 2, where ascent is negative. For
        // example, ascent -20 and descent 6 in bounds from 0 to 100 give 50 + 7 = 57.
        canvas.drawText(mText, x, bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // an icon keeps at least a square of the text size, so it has room before its glyph is set
        return (int) Math.ceil(Math.max(mTextPaint.measureText(mText), mTextPaint.getTextSize()));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetricsInt metrics = mTextPaint.getFontMetricsInt();
        // top is negative, so bottom minus top gives the full line height including the font's
        // extra room.
        return metrics.bottom - metrics.top;
    }

    @Override
    public void setAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
