/*
 * Uploads the image file at imagePath to AppConfig.modifyHeadImageUrl through RequestManager with
 * an empty parameter map, and returns the long the upload call yields.
 */
package com.talrorel.api;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.config.AppConfig;
import com.talrorel.connector.RequestManager;

import java.util.HashMap;

public class ActivityRequestApi extends RequestBase {

    public static long requestWithActivity(BaseActivity context, String imagePath) {
        HashMap<String, String> params = new HashMap<>();
        return RequestManager.getInstance(context).uploadFile(context, AppConfig.modifyHeadImageUrl, imagePath, params);
    }
}
