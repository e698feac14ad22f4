package com.talrorel.api;

import android.app.Activity;

import com.talrorel.config.AppConfig;
import com.talrorel.connector.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one image of a topic being published. The server's answer (a ResponseUpImage as JSON
 * text) reaches the screen in front through onUploadSuccess, a failure through onUploadError.
 */
public class ImageUploadRequester {

    /** type 为图片的用途(2: 动态的图片) */
    public static long uploadImage(Activity activity, String uId, String type, String path) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uId", uId);
        params.put("type", type);
        // The returned id names this upload. The answer is not returned here; it arrives later
        // through the callbacks named above.
        return RequestManager.getInstance(activity).uploadFile(activity, AppConfig.imageUploadUrl, path, params);
    }
}
