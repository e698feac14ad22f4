/*
 * Gson TypeToken capturing a nested String-keyed map of IMUser values.
 */
package com.talrorel.utils;

import com.google.gson.reflect.TypeToken;
import com.talrorel.entity.IMUser;

import java.util.Map;

final class IMUserMapToken extends TypeToken<Map<String, Map<String, IMUser>>> {
}
