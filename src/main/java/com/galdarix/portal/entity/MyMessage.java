/*
 * Push message record with type, content, time kept as a string, and a read flag. The no-argument
 * constructor lets JSON deserialization build instances from the fastjson array that
 * YBActivity.saveMessages stores, filling them through the setters. The four-argument constructor
 * sets every field at once.
 */
package com.galdarix.portal.entity;

/**
 * 推送消息（以JSON保存在message_info.messages中）
 */
public class MyMessage {
	private String messageType;
	private String messageContent;
	private String messageTime;
	private boolean messageRead;

	public MyMessage() {
	}

	public MyMessage(String messageType, String messageContent, String messageTime, boolean messageRead) {
		this.messageType = messageType;
		this.messageContent = messageContent;
		this.messageTime = messageTime;
		this.messageRead = messageRead;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	/**
	 * Uses the is prefix, so bean-based JSON mapping names the property messageRead.
	 */
	public boolean isMessageRead() {
		return messageRead;
	}

	public void setMessageRead(boolean messageRead) {
		this.messageRead = messageRead;
	}
}
