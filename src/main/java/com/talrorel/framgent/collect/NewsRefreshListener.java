/*
 * Pull-to-refresh callback for the news list. It sets replace mode and page 0, then reloads,
 * without showing the header the way refresh does.
 */
package com.talrorel.framgent.collect;

import com.talrorel.view.pull.RefleshListView;

/**
 * 新闻列表下拉刷新monitor
 */
class NewsRefreshListener implements RefleshListView.OnRefreshListener
{
    final NewsCollFragment fragment;

    NewsRefreshListener(NewsCollFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.isRefresh = true;
        fragment.pageIndex2 = 0;

        fragment.loadData();
    }
}
