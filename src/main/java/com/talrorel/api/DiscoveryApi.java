/*
 * Builds discovery and news requests, each sent as parameters through requestWithParams to an
 * AppConfig URL with a response class. Only loadInfoIndex and subscribeNewsColumns take a
 * ResponseListener; the others pass null. Three methods pass a null map instead of an empty one.
 */
package com.talrorel.api;

import android.content.Context;

import com.talrorel.config.AppConfig;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.discovery.ResponseDiscoveryList;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseDisDynamicsList;
import com.talrorel.entity.respose.ResponseInfoIndex;
import com.talrorel.entity.respose.ResponseInfoList;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryApi extends RequestBase {

    public static long loadDiscoveryDynamics(Context context, String tag) {
        Class clazz = ResponseDisDynamicsList.class;
        return requestWithParams(context, tag, AppConfig.friendDynamicUrl, null, clazz, null);
    }

    /**
     * Uses the same response class as loadDiscoveryDynamics, but sends to schoolGradeDynamicUrl
     * with schoolGrade as its one parameter.
     */
    public static long loadDynamicsBySchoolGrade(Context context, String tag, final String schoolGrade) {
        Map<String, String> params = new HashMap<>();
        params.put("schoolGrade", schoolGrade);
        Class clazz = ResponseDisDynamicsList.class;
        return requestWithParams(context, tag, AppConfig.schoolGradeDynamicUrl, params,clazz,null);
    }

    public static long loadDiscoveryList(Context context, String tag) {
        Class clazz = ResponseDiscoveryList.class;
        return requestWithParams(context, tag, AppConfig.discoveryIndexUrl, null, clazz,null);
    }

    /**
     * Ints are turned into text by concatenation, so type 2, pageIndex 1 and pageSize 20 go out as
     * "2", "1" and "20"; newsColumnsId is sent as given.
     */
    public static long loadInfoList(Context context, String tag, final int type, final String newsColumnsId,
                                    final int pageIndex, final int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("type", ""+type);
        params.put("newsColumnsId", newsColumnsId);
        params.put("pageIndex", ""+pageIndex);
        params.put("pageSize", ""+pageSize);
        Class clazz = ResponseInfoList.class;
        return requestWithParams(context, tag, AppConfig.newListUrl, params, clazz,null);
    }

    /**
     * Passes ResponseInfoIndex.class straight through, the same reply class loadInfoIndex uses,
     * but sends to immediateExperienceUrl with newsColumnIds as the one parameter.
     */
    public static long loadInfoIndexByColumns(Context context, String tag, String newsColumnIds) {
        Map<String, String> params = new HashMap<>();
        params.put("newsColumnIds", newsColumnIds);
        return requestWithParams(context, tag, AppConfig.immediateExperienceUrl, params,
                ResponseInfoIndex.class, null);
    }

    public static long loadInfoIndex(Context context, String tag, final ResponseListener listener) {
        Class clazz = ResponseInfoIndex.class;
        return requestWithParams(context, tag, AppConfig.newsIndexUrl, null, clazz, listener);
    }

    /**
     * newsColumnIds is a single string, and type is sent as its decimal text to takeNewsColumnUrl;
     * the reply class is only BaseResponse.
     */
    public static long subscribeNewsColumns(Context context, String tag, final String newsColumnIds, final int type,
                                             final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("newsColumnIds", newsColumnIds);
        params.put("type",String.valueOf(type));
        Class clazz = BaseResponse.class;
        return requestWithParams(context, tag, AppConfig.takeNewsColumnUrl, params, clazz, listener);
    }
}
