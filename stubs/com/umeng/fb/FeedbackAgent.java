// Stand-in for Umeng feedback's FeedbackAgent: opening the feedback screen is accepted, nothing is shown.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
