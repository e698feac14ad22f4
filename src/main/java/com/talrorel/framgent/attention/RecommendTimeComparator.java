/*
 * Orders Recommend objects newest first by getTime. A larger value returns -1, so 200 sorts before
 * 100, and equal times give 0. Elements that are not Recommend make the cast throw.
 */
package com.talrorel.framgent.attention;

import com.talrorel.entity.discovery.Recommend;

import java.util.Comparator;

class RecommendTimeComparator implements Comparator{
	
	final RecommendFramgent fragment ;
	
	 RecommendTimeComparator(RecommendFramgent recommendframgent){
		this.fragment = recommendframgent;
	}

	public int compare(Object o1, Object o2) {
		return this.compareByTime((Recommend)o1, (Recommend)o2);
	}

	public int compareByTime(Recommend bean, Recommend data){
		return bean.getTime() > data.getTime() ? -1 : (bean.getTime() < data.getTime() ? 1 : 0);  
	}
}
