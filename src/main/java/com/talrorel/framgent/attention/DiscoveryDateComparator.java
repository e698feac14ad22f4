/*
 * Orders Discovery objects newest first by getDateCreate. A larger value returns -1, so 200 sorts
 * before 100, and equal dates give 0. Elements that are not Discovery make the cast throw.
 */
package com.talrorel.framgent.attention;

import com.talrorel.entity.discovery.Discovery;

import java.util.Comparator;

class DiscoveryDateComparator implements Comparator{
	
	final RecommendFramgent fragment;
	
	 DiscoveryDateComparator(RecommendFramgent recommendframgent){
		this.fragment= recommendframgent;
	}

	public int compare(Object o1, Object o2) {
		return this.compareByDate((Discovery)o1, (Discovery)o2);
	}

	public int compareByDate(Discovery bean, Discovery data){
		return bean.getDateCreate() > data.getDateCreate() ? -1 : (bean.getDateCreate() < data.getDateCreate() ? 1 : 0);  
	}
}
