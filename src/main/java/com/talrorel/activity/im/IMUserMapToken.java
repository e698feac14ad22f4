/*
 * Gson type token for the same nested IMUser map, created with a PrivateChatActivity reference.
 */
package com.talrorel.activity.im;

import com.google.gson.reflect.TypeToken;
import com.talrorel.entity.IMUser;

import java.util.Map;

class IMUserMapToken extends TypeToken<Map<String, Map<String, IMUser>>> {
	final PrivateChatActivity activity;

	IMUserMapToken(PrivateChatActivity activity) {
		this.activity = activity;
	}
}
