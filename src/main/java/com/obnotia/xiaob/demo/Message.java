package com.obnotia.xiaob.demo;

/**
 * One chat message, also used as the per-session summary in Data.msgs. type 0 is sent
 * (me), 1 received.
 */
public class Message{

	private String msg;//消息内容
	private String name;//对方名
	private String sessionId;//会话id
	private int type;
	private int msgCount;//未读数
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

}
