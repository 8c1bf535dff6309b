/*
 * Base for JSON POST requests: subclasses build the body from getHead plus their own con, and
 * Volley runs parseNetworkResponse on the reply before handing the parsed object to
 * deliverResponse. The head combines fixed constants, the static uid and chcode shared by every
 * request, and this request's cmd. That cmd is also passed back to the listener, so one listener
 * can tell the replies apart.
 */
package com.obnotia.xiaob.web.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Description: POST请求，报文为 {"head":…, "con":…}，应答为 {"head":{"st","msg"}, "con":…}
 */
public abstract class CustomRequest extends Request<JSONObject> {
    public final static String AID = "YOUR_APP_ID";
    public final static String VER = "1.0";
    public final static String LN = "cn";
    public final static String MOD = "android";
    public final static String DE = "2013-11-11 00:00:00";
    public final static int SYNC = 1;

    /**
     * Static, and read only when a head is built, so setUID and setChcode affect every request
     * whose body is built afterwards.
     */
    private static int uid;
    private static String chcode = "";

    private final int cmd;
    private final OnRespListener listener;

    public interface OnRespListener {
        /**
         * body is the reply's "con" as JSON text, or null when there is none.
         */
        void onResponse(int cmd, int state, String msg, String body);
    }

    public CustomRequest(String url, int cmd, OnRespListener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        this.cmd = cmd;
        this.listener = listener;
    }

    public static void setUID(int userID) {
        uid = userID;
    }

    public static void setChcode(String code) {
        chcode = code;
    }

    protected Map<String, Object> getHead() {
        Map<String, Object> head = new HashMap<String, Object>();
        head.put("aid", AID);
        head.put("ver", VER);
        head.put("ln", LN);
        head.put("mod", MOD);
        head.put("de", DE);
        head.put("sync", SYNC);
        head.put("uuid", uid);
        head.put("chcode", chcode);
        head.put("cmd", cmd);
        return head;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header and falls back to utf-8
            // when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(JSON.parseObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, including text fastjson cannot parse, becomes a ParseError, which
            // Volley sends to the error listener instead of deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        JSONObject head = response.getJSONObject("head");
        JSONObject con = response.getJSONObject("con");
        // st reads as 0 when the head has no st, because getIntValue maps a missing value to 0.
        listener.onResponse(cmd, head.getIntValue("st"), head.getString("msg"), con == null ? null : con.toJSONString());
    }
}
