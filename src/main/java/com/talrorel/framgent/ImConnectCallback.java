package com.talrorel.framgent;

import io.rong.imlib.RongIMClient;

/**
 * IM connection of the family page: once connected it watches the system conversation; a
 * rejected token asks the server for a new one.
 */
class ImConnectCallback extends RongIMClient.ConnectCallback {
    private final FamilyFramgent fragment;

    ImConnectCallback(FamilyFramgent fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object userId) {
        // System messages are watched only after the connection succeeds.
        fragment.listenSystemMessages();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // Any connect error goes back to loadWithRetry, as a rejected token does.
        fragment.loadWithRetry();
    }

    @Override
    public void onTokenIncorrect() {
        fragment.loadWithRetry();
    }
}
