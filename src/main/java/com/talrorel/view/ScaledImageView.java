package com.talrorel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView that tells a tap from a long press: held still for the long-press time it reports a
 * long press (and no click on release), released sooner it reports a click; a drag reports neither.
 */
public class ScaledImageView extends ImageView {

    public interface OnLongPressListener {
        void onLongPress(ScaledImageView view);
    }

    private final ScaledImageHandler handler = new ScaledImageHandler(this);
    /** 0 while a touch may still be a click, 1 once it was a long press, 2 once it moved. */
    int state;
    OnLongPressListener longPressListener;
    OnClickListener clickListener;
    private float downX;
    private float downY;

    public ScaledImageView(Context context) {
        super(context);
    }

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        longPressListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Kept here and not passed to ImageView, so clicks come only from the touch handling
        // below.
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            state = 0;
            downX = event.getX();
            downY = event.getY();
            // Message 0 waits the system long-press time. A move past the slop, a release or a
            // cancel removes it.
            handler.sendEmptyMessageDelayed(0, ViewConfiguration.getLongPressTimeout());
            break;
        case MotionEvent.ACTION_MOVE:
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Only the first move past the slop counts. After a long press (state 1), moves change
            // nothing. The slop is in pixels, scaled to the display.
            if (state == 0 && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                state = 2;
                handler.removeMessages(0);
            }
            break;
        case MotionEvent.ACTION_UP:
            handler.removeMessages(0);
            // A click is sent only when there was neither a long press nor a drag.
            if (state == 0) {
                handler.sendEmptyMessage(1);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled touch reports nothing.
            handler.removeMessages(0);
            break;
        }
        // Returning true keeps the rest of the gesture coming after the down event.
        return true;
    }
}
