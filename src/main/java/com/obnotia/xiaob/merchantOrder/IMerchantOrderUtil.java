/*
 * Declares the asynchronous merchant order operations: detail lookup, cancel, update, check-in,
 * check-out, rent total, two paged queries, the queryQishuList lookup, a second detail lookup and
 * a status change, all reporting through OnResultListener.
 */
package com.obnotia.xiaob.merchantOrder;

import com.obnotia.xiaob.demo.OrderDetail;
import com.obnotia.xiaob.web.util.OnResultListener;

import java.util.List;

public interface IMerchantOrderUtil {

    void getOrderDetail(long merchantId, String merchantOrderId, OnResultListener listener);

    /**
     * Cancel needs the house, time range, merchant, room number and order id, with the times as
     * plain long values.
     */
    void cancelOrder(long houseId, long startTime, long endTime, long merchantId, long roomNumberId, String merchantOrderId, OnResultListener listener);

    void updateOrder(OrderDetail orderDetail, OnResultListener listener);

    void checkIn(OrderDetail orderDetail, OnResultListener listener);

    void checkOut(String merchantOrderId, String remark, String explain, List correlation, OnResultListener listener);

    void getTotal(long houseId, long startTime, long endTime, int payment, long productInfoId, OnResultListener listener);

    /**
     * Paging values are int here but boxed Long in queryOrderList, so callers pass different types
     * to the two queries.
     */
    void queryOrder(Long merchantId, Long premisesId, Long status, String searchField,int page,int pageSize, OnResultListener listener);

    void queryOrderList(Long orderStatus, String keyWord, Long page, Long pageSize,Long premisesId, OnResultListener listener);

    void queryQishuList(String contractInfoId, OnResultListener listener);

    void getObnotiaOrderDetail(Long orderId, OnResultListener listener);

    void changeOrderStatus(Long orderId, Integer status, String cancelReason, OnResultListener listener);
}
