/*
 * Load-more callback for the news list. It switches to append mode and requests pageIndex2, which
 * the last non-empty page has already advanced.
 */
package com.talrorel.framgent.collect;

import com.talrorel.view.pull.RefleshListView;

/**
 * 新闻列表加载更多monitor
 */
class NewsLoadMoreListener implements RefleshListView.OnLoadMoreListener
{
    final NewsCollFragment fragment;

    NewsLoadMoreListener(NewsCollFragment fragment)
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
