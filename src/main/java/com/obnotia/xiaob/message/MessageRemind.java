/*
 * Wraps three commands on the "/Merchant/other" endpoint, one per interface method, and all three
 * share one shape. Each puts merchantId (and, for the contract call, the contract id) into a
 * parameter map, calls the inherited query with that method's command code, and translates the
 * reply in an anonymous response handler. A nonzero state always yields false with the server's
 * message. A zero state parses the body with fastjson into typed beans. The two reminder calls
 * return a list, while the contract call returns a map of three parsed parts.
 */
package com.obnotia.xiaob.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.bean.ContractInfoTo;
import com.obnotia.xiaob.bean.RemindInfo;
import com.obnotia.xiaob.bean.RemindInfoTo;
import com.obnotia.xiaob.bean.actuallyPaidList;
import com.obnotia.xiaob.bean.payablelist;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRemind extends Web implements IMessageRemind {


    private static final String url = "/Merchant/other";
    private static final int cmd = 12000001;//获取提醒工单
    private static final int cmd_contractrecord = 12000002;//查询合同详情
    /**
     * Command for the second reminder list, whose reply carries its array under "handOverReminds"
     * rather than "result".
     */
    private static final int cmd_to = 12000003;

    public MessageRemind() { super(url);}

    @Override
    public void getRemindlist(long merchantId ,final OnResultListener listener) {
        IWebKVParam param =  new WebParam();
        param.put("merchantId",merchantId);
        query(cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                // On failure the listener gets the server's msg string as its result, so callers
                // must not assume a list when the flag is false.
                if (state != 0) {
                    if (listener != null) {
                        listener.onResult(false, state, msg);
                    }
                } else {
                    //解析body
                    String Remindtail = JSON.parseObject(body).getString("result");
                    // The "result" member is extracted as text by getString and then parsed a
                    // second time into RemindInfo beans.
                    List<RemindInfo> list = JSONArray.parseArray(Remindtail,RemindInfo.class);
                    if (listener != null) {
                        listener.onResult(true, state, list);
                    }
                }
            }
        });

    }

    @Override
    public void getContractRecord(long merchantId, String contractInfoId,final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        param.put("contractInfoId",contractInfoId);
        query(cmd_contractrecord, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state != 0) {
                    if (listener != null) {
                        listener.onResult(false, state, msg);
                    }
                } else {
                   //解析
                    JSONObject obj = JSON.parseObject(body);
                    // Each of the three members is pulled out as raw JSON text first and then
                    // parsed separately into its own bean type.
                    String  actualList= obj.getString("actuallyPaidList");
                    String payadblelist = obj.getString("payableList");
                    String coninfo = obj.getString("contractInfo");
                    ContractInfoTo info = JSONObject.parseObject(coninfo,ContractInfoTo.class);
                    List<actuallyPaidList> acctulylist=JSONArray.parseArray(actualList,actuallyPaidList.class);
                    List<payablelist> payablelist = JSONArray.parseArray(payadblelist,payablelist.class);
                    // The result map keys are "contractinfo", "acctulylist" and "payablelist";
                    // callers must match these exact spellings, which differ from the JSON field
                    // names read above.
                    Map<String,Object> map =new HashMap<String, Object>();
                    map.put("contractinfo",info);
                    map.put("acctulylist",acctulylist);
                    map.put("payablelist",payablelist);
                    if (listener != null) {
                        listener.onResult(true, state, map);
                    }
                }
            }
        });
    }

    @Override
    public void getRemindlistTo(long merchantId, final OnResultListener listener) {
        IWebKVParam param =new WebParam();
        param.put("merchantId",merchantId);
        query(cmd_to, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state != 0) {
                    if (listener != null) {
                        listener.onResult(false, state, msg);
                    }
                } else {
                    //解析body
                    String Remindtail = JSON.parseObject(body).getString("handOverReminds");
                    // Same success shape as getRemindlist, but decoded as RemindInfoTo beans.
                    List<RemindInfoTo> list = JSONArray.parseArray(Remindtail,RemindInfoTo.class);
                    if (listener != null) {
                        listener.onResult(true, state, list);
                    }
                }
            }
        });
    }
}
