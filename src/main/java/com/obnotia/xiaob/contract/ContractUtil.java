/*
 * Sends four contract requests on the contract path: a paged list, a single detail, an add and a
 * modify. Each method packs its arguments into a WebParam and calls query with its own command
 * constant. It then reports through an OnResultListener from the response callback. List and
 * detail bind the body to ContractListInfo with fastjson, while add and modify report success with
 * no payload. Failures pass the server message back. The methods share only these constants, and
 * no call depends on another having run first.
 */
package com.obnotia.xiaob.contract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.bean.ContractListInfo;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.List;

public class ContractUtil extends Web implements IContractUtil {

    /**
     * Command number for the list request; detail, add and modify each have their own constant
     * further down, all sent under the same path.
     */
    private static final int cmd = 13000001;
    private static final String url = "/contract";
    public ContractUtil() {
        super(url);
    }

    @Override
    public void getContractList(long merchantId, String premisesName, int pageSize, int page, final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        param.put("premisesName", premisesName);
        param.put("pageSize", pageSize);
        param.put("page", page);

        query(cmd, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {

                if (state == 0 && body != null){
                    // The list field is pulled back out as raw JSON text so the array can be
                    // re-parsed into typed objects on the next line.
                    String contractListInfo = JSON.parseObject(body).getString("list");

                    // On success the listener's result object is this List, but on failure it is
                    // the msg String. Callers must check the success flag before casting the
                    // result.
                    List<ContractListInfo> list = JSONArray.parseArray(
                            contractListInfo,ContractListInfo.class);

                    if (listener != null){
                        listener.onResult(true,state,list);
                    }
                }else{
                    // Only the state is printed here; msg reaches the caller through the listener.
                    System.out.println("state"+state);

                    if (listener != null){
                        listener.onResult(false,state,msg);
                    }
                }
            }
        });
    }

    /**
     * Command number for fetching one contract by its contractId.
     */
    private static final int cmd_detail = 13000002;
    @Override
    public void getContractDetail(String contractId, final OnResultListener listener) {

        IWebKVParam param = new WebParam();
        param.put("contractId",contractId);

        query(cmd_detail, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {

                if (state == 0 && body != null){
                    JSONObject obj = JSON.parseObject(body);

                    // The whole body is turned back into a string before binding, so its top-level
                    // fields map directly onto one ContractListInfo with no nested field taken
                    // out.
                    String contractDetail = obj.toString();

                    ContractListInfo info = JSONObject.parseObject(contractDetail,ContractListInfo.class);

                    if (listener != null){
                        listener.onResult(true,state,info);
                    }
                }else{
                    System.out.println("state"+state);

                    if (listener != null){
                        listener.onResult(false,state,msg);
                    }
                }
            }
        });
    }

    /**
     * Command number for creating a contract from the twenty-one fields below.
     */
    private static final int cmd_add = 13000005;
    @Override
    public void AddContract(Long merchantId, Long premisesId, String address, String storey, String roomName, String startTime, String endTime, String contractRental,
                            Integer paymentMonth, Integer pledgeMonth, String contacts, Integer remind, String remark, String paymentRemark, String permisesName,
                            String contactsManner, Integer months, Long remindUserId, Long remindUserType, Long aheadDay, Long remindMobile, final OnResultListener listener) {

        // Every argument is put under a key with its own parameter name, including boxed values
        // that may be null.
        IWebKVParam param = new WebParam();
        param.put("merchantId", merchantId);
        param.put("premisesId", premisesId);
        param.put("address", address);
        param.put("storey", storey);
        param.put("roomName", roomName);
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("contractRental", contractRental);
        param.put("paymentMonth", paymentMonth);
        param.put("pledgeMonth", pledgeMonth);
        param.put("contacts", contacts);
        param.put("remind", remind);
        param.put("remark", remark);
        param.put("paymentRemark", paymentRemark);
        param.put("permisesName",permisesName);
        param.put("contactsManner", contactsManner);
        param.put("months",months);
        param.put("remindUserId", remindUserId);
        param.put("remindUserType", remindUserType);
        param.put("aheadDay", aheadDay);
        param.put("remindMobile",remindMobile);

        query(cmd_add, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {

                // A successful add carries no data back, so the listener receives null as its
                // result and callers can rely only on the flag and state.
                if (state == 0 && body != null){
                    if (listener != null){
                        listener.onResult(true,state,null);
                    }
                }else{
                    System.out.println("state"+state);

                    if (listener != null){
                        listener.onResult(false,state,msg);
                    }
                }
            }
        });
    }

    /**
     * Command number for changing an existing contract.
     */
    private static final int cmd_modify = 13000006;
    @Override
    public void ModifContract(String contractId, Long merchantId, Long premisesId, String address, String storey, String roomName,
                              String startTime, String endTime, String contractRental, Integer paymentMonth, Integer pledgeMonth, String contacts, Integer remind,
                              String remark, String paymentRemark, String permisesName, String contactsManner,Integer months, Long remindUserId, Long remindUserType
            , Long aheadDay, Long remindMobile, final OnResultListener listener) {

        IWebKVParam param = new WebParam();
        // Apart from contractId, put first, the keys match those AddContract sends.
        param.put("contractId", contractId);
        param.put("merchantId", merchantId);
        param.put("premisesId", premisesId);
        param.put("address", address);
        param.put("storey", storey);
        param.put("roomName", roomName);
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("contractRental", contractRental);
        param.put("paymentMonth", paymentMonth);
        param.put("pledgeMonth", pledgeMonth);
        param.put("contacts", contacts);
        param.put("remind", remind);
        param.put("remark", remark);
        param.put("paymentRemark", paymentRemark);
        param.put("permisesName",permisesName);
        param.put("contactsManner", contactsManner);
        param.put("months",months);
        param.put("remindUserId", remindUserId);
        param.put("remindUserType", remindUserType);
        param.put("aheadDay", aheadDay);
        param.put("remindMobile",remindMobile);

        query(cmd_modify, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {

                // This callback checks only state, so state 0 counts as success even when body is
                // null.
                if (state == 0){
                    // The listener is called without a null check, so callers of ModifContract
                    // must pass a non-null listener.
                    listener.onResult(true,state,null);
                }else {
                    listener.onResult(false,state,msg);
                }

            }
        });

    }
}
