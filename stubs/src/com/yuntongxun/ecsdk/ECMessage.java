package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECMessage): a message with its type,
 * body, session id, sender ("form", spelled as in the SDK), receiver and time. For a received
 * one-to-one message the session id is the sender's id.
 */
public class ECMessage {

	public enum Type {
		TXT
	}

	public enum Direction {
		SEND, RECEIVE
	}

	Type type;
	ECMessageBody body;
	String sessionId;
	String form;
	String to;
	long msgTime;
	Direction direction;

	public static ECMessage createECMessage(Type type) {
		ECMessage msg = new ECMessage();
		msg.type = type;
		return msg;
	}

	public Type getType() {
		return type;
	}

	public ECMessageBody getBody() {
		return body;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}
}
