/*
 * Contract for merchant order operations: listing a premises' orders from a start time, fetching
 * one order's detail, creating an order from booking and payment fields, and checking an order in.
 * Each method returns nothing and reports its outcome through OnResultListener.
 */
package com.obnotia.xiaob.houseorder;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IHouseOrderUtil {

    //获取订单列表
    void getHouseOrderList(long merchantId,long premisesId,long startTime,OnResultListener listener);
    //订单详情
    void getHouseOrderDetail(long merchantId,String merchantOrderId,OnResultListener listener);
    //新建订单
    void setHouseOrder(String reservePerson,long reserveMobile,long merchantChannelId,long checkInTime,
                       long checkOutTime,long roomNumberId,int correlationType,double total,long gatheringModeId,
                       String remark,String explain,long productInfoId,int orderType,int modePayment,OnResultListener listener);
    //房态-办理入住
    void getHouseOrderCheckin(String merchantOrderId,OnResultListener listener);

}
