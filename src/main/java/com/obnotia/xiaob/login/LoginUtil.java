/*
 * Logs a merchant in by sending the account and password as command 1000006 to the
 * /merchantRegister path through the inherited Web query. On a good reply, the response callback
 * parses the JSON body and stores the merchant id, check code, subset id, mobile and access list
 * through setters inherited from Web. The listener then gets success with the merchant id, or
 * failure with the server message. These values are stored only inside the callback, so callers
 * should wait for the listener before reading them.
 */
package com.obnotia.xiaob.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.bean.accessList;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginUtil extends Web implements ILoginUtil {

    public LoginUtil(){
        // The path is a compile-time String constant, so it already holds its value here even
        // though it is declared below.
        super(url);
    }
    private static final String url="/merchantRegister";
    private static final int cmd = 1000006;

    @Override
    public void login(String account, String password, OnResultListener listener) {

        IWebKVParam param = new WebParam();
        param.put("account",account);
        param.put("password",password);

        query(cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                // Success needs both state 0 and a non-null body; a state of 0 with a null body
                // still takes the failure branch.
                if (state==0&&body!=null){
                   JSONObject obj= JSON.parseObject(body);


                    int userId=obj.getIntValue("merchantId");
                    String chcode=obj.getString("chcode");
                    Long merchantSubsetId=obj.getLong("merchantSubsetId");
                    obj.getLong("subsetType");
                    String s = obj.getString("accessList");
                    // accessList arrives as a JSON array string; parseArray gives null when the
                    // field is absent, and the check below then leaves the map empty.
                    List<accessList>  accesslists = JSONArray.parseArray(s,accessList.class);
                    Map accessMap = new HashMap();
                    if(accesslists!=null) {
                        for (accessList accinfo : accesslists) {
                            // Keys are the access id as a string, so a later entry with the same
                            // id replaces an earlier one.
                            accessMap.put(accinfo.getAccessId().toString(), accinfo);
                        }
                    }
                    // getLongValue gives 0 when mobile is missing, so the stored mobile is never
                    // null.
                    Long mobile= obj.getLongValue("mobile");
                    setMobile(mobile);
                    setMaplist(accessMap);
                    setAccessLists(accesslists);
                    setSubuuid(merchantSubsetId);
                    setCheckCode(chcode);
                    setUserID(userId);
                    setUserName(account);
                    if (listener!=null){
                        // The success payload is the int merchant id, not the parsed object.
                        listener.onResult(true,state,userId);
                    }
                }else {
                    System.out.println("state" + state);
                    if (listener != null) {
                        // On failure the payload is the server message rather than null.
                        listener.onResult(false, state, msg);
                    }
                }
            }
        });
    }
}
