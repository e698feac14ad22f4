/*
 * Follow-selection callback that stores the selected offset on the attention activity, recomputes
 * its follow count from the stored counters, and reports the combined change.
 */
package com.talrorel.activity.discovery;

class AttentionPageChangeListener implements FollowListAdapter.FollowSelectListener {

	final DiscoveryAttentionActivity activity;

	AttentionPageChangeListener(DiscoveryAttentionActivity discoveryattentionactivity) {
		activity = discoveryattentionactivity;
	}

	@Override
	public void onSelected(final int offset) {
		activity.serverOffset = offset;
		// Example: initialCount 10, newFollowDelta 2 and offset 3 give followCount 15, and
		// onFollowChanged then receives 5.
		activity.followCount = activity.initialCount + activity.newFollowDelta + activity.serverOffset;
		activity.onFollowChanged(activity.serverOffset
				+ activity.newFollowDelta);
	}
}
