/*
 * Builds appointment, expert, nearby-user, IM and help-column requests, each as a fresh HashMap of
 * fields sent to one AppConfig URL through the RequestBase helpers. Most methods turn numbers and
 * booleans into text and go through requestWithParams, while createAppointment, updateAppointment
 * and updateAppointmentState go through requestWithBody. Each passes a response class along and
 * returns RequestManager's long unchanged. No state is shared between calls, so they can be made
 * in any order.
 */
package com.talrorel.api;

import android.content.Context;

import com.talrorel.config.AppConfig;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.help.ResponseHelpColumnList;
import com.talrorel.entity.help.ResponseLbsUserList;
import com.talrorel.entity.im.ResponseHelpUserList;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseAppointment;
import com.talrorel.entity.respose.ResponseCourses;
import com.talrorel.entity.respose.ResponseIMToken;
import com.talrorel.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 导师、专家接口
 *
 */
public class AppointmentApi extends RequestBase {

    /**
     * Sends filedId under the key expertId, along with phone and name, in the request body.
     * fromInvitation + "" becomes "true" or "false", and type 2 becomes "2". courseId is added
     * only when StringUtils.isBlank says it is not blank, so a blank course drops the key instead
     * of sending an empty value. A null phone or name is kept as a null map value, since HashMap
     * accepts nulls.
     */
    public static long createAppointment(Context context, String tag, final String filedId, final String phone,
                                         final String name, final boolean fromInvitation, final int type,
                                         final String courseId, final ResponseListener listener) {
        Map<String, String> requestObject = new HashMap<>();
        requestObject.put("expertId", filedId);
        requestObject.put("phone", phone);
        requestObject.put("name", name);
        requestObject.put("fromInvitation", fromInvitation + "");
        requestObject.put("type", type + "");
        if (!StringUtils.isBlank(courseId)) {
            requestObject.put("courseId", courseId);
        }
        Class clazz = BaseResponse.class;
        return requestWithBody(context, tag, AppConfig.appointmentUrl, requestObject, clazz, listener);
    }

    /**
     * Sends an empty map, not null, to appointmentUserInfoUrl, so the request carries no fields.
     */
    public static long loadAppointmentConfig(Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        Class clazz = BaseResponse.class;
        return requestWithParams(context, tag, AppConfig.appointmentUserInfoUrl, params, clazz, listener);
    }

    /**
     * Queries appointmentStateUrl with expertId as the only parameter and names a plain
     * BaseResponse as the reply class.
     */
    public static long loadExpertDetail(Context context, String tag, final String expertId, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("expertId", expertId);
        Class clazz = BaseResponse.class;
        return requestWithParams(context, tag, AppConfig.appointmentStateUrl, params, clazz, listener);
    }

    /**
     * Unlike createAppointment, this goes as request parameters to invitationStateUrl, with userId
     * sent under customerId; a blank courseId is left out, as there.
     */
    public static long createCustomerAppointment(Context context, String tag, final String userId, final int appointmentType,
                                                 final String courseId, final ResponseListener listener) {
        Map<String, String> requestObject = new HashMap<>();
        requestObject.put("customerId", userId);
        requestObject.put("appointmentType", "" + appointmentType);
        if (!StringUtils.isBlank(courseId)) {
            requestObject.put("courseId", courseId);
        }
        Class clazz = BaseResponse.class;
        return requestWithParams(context, tag, AppConfig.invitationStateUrl, requestObject, clazz, listener);
    }

    /**
     * Both ids are put even when null, and ResponseCourses is the reply class.
     */
    public static long loadCustomerCourses(Context context, String tag, final String customerId, final String expertId, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("expertId", expertId);
        Class clazz = ResponseCourses.class;
        return requestWithParams(context, tag, AppConfig.appointmentCoursesUrl, params, clazz, listener);
    }

    /**
     * Uses the same fields as createAppointment minus fromInvitation, sent in the body to
     * appointmentCheckUrl; a blank courseId is omitted.
     */
    public static long updateAppointment(Context context, String tag, final String filedId, final String phone,
                                          final String name, final int type, final String courseId, final ResponseListener listener) {
        Map<String, String> requestObject = new HashMap<>();
        requestObject.put("expertId", filedId);
        requestObject.put("phone", phone);
        requestObject.put("name", name);
        requestObject.put("type", type + "");
        if (!StringUtils.isBlank(courseId)) {
            requestObject.put("courseId", courseId);
        }
        Class clazz = BaseResponse.class;
        return requestWithBody(context, tag, AppConfig.appointmentCheckUrl, requestObject, clazz, listener);
    }

    /**
     * Sends customerId and appointmentType as parameters to sendInvitationUrl; for example, type 1
     * becomes "1".
     */
    public static long queryCustomerAppointments(Context context, String tag, final String customerId,
                                                 final int appointmentType, final ResponseListener listener) {
        Map<String, String> requestObject = new HashMap<>();
        requestObject.put("customerId", customerId);
        requestObject.put("appointmentType", "" + appointmentType);
        Class clazz = BaseResponse.class;
        return requestWithParams(context, tag, AppConfig.sendInvitationUrl, requestObject, clazz, listener);
    }

    /**
     * Coordinates go through Double.toString, so lng 116.4 is sent as "116.4", while a value as
     * small as 0.0001 becomes "1.0E-4". The page size travels under the key pageNum next to
     * pageNo, and key and sortKey are put as given, null included.
     */
    public static long searchNearbyUsers(Context context, String tag, final String key, final double lng, final double lat,
                                         final int pageNo, final int pageSize, final String sortKey,
                                         final ResponseListener listener) {
        Map<String, String> requestObject = new HashMap<>();
        requestObject.put("key", key);
        requestObject.put("lng", lng + "");
        requestObject.put("lat", lat + "");
        requestObject.put("pageNo", pageNo + "");
        requestObject.put("pageNum", pageSize + "");
        requestObject.put("sortKey", sortKey);
        Class clazz = ResponseLbsUserList.class;
        return requestWithParams(context, tag, AppConfig.lbsUserListUrl, requestObject, clazz, listener);
    }

    /**
     * This method and loadAppointmentList build the same appointmentType parameter and response
     * class and differ only in URL: mySendAppointmentUrl here, myReceivedAppointmentUrl there.
     */
    public static long loadAppointments(Context context, String tag, final int appointmentType, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("appointmentType", String.valueOf(appointmentType));
        Class clazz = ResponseAppointment.class;
        return requestWithParams(context, tag, AppConfig.mySendAppointmentUrl, params, clazz, listener);
    }

    /**
     * userIds is passed as one string, so any joining of several ids must happen before the call.
     */
    public static long loadHelpUsersByIds(Context context, String tag, final String userIds, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userIds", userIds);
        Class clazz = ResponseHelpUserList.class;
        return requestWithParams(context, tag, AppConfig.imUserInfoUrl, params, clazz, listener);
    }

    /**
     * Asks imTokenUrl with an empty map and names ResponseIMToken as the reply class.
     */
    public static long loadImToken(Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        Class clazz = ResponseIMToken.class;
        return requestWithParams(context, tag, AppConfig.imTokenUrl, params, clazz, listener);
    }

    /**
     * String.valueOf gives the same text as the "" + concatenation used elsewhere; for example, 3
     * becomes "3".
     */
    public static long loadAppointmentList(Context context, String tag, final int appointmentType, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("appointmentType", String.valueOf(appointmentType));
        Class clazz = ResponseAppointment.class;
        return requestWithParams(context, tag, AppConfig.myReceivedAppointmentUrl, params, clazz, listener);
    }

    /**
     * Sends expertId as the only parameter to chatClickUrl and names a plain BaseResponse as the
     * reply class.
     */
    public static long cancelExpertAppointment(Context context, String tag, final String expertId, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("expertId", expertId);
        Class clazz = BaseResponse.class;
        return requestWithParams(context, tag, AppConfig.chatClickUrl, params, clazz, listener);
    }

    /**
     * Asks topWithChildColumnUrl with an empty map and names ResponseHelpColumnList as the reply
     * class.
     */
    public static long loadHelpColumns(Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        Class clazz = ResponseHelpColumnList.class;
        return requestWithParams(context, tag, AppConfig.topWithChildColumnUrl, params, clazz, listener);
    }

    /**
     * The map is typed Map<String, Object>, so onlineState stays a boxed Integer rather than text.
     * This works only because requestWithBody takes any Object, while requestWithParams needs
     * Map<String, String>.
     */
    public static long updateAppointmentState(Context context, String tag, final int onlineState, final ResponseListener listener) {
        Map<String, Object> requestObject = new HashMap<>();
        requestObject.put("state", onlineState);
        Class clazz = BaseResponse.class;
        return requestWithBody(context, tag, AppConfig.expertMyStateUrl, requestObject, clazz, listener);
    }
}
