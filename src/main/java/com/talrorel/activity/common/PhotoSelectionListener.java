package com.talrorel.activity.common;

/**
 * Receives the new selected value whenever the photo selection changes.
 */
public interface PhotoSelectionListener {
	/**
	 * Called when the selection changes.
	 * 
	 * @param selected
	 *            the selected value.
	 */
	public void onSelectionChanged(int selected);
}
