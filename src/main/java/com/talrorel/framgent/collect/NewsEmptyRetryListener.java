/*
 * Retry callback for the empty news placeholder. It calls refresh, which shows the header and
 * reloads page 0 in replace mode.
 */
package com.talrorel.framgent.collect;

import com.talrorel.utils.UIHelper;

/**
 * 新闻列表无数据时重试回调
 */
class NewsEmptyRetryListener implements UIHelper.RetryCallback {
    final NewsCollFragment fragment;

    NewsEmptyRetryListener(NewsCollFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRetry()
    {
        fragment.refresh();
    }
}
