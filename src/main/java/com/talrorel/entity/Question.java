/*
 * A serializable question record: creator and replyer ids with matching User objects, time
 * strings, content, an assigned-ids string, an answer, two separate reply lists, an asker count
 * and a list of other askers. String fields start as "", while the User and List fields start
 * null. toString prints every field except id.
 */
package com.talrorel.entity;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
	/**
	 * An explicit no-argument constructor; all defaults come from the field initializers.
	 */
	public Question() {}
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String createrId = "";
	private User asker;
	private String replyerId = "";
	private User replyer;
	private String createTime = "";
	private String content = "";
	private String updateTime = "";
	private String replyTime = "";
	/**
	 * Held as one String; this class does not split it into separate ids.
	 */
	private String assignIds = "";
	private String answer = "";
	/**
	 * replys and replies are two independent fields with their own accessors, so setting one
	 * leaves the other as it was.
	 */
	private List<QuestionReply> replys;
	private List<QuestionReply> replies;
	/**
	 * A stored count. Nothing here derives it from alsoAskers or keeps the two in step.
	 */
	private int amountAsker = 0;
	private List<User> alsoAskers;
	public List<User> getAlsoAskers() {
		return alsoAskers;
	}
	public int getAmountAsker() {
		return amountAsker;
	}
	public String getAnswer() {
		return answer;
	}
	public User getAsker() {
		return asker;
	}
	public String getAssignIds() {
		return assignIds;
	}
	public String getContent() {
		return content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getCreaterId() {
		return createrId;
	}
	public String getId() {
		return id;
	}
	
	public List<QuestionReply> getReplies() {
		return replies;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public User getReplyer() {
		return replyer;
	}
	public String getReplyerId() {
		return replyerId;
	}
	public List<QuestionReply> getReplys() {
		return replys;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setAlsoAskers(List<User> alsoAskers) {
		this.alsoAskers = alsoAskers;
	}
	public void setAmountAsker(int amountAsker) {
		this.amountAsker = amountAsker;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setAsker(User asker) {
		this.asker = asker;
	}
	public void setAssignIds(String assignIds) {
		this.assignIds = assignIds;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setCreaterId(String createrId) {
		this.createrId = createrId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setReplies(List<QuestionReply> replies) {
		this.replies = replies;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public void setReplyer(User replyer) {
		this.replyer = replyer;
	}
	public void setReplyerId(String replyerId) {
		this.replyerId = replyerId;
	}
	public void setReplys(List<QuestionReply> replys) {
		this.replys = replys;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * Lists every field except id; nested User and reply objects print through their own toString.
	 */
	@Override
	public String toString() {
		return "Question [createrId=" + createrId + ", asker=" + asker
				+ ", replyerId=" + replyerId + ", replyer=" + replyer
				+ ", createTime=" + createTime + ", content=" + content
				+ ", updateTime=" + updateTime + ", replyTime=" + replyTime
				+ ", assignIds=" + assignIds + ", answer=" + answer
				+ ", replys=" + replys + ", replies=" + replies
				+ ", amountAsker=" + amountAsker + ", alsoAskers=" + alsoAskers
				+ "]";
	}
}
