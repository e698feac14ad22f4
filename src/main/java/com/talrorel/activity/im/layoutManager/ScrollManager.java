/*
 * Holds scroll state and listeners for a RecyclerView. attach adds an edge handler, and the first
 * listener added installs a single dispatcher as the view's scroll listener; that dispatcher
 * forwards events to the whole list. Whenever an edge listener is set, a checker must be set too,
 * because the edge handler calls it when scrolling stops.
 */
package com.talrorel.activity.im.layoutManager;

import android.support.v7.widget.RecyclerView;

import com.talrorel.activity.im.layoutManager.listener.EdgeListener;
import com.talrorel.activity.im.layoutManager.listener.ScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动管理者 ,处理滚动事件
 * 
 */
public class ScrollManager {
	public void setChecker(EdgeChecker checker) {
		this.checker = checker;
	}

	/**
	 * Written by the edge handler: false once the view goes idle, true in any other scroll state.
	 */
	boolean						scrolling;

	List<ScrollListener>		scrollListeners;

	RecyclerView.OnScrollListener	dispatcher;

	EdgeChecker					checker;

	EdgeListener				edgeListener;


	public void setEdgeListener(EdgeListener edgeListener) {
		this.edgeListener = edgeListener;
	}

	public void attach(RecyclerView recyclerView) {
		addScrollListener(recyclerView, new EdgeScrollHandler(this));
	}

	public void addScrollListener(RecyclerView recyclerView, ScrollListener l) {
		if (l == null)
			return;

		if (scrollListeners == null) {
			scrollListeners = new ArrayList<ScrollListener>();
		}

		scrollListeners.add(l);

		registerDispatcher(recyclerView);

	}

	private void registerDispatcher(RecyclerView recyclerView) {
		// The dispatcher is created and registered only once, so a later call with another
		// RecyclerView adds the listener to the list but does not register anything on that view.
		if (dispatcher == null) {
			dispatcher = new ScrollDispatcher(this);
			recyclerView.setOnScrollListener(dispatcher);
		}
	}

	public interface EdgeChecker {

		boolean isAtTop(RecyclerView view);

		boolean isAtBottom(RecyclerView view);
	}

}
