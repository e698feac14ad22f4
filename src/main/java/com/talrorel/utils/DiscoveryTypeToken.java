/*
 * Gson type token that keeps the generic type Map<String, List<Discovery>>, so JSON can be
 * deserialized into it.
 */
package com.talrorel.utils;

import com.google.gson.reflect.TypeToken;
import com.talrorel.entity.discovery.Discovery;

import java.util.List;
import java.util.Map;

final class DiscoveryTypeToken extends TypeToken<Map<String, List<Discovery>>> {
}
