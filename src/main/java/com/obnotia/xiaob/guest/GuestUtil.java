/*
 * Client for customer records on the "/customer" path. Each public method packs its arguments into
 * a WebParam, sends them with the inherited query under its own command code, and turns the reply
 * inside a CustomRequest.OnRespListener into a single listener.onResult call. That call carries a
 * success flag, the status code, and a payload or the failure message. The payload is a List of
 * GuestList for the list call, the new merchantCustomerId for add, a GuestDetail for detail, and
 * null for update and delete. A null listener is allowed, because every branch checks it before
 * calling.
 */
package com.obnotia.xiaob.guest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.demo.GuestDetail;
import com.obnotia.xiaob.demo.GuestList;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.List;

public class GuestUtil extends Web implements IGuestUtil {

    /**
     * Passed to the Web superclass constructor, which receives this path once for all five
     * operations.
     */
    private static final String url = "/customer";
    /**
     * Each public method sends exactly one of these five command codes through query.
     */
    private static final int cmd_getguestlist = 2000001; // 获取客户列表
    private static final int cmd_getguestdetail = 2000002; // 获取客户详情
    private static final int cmd_addguest = 2000003; // 添加客户
    private static final int cmd_updateguestdetail = 2000004; // 修改客户详情
    private static final int cmd_deleteguestdetail = 2000005; // 删除客户详情

    /**
     * Fixed page size sent as pageSize on every list request; callers choose only the page number.
     */
    private final int pagesize=15;

    public GuestUtil() {
        super(url);
    }

    @Override
    public void getGuestList(String keyWord, final Long premisesId, final long merchantId, int page, final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        param.put("page",page);
        param.put("pageSize",pagesize);
        param.put("keyWord",keyWord);
        param.put("premisesId",premisesId);
          query(cmd_getguestlist, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int status, String message, String body) {
                // Success needs both status 0 and a non-null body. The customerList field is read
                // back as JSON text and then parsed as an array of GuestList.
                if(status ==0&&body!=null){
                    JSONObject json = JSON.parseObject(body);
                    String customerList = json.getString("customerList");
                    List<GuestList> guestLists = JSON.parseArray(customerList,GuestList.class);
                    if(listener!=null){
                        listener.onResult(true,status,guestLists);
                    }
                }else{
                    // On failure the status and message go to standard output before the listener
                    // is told false with the server message.
                    System.out.println("验证码获取失败"+status+message);
                    if(listener!=null){
                        listener.onResult(false,status,message);
                    }
                }
            }
        });
    }


    @Override
    public void addGuest(String name, long mobile, int sex, long birthday, String nation, String papersName,
        String papersNumber, String address, String describe, long merchantId,final OnResultListener listener ) {

        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        param.put("name",name);
        param.put("mobile",mobile);
        param.put("sex",sex);
        if(birthday!=0L)param.put("birthday",birthday);
        if(nation!=null) param.put("nation",nation);
        if(papersName!=null){
            param.put("papersName",papersName);
            param.put("papersNumber",papersNumber);
        }
        if(address!=null) param.put("address",address);
        if(describe!=null)param.put("describe",describe);
        query(cmd_addguest, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int status, String message, String body) {
                if(status ==0&&body!=null){
                    JSONObject json = JSON.parseObject(body);
                    // fastjson getLongValue yields 0 when the key is missing, so a success reply
                    // without merchantCustomerId reports an id of 0.
                    long merchantCustomerId = json.getLongValue("merchantCustomerId");
                    if(listener!=null){
                        listener.onResult(true,status,merchantCustomerId);
                    }
                }else{
                    if(listener!=null){
                        listener.onResult(false,status,message);
                    }
                }
            }
        }
        );
    }


    @Override
    public void getGuestDetail(long merchantId, long merchantCustomerId, final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        param.put("merchantCustomerId",merchantCustomerId);

        query(cmd_getguestdetail, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int status, String message, String body) {
                if(status ==0&&body!=null){
                    JSONObject json = JSON.parseObject(body);
                    String customerInfo = json.getString("customerInfo");
                    GuestDetail guestDetail = JSON.parseObject(customerInfo,GuestDetail.class);
                    if(listener!=null){
                        listener.onResult(true,status,guestDetail);
                    }
                }else{
                    if(listener!=null){
                        listener.onResult(false,status,message);
                    }
                }
            }
        });
    }

    @Override
    public void updateGuest(long merchantCustomerId, String name, long mobile, int sex, long birthday, String nation,
        String papersName, String papersNumber, String address, String describe, long merchantId, final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantCustomerId",merchantCustomerId);
        param.put("merchantId",merchantId);
        param.put("name",name);
        param.put("mobile",mobile);
        param.put("sex",sex);
        if(birthday!=0L) param.put("birthday",birthday);
        if(nation!=null)param.put("nation",nation);
        if(papersName!=null){
            param.put("papersName",papersName);
            param.put("papersNumber",papersNumber);
        }
        if(address!=null)param.put("address",address);
        if(describe!=null)param.put("describe",describe);

        query(cmd_updateguestdetail, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int status, String message, String body) {
                if(status ==0&&body!=null){
                    // The parsed result is thrown away, but parsing still means a body that is not
                    // valid JSON throws from the callback instead of reaching the success call.
                    JSON.parseObject(body);
                    if(listener!=null){
                        listener.onResult(true,status,null);
                    }
                }else{
                    if(listener!=null){
                        listener.onResult(false,status,message);
                    }
                }
            }
        });


    }

    @Override
    public void deleteGuestDetail(long merchantId, long merchantCustomerId, final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        param.put("merchantCustomerId",merchantCustomerId);

        query(cmd_deleteguestdetail, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int status, String message, String body) {
                if(status!=0){
                    if(listener!=null){
                        listener.onResult(false,status,message);
                    }
                }else{
                    if(listener!=null){
                        listener.onResult(true,status,null);
                    }
                }
            }
        });
    }

}
