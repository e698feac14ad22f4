/*
 * Raw Comparator that orders Discovery items by creation time, newest first; the posts screen uses
 * it to sort its list.
 */
package com.talrorel.activity.discovery;

import com.talrorel.entity.discovery.Discovery;

import java.util.Comparator;

class DateCreateComparator implements Comparator {

	final DiscoveryPostsActivity activity;

	DateCreateComparator(DiscoveryPostsActivity discoveryPostsActivity) {
		activity = discoveryPostsActivity;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByDateCreate((Discovery) first, (Discovery) second);
	}

	// newest first
	public int compareByDateCreate(Discovery discovery, Discovery other) {
		if (discovery.getDateCreate() > other.getDateCreate()) {
			return -1;
		}
		// Equal times return 0, and Collections.sort is stable, so such items keep their cached
		// order.
		return discovery.getDateCreate() < other.getDateCreate() ? 1 : 0;
	}
}
