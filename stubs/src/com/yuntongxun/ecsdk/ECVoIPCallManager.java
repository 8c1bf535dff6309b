package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun VoIP SDK (com.yuntongxun.ecsdk.ECVoIPCallManager), without media. A
 * call posts ECCALL_PROCEEDING, then ECCALL_ALERTING and ECCALL_ANSWERED if the {@link IMRelay} has
 * seen the callee (logged in, or sent a message), else ECCALL_FAILED with reason 175404 (callee
 * offline). releaseCall on the current call posts ECCALL_RELEASED, and so does the callee hanging
 * up ({@link IMRelay#hangUp}); events of a call that has ended meanwhile are dropped. Events go to the listener set at the time they run, on the main looper.
 */
public class ECVoIPCallManager {

	public enum CallType {
		VIDEO
	}

	public enum ECCallState {
		ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED
	}

	public static class VoIPCall {
		public ECCallState callState;
		public int reason;
	}

	public interface OnVoIPListener {
		void onCallEvents(VoIPCall voipCall);

		void onSwitchCallMediaTypeRequest(String callid, CallType callType);

		void onSwitchCallMediaTypeResponse(String callid, CallType callType);

		void onVideoRatioChanged(VideoRatio ratio);

		void onDtmfReceived(String callid, char dtmf);
	}

	/** Reason of ECCALL_FAILED when the callee is not online. */
	static final int REASON_CALLEE_OFFLINE = 175404;

	private OnVoIPListener listener;
	private String currentCall;
	/** The callee of the current call. */
	private String callee;
	/** Whether the current call has been answered. */
	private boolean answered;
	private int calls;

	ECVoIPCallManager() {
	}

	public void setOnVoIPCallListener(OnVoIPListener listener) {
		this.listener = listener;
	}

	public String makeCall(CallType callType, String calleeId) {
		String callId = "call" + (++calls);
		currentCall = callId;
		callee = calleeId;
		post(callId, ECCallState.ECCALL_PROCEEDING, 0);
		if (IMRelay.hasSeen(calleeId)) {
			post(callId, ECCallState.ECCALL_ALERTING, 0);
			post(callId, ECCallState.ECCALL_ANSWERED, 0);
		} else {
			post(callId, ECCallState.ECCALL_FAILED, REASON_CALLEE_OFFLINE);
		}
		return callId;
	}

	public void releaseCall(String callId) {
		if (callId != null && callId.equals(currentCall)) {
			currentCall = null;
			IMRelay.post(() -> notifyListener(ECCallState.ECCALL_RELEASED, 0));
		}
	}

	String currentCall() {
		return currentCall;
	}

	/** Whether the current call is with userid and has been answered. */
	boolean inCallWith(String userid) {
		return currentCall != null && answered && userid.equals(callee);
	}

	private void post(final String callId, final ECCallState state, final int reason) {
		IMRelay.post(() -> {
			if (!callId.equals(currentCall)) {
				return;
			}
			if (state == ECCallState.ECCALL_FAILED) {
				currentCall = null;
			}
			answered = state == ECCallState.ECCALL_ANSWERED;
			notifyListener(state, reason);
		});
	}

	private void notifyListener(ECCallState state, int reason) {
		if (listener != null) {
			VoIPCall call = new VoIPCall();
			call.callState = state;
			call.reason = reason;
			listener.onCallEvents(call);
		}
	}

	void reset() {
		listener = null;
		currentCall = null;
		answered = false;
	}
}
