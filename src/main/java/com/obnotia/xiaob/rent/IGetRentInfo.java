/*
 * Declares a lookup of rent contract records for one premises, via callback.
 */
package com.obnotia.xiaob.rent;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IGetRentInfo {
    public abstract void getRentInfo(Long premisesId ,final OnResultListener listener);
}
