/*
 * Sends a bean as the request's con: getBody converts it with fastjson, places it beside the
 * shared head and encodes the text as UTF-8.
 */
package com.obnotia.xiaob.web.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

/**
 * <p/>
 * Description: 传值类型为javabean
 */
public class CustomRequestObject extends CustomRequest {
    private IWebBeanParam con;

    public CustomRequestObject(String url, final int cmd, IWebBeanParam con, final OnRespListener listener) {
        // The error listener is built before this object exists, so it captures the final cmd and
        // listener parameters. It reports state -4 for a timeout and -1 for any other error, each
        // with the error message and a null body.
        super(url, cmd, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(cmd, error instanceof TimeoutError ? -4 : -1, error.getMessage(), null);
            }
        });
        this.con = con;
    }

    @Override
    public byte[] getBody() {
        JSONObject req = new JSONObject();
        req.put("head", new JSONObject(getHead()));
        req.put("con", JSON.toJSON(con));
        return req.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
