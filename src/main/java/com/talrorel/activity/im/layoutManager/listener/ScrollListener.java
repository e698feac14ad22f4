/*
 * Scroll callbacks in RecyclerView's shape, delivered to each registered listener by the manager's
 * single dispatcher.
 */
package com.talrorel.activity.im.layoutManager.listener;

import android.support.v7.widget.RecyclerView;

public interface ScrollListener {

	void onScrolled(RecyclerView recyclerView, int dx, int dy);

	void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
