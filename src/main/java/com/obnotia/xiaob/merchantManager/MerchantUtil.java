/*
 * Fetches merchant data from the /merchantManager endpoint. Each method puts an id into a WebParam
 * and sends it with its own command number through the inherited Web query. The response callback
 * then uses fastjson to parse the JSON body into a bean, a list or a map. Every callback treats
 * state 0 with a non-null body as success and calls listener.onResult(true, state, payload); any
 * other reply is reported as false with the state. Most failures log the state and pass a null
 * payload. getAddress instead passes the server message and calls the listener without a null
 * check.
 */
package com.obnotia.xiaob.merchantManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.demo.ChannelList;
import com.obnotia.xiaob.demo.GatheringModeId;
import com.obnotia.xiaob.demo.MerchantInfo;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantUtil extends Web implements IMerchantUtil{

    public MerchantUtil(){
        // The path is a compile-time constant, so it is already set when this constructor hands it
        // to Web.
        super(url);
    }
    private static final String url="/merchantManager";
    /**
     * Each command number selects one server operation within /merchantManager, and each method
     * below uses exactly one of them.
     */
    private static final int cmd_merchantinfo= 5000002;
    private static final int cmd_totalandnight= 5000006;
    private static final int cmd_resour= 5000003;
    private static final int cmd_premises= 5000005;
    private static final int cmd_gatheringModeId= 5000004;
    private static final int cmd_address= 5000007;

    @Override
    public void getMerchantInfo(long merchantId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        query(cmd_merchantinfo, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                // Both conditions are needed: a state of 0 with a null body is still reported as a
                // failure.
                if (state==0&&body!=null){

                    JSONObject jsonObject=JSON.parseObject(body);
                    // merchantInfo is read back as a raw string and parsed again, so the nested
                    // object maps onto MerchantInfo fields.
                    String merchantInfo=jsonObject.getString("merchantInfo");
                    MerchantInfo info = JSONObject.parseObject(merchantInfo,MerchantInfo.class);

                    if (listener!=null){
                        listener.onResult(true,state,info);
                    }
                }else {
                    // Failure prints the state to standard output and passes null, dropping the
                    // server message.
                    System.out.println("state"+state);
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }

            }
        });
    }

    @Override
    public void getTotalAndNight(long merchantId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        query(cmd_totalandnight, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state==0&&body!=null){
                    JSONObject jsonObject=JSON.parseObject(body);
                    // getDoubleValue gives 0.0 for a missing field, so both values placed in the
                    // map are never null.
                    Double income=jsonObject.getDoubleValue("incomeTotal");
                    Double roomNight=jsonObject.getDoubleValue("expenditureTotal");
                    Map<String,Double> map=new HashMap<>();
                    // The roomNight key carries the expenditureTotal field, so listeners must read
                    // that total under this key.
                    map.put("roomNight",roomNight);
                    map.put("income",income);
                    if (listener!=null){
                        listener.onResult(true,state,map);
                    }
                }else {
                    System.out.println("state"+state);
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }
            }
        });
    }


    @Override
    public void getResour(long merchantId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        query(cmd_resour, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state==0&&body!=null){
                    JSONObject jsonObject=JSON.parseObject(body);
                    // A missing channelList gives a null string, which parseArray turns into a
                    // null list that is still reported as success.
                    String channelList=jsonObject.getString("channelList");
                    List<ChannelList> list= JSONArray.parseArray(channelList,ChannelList.class);
                    if (listener!=null){
                        listener.onResult(true,state,list);
                    }
                }else {
                    System.out.println("state"+state);
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }
            }
        });
    }

    @Override
    public void getPremises(long merchantId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        // The request is fixed at page 1 with page size 50; no argument lets a caller ask for
        // another page.
        param.put("page",1);
        param.put("pageSize",50);
        query(cmd_premises, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state==0&&body!=null){
                    JSONObject jsonObject=JSON.parseObject(body);
                    String premisesList=jsonObject.getString("premisesList");
                    // The reported list is null when premisesList is absent, yet the result still
                    // counts as success.
                    List<Permises> list=JSONArray.parseArray(premisesList,Permises.class);
                    if (listener!=null){
                        listener.onResult(true,state,list);
                    }
                }else {
                    System.out.println("state"+state);
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }
            }
        });
    }

    @Override
    public void getgatheringModeId(long merchantId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        query(cmd_gatheringModeId, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state==0&&body!=null){
                    JSONObject jsonObject=JSON.parseObject(body);
                    String gatheringModeList=jsonObject.getString("gatheringModeList");
                    // Modes are parsed from the gatheringModeList array into GatheringModeId
                    // beans; an absent array yields a null list.
                    List<GatheringModeId> list=JSONArray.parseArray(gatheringModeList,GatheringModeId.class);
                    if (listener!=null){
                        listener.onResult(true,state,list);
                    }
                }else {
                    System.out.println("state"+state);
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }

            }
        });

    }

    @Override
    public void getAddress(Long premisesId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("premisesId",premisesId);
        query(cmd_address, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state==0&&body!=null){
                    JSONObject jsonObject=JSON.parseObject(body);
                    // Reads the upper-case ADDRESS field; if that field is missing, a null address
                    // is reported as success.
                    String Address=jsonObject.getString("ADDRESS");
                    listener.onResult(true,state,Address);
                }else {
                    // Failure passes the server message instead of null, unlike the other methods
                    // in this class.
                    listener.onResult(false,state,msg);
                }
            }
        });

    }
}
