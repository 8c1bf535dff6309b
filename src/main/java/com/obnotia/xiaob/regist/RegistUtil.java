/*
 * Registers a new merchant by sending the account, password, merchant details and code to the
 * "/merchantRegister" endpoint under one command code. The response handler reads merchantId from
 * the reply and passes it to the listener; any other outcome reports false.
 */
package com.obnotia.xiaob.regist;

import com.alibaba.fastjson.JSON;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

public class RegistUtil extends Web implements IRegistUtil {
    private static final String url = "/merchantRegister";
    private static final int cmd = 1000002;

    public RegistUtil() {
        super(url);
    }

    @Override
    public void regist(final String account, String password, String merchantName, String area, int merchantType,
                        String contacts, String chcode, final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("account", account);
        param.put("password", password);
        param.put("merchantName", merchantName);
        param.put("area", area);
        param.put("chcode", chcode);
        param.put("merchantType",merchantType);
        param.put("contacts",contacts);
        query(cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {

                // Success needs both a zero state and a non-null body; merchantId is handed on as
                // a String, exactly as read from the JSON, not as a number.
                if (state == 0 && body != null) {

                    String merchantId = JSON.parseObject(body).getString("merchantId");

                    if (listener != null) {
                        listener.onResult(true, state,merchantId);
                    }
                } else {
                    System.out.println("state" + state);
                    if (listener != null) {
                        // A failure passes null rather than msg, so only the state code tells
                        // callers why it failed.
                        listener.onResult(false, state, null);
                    }
                }
            }
        });


    }



}
