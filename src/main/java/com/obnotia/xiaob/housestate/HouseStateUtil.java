/*
 * Fetches room data for a merchant's premises from the /merchantRoom path. Both methods send the
 * same three parameters (merchantId, premisesId, startTime) through query and differ only in the
 * command number and in the body field they read: getHouseState parses "houseList" into HouseState
 * items, and getHouseCount parses "countList" into HouseCount items. The result reaches the caller
 * later, in OnResultListener, whose third argument is the server message on failure and the parsed
 * list on success.
 */
package com.obnotia.xiaob.housestate;

import com.alibaba.fastjson.JSON;
import com.obnotia.xiaob.demo.HouseCount;
import com.obnotia.xiaob.demo.HouseState;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.List;

public class HouseStateUtil extends Web implements IHouseStateUtil {

    private static final String url="/merchantRoom";
    public HouseStateUtil(){
        super(url);
    }
    private static final int cmd_housecount=6000001;
    private static final int cmd_housestate=6000002;

    @Override
    public void getHouseState(long merchantId, long premisesId, long startTime, final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId", merchantId);
        param.put("premisesId", premisesId);
        param.put("startTime", startTime);
        query(cmd_housestate, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int result, String msg, String body) {
                // A non-zero result or a missing body counts as failure; the listener then gets
                // false, the result code and msg, and nothing is parsed.
                if(result!=0||body==null){
                    if(listener!=null){
                        listener.onResult(false,result,msg);
                    }
                    return;
                }
                String obj= JSON.parseObject(body).getString("houseList");
                // Unlike getHouseOrderList, no empty list replaces a null parse result, so the
                // list is handed to the listener exactly as parseArray returns it.
                List<HouseState> list= JSON.parseArray(obj,HouseState.class);
                if(listener!=null){
                    listener.onResult(true,result,list);
                }

            }
        });
    }

    @Override
    public void getHouseCount(long merchantId, long premisesId, long startTime, final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId", merchantId);
        param.put("premisesId", premisesId);
        param.put("startTime", startTime);
        query(cmd_housecount, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int result, String msg, String body) {
                if(result!=0||body==null){
                    if(listener!=null){
                        listener.onResult(false,result,msg);
                    }
                    return;
                }
                // Same flow as getHouseState; only the command number, the body field and the item
                // type change.
                String obj= JSON.parseObject(body).getString("countList");
                List<HouseCount> list= JSON.parseArray(obj,HouseCount.class);
                if(listener!=null){
                    listener.onResult(true,result,list);
                }

            }
        });
    }





}
