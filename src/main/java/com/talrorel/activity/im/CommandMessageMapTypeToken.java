/*
 * Gson type token for a map from strings to maps of string to CommandNotificationMessage, so
 * stored JSON reads back with the nested message type intact.
 */
package com.talrorel.activity.im;

import com.google.gson.reflect.TypeToken;

import io.rong.message.CommandNotificationMessage;

import java.util.Map;

class CommandMessageMapTypeToken extends TypeToken<Map<String, Map<String, CommandNotificationMessage>>> {
    private final PrivateChatActivity activity;

    CommandMessageMapTypeToken(PrivateChatActivity activity) {
        this.activity = activity;
    }
}
