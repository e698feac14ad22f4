package com.talrorel.activity.my;

import android.view.View;

import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.News;

class NewsListItemClickListener implements View.OnClickListener {
    final NewsListActivity.NewsAdapter holder;
    final News news;

    NewsListItemClickListener(NewsListActivity.NewsAdapter holder, News news) {
        this.holder = holder;
        this.news = news;
    }

    /**
     * Types 6, 7, 8, 9, 10, 12, 26 and 32 ignore the tap. Every other type opens the sender's
     * profile, when the item has a sender.
     */
    @Override
    public void onClick(View v) {
        // 系统信息 非 以下类型类型跳转至用户详情
        if (news.getType() != 6 && news.getType() != 7

                && news.getType() != 8 && news.getType() != 9

                && news.getType() != 10 && news.getType() != 12

                && news.getType() != 26 && news.getType() != 32 && news.getSender() != null) {

            UserInfoActivity.startWithUid(this.holder.outer.activity, news.getSender().getuId());
        }
    }
}
