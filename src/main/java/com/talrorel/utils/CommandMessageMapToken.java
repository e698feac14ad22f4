/*
 * Gson TypeToken capturing a nested String-keyed map of CommandNotificationMessage values for
 * deserialising.
 */
package com.talrorel.utils;

import com.google.gson.reflect.TypeToken;

import io.rong.message.CommandNotificationMessage;

import java.util.Map;

final class CommandMessageMapToken extends TypeToken<Map<String, Map<String, CommandNotificationMessage>>> {
}
