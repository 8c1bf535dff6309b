/*
 * Fetches the contract records for one premises from the "/tallyBook" endpoint and hands them to a
 * listener as a list of ContractInfo beans. getRentInfo puts premisesId into the parameters and
 * calls the inherited query. On success the response handler parses the "result" member of the
 * body.
 */
package com.obnotia.xiaob.rent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obnotia.xiaob.bean.ContractInfo;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.List;

public class GetRentInfo extends Web implements IGetRentInfo {

    private static final String url = "/tallyBook";
    private static final int cmd = 11000010;

    public GetRentInfo() {
        super(url);
    }

    @Override
    public void getRentInfo(Long premisesId, final OnResultListener listener) {
        IWebKVParam kvp = new WebParam();
        kvp.put("premisesId", premisesId);
        query(cmd, kvp, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                // Success requires state 0 and a non-null body; a zero state with a null body
                // falls through to the failure branch.
                if (state == 0 && body != null) {
                    String contractInfo = JSON.parseObject(body).getString("result");
                    List<ContractInfo> list = JSONArray.parseArray(contractInfo,ContractInfo.class);
                    if (listener != null) {
                        listener.onResult(true, state,list);
                    }
                } else {
                    System.out.println("state" + state);
                    if (listener != null) {
                        // Unlike the registration call, a failure here forwards the server's msg
                        // as the result value.
                        listener.onResult(false, state,msg);
                    }
                }
            }
        });
    }
}
