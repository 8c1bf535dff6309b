package com.yuntongxun.ecsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Yuntongxun IM/VoIP SDK (com.yuntongxun.ecsdk.ECDevice): init, login and the
 * managers, with only the members the app uses. There is no cloud service: login connects to the
 * in-process {@link IMRelay} as the given user id, and every callback is posted to the main looper,
 * never run inside the call that triggers it.
 */
public class ECDevice {

	public interface InitListener {
		void onInitialized();

		void onError(Exception exception);
	}

	public interface OnECDeviceConnectListener {
		void onConnect();

		void onDisconnect(ECError error);

		void onConnectState(ECConnectState state, ECError error);
	}

	public enum ECConnectState {
		CONNECT_SUCCESS
	}

	private static boolean initialized;
	/** The params of the current login, null before login. */
	private static ECInitParams current;
	private static final ECChatManager chatManager = new ECChatManager();
	private static final ECVoIPCallManager callManager = new ECVoIPCallManager();
	private static final ECVoIPSetupManager setupManager = new ECVoIPSetupManager();

	public static boolean isInitialized() {
		return initialized;
	}

	public static void initial(Context context, final InitListener listener) {
		initialized = true;
		IMRelay.post(() -> listener.onInitialized());
	}

	/**
	 * Connects as params' user id (error null: success). Messages the relay kept for that id while
	 * nobody was logged in as it are then handed over as offline messages.
	 */
	public static void login(final ECInitParams params) {
		current = params;
		IMRelay.login(params.userid);
		final OnECDeviceConnectListener c = params.connectListener;
		if (c != null) {
			IMRelay.post(() -> {
				c.onConnect();
				c.onConnectState(ECConnectState.CONNECT_SUCCESS, null);
			});
		}
		final OnChatReceiveListener l = params.chatListener;
		final List<ECMessage> offline = IMRelay.takePending(params.userid);
		if (l != null && !offline.isEmpty()) {
			IMRelay.post(() -> {
				int n = offline.size();
				l.onOfflineMessageCount(n);
				int want = l.onGetOfflineMessage();
				List<ECMessage> got = want < 0 || want >= n ? offline : offline.subList(n - want, n);
				if (!got.isEmpty()) {
					l.onReceiveOfflineMessage(new ArrayList<>(got));
				}
				l.onReceiveOfflineMessageCompletion();
			});
		}
	}

	public static ECChatManager getECChatManager() {
		return chatManager;
	}

	public static ECVoIPCallManager getECVoIPCallManager() {
		return callManager;
	}

	public static ECVoIPSetupManager getECVoIPSetupManager() {
		return setupManager;
	}

	/** The receive listener of the current login if it is logged in as userid, else null. */
	static OnChatReceiveListener chatListenerOf(String userid) {
		return current != null && current.userid.equals(userid) ? current.chatListener : null;
	}

	/** The user id the device is logged in as, null before login. */
	static String userid() {
		return current != null ? current.userid : null;
	}

	/** Back to the state before initial (used by {@link IMRelay#reset()}). */
	static void reset() {
		initialized = false;
		current = null;
		callManager.reset();
	}
}
