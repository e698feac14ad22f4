/*
 * String result codes held as constants; two separate values, one numeric and one prefixed, share
 * the topic-deleted name.
 */
package com.talrorel.entity;

public class Code {

    public static final String CODE_SUCCESS = "00000";
    public static final String CODE_CONFIRM_ERR = "20302";
    public static final String CODE_NAME_ERR = "20300";
    public static final String CODE_TOPIC_DELET = "20150";
    public static final String CODE_TOPIC_DELET1 = "SER_300012";
    public static final String CODE_PASSWORD_ERR = "20060";
}
