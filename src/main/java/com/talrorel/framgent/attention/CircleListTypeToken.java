/*
 * Gson type token whose subclass captures Map<String, List<Discovery>>, so a generic JSON map can
 * be parsed; it keeps its creating fragment.
 */
package com.talrorel.framgent.attention;

import com.talrorel.entity.discovery.Discovery;

import java.util.List;
import java.util.Map;

class CircleListTypeToken extends com.google.gson.reflect.TypeToken<Map<String, List<Discovery>>> {
	
	final RecommendFramgent fragment;
	
	 CircleListTypeToken(RecommendFramgent recommendframgent){
		super();
		this.fragment = recommendframgent;
	}

}
