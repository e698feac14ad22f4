/*
 * Pull-to-refresh callback for the posts list. It sets replace mode and page 0, then reloads,
 * without showing the header the way refresh does.
 */
package com.talrorel.framgent.collect;

import com.talrorel.view.pull.RefleshListView;

/**
 * 帖子列表下拉刷新monitor
 */
class PostRefreshListener implements RefleshListView.OnRefreshListener
{
    final PostCollFragment fragment;

    PostRefreshListener(PostCollFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.isRefresh = true;
        fragment.pageIndex3 = 0;
        fragment.loadData();
    }
}
