/*
 * Base class for server endpoints: a subclass passes a path that is appended to programUrl. Its
 * two query methods check connectivity, wrap the payload in a CustomRequestObject or
 * CustomRequestMap, add it to the shared Volley queue and return a cancellable Req. Session data
 * such as user ID, name, check code, session user, mobile and access lists live in static fields
 * shared by every instance. init must run before any query because it creates the queue. With no
 * network the listener is called at once with state 524289 and query returns null.
 */
package com.obnotia.xiaob.web.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.bean.accessList;

import java.util.List;
import java.util.Map;

public abstract class Web implements IQuery {


    //链接服务器地址
    public static String programUrl = "https://api.homestay.example/home_app";


    /**
     * Created by init and shared by all endpoints; null until init has run.
     */
    protected static RequestQueue mRequestQueue;
    protected static int gUserID;//用户编号

    public static int getgUserID() {
        return gUserID;
    }
    protected static String userName;//用户名

    public static String getUserName() {
        return userName;
    }
    public static void setUserName(String userName) {
        Web.userName = userName;
    }
    protected static String chcode;//校验编号
    protected static Long subuuid;//当前会话用户编号
    protected static List<accessList > accessLists;//权限集合
    protected static Map<String,accessList> maplist;
    private static Long mobile;//手机编号

    public static String getChcode() {
        return chcode;
    }
    public static void setChcode(String chcode) {
        Web.chcode = chcode;
    }
    public static Long getSubuuid() {
        return subuuid;
    }
    public static void setSubuuid(Long subuuid) {
        Web.subuuid = subuuid;
    }
    public static List<accessList> getAccessLists() {
        return accessLists;
    }
    public static void setAccessLists(List<accessList> accessLists) {
        Web.accessLists = accessLists;
    }
    public static Map<String, accessList> getMaplist() {
        return maplist;
    }
    public static void setMaplist(Map<String, accessList> maplist) {
        Web.maplist = maplist;
    }
    public static Long getMobile() {
        return mobile;
    }
    public static void setMobile(Long mobile) {
        Web.mobile = mobile;
    }
    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    private static boolean isNetCon = false;

    /**
     * 用来判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise reports
        // whether the active network is available.
        if (context != null) {
            System.out.println("context != null");
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            if (mNetworkInfo != null)
                return mNetworkInfo.isAvailable();
        }

        return false;
    }

    private String WebUrl;

    public Web(String url) {
        // programUrl is read only here, so changing it later affects only endpoints constructed
        // afterwards.
        this.WebUrl = programUrl + url;
    }

    @Override
    public IReq query(int cmd, IWebBeanParam pBean, CustomRequest.OnRespListener l) {
        Req req = null;
        System.out.println("3333333333");
        System.out.println("isNetCon" + isNetCon);

        // Uses the application context rather than the caller's, so the check works from any
        // endpoint instance.
        if (!isNetworkConnected(XiaoBApplication.getContext())) {
            l.onResponse(cmd, 524289, "当前没有网络", null);
        } else {

            CustomRequest cr = new CustomRequestObject(WebUrl, cmd, pBean, l);
            req = new Req();
            req.bindCustomRequest(cr);
            mRequestQueue.add(cr);
        }
        return req;
    }

    @Override
    public IReq query(int cmd, IWebKVParam pMap, CustomRequest.OnRespListener l) {
        Req req = null;
        System.out.println("isNetCon" + isNetCon);
        if (!isNetworkConnected(XiaoBApplication.getContext())) {
            l.onResponse(cmd, 524289, "当前没有网络", null);
        } else {
            // getMap is protected, but it can be called here because Web and IWebKVParam share a
            // package.
            CustomRequest cr = new CustomRequestMap(WebUrl, cmd, pMap.getMap(), l);
            req = new Req();
            req.bindCustomRequest(cr);
            mRequestQueue.add(cr);
        }
        return req;
    }

    /**
     * Updates both Web's copy and CustomRequest's copy of the user ID so the two stay in step.
     */
    public static  void setUserID(int userID){
        gUserID=userID;
        CustomRequest.setUID(userID);
    }
    /**
     * Sets the check code in both places; the static setChcode above updates only Web's copy.
     */
    protected void setCheckCode(String chcode){
        Web.chcode=chcode;
        CustomRequest.setChcode(chcode);
    }
}
