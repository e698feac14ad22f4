/*
 * Reads colours, stroke widths, speed and the initial spinning flag from XML attributes. Each draw
 * paints the full rim circle inside the largest centred square that fits within the padding. While
 * spinning, it advances the arc by the time since the last frame and requests another draw, so the
 * animation drives itself.
 */
package com.talrorel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talrorel.school.add.R;

/** A round progress indicator: once spinning, an arc of the bar colour turns over a rim circle. */
public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /** Degrees per second. */
    private final float spinSpeed;
    private boolean spinning;
    /**
     * Uptime in milliseconds of the previous frame, used to turn elapsed time into degrees.
     */
    private long lastFrame;
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        float density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(a.getColor(R.styleable.ProgressWheel_matProg_barColor, 0xAA000000));
        barPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_matProg_barWidth, 4 * density));
        rimPaint.setColor(a.getColor(R.styleable.ProgressWheel_matProg_rimColor, 0x00FFFFFF));
        rimPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_matProg_rimWidth, 4 * density));
        // The attribute is in turns per second; the default 0.75 gives 0.75 × 360 = 270 degrees
        // per second.
        spinSpeed = a.getFloat(R.styleable.ProgressWheel_matProg_spinSpeed, 0.75f) * 360;
        spinning = a.getBoolean(R.styleable.ProgressWheel_matProg_progressIndeterminate, false);
        a.recycle();
        barPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBarWidth(int barWidth) {
        barPaint.setStrokeWidth(barWidth);
        invalidate();
    }

    public void setBarColor(int barColor) {
        barPaint.setColor(barColor);
        invalidate();
    }

    /** Starts turning the arc. */
    public void spin() {
        spinning = true;
        // Resetting the frame time makes the first step count only from now, not from an earlier
        // frame.
        lastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the wider stroke keeps both strokes inside the square, since a stroke
        // is centred on its path.
        float inset = Math.max(barPaint.getStrokeWidth(), rimPaint.getStrokeWidth()) / 2;
        // Side of the largest square that fits inside the padding; lines below centre it both
        // ways.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            // Speed scaled by the elapsed time: at 270 degrees per second, a 16 ms frame adds 4.32
            // degrees. The modulo keeps the angle below 360.
            angle = (angle + spinSpeed * (now - lastFrame) / 1000f) % 360;
            lastFrame = now;
            // A quarter arc ending at the current angle; the -90 starts it at the top when the
            // angle is 0.
            canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
            // Asking for the next frame from the draw keeps the arc moving for as long as spinning
            // is set.
            invalidate();
        }
    }
}
