package com.obnotia.xiaob.callfiled;

import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

/**
 * 拨打电话失败提交接口 业务实现类
 */
public class CallFailed extends Web implements ICallFailed{
	/**
	 * Every request from this class goes to this path with this cmd value.
	 */
	private static final String url = "/merchantRegister";
	private static final int cmd = 1000005;
	
	public CallFailed() {
		super(url);
	}
	
	/**
	 * Sends the id under the key "phone" through Web.query, then reports the outcome to the
	 * listener when the response arrives.
	 */
	@Override
	public void commitUserId(long userId,final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("phone", userId);
		query(cmd, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// Success needs state 0 and a non-null body, though the body is not read;
				// otherwise the server msg is passed on, and a null listener is simply skipped.
				if(state == 0 && body != null) {
					if(null != listener) {
						listener.onResult(true, state, null);
					}
				} else {
					if(null != listener) {
						listener.onResult(false, state, msg);
					}
				}
			}
		});
	}
}
