/*
 * Declares merchant account registration from account details and a code, with the outcome
 * reported through a callback.
 */
package com.obnotia.xiaob.regist;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IRegistUtil {

    public abstract void regist(String account, String password, String merchantName, String area, int merchantType,
                                String contacts, String chcode, OnResultListener onResultListener);

}
