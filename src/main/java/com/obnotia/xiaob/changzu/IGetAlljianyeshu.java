/*
 * Declares three merchant-keyed lookups that return nothing directly and hand each outcome to the
 * OnResultListener passed as the last argument.
 */
package com.obnotia.xiaob.changzu;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IGetAlljianyeshu {
    void getAlljianyeshu(long year, long merchantId,Long premisesId, OnResultListener listener);
    void getRoomDetail(long merchantId, Long roomNumberId, String startTime, String endTime,Long houseId, OnResultListener listener);
    void getmonthRoomDetail(long merchantId, Long premisesId, long year, OnResultListener listener);
}
