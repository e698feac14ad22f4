// Stand-in for RongCloud's PushNotificationMessage: the parameter type of the push listener (no push here).
package io.rong.notification;

/**
 * Empty here; RongCloud's carries the push's fields.
 */
public class PushNotificationMessage {
}
