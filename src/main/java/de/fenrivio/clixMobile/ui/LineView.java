/*
 * Draws a chevron: two strokes run from the top-left and bottom-left corners to the middle of the
 * right edge. In right-to-left locales the canvas is first turned half a turn, so the chevron
 * points left.
 */
package de.fenrivio.clixMobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * <p>
 * View that draws two lines forming an arrow, rotated by 180 degrees for
 * right-to-left locales.
 * </p>
 *
 */
public class LineView extends View{
    private Paint mPaint = new Paint();
    /**
     * Read once per instance from the default locale; 1 is the right-to-left layout direction.
     */
    boolean isRightToLeft = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mPaint.setAntiAlias(true);
        float width = super.getWidth();
        float height = super.getHeight();
        if(isRightToLeft) {
            canvas.rotate(180, width / 2, height / 2);
        }
        // Ending at width - 1 keeps the tip inside the last pixel column.
        canvas.drawLine(0, 0, width - 1, height / 2, mPaint);
        canvas.drawLine(0, height, width - 1, height / 2, mPaint);
    }
}
