/*
 * Callbacks fired when scrolling stops with the list at its top or bottom edge.
 */
package com.talrorel.activity.im.layoutManager.listener;

import android.support.v7.widget.RecyclerView;

public interface EdgeListener {
	void notifyTop(RecyclerView recyclerView);

	void notifyBottom(RecyclerView recyclerView);
}
