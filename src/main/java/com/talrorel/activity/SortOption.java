package com.talrorel.activity;

/**
 * One order of the question list: its label and the sortType sent for it.
 */
class SortOption {
	private final String label;
	private final int type;

	/**
	 * The activity argument is not kept.
	 */
	SortOption(AnswerListActivity activity, String label, int type) {
		this.label = label;
		this.type = type;
	}

	String getLabel() {
		return label;
	}

	int getType() {
		return type;
	}
}
