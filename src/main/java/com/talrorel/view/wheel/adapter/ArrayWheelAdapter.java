package com.talrorel.view.wheel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Rows of a WheelView: one centred line of text for each item of the array. */
public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private int textColor = 0xFF585858;
    /**
     * In sp, as TextView.setTextSize(float) takes it.
     */
    private float textSize = 18;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /** The row for index; an index outside the array gives an empty row. */
    public View getItem(int index, ViewGroup parent) {
        TextView view = new TextView(context);
        // 8 dp above and below each row. WheelView takes the first row's height as every row's
        // height.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        // WheelView asks for rows beyond both ends of the array; those rows stay empty.
        view.setText(index >= 0 && index < items.length ? String.valueOf(items[index]) : "");
        return view;
    }

    /** Text size of the rows, in sp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
