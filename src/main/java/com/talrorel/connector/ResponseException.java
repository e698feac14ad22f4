/*
 * An exception whose message carries the request and response details, so one string holds all of
 * them.
 */
package com.talrorel.connector;

/**
 * 请求或解析响应时的异常,带上请求地址、参数、响应类型和响应内容,用于上报
 */
public class ResponseException extends Exception {

    public ResponseException(String message, Throwable cause, String url, Object body, Class<?> responseClass,
                             String response) {
        // A null responseClass prints as "null" instead of throwing; a null body or response also
        // prints as "null" through string concatenation.
        super(message + " url=" + url + " body=" + body + " responseClass="
                + (responseClass == null ? null : responseClass.getName()) + " response=" + response, cause);
    }
}
