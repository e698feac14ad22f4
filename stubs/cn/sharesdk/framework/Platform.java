// Stand-in for ShareSDK's Platform: authorize() succeeds at once and reports to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    private final String name;
    private boolean valid;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public boolean isValid() {
        return valid;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        valid = true;
        // Succeeds at once with an empty map; ShareSDK first runs the platform's own login.
        if (listener != null) listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
    }
}
