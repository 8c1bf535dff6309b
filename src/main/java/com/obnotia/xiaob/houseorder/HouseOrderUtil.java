package com.obnotia.xiaob.houseorder;

import com.alibaba.fastjson.JSON;
import com.obnotia.xiaob.demo.HouseOrderList;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Order client bound to "/merchantOrder". Each call sends a command code and key/value params
 * through query and reports back only through the OnResultListener.
 */
public class HouseOrderUtil extends Web implements IHouseOrderUtil {

    private static final String url="/merchantOrder";
    public HouseOrderUtil(){
        super(url);
    }

    /**
     * Command code passed to query to select the order-list request.
     */
    private static final int cmd_getorderlist=7000001;
    //获取订单列表
    @Override
    public void getHouseOrderList(long merchantId, long premisesId, long startTime, final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        param.put("merchantId", merchantId);
        param.put("premisesId", premisesId);
        param.put("startTime", startTime);
        query(cmd_getorderlist, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int result, String msg, String body) {
                // Any non-zero result, or a reply with no body, is a failure. The listener gets
                // false, the code and the server message as a String, never a list.
                if(result!= 0||body==null) {
                    if(listener!=null){
                        listener.onResult(false,result,msg);
                    }
                    return;
                }
                // The orders sit under "orderList" in the body. On success the third listener
                // argument is a List of HouseOrderList, an empty one when the body has no orders.
                String obj= JSON.parseObject(body).getString("orderList");
                List<HouseOrderList> list= JSON.parseArray(obj,HouseOrderList.class);
                if(list==null){
                    list=new ArrayList<HouseOrderList>();
                }
                if(listener!=null){
                    listener.onResult(true,result,list);
                }

            }
        });
    }

    //订单详情
    @Override
    public void getHouseOrderDetail(long merchantId, String merchantOrderId, OnResultListener listener) {

    }

    //新建订单
    @Override
    public void setHouseOrder(String reservePerson, long reserveMobile, long merchantChannelId, long checkInTime, long checkOutTime, long roomNumberId, int correlationType, double total, long gatheringModeId, String remark, String explain, long productInfoId, int orderType, int modePayment, OnResultListener listener) {

    }

    //房态-办理入住
    @Override
    public void getHouseOrderCheckin(String merchantOrderId, OnResultListener listener) {

    }
}
