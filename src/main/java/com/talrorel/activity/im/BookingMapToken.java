/*
 * Gson type token for the nested IMUser map that BookingResponseListener reads from stored
 * invitation JSON.
 */
package com.talrorel.activity.im;

import com.google.gson.reflect.TypeToken;
import com.talrorel.entity.IMUser;

import java.util.Map;

class BookingMapToken extends
		TypeToken<Map<String, Map<String, IMUser>>> {
	final BookingResponseListener parent;

	BookingMapToken(BookingResponseListener parent) {
		this.parent = parent;
	}
}
