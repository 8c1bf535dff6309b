/*
 * Declares asynchronous merchant lookups, each keyed by merchant id except the address lookup,
 * with results delivered through OnResultListener.
 */
package com.obnotia.xiaob.merchantManager;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IMerchantUtil {

    void getMerchantInfo(long merchantId, OnResultListener listener);

    void getTotalAndNight(long merchantId, OnResultListener listener);

    void getResour(long merchantId, OnResultListener listener);

    void getPremises(long merchantId, OnResultListener listener);

    void getgatheringModeId(long merchantId, OnResultListener listener);

    /**
     * Takes a boxed premises id, unlike the primitive merchant ids above.
     */
    void getAddress(Long premisesId, OnResultListener listener);
}
