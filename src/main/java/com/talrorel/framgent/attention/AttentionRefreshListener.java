/*
 * Pull-to-refresh callback that reloads the attention list by calling the wrapped UtilFragment's
 * loadData, with no paging or state reset.
 */
package com.talrorel.framgent.attention;

import com.talrorel.view.pull.RefleshListView;

/**
 * 下拉刷新monitor
 */
class AttentionRefreshListener implements RefleshListView.OnRefreshListener
{
    final UtilFragment fragment;

    AttentionRefreshListener(UtilFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.loadData();
    }
}
