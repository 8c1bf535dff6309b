/*
 * Declares a lookup of a house's rooms and products for a time range, answered through a result
 * callback.
 */
package com.obnotia.xiaob.merchantRoom;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IMerchantRoomUtil {
    public abstract void getProductsAndRoom(String merchantOrderId, long houseId, long startTime, long endTime, long merchantId
    ,OnResultListener ResultListener);
}
