/*
 * Represents one topic entry with its author, text, images, likes and follow-up replies, plus
 * per-viewer flags for liking, reading and interaction. Unlike Theme, time and updateTime are
 * strings, and several yes/no states are int codes rather than booleans. praiseUsers starts as an
 * empty list, while image, smallImage and replyMsg start null, so only praiseUsers can be appended
 * to without a null check by default. Count fields are plain ints filled beside the lists and are
 * never derived from them.
 */
package com.talrorel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;
	private User user;// "u":
	private String id = "";// "tid":
	private String title = "";// "ti":标题
	private String content = "";// "ct":内容
	private List<Image> image;
	private List<Image> smallImage;
	/**
	 * Only this list is created eagerly; setPraiseUsers can still replace it with null or with a
	 * list shared by the caller.
	 */
	private List<User> praiseUsers = new ArrayList<User>();// 点赞的家长
	private int amountPraise = 0;// 点赞人数
	private List<ReplyMsg> replyMsg;// "agd":跟帖内容
	private int amountReplyMsg = 0;// "amountMsg":
	private String time = "";// "tt":

	private String updateTime = "";// 更新时间
	/**
	 * The setters for these int codes do no range checks, so any int is stored as given; compare
	 * against the documented values explicitly.
	 */
	private int isPraise = 0;// 是否点赞 ：0:没有；1：已经点赞
	private int source = 0;// 状态来源 0：本身,1：关注人,2:本教育,3:隶属教育单位,4:隶属班级,5.互动圈
	private int canInteracts = 0;// 0:不能做任何互动，1:可以点赞，回复
	private int isRead = 0;// 是否已读
	private int amountNewReply = 0;// 新跟帖：表示未有其它人[本人除外]回复过的该问题

	/**
	 * Static accessor for the serialization version; it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getAmountNewReply() {
		return amountNewReply;
	}

	public int getAmountPraise() {
		return amountPraise;
	}

	public int getAmountReplyMsg() {
		return amountReplyMsg;
	}

	public int getCanInteracts() {
		return canInteracts;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public List<Image> getImage() {
		return image;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public int getIsRead() {
		return isRead;
	}

	public List<User> getPraiseUsers() {
		return praiseUsers;
	}

	public List<ReplyMsg> getReplyMsg() {
		return replyMsg;
	}

	public List<Image> getSmallImage() {
		return smallImage;
	}

	public int getSource() {
		return source;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public User getUser() {
		return user;
	}

	public void setAmountNewReply(int amountNewReply) {
		this.amountNewReply = amountNewReply;
	}

	public void setAmountPraise(int amountPraise) {
		this.amountPraise = amountPraise;
	}

	public void setAmountReplyMsg(int amountReplyMsg) {
		this.amountReplyMsg = amountReplyMsg;
	}

	public void setCanInteracts(int canInteracts) {
		this.canInteracts = canInteracts;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(List<Image> image) {
		this.image = image;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setPraiseUsers(List<User> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}

	public void setReplyMsg(List<ReplyMsg> replyMsg) {
		this.replyMsg = replyMsg;
	}

	public void setSmallImage(List<Image> smallImage) {
		this.smallImage = smallImage;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// Prints every field, nesting user, images, praise users and replies through their own
		// toString; unset lists print as null.
		return "Topic [user=" + user + ", id=" + id + ", title=" + title
				+ ", content=" + content + ", image=" + image
				+ ", smallImage=" + smallImage + ", praiseUsers=" + praiseUsers
				+ ", amountPraise=" + amountPraise + ", replyMsg=" + replyMsg
				+ ", amountReplyMsg=" + amountReplyMsg + ", time=" + time
				+ ", updateTime=" + updateTime + ", isPraise=" + isPraise
				+ ", source=" + source + ", canInteracts=" + canInteracts
				+ ", isRead=" + isRead + ", amountNewReply=" + amountNewReply
				+ "]";
	}

}
