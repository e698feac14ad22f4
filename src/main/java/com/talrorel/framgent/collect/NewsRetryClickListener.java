/*
 * Click handler for the retry button in the news error state. It calls refresh to reload page 0
 * and replace the list.
 */
package com.talrorel.framgent.collect;

import android.view.View;

/**
 * 新闻列表加载失败重试点击监听
 */
class NewsRetryClickListener implements View.OnClickListener {
    final NewsCollFragment fragment;

    NewsRetryClickListener(NewsCollFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.refresh();
    }
}
