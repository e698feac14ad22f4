/*
 * Lets the user reorder this layout's children by long-pressing and dragging. A down event records
 * the touch point; the first move more than 500 ms after the down picks the child under that
 * point, snapshots it into a floating ImageView added to the WindowManager, and tells the attached
 * DraggableScrollView to stop intercepting. Later moves slide that image with the finger and swap
 * the real child with a neighbour once the finger passes half its height; up or cancel removes the
 * image, restores the child's background and hands scrolling back.
 */
package com.talrorel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrorel.school.add.R;

public class DraggableLinearLayout extends LinearLayout {
	private boolean longPressing = false;
	private boolean dragging;
	private Vibrator vibrator;
	private int downX = 0;
	private int downY = 0;
	private int downRawY = 0;
	private int lastRawY = -1;
	/**
	 * Id of a separator view inside each child; -1 means no separator handling.
	 */
	private int separatorLineId = -1;
	private DraggableScrollView scrollView;
	private View dragView;
	private WindowManager.LayoutParams dragParams;
	private WindowManager windowManager;
	private ImageView dragImage;
	private Drawable dragBackground;

	public DraggableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	private boolean isLongPress(MotionEvent e) {
		// Measured from the gesture's down time, so it becomes true on any move event later than
		// 500 ms, even without a pause.
		return (e.getEventTime() - e.getDownTime()) > 500;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retValue = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			longPressing = true;
			downX = (int) event.getX();
			downY = (int) event.getY();
			downRawY = (int) event.getRawY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// longPressing is cleared here so startDrag runs at most once per touch; moves before
			// 500 ms keep it set and go to the default handling below.
			if (longPressing && isLongPress(event)) {
				longPressing = false;
				startDrag(event);
			} else {
				if (dragging && isLongPress(event)) {
					updateDrag(event);

					// 拖动超过半个子控件高度时与相邻子控件交换位置
					int h = dragView.getHeight();
					int currentIndex = indexOfChild(dragView);

					// Example with h = 100 and downRawY = 300: a finger at raw Y 351 is 51 past,
					// so the child moves one slot down and downRawY becomes 400, putting the next
					// threshold a full row further on.
					if ((event.getRawY() - downRawY > h / 2) && currentIndex < getChildCount() - 1) {
						downRawY += h;
						removeView(dragView);
						addView(dragView, currentIndex + 1);
					}
					if ((downRawY - event.getRawY() > h / 2) && currentIndex > 0) {
						downRawY -= h;
						removeView(dragView);
						addView(dragView, currentIndex - 1);
					}

					// After any swap the first child's separator is hidden and all others are
					// shown.
					updateSeparators();
				} else {
					retValue = super.onTouchEvent(event);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			longPressing = false;
			downX = 0;
			downY = 0;
			// windowManager, dragImage and dragView are set whenever dragging is true, since
			// startDrag sets them in the same branch that sets the flag.
			if (dragging) {
				dragging = false;
				if (scrollView != null) {
					scrollView.setDragging(false);
				}
				windowManager.removeView(dragImage);
				dragView.setBackgroundDrawable(dragBackground);
			}
			retValue = super.onTouchEvent(event);
		} else {
			retValue = super.onTouchEvent(event);
		}
		return retValue;
	}

	private void updateSeparators() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i == 0) {
				setSeparatorVisible(child, View.INVISIBLE);
			} else {
				setSeparatorVisible(child, View.VISIBLE);
			}
		}
	}

	private View findChildAt(ViewGroup parent, int x, int y) {
		if (parent != null) {
			// Scans from the last child so the topmost drawn child wins where children overlap;
			// edges count as inside, and coordinates are in this layout's space, like the stored
			// down point.
			for (int i = parent.getChildCount() - 1; i >= 0; i--) {
				View child = parent.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					if (isPointInView(child, x, y)) {
						return child;
					}
				}
			}
		}
		return null;
	}

	private boolean isPointInView(View view, int x, int y) {
		return (x <= view.getRight() && x >= view.getLeft() && y >= view.getTop() && y <= view.getBottom());
	}

	private void setSeparatorVisible(View v, int visible) {
		if (separatorLineId != -1 && v != null) {
			View line = v.findViewById(separatorLineId);
			if (line != null) {
				line.setVisibility(visible);
			}
		}
	}

	private void startDrag(MotionEvent event) {
		// The child is chosen from the down point, not the current position; if none lies there,
		// dragging stays false and later moves fall through to the default handling.
		dragView = findChildAt(this, downX, downY);
		lastRawY = -1;
		if (dragView != null) {
			vibrator.vibrate(50);
			dragging = true;
			if (scrollView != null) {
				scrollView.setDragging(true);
			}

			// The separator is hidden while the drawing cache is captured so the floating copy
			// lacks it, then shown again on the child left in place.
			setSeparatorVisible(dragView, View.INVISIBLE);

			dragView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(dragView.getDrawingCache());

			dragParams = new WindowManager.LayoutParams();
			dragParams.gravity = Gravity.TOP | Gravity.LEFT;
			dragParams.x = 0;

			// x = 0 pins the image to the left screen edge and y centres it on the finger's raw Y;
			// updateDrag reuses the same formula.
			dragParams.y = (int) (event.getRawY() - dragView.getHeight() / 2);
			dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// Not focusable and not touchable, so the floating image never takes the touch stream
			// away from this layout.
			dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			dragParams.format = PixelFormat.TRANSLUCENT;
			dragParams.windowAnimations = 0;

			Context context = getContext();
			ImageView imageView = new ImageView(context);
			imageView.setPadding(0, 0, 0, 0);
			imageView.setImageBitmap(bitmap);
			windowManager = (WindowManager) context.getSystemService("window");
			windowManager.addView(imageView, dragParams);

			dragImage = imageView;
			// The original background is kept so the up handler can restore it after the highlight
			// colour set below.
			dragBackground = dragView.getBackground();

			dragView.setBackgroundColor(getResources().getColor(R.color.gray_dcdcdc));
			setSeparatorVisible(dragView, View.VISIBLE);
		}
	}

	private void updateDrag(MotionEvent event) {
		if (dragImage != null) {
			if (lastRawY == -1) {
				lastRawY = (int) event.getRawY();
			}
			if (dragImage.getVisibility() == View.GONE) {
				dragImage.setVisibility(View.VISIBLE);
			}
			dragParams.x = 0;
			dragParams.y = (int) (event.getRawY() - dragView.getHeight() / 2);
			windowManager.updateViewLayout(dragImage, dragParams);
		}
	}

	/**
	 * The scroll view whose interception is switched off during a drag; it may be left null.
	 */
	public void setScrollView(DraggableScrollView inScrollView) {
		this.scrollView = inScrollView;
	}

	public void setSeparateLineID(int resId) {
		separatorLineId = resId;
	}
}
