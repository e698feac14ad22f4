/*
 * Callbacks for message sync, delete, arrival, account switch and logout.
 */
package com.talrorel.activity.my;

/**
 * 消息事件:同步、删除、收到新消息、切换账号、退出登录
 */
public interface MessageEventListener {
    void onMessageSync();

    void onMessageDelete();

    void onReceiveMessage();

    void onAccountChange();

    void onLogout();
}
