package com.talrorel.view.wheel.widget;

/** Told each time the current item of a WheelView changes. */
public interface WheelChangeListener {
    /**
     * Both values are item indices. The listener is called after the new current item is set.
     */
    void onValueChanged(WheelView wheel, int oldValue, int newValue);
}
