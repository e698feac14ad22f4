/*
 * A serializable post record holding its author, type, title, content, full and small image lists,
 * praise and reply lists with stored counts, a parent Status, time strings, int flags such as
 * isPraise, isRead and isSignIn, and sign-in users. The counts are plain ints set separately from
 * the lists, so no method keeps them in step. praiseUser and signInUsers start as empty lists;
 * image, smallImage, replyMsg, user and parent start null. toString prints the parent inside the
 * child, nesting one level per ancestor.
 */
package com.talrorel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Status implements Serializable {
	/**
	 * An explicit no-argument constructor; defaults come from the field initializers.
	 */
	public Status() {};
	private static final long serialVersionUID = 1L;
	private User user;
	private int type = 0;
	private String id = "";
	private String title = "";
	private String content = "";
	/**
	 * image and smallImage are independent lists, both null until set.
	 */
	private List<Image> image;
	private List<Image> smallImage;
	/**
	 * Starts as an empty list, so getPraiseUser returns a list until a setter replaces it.
	 */
	private List<User> praiseUser = new ArrayList<User>();
	/**
	 * A stored count; it is not computed from praiseUser's size.
	 */
	private int amountPraise = 0;
	private List<ReplyMsg> replyMsg;
	private int amountReplyMsg = 0;
	/**
	 * Another Status; toString prints it inside this one, so a chain of parents nests one level at
	 * a time.
	 */
	private Status parent;
	private String time = "";
	private String updateTime = "";
	/**
	 * isPraise and source have no initializer and so start at the int default of 0, like the other
	 * flags.
	 */
	private int isPraise;
	private int source;
	private int canInteracts = 0;
	private int liveDays = 0;
	private int isSignIn = 0;
	/**
	 * Starts as an empty list, like praiseUser.
	 */
	private List<User> signInUsers = new ArrayList<User>();
	private int isRead = 0;
	/**
	 * Kept separately from amountReplyMsg and replyMsg; no method here links them.
	 */
	private int amountNewReply = 0;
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
	public int getIsSignIn() {
		return isSignIn;
	}
	public int getLiveDays() {
		return liveDays;
	}
	public Status getParent() {
		return parent;
	}
	public List<User> getPraiseUser() {
		return praiseUser;
	}
	public List<ReplyMsg> getReplyMsg() {
		return replyMsg;
	}
	public List<User> getSignInUsers() {
		return signInUsers;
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
	public int getType() {
		return type;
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
	public void setIsSignIn(int isSignIn) {
		this.isSignIn = isSignIn;
	}
	public void setLiveDays(int liveDays) {
		this.liveDays = liveDays;
	}
	public void setParent(Status parent) {
		this.parent = parent;
	}
	public void setPraiseUser(List<User> praiseUser) {
		this.praiseUser = praiseUser;
	}
	public void setReplyMsg(List<ReplyMsg> replyMsg) {
		this.replyMsg = replyMsg;
	}
	public void setSignInUsers(List<User> signInUsers) {
		this.signInUsers = signInUsers;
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
	public void setType(int type) {
		this.type = type;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setUser(User user) {
		this.user = user;
	}
	/**
	 * Prints every field, including the whole parent Status and each list's elements.
	 */
	@Override
	public String toString() {
		return "Status [user=" + user + ", type=" + type + ", id=" + id
				+ ", title=" + title + ", content=" + content + ", image="
				+ image + ", smallImage=" + smallImage + ", praiseUser="
				+ praiseUser + ", amountPraise=" + amountPraise
				+ ", replyMsg=" + replyMsg + ", amountReplyMsg="
				+ amountReplyMsg + ", parent=" + parent + ", time=" + time
				+ ", updateTime=" + updateTime + ", isPraise=" + isPraise
				+ ", source=" + source + ", canInteracts=" + canInteracts
				+ ", liveDays=" + liveDays + ", isSignIn=" + isSignIn
				+ ", signInUsers=" + signInUsers + ", isRead=" + isRead
				+ ", amountNewReply=" + amountNewReply + "]";
	}
	
}
