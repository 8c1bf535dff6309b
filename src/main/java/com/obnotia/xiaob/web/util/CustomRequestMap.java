/*
 * Sends a request whose body is a JSON object with a "head" part from getHead() and a "con" part
 * built from the caller's map, encoded as UTF-8. Volley errors go to the same response listener: a
 * timeout gives state -4 and any other error gives state -1, both with a null result.
 */
package com.obnotia.xiaob.web.util;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * <p/>
 * Description: 传值类型为MAP
 */
public class CustomRequestMap extends CustomRequest {
    private Map<String, Object> con;

    public CustomRequestMap(String url, final int cmd, Map<String, Object> con, final OnRespListener listener) {
        super(url, cmd, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError) {

                    listener.onResponse(cmd, -4, error.getMessage(), null); //可以自定义这里
                } else {
                    listener.onResponse(cmd, -1, error.getMessage(), null); //可以自定义这里
                }

            }
        });

        this.con = con;
    }

    @Override
    public byte[] getBody() {
        // Stays null if building the JSON string or encoding it throws; such failures are only
        // logged.
        byte[] data = null;
        JSONObject req = new JSONObject();
        // The body shape is {"head":{...},"con":{...}}.
        req.put("head", new JSONObject(getHead()));
        req.put("con", new JSONObject(con));
        String strJson = "";
        try {
            strJson = req.toJSONString();
            try {
                VolleyLog.d("json request:" + strJson);
            } catch (Exception e) {
            }
            data = strJson.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding of %s using %s", strJson, "utf-8");
        } catch (Exception e) {
            VolleyLog.wtf("Parse to json string error-2");
        }
        return data;
    }

}
