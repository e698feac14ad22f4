/*
 * Orders LimitViewPager.ItemInfo by ascending position, and the raw Comparator overload casts both
 * arguments first. For example, positions 3 and 5 give -2.
 */
package com.talrorel.view;

import java.util.Comparator;

final class ItemComparator implements Comparator {
		public int compare(LimitViewPager.ItemInfo lhs, LimitViewPager.ItemInfo rhs) {
			return lhs.position - rhs.position;
		}

		@Override
		public int compare(Object first, Object second) {
			return this.compare((LimitViewPager.ItemInfo)first, (LimitViewPager.ItemInfo)second);
		}
	}
