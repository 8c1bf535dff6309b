/*
 * Drives merchant order operations against the /merchantOrder endpoint. Each method copies its
 * arguments, or fields of an OrderDetail, into a WebParam and sends them with one command number
 * through the inherited Web query. The response callback turns the reply into a single
 * listener.onResult(success, state, payload) call. The write operations (cancel, update, check-in,
 * check-out) report the constant true on state 0 and null otherwise, without reading the body. The
 * lookups use fastjson to parse the JSON body into beans, lists or a map. The lookups before
 * queryOrder test the listener for null and log failures. Those from queryOrder onward call the
 * listener directly and pass the server message on failure.
 */
package com.obnotia.xiaob.merchantOrder;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.bean.MamahoeOrderDetailInfo;
import com.obnotia.xiaob.bean.MamahoeOrderDetailInfoTo;
import com.obnotia.xiaob.bean.OrderDetailInfo;
import com.obnotia.xiaob.bean.qishu;
import com.obnotia.xiaob.demo.Correlation;
import com.obnotia.xiaob.demo.GuestList;
import com.obnotia.xiaob.demo.OrderDetail;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantOrderUtil extends Web implements IMerchantOrderUtil {

    public MerchantOrderUtil(){
        // The path is a compile-time constant, so it is already set when this constructor passes
        // it to Web.
        super(url);
    }

    private static final String url="/merchantOrder";
    private static final int cmd_getorderdetail=7000002; //查询订单详情
    private static final int cmd_cancelorder=7000008; //取消订单
    private static final int cmd_updateorder=7000005; //修改订单
    private static final int cmd_checkin=7000006; //订单入住
    private static final int cmd_checkout=7000007; //订单离店
    private static final int cmd_gettotal=7000010; //获取房间租金
    private static final int cmd_queryqishuList=7000011; //获取订单期数
    private static final int cmd_query=7000012; //查询分页列表
    private static final int cmd_queryList=7000013; //查询非自己管家，工长订单列表
    private static final int cmd_getmamahoeordertail=7000014; //查询非自己管家，工长订单详情
    private static final int cmd_changestatus=7000015; //修改订单状态

    @Override
    public void getOrderDetail(long merchantId, String merchantOrderId, OnResultListener listener) {

        IWebKVParam param = new WebParam();
        param.put("merchantId",merchantId);
        param.put("merchantOrderId",merchantOrderId);
        query(cmd_getorderdetail, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                // Success requires state 0 and a body; only then are the three nested fields
                // parsed.
                if (state==0&&body!=null){
                    JSONObject obj=JSON.parseObject(body);
                    // orderInfo, correlation and customerList are each read as raw JSON strings
                    // and parsed separately into their bean types.
                    String s_detail=obj.getString("orderInfo");
                    OrderDetail orderdetail=JSONObject.parseObject(s_detail,OrderDetail.class);
                    String s_correlation=obj.getString("correlation");
                    String s_customerList=obj.getString("customerList");
                    // A missing list field yields null for that entry, not an empty list.
                    List<GuestList> customerList= JSONObject.parseArray(s_customerList,GuestList.class);
                    List<Correlation> correlationList= JSONObject.parseArray(s_correlation,Correlation.class);

                    // Listeners get a map with the keys detail (OrderDetail), correlation
                    // (List<Correlation>) and customerList (List<GuestList>).
                    Map<String,Object> map=new HashMap<>();
                    map.put("detail",orderdetail);
                    map.put("correlation",correlationList);
                    map.put("customerList",customerList);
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
    public void cancelOrder(long houseId, long startTime, long endTime, long merchantId, long roomNumberId, String merchantOrderId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("houseId",houseId);
        param.put("merchantId",merchantId);
        param.put("startTime",startTime);
        param.put("endTime",endTime);
        param.put("roomNumberId",roomNumberId);
        param.put("merchantOrderId",merchantOrderId);
        query(cmd_cancelorder, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                // The body is ignored: any non-zero state is failure, and state 0 alone is success
                // even with a null body.
                if (state!=0){
                    System.out.println("state"+state);
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else{
                    if (listener!=null){
                        // The payload is the constant true, so it tells callers nothing beyond
                        // success.
                        listener.onResult(true,state,true);
                    }
                }

            }
        });

    }

    @Override
    public void updateOrder(OrderDetail order, OnResultListener listener) {

        IWebKVParam param = new WebParam();
        // Each field from here down to remindMobile is put unconditionally, even when its getter
        // returns null.
        param.put("merchantOrderId",order.getMerchantOrderId());
        param.put("reservePerson",order.getReservePerson());
        param.put("reserveMobile",order.getReserveMobile());
        param.put("merchantChannelId",order.getMerchantChannelId());
        param.put("checkInTime",order.getCheckInTime());
        param.put("checkOutTime",order.getCheckOutTime());
        param.put("roomNumberId",order.getRoomNumberId());
        param.put("productInfoId",order.getProductInfoId());
        param.put("merchantId",order.getMerchantId());
        param.put("houseId",order.getHouseId());
        param.put("modePayment",order.getModePayment());
        param.put("rentTotal",order.getRentTotal());
        param.put("pledgeMonth",order.getPledgeMonth());
        param.put("paymentMonth",order.getPaymentMonth());
        param.put("remindUserId",order.getRemindUserId());
        param.put("remindUserType",order.getRemindUserType());
        param.put("aheadDay",order.getAheadDay());
        param.put("remindMobile",order.getRemindMobile());
        // correlationList is sent only when it has at least one element, so an empty list leaves
        // the field out.
        if (order.getCorrelationList()!=null&&order.getCorrelationList().size()!=0){
            param.put("correlationList",order.getCorrelationList());
        }
        // customerList is sent only if its first element, cast to GuestList, has a
        // merchantCustomerId. A list whose first guest has a null id is therefore left out
        // entirely, even if later guests have ids. The list must hold GuestList objects for the
        // cast to succeed.
        if (order.getCustomerList()!=null&&order.getCustomerList().size()!=0&&((GuestList) order.getCustomerList().get(0)).getMerchantCustomerId()!=null){
            param.put("customerList",order.getCustomerList());
        }
        // remark and explain are left out when null instead of being sent as empty values.
        if (order.getRemark()!=null){
            param.put("remark",order.getRemark());
        }
        if (order.getExplain()!=null){
            param.put("explain",order.getExplain());
        }

        query(cmd_updateorder, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                // Logs msg and state at error level under the tag Tag on every response, before
                // the result is reported.
                Log.e("Tag","msg=="+msg);
                Log.e("Tag","state=="+state);
                // This follows the same result contract as cancelOrder.
                if (state!=0){
                    System.out.println("state"+state);
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else{
                    if (listener!=null){
                        listener.onResult(true,state,true);
                    }
                }
            }
        });
    }

    @Override
    public void checkIn(OrderDetail order, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        // Check-in sends only the order id, reminder settings and the optional lists and notes,
        // not the booking fields that updateOrder sends.
        param.put("merchantOrderId",order.getMerchantOrderId());
        param.put("remindUserId",order.getRemindUserId());
        param.put("remindUserType",order.getRemindUserType());
        param.put("aheadDay",order.getAheadDay());
        param.put("remindMobile",order.getRemindMobile());
        if (order.getCorrelationList()!=null&&order.getCorrelationList().size()!=0){
            param.put("correlationList",order.getCorrelationList());
        }
        // Unlike updateOrder, check-in sends any non-empty customer list without testing the first
        // guest's id.
        if (order.getCustomerList()!=null&&order.getCustomerList().size()!=0){
            param.put("customerList",order.getCustomerList());
        }
        if (order.getRemark()!=null){
            param.put("remark",order.getRemark());
        }
        if (order.getExplain()!=null){
            param.put("explain",order.getExplain());
        }
        query(cmd_checkin, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state!=0){
                    System.out.println("state"+state);
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else{
                    if (listener!=null){
                        listener.onResult(true,state,true);
                    }
                }
            }
        });
    }

    @Override
    public void checkOut(String merchantOrderId, String remark, String explain, List correlation, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        // Unlike checkIn, correlationList is put even when it is null or empty.
        param.put("merchantOrderId",merchantOrderId);
        // remark and explain are put only when non-null.
        if (remark!=null){
            param.put("remark",remark);
        }
        if (explain!=null){
            param.put("explain",explain);
        }
        param.put("correlationList",correlation);
        query(cmd_checkout, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state!=0){
                    System.out.println("state"+state);
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else{
                    if (listener!=null){
                        listener.onResult(true,state,true);
                    }
                }
            }
        });
    }

    @Override
    public void getTotal(long houseId, long startTime, long endTime, int payment, long productInfoId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("houseId",houseId);
        param.put("startTime",startTime);
        param.put("endTime",endTime);
        param.put("payment",payment);
        param.put("productInfoId",productInfoId);
        query(cmd_gettotal, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                // Failure is any non-zero state; only state 0 leads to reading the body.
                if (state!=0){
                    System.out.println("state"+state);
                    if (listener!=null){
                        listener.onResult(false,state,null);
                    }
                }else{
                    JSONObject jsonObject = JSON.parseObject(body);
                    // Reads the totol field; getDoubleValue gives 0.0 when it is absent, so a
                    // missing total is reported as success with 0.0.
                    double totol=jsonObject.getDoubleValue("totol");
                    if (listener!=null){
                        // The payload is the primitive total, boxed to Double for the listener.
                        listener.onResult(true,state,totol);
                    }
                }
            }
        });
    }

    @Override
    public void queryOrder(Long merchantId, Long premisesId, Long status, String searchField, int page, int pageSize, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        // All six values are put even when the boxed ids, the status or searchField are null.
        param.put("merchantId",merchantId);
        param.put("premisesId",premisesId);
        param.put("status",status);
        param.put("searchField",searchField);
        param.put("page",page);
        param.put("pageSize",pageSize);
        query(cmd_query, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                // Success is decided by state alone; the body is then expected to hold a list
                // field.
                if (state==0){
                    String orderdetail = JSON.parseObject(body).getString("list");
                    List<OrderDetailInfo> list = JSONArray.parseArray(orderdetail, OrderDetailInfo.class);
                    // The listener must not be null here, because both branches call it without a
                    // check.
                    listener.onResult(true,state,list);
                }else{
                    // Failure passes the server message as the payload, not null.
                    listener.onResult(false,state,msg);
                }
            }
        });
    }

    @Override
    public void queryOrderList(Long orderStatus, String keyWord, Long page, Long pageSize,Long premisesId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        // The orderStatus argument is sent under the key status.
        param.put("status",orderStatus);
        param.put("keyWord",keyWord);
        param.put("page",page);
        param.put("pageSize",pageSize);
        param.put("premisesId",premisesId);

        query(cmd_queryList, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state==0){
                    JSONObject obj = JSON.parseObject(body);
                    // Orders are read from result and the total from count; getIntValue gives 0
                    // when count is missing.
                    String orderdetail = obj.getString("result");
                    List<MamahoeOrderDetailInfo> list = JSONArray.parseArray(orderdetail, MamahoeOrderDetailInfo.class);
                    int count =obj.getIntValue("count");
                    Map<String, Object> map = new HashMap<>();
                    map.put("count",count);
                    // The map keys are count (an Integer) and list (a
                    // List<MamahoeOrderDetailInfo>).
                    map.put("list",list);
                    listener.onResult(true,state,map);
                }else{
                    listener.onResult(false,state,msg);
                }

            }
        });
    }

    @Override
    public void queryQishuList(String contractInfoId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        // contractInfoId is a String here and is passed unchanged.
        param.put("contractInfoId",contractInfoId);

        query(cmd_queryqishuList, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state==0){
                    // Entries come from the result array and are parsed into qishu beans.
                    String orderdetail = JSON.parseObject(body).getString("result");
                    List<qishu> list = JSONArray.parseArray(orderdetail, qishu.class);
                    listener.onResult(true,state,list);
                }else{
                    listener.onResult(false,state,msg);
                }

            }
        });
    }

    @Override
    public void getObnotiaOrderDetail(Long orderId, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("orderId",orderId);

        query(cmd_getmamahoeordertail, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state==0){
                    // Here result holds a single object, so it is parsed into one
                    // MamahoeOrderDetailInfoTo rather than a list.
                    String orderdetail = JSON.parseObject(body).getString("result");
                    MamahoeOrderDetailInfoTo info  = JSONObject.parseObject(orderdetail,MamahoeOrderDetailInfoTo.class);
                    listener.onResult(true,state,info);

                }else{
                    listener.onResult(false,state,msg);
                }

            }
        });
    }

    @Override
    public void changeOrderStatus(Long orderId, Integer status, String cancelReason, OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("orderId",orderId);
        // cancelReason is put for every status value, including when it is null.
        param.put("cancelReason",cancelReason);
        param.put("status",status);
        query(cmd_changestatus, param, new CustomRequest.OnRespListener() {
                    @Override
                    public void onResponse(int cmd, int state, String msg, String body) {
                        if (state==0){
                            // Both branches pass the server message, so only the boolean flag
                            // tells success from failure.
                            listener.onResult(true,state,msg);

                        }else{
                            listener.onResult(false,state,msg);
                        }
                    }
                }
                );
    }
}
