/*
 * One rating through getters only: the rater's name, the comment, a float score and a long
 * timestamp.
 */
package com.talrorel.entity.help;

import java.io.Serializable;

/**
 * One rating an expert received.
 */
public class ExpertScoreRecord implements Serializable {
	private String name = "";
	private String comment = "";
	private float score;
	private long timestamp;

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public float getScore() {
		return score;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
