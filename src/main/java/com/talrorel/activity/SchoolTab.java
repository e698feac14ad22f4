package com.talrorel.activity;

/**
 * One kind of recommended people: the tabId sent for it and its label.
 */
class SchoolTab {
	private final String id;
	private final String label;

	/**
	 * The activity argument is not kept.
	 */
	SchoolTab(SchoolAttentionActivity activity, String id, String label) {
		this.id = id;
		this.label = label;
	}

	String getId() {
		return id;
	}

	String getLabel() {
		return label;
	}
}
