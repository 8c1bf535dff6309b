package com.yuntongxun.ecsdk;

import android.text.TextUtils;

/**
 * Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECInitParams): the login parameters.
 * validate() is true when app key, token and user id are set.
 */
public class ECInitParams {

	public enum LoginAuthType {
		NORMAL_AUTH
	}

	public enum LoginMode {
		FORCE_LOGIN
	}

	private String appKey;
	private String token;
	String userid;
	ECDevice.OnECDeviceConnectListener connectListener;
	OnChatReceiveListener chatListener;

	public static ECInitParams createParams() {
		return new ECInitParams();
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Auth type and login mode are ignored in this stub; the SDK keeps them for login.
	 */
	public void setAuthType(LoginAuthType authType) {
	}

	public void setMode(LoginMode mode) {
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
		this.connectListener = listener;
	}

	public void setOnChatReceiveListener(OnChatReceiveListener listener) {
		this.chatListener = listener;
	}

	public boolean validate() {
		return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid);
	}
}
