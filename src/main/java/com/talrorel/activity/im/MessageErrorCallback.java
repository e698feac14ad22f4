/*
 * Timed send callback that updates sent status by message id. A send error also shows a long toast
 * with the IM connection status code and message.
 */
package com.talrorel.activity.im;

import android.widget.Toast;

import com.talrorel.utils.IMHelper;

import io.rong.imlib.RongIMClient;

class MessageErrorCallback extends PrivateChatActivity.TimedSendCallback {
    private final PrivateChatActivity activity;

    MessageErrorCallback(PrivateChatActivity activity, long timestamp) {
        activity.super(timestamp);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        handleSuccess((Integer) o);
    }

    public void handleSuccess(Integer messageId) {
        activity.updateSentStatus(messageId, true);
    }

    @Override
    public void onSendError(Integer messageId, RongIMClient.ErrorCode error) {
        activity.updateSentStatus(messageId, false);
        try {
            // If IMHelper throws RongDisconnectedException, the exception is only logged and no
            // toast appears; a null status also skips the toast.
            RongIMClient.ConnectionStatusListener.ConnectionStatus status = IMHelper.getInstance().getConnectionStatus();
            if (status != null) {
                activity.showToast("融云连接状态 code:" + status.getValue() + ", msg:" + status.getMessage(), Toast.LENGTH_LONG);
            }
        } catch (IMHelper.RongDisconnectedException e) {
            e.printStackTrace();
        }
    }
}
