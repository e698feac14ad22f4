/*
 * Gson type token for a map from strings to maps of string to IMUser. Its getType() yields the
 * full generic type, so nested values deserialize as IMUser.
 */
package com.talrorel.activity.im;

import com.google.gson.reflect.TypeToken;
import com.talrorel.entity.IMUser;

import java.util.Map;

class ChatUserMapTypeToken extends TypeToken<Map<String, Map<String, IMUser>>> {
    private final ChatHandler handler;

    ChatUserMapTypeToken(ChatHandler handler) {
        this.handler = handler;
    }
}
