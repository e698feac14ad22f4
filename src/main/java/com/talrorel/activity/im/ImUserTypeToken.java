/*
 * Gson type token for the same nested string-to-IMUser map type as ChatUserMapTypeToken, but bound
 * to the chat activity rather than its handler.
 */
package com.talrorel.activity.im;

import com.google.gson.reflect.TypeToken;
import com.talrorel.entity.IMUser;

import java.util.Map;

class ImUserTypeToken extends TypeToken<Map<String, Map<String, IMUser>>> {
    private final PrivateChatActivity activity;

    ImUserTypeToken(PrivateChatActivity activity) {
        this.activity = activity;
    }
}
