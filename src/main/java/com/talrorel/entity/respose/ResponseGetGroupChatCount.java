/*
 * Response adding two independent integer counts, count and messageCount, to BaseResponse; both
 * start at zero, and no toString override is declared here.
 */
package com.talrorel.entity.respose;

import java.io.Serializable;

public class ResponseGetGroupChatCount extends BaseResponse implements
        Serializable {
    private int count;
    private int messageCount;

    public int getCount() {
        return count;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

}
