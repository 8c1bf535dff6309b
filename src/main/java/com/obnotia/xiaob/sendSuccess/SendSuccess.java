/*
 * Submits a chat message to the server through the inherited Web query. The sender and receiver
 * ids and types and the content go into a WebParam under this class's command code, and the
 * response callback turns the server's state into a boolean result for the caller's listener.
 */
package com.obnotia.xiaob.sendSuccess;

import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

public class SendSuccess extends Web implements ISendSuccess {
	
	private static final String url = "/chat";
	private static final int cmd = 9000001;

	public SendSuccess() {
		super(url);
	}

	@Override
	public void CommitMsg(String content, long sendUId, int sendUType,
			int receiveUType, long receiveUId,final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("content", content);
		param.put("sendUId", sendUId);
		param.put("sendUType", sendUType);
		param.put("receiveUType", receiveUType);
		param.put("receiveUId", receiveUId);
		
		// Success needs both state 0 and a non-null body. On success the listener gets null as the
		// result object; on failure it gets the server's msg. A null listener is simply skipped.
		query(cmd, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state == 0 && body != null){
					if(listener != null){
						listener.onResult(true, state, null);
					}
					
				}else{
					if(listener != null){
						listener.onResult(false, state, msg);
					}
				}
			}
		});
		
	}

}
