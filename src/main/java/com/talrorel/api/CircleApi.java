/*
 * Builds circle requests: two list loads send null parameters and no listener, a detail load sends
 * circleId, and a body request carries a list of circle ids.
 */
package com.talrorel.api;

import android.content.Context;

import com.talrorel.config.AppConfig;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseCircleIntro;
import com.talrorel.entity.respose.ResponseCircleList;
import com.talrorel.entity.respose.ResponseMoreCircleList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleApi extends RequestBase {

    /**
     * Both params and listener are null here, so nothing beyond the URL and the ResponseCircleList
     * class reaches RequestManager.
     */
    public static long loadCircleList(Context context, String tag) {
        Class clazz = ResponseCircleList.class;
        return requestWithParams(context, tag, AppConfig.myCircleListUrl, null, clazz, null);
    }

    /**
     * The whole List<String> goes under circleId while type stays an Integer; that mix fits only
     * in an Object map sent by requestWithBody to joinCircleUrl.
     */
    public static long queryCirclesByIds(Context context, String tag, final int type, final List<String> circlesId, final ResponseListener listener) {
        Map<String, Object> requestObject = new HashMap<>();
        requestObject.put("circleId", circlesId);
        requestObject.put("type", type);
        Class clazz = BaseResponse.class;
        return requestWithBody(context, tag, AppConfig.joinCircleUrl, requestObject, clazz,listener);
    }

    public static long loadMoreCircleList(Context context, String tag) {
        Class clazz = ResponseMoreCircleList.class;
        return requestWithParams(context, tag, AppConfig.moreCircleListUrl, null, clazz,null);
    }

    /**
     * circleId is put even when null or empty, with ResponseCircleIntro as the reply class.
     */
    public static long loadCircleIntro(Context context, String tag, final String circleId, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        Class clazz = ResponseCircleIntro.class;
        return requestWithParams(context, tag, AppConfig.circleDetailUrl, params, clazz, listener);
    }
}
