package com.talrorel.activity.im.layoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talrorel.activity.im.layoutManager.listener.EdgeListener;

/**
 * Layout manager that also answers the edge checks for its own ScrollManager, so edge
 * notifications use this manager's positions.
 */
public class ABaseLinearLayoutManager extends LinearLayoutManager implements ScrollManager.EdgeChecker {

	@SuppressWarnings("unused")
	private static final String							TAG	= ABaseLinearLayoutManager.class.getSimpleName();


	/**
	 * Creates the ScrollManager on first use, makes this the checker and adds an edge handler to
	 * the view; each call adds one more handler.
	 */
	public void setEdgeListener(RecyclerView recyclerView, EdgeListener listener) {
		ensureScrollManager();
		scrollManager.setEdgeListener(listener);
		scrollManager.setChecker(this);
		scrollManager.attach(recyclerView);
	}

	public ABaseLinearLayoutManager(Context context) {
		super(context);

	}

	private ScrollManager scrollManager;

	public ScrollManager getScrollManager() {
		ensureScrollManager();
		return scrollManager;
	}

	private void ensureScrollManager() {
		if (scrollManager == null) {
			scrollManager = new ScrollManager();
		}
	}

	@Override
	public boolean isAtTop(RecyclerView recyclerView) {
		// True only when the item at adapter position 0 is the first visible one.
		return findFirstVisibleItemPosition() == 0;
	}

	@Override
	public boolean isAtBottom(RecyclerView recyclerView) {
		// Compares the last completely visible position with the last adapter index; an empty adapter gives -1, and a null adapter
		// throws.
		return findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;
	}

}
