package com.obnotia.xiaob.changzu;

import com.obnotia.xiaob.web.util.OnResultListener;

/**
 * Room-calendar queries whose results arrive through the listener, not as return values.
 */
public interface IGetAlljianyeshu {
    void getAlljianyeshu(Long year, Long merchantId,Long premisesId, OnResultListener listener);
    void getRoomDetail(Long merchantId, Long roomNumberId, String startTime, String endTime,Long houseId, OnResultListener listener);
    void getmonthRoomDetail(Long merchantId, Long premisesId, Long year, OnResultListener listener);
}
