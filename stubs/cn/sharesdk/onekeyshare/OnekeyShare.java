// Stand-in for ShareSDK's OnekeyShare: show() shares to the chosen platform and reports completion.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private String platform;
    private PlatformActionListener callback;

    public void setTitle(String title) { params.put("title", title); }

    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

    public void setText(String text) { params.put("text", text); }

    public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }

    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

    public void setUrl(String url) { params.put("url", url); }

    public void setSilent(boolean silent) { params.put("silent", silent); }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void setPlatform(String platform) { this.platform = platform; }

    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(context, platform);
        // Shows no share screen and sends nothing: it reports success at once with the collected
        // parameters, where OnekeyShare shares first.
        if (callback != null) callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>(params));
    }
}
