/*
 * Gson type token that lets AppointmentResponseListener parse stored invitation JSON as a map
 * keyed by target user id, whose values map to IMUser.
 */
package com.talrorel.activity.im;

import com.google.gson.reflect.TypeToken;
import com.talrorel.entity.IMUser;

import java.util.Map;

class AppointmentMapToken extends TypeToken<Map<String, Map<String, IMUser>>> {
	final AppointmentResponseListener parent;

	AppointmentMapToken(AppointmentResponseListener parent) {
		this.parent = parent;
	}
}
