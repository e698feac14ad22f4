/*
 * Serializable holder for a friend-activity summary: an unread count, a time value and the latest
 * activity text, exposed through plain getters and setters and printed by toString.
 */
package com.talrorel.entity.discovery;

import java.io.Serializable;

/**
 * 好友动态
 */
public class FriendDynamic implements Serializable {
    private int notReadCount;
    private long time;
    /**
     * Starts as an empty string, so getLastDynamic and toString show text rather than null unless
     * a setter passes null.
     */
    private String lastDynamic = "";

    public int getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLastDynamic() {
        return lastDynamic;
    }

    public void setLastDynamic(String lastDynamic) {
        this.lastDynamic = lastDynamic;
    }

    @Override
    public String toString() {
        return "FriendDynamic{" +
                "notReadCount=" + notReadCount +
                ", time=" + time +
                ", lastDynamic='" + lastDynamic + '\'' +
                '}';
    }
}
