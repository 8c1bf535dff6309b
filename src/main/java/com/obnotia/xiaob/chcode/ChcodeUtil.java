/*
 * Requests a verification code for a phone number. The phone, the flag and a computed sign go out
 * under one command number on the register path. The response callback then gives the listener
 * either the body's chcode field or the server's message.
 */
package com.obnotia.xiaob.chcode;

import com.alibaba.fastjson.JSON;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

public class ChcodeUtil extends Web implements IChcodeUtil {

    /**
     * The same constant is both the command number sent to query and the base of the sign value
     * below.
     */
    private static final int cmd = 10001;
    private static final String url = "/register";
    public ChcodeUtil() {
        super(url);
    }

    /**
     * 获取验证码
     * @param phone 对应注册手机号
     * @param flag 判断标识
     * @param number 固定验证字段
     */
    @Override
    public void getChcode(long phone, int flag, long number, final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("phone", phone);
        param.put("flag",flag);
        // cmd is an int and number a long, so this is numeric addition giving a long and not text
        // joining: number 5 gives 10006.
        param.put("sign",cmd+number);
        query(cmd, param, new CustomRequest.OnRespListener() {

            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                // Only state 0 with a non-null body counts as success; state 0 with a null body
                // falls into the failure branch with msg.
                if (state == 0 && body != null) {
                    // 获取chcode字段后，返回到接口中
                    String chcode = JSON.parseObject(body)
                            .getString("chcode");
                    // A null listener is allowed, and the result is then silently dropped.
                    if (listener != null){
                        listener.onResult(true, state, chcode);
                    }
                } else {
                    System.out.println("验证码获取失败" + state + msg);
                    if (listener != null){
                        listener.onResult(false, state, msg);
                    }
                }
            }
        });
    }
}
