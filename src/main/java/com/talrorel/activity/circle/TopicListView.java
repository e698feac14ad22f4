package com.talrorel.activity.circle;

/**
 * The circle's topic list as its intro panel sees it: told when the user joins or leaves the
 * circle.
 */
interface TopicListView {
	/**
	 * Called from every setIntro. setHasEntered is called only after a join or leave succeeds.
	 */
	void updateEnterState(boolean isEnter);

	void setHasEntered(boolean hasEntered);
}
