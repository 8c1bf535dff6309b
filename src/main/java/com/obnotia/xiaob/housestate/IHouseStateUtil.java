/*
 * Contract for fetching a premises' room list and its room counts by state, each reported through
 * OnResultListener.
 */
package com.obnotia.xiaob.housestate;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IHouseStateUtil {

    //获取房间列表
    void getHouseState(long merchantId,long premisesId,long startTime,OnResultListener listener);
    //获取房间状态数量
    public void getHouseCount(long merchantId,long premisesId,long startTime,OnResultListener listener);

}
