/*
 * Captures the generic type List<Entity_FirishReadCircleList> as a TypeToken subclass, so Gson can
 * rebuild the read-circle list.
 */
package com.talrorel.preference;

import com.google.gson.reflect.TypeToken;
import com.talrorel.entity.circle.Entity_FirishReadCircleList;

import java.util.List;

class ReadCircleTypeToken extends TypeToken<List<Entity_FirishReadCircleList>> {
	final ReadCircleStore readCircleStore;

	ReadCircleTypeToken(ReadCircleStore readcirclestore) {
		super();
		readCircleStore = readcirclestore;
	}
}
