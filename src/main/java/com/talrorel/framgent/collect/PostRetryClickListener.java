/*
 * Click handler for the retry button in the posts error state. It calls refresh to reload page 0
 * and replace the list.
 */
package com.talrorel.framgent.collect;

import android.view.View;

/**
 * 帖子列表加载失败重试点击监听
 */
class PostRetryClickListener implements View.OnClickListener {
    final PostCollFragment fragment;

    PostRetryClickListener(PostCollFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.refresh();
    }
}
