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
import de.fenrivio.clixMobile.download.DownloadProgressListener;
import de.fenrivio.clixMobile.tools.download.DownloadObserver;

/**
 * Square view that draws a background, a centre circle, a pie-shaped progress wedge and a square
 * stop button. It takes progress from download listeners and hides itself when the download is
 * cancelled, finishes or fails.
 */
public class DownloadProgressPie extends View implements DownloadObserver.DownloadProgressListener, DownloadObserver.DownloadStatusListener, DownloadProgressListener {
    private int size; // Progress pie size
    private int progress = 0; // Initial Pie Progress
    private Paint fillCirclePaint = new Paint(); // Paint for the circle in the middle
    private Paint rectangleOutlinePaint = new Paint(); // Paint for the rectangle outline
    private Paint emptyPaint = new Paint(); // Paint for background colour
    private Paint emptyPaintWithoutStroke = new Paint(); // Paint for progress colour
    private RectF circleBounds = null; // Bounds of the circle
    private Paint stopButtonColor = new Paint(); // Paint for the stop button in the middle
    private float circleSize; // Circle Size
    private float circleThickness; // Circle Thickness
    private float totalSize;
    private float circleRadius = this.getResources().getInteger(R.integer.catalog_download_circle_radius); // Divisor from the circle size to the pie radius
    private float stopButton = this.getResources().getInteger(R.integer.catalog_download_stop_button); // Divisor from the circle size to the stop button half width
    private float outLineDimension = this.getResources().getInteger(R.integer.catalog_download_flag_outline); // Selects the default size of the whole pie
    private final float radius;
    private Context mContext;

    public DownloadProgressPie(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        // The outline resource picks the default size in dp: 0 gives 221, 1 gives 330 and any
        // other value gives 630. An explicit size attribute overrides all three.
        float dimension = outLineDimension;
        if (dimension == 0) {
             size = styledAttributes.getInt(10, 221);
        } else if (dimension == 1) {
             size = styledAttributes.getInt(10, 330);
        } else {
             size = styledAttributes.getInt(10, 630);
        }

        progress = styledAttributes.getInt(7, 0);

        circleSize = styledAttributes.getInt(0, 200);
        circleThickness = styledAttributes.getInt(1, 20);

        final DisplayMetrics mMetrics = this.mContext.getResources().getDisplayMetrics(); // Calculate DP density

        // Attribute values are in dp and are turned into pixels here. For example, a size of 221
        // at density 2 gives a total size of 442.
        circleThickness = mMetrics.density * circleThickness;
        totalSize = mMetrics.density * size;

        float arcSize = 0.61F ;
        // Scaled by density and by 0.61. For example, 200 dp at density 2 gives 244 px.
        circleSize = mMetrics.density * circleSize * arcSize;
        // With a divisor of 4, a circle size of 244 gives a radius of 61.
        radius = circleSize / circleRadius;
        float extraDimension = totalSize/2 - radius;
        float extraDimensionOfEndPoint = totalSize/2 + radius;
        // A square of side 2 * radius centred in the view. For example, a total size of 442 and a
        // radius of 61 give 160 to 282 on both axes.
        circleBounds = new RectF(extraDimension ,extraDimension, extraDimensionOfEndPoint, extraDimensionOfEndPoint);
        // Enlarge the bounds by 8 pixels on each side
        circleBounds.inset(-8, -8);

        setInitialColours(styledAttributes);
        // Recycled only after setInitialColours, because that method still reads from the array.
        styledAttributes.recycle();
    }

    /**
     * Sets initial colours for the progress pie
     *
     * @param styledAttributes Various color attributes of the progress pie
     */
    private void setInitialColours(final TypedArray styledAttributes) {
        // Various colours of the whole view
        int rectOutlineThickness = styledAttributes.getInt(8, 1);
        final int fillColour = styledAttributes.getColor(5, mContext.getResources().getColor(R.color.download_progress_pie_fill_circle));
        final int backgroundColour = styledAttributes.getColor(3,  mContext.getResources().getColor(R.color.download_progress_pie_empty));
        final int rectOutlineColour = styledAttributes.getColor(3,  mContext.getResources().getColor(R.color.download_progress_pie_rectangle_outline));

        setBackgroundColour(backgroundColour); // sets background colour
        // The wedge uses the background colour over the centre circle, so progress shows as the
        // circle being cut away.
        setProgressColour(backgroundColour); // sets progress colour
        setFillColor(fillColour); // Sets middle circle colour
        // The stop button colour always comes from branding, never from the layout attributes.
        stopButtonColor.setColor(Branding.parseRGBAColor((String) Branding.getColors().get("courseTileDownloadProgress")));

        // Rectangle outline
        rectangleOutlinePaint.setColor(rectOutlineColour);
        rectangleOutlinePaint.setStyle(Paint.Style.STROKE);
        rectangleOutlinePaint.setStrokeWidth(rectOutlineThickness);
        rectangleOutlinePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always reports the fixed total size, whatever the parent allows.
        setMeasuredDimension((int) totalSize, (int) totalSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the background
        canvas.drawRect(0, 0, totalSize, totalSize, emptyPaint);

        // Draw a circle
        canvas.drawCircle(totalSize/2,  totalSize/2, radius + circleThickness/2, fillCirclePaint);

        // Draw the progress arc
        canvas.drawArc(circleBounds, -90, ((float)progress * 3.6f), true, emptyPaintWithoutStroke);

        // Draw stop button
        canvas.drawRect(totalSize /2 - circleSize /stopButton,  totalSize /2 - circleSize /stopButton, totalSize /2 + circleSize /stopButton, totalSize /2 + circleSize /stopButton, stopButtonColor);

        // Draw the rect outline
        canvas.drawRect(totalSize /2 - circleSize /stopButton,  totalSize /2 - circleSize /stopButton, totalSize /2 + circleSize /stopButton, totalSize /2 + circleSize /stopButton, rectangleOutlinePaint);
    }

    /**
     * Calls invalidate directly, so it must run on the UI thread.
     */
    public void setProgress(int i) {
        this.progress = i;
        this.invalidate();
    }

    @Override
    public void notifyProgressUpdate(int newProgress) {
        // Posted to the view's queue so download threads can report progress.
        this.post(new Runnable() {
                      @Override
                      public void run() {
                          setProgress(newProgress);
                      }
                  });
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Not posted, so callers must already be on the UI thread.
        this.setProgress(newProgress);
    }

    @Override
    public void notifyDownloadCancelled() {
        hidePie();
    }

    @Override
    public void notifyDownloadFinished() {
        hidePie();
    }

    @Override
    public void notifyDownloadFailed() {
        hidePie();
    }

    public void hidePie() {
        // Posted so it can be called from any thread. GONE also frees the layout space.
        this.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Sets the colour of the circle in the middle of the progress pie
     *
     * @param fillColor The fill colour
     */
    public void setFillColor(int fillColor) {
        fillCirclePaint.setColor(fillColor);
        fillCirclePaint.setStyle(Paint.Style.FILL);
        fillCirclePaint.setAntiAlias(true);
    }

    public void setProgressColour(int progressColor) {
        emptyPaintWithoutStroke.setColor(progressColor);
        emptyPaintWithoutStroke.setStyle(Paint.Style.FILL);
        emptyPaintWithoutStroke.setAntiAlias(true);
    }

    public void setBackgroundColour(int backgroundColour) {
        emptyPaint.setColor(backgroundColour);
        emptyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        emptyPaint.setAntiAlias(true);
    }

    // Always reports edit mode
    @Override
    public boolean isInEditMode() {
        return true;
    }
}
