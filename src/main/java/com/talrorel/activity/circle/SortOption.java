package com.talrorel.activity.circle;

/**
 * An order of the circle's topics in the sort popup.
 */
class SortOption {
	/**
	 * Shown both on the popup row and on the sort button.
	 */
	private final String title;
	final int type;

	SortOption(GroupTopicListActivity activity, String title, int type) {
		this.title = title;
		this.type = type;
	}

	String getTitle() {
		return title;
	}
}
