package com.talrorel.view.a;

/**
 * Interface providing lifecycle callbacks for a tip.
 */
public interface LifecycleCallback {

    /**
     * Called when this {@link TipView}'s view is about to be displayed.
     */
    void onDisplayed();

    /**
     * Called when this {@link TipView}'s view has been removed.
     */
    void onRemoved();

}
