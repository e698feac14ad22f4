/*
 * Load-more callback for the posts list. It switches to append mode and requests pageIndex3, which
 * the last non-empty page has already advanced.
 */
package com.talrorel.framgent.collect;

import com.talrorel.view.pull.RefleshListView;

/**
 * 帖子列表加载更多monitor
 */
class PostLoadMoreListener implements RefleshListView.OnLoadMoreListener
{
    final PostCollFragment fragment;

    PostLoadMoreListener(PostCollFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore()
    {
        fragment.isRefresh = false;
        fragment.loadData();
    }
}
