// Stand-in for Umeng feedback's FeedbackAgent: syncing replies and opening the feedback screen are accepted, nothing is shown.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }

    public void sync() {
    }
}
