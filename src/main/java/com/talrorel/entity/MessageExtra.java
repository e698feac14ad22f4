/*
 * Pairs a sender and a receiver IMUser for a message. The constructor and setters store the given
 * references as-is, including null.
 */
package com.talrorel.entity;

public class MessageExtra {

	private IMUser sender;

	private IMUser receiver;

	
	public MessageExtra(IMUser sender, IMUser receiver) {
		super();
		this.sender = sender;
		this.receiver = receiver;
	}
	
	public IMUser getSender() {
		return sender;
	}
	public void setSender(IMUser sender) {
		this.sender = sender;
	}
	public IMUser getReceiver() {
		return receiver;
	}
	public void setReceiver(IMUser receiver) {
		this.receiver = receiver;
	}

	
}
