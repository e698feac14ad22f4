package com.talrorel.requestPackage;

import android.content.Context;

import com.talrorel.api.RequestBase;
import com.talrorel.config.AppConfig;
import com.talrorel.entity.respose.ResponseCourseList;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户课程接口
 */
public class UserRequest extends RequestBase {

    public static long request(Context context, String tag, String uId) {
        Map<String, String> params = new HashMap<>();
        params.put("uId", uId);
        return requestWithParams(context, tag, AppConfig.userLessonListUrl, params, ResponseCourseList.class, null);
    }
}
