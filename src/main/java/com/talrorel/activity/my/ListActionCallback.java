/*
 * Declares four callbacks with no arguments: refresh, load more, select and error.
 */
package com.talrorel.activity.my;

public interface ListActionCallback {
    public void onRefresh();

    public void onLoadMore();

    public void onSelect();

    public void onError();

}
