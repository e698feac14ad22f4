/*
 * Draws count circles spread across the middle of the view, separation pixels apart. The ViewFlow
 * sets count and current through onSwitched, which redraws. Radius and spacing come from
 * attributes, with the spacing defaulting to four radii; both colours default to white, the
 * inactive one with lower alpha.
 */
package com.talrorel.view.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talrorel.school.add.R;

/** A row of circles, one for each view of a ViewFlow, centred; the circle of the current view is in the active colour. */
public class CircleFlowIndicator extends View {
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float separation;
    private int count;
    private int current;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        activePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
        inactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF));
        radius = a.getDimension(R.styleable.CircleFlowIndicator_radius2, 4 * density);
        // The distance from centre to centre; the default 4 dp radius gives 16 dp spacing.
        separation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 4 * radius);
        a.recycle();
    }

    /** Called by the ViewFlow when it shows view current of count. */
    void onSwitched(int current, int count) {
        this.current = current;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row: e.g. a width of 200 and 3 circles 16 apart give left = (200 - 32) / 2 =
        // 84, so the circles sit at 84, 100 and 116; with count 0 nothing is drawn.
        float left = (getWidth() - separation * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * separation, getHeight() / 2f, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
