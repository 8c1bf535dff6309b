/*
 * Declares three merchant-scoped lookups, two kinds of reminder list and one contract's details,
 * each answered through a result callback.
 */
package com.obnotia.xiaob.message;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IMessageRemind {

    public abstract void getRemindlist(long merchantId,OnResultListener onResultListener);

    public abstract void getContractRecord(long merchantId,String contractInfoId,OnResultListener onResultListener);
    public abstract void getRemindlistTo (long merchantId,OnResultListener onResultListener);
}
