/*
 * Resets a merchant password through the "/merchantRegister" endpoint under its own command code.
 * It sends the phone number as the account, together with the code and the new password. The reply
 * body is never read; only the state decides the outcome.
 */
package com.obnotia.xiaob.resetPassword;

import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

public class ResetPasswordUtil extends Web implements IResetPasswordUtil {

    private static final String url = "/merchantRegister";
    private static final int cmd = 1000004;

    public ResetPasswordUtil() {
        super(url);
    }
    @Override
    public void resetPassword(long phone, String chcode, String newPassword, final OnResultListener listener) {
        final IWebKVParam param = new WebParam();
        // The phone is sent as a long under the "account" key, while registration sends a String
        // account under the same key.
        param.put("account", phone);
        param.put("code", chcode);
        param.put("password", newPassword);
        query(cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state != 0) {
                    System.out.println("重置密码失败");
                    if (listener != null) {
                        listener.onResult(false, state, msg);
                    }
                } else {
                    if (listener != null) {
                        // On success the result is a fixed message string, not data from the body.
                        listener.onResult(true, state, "重置密码成功");
                    }

                }
            }
        });
    }
}
