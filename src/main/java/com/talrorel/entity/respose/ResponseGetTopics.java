/*
 * Carries a list of Topic entries beside code and desc; it has no default.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Topic;
import java.util.List;

/**
 * 我发布的动态
 */
public class ResponseGetTopics extends BaseResponse {
	private List<Topic> topics;

	public List<Topic> getTopics() {
		return topics;
	}
}
