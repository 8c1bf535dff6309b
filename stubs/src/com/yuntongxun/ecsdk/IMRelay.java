package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Not part of the Yuntongxun SDK: the in-process relay behind the SDK stand-in, in place of its
 * cloud service. Users are IM ids ("02"+merchantId the merchant, "01"+userId a customer). A text
 * sent to the id the device ({@link ECDevice}) is logged in as is delivered through its
 * OnReceivedMessage (session id = sender), posted to the main looper; a text for an id nobody is
 * logged in as is kept and handed to the device as offline messages if it logs in as that id.
 * Test entry points, acting as the customer side: {@link #login}, {@link #send}, {@link #received},
 * {@link #inCall}, {@link #hangUp}, {@link #reset}; and {@link #device()}, who the device is logged in as.
 */
public final class IMRelay {

	private static final Set<String> seen = new HashSet<>();
	private static final Map<String, List<String>> inbox = new HashMap<>();
	private static final Map<String, List<ECMessage>> pending = new HashMap<>();

	private IMRelay() {
	}

	/** The user (e.g. a customer "01"+userId) comes online: video calls to it are then answered. */
	public static synchronized void login(String userid) {
		seen.add(userid);
	}

	/**
	 * Sends a text from one IM id to another; the device's sendMessage comes here too. The text is
	 * the message body as is: the app sends and parses {"head":"","name":...,"msg":...}.
	 */
	public static synchronized void send(String from, String to, String text) {
		seen.add(from);
		inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(text);
		final ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.form = from;
		msg.to = to;
		msg.sessionId = from;
		msg.msgTime = System.currentTimeMillis();
		msg.direction = ECMessage.Direction.RECEIVE;
		msg.body = new ECTextMessageBody(text);
		final OnChatReceiveListener l = ECDevice.chatListenerOf(to);
		if (l != null) {
			post(() -> l.OnReceivedMessage(msg));
		} else {
			pending.computeIfAbsent(to, k -> new ArrayList<>()).add(msg);
		}
	}

	/** The texts sent to this IM id so far, oldest first (e.g. what a customer received). */
	public static synchronized List<String> received(String userid) {
		return new ArrayList<>(inbox.getOrDefault(userid, Collections.<String>emptyList()));
	}

	/** The IM id the device (the app) is logged in as, null before its login. */
	public static synchronized String device() {
		return ECDevice.userid();
	}

	/** Whether the user is in an answered video call with the device. */
	public static boolean inCall(String userid) {
		return ECDevice.getECVoIPCallManager().inCallWith(userid);
	}

	/** The user hangs up its video call with the device: the device gets ECCALL_RELEASED. */
	public static void hangUp(String userid) {
		ECVoIPCallManager calls = ECDevice.getECVoIPCallManager();
		if (calls.inCallWith(userid)) {
			calls.releaseCall(calls.currentCall());
		}
	}

	/** Forgets users, messages and the device's init, login and call (for a fresh test). */
	public static synchronized void reset() {
		seen.clear();
		inbox.clear();
		pending.clear();
		ECDevice.reset();
	}

	static synchronized boolean hasSeen(String userid) {
		return seen.contains(userid);
	}

	static synchronized List<ECMessage> takePending(String userid) {
		List<ECMessage> list = pending.remove(userid);
		return list != null ? list : new ArrayList<ECMessage>();
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
