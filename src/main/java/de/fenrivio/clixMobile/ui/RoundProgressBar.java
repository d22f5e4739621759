/*
 * Draws a progress ring with the percentage written in its centre. The constructor reads sizes,
 * colours and alphas from attributes, turns the sizes from dp into pixels and prepares one paint
 * per element. onMeasure fixes the view to a size-by-size square, and onDraw paints the track, the
 * arc and the text from the stored progress.
 */
package de.fenrivio.clixMobile.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;

public class RoundProgressBar extends View {
    private int size;
	private int progress = 0;
	private int thickness;
	final private DisplayMetrics mMetrics;

    private RectF circleBounds = new RectF();
    private Paint fillPaint = new Paint();
    private Paint emptyPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint signPaint = new Paint();

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		size = styledAttributes.getInt(10, 100);
		// Defaults are fractions of the unscaled size: with size 100, text is 25 and thickness 10
		// before density scaling, and the text stroke width is 2, which is never scaled.
		int textSize = styledAttributes.getInt(13, size / 4);
		int signTextSize = styledAttributes.getInt(9, textSize);
		thickness = styledAttributes.getInt(6, size / 10);
		int textStrokeWidth = styledAttributes.getInt(14, thickness / 4);
		final int fillColour = styledAttributes.getColor(5, Branding.parseRGBAColor("#97CA1B"));
		final int backgroundColour = styledAttributes.getColor(3, Branding.parseRGBAColor("#FFFFFF"));
		final int textColour = styledAttributes.getColor(12, Branding.parseRGBAColor("#4E4E4E"));
		int fillAlpha = styledAttributes.getInt(4, 255);
		int backgroundAlpha = styledAttributes.getInt(2, 255);
		int textAlpha = styledAttributes.getInt(11, 255);

        mMetrics = getContext().getResources().getDisplayMetrics();
        // Each cast truncates; at density 1.5 a thickness of 10 becomes 15 and a size of 100
        // becomes 150.
        thickness = (int) (mMetrics.density * thickness);
        size = (int) (mMetrics.density * size);
        signTextSize = (int) (mMetrics.density * signTextSize);
        textSize = (int) (mMetrics.density * textSize);

        // Insetting by the thickness on every side gives the arc a radius of size / 2 - thickness,
        // the same as the track circle drawn in onDraw, so the two strokes overlap.
        this.circleBounds = new RectF(thickness, thickness, size - thickness, size - thickness);

		styledAttributes.recycle();

        fillPaint.setColor(fillColour);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(thickness - 2);
        fillPaint.setAlpha(fillAlpha);
        fillPaint.setAntiAlias(true);

        emptyPaint.setColor(backgroundColour);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(thickness - 2);
        emptyPaint.setAlpha(backgroundAlpha);
        emptyPaint.setAntiAlias(true);

        textPaint.setColor(textColour);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStrokeWidth(textStrokeWidth);
        textPaint.setAlpha(textAlpha);
        textPaint.setAntiAlias(true);

        signPaint.setColor(textColour);
        signPaint.setTextSize(signTextSize);
        signPaint.setTextAlign(Paint.Align.LEFT);
        signPaint.setStrokeWidth(textStrokeWidth);
        signPaint.setAlpha(textAlpha);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// vertically centre the text
		int textHeight = (int) (canvas.getHeight() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2)) ;
		int center = canvas.getWidth() / 2;

		// draw the outer ring and the inner colored arc
		canvas.drawCircle(size / 2, size / 2, (size / 2) - thickness, emptyPaint);
		// The sweep runs clockwise from the top: progress 25 gives 90 degrees and 100 gives a full
		// 360.
		canvas.drawArc(circleBounds, -90, progress * 360 / 100 % 361, false, fillPaint);

        // Progress from 0 to 100 prints unchanged, while 150 would print 50.
        String txt = Integer.toString(progress % 101);

        float progressTextWidth = textPaint.measureText(txt);
        float signTextWidth = signPaint.measureText("%");
        float widthOfCenteredText = progressTextWidth + signTextWidth;
        // The number starts here so that it and the percent sign after it are centred together;
        // the sign starts where the number ends.
        float signX = center - (widthOfCenteredText / 2);

		// The baseline lies below the middle by half of -(ascent + descent); with ascent -20 and
		// descent 5 it sits 7.5 pixels lower.
		canvas.drawText(txt, signX, textHeight, textPaint);
		canvas.drawText("%", signX + progressTextWidth, textHeight - 7, signPaint);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int i) {
		progress = i;
		// Any int is stored; the remainders in onDraw decide how values outside 0 to 100 appear.
		invalidate();
	}
}
