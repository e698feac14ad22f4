/*
 * Retry callback for the empty posts placeholder. It calls refresh, which shows the header and
 * reloads page 0 in replace mode.
 */
package com.talrorel.framgent.collect;

import com.talrorel.utils.UIHelper;

/**
 * 帖子列表无数据时重试回调
 */
class PostEmptyRetryListener implements UIHelper.RetryCallback {
    final PostCollFragment fragment;

    PostEmptyRetryListener(PostCollFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRetry()
    {
        fragment.refresh();
    }
}
