/*
 * Declares the verification-code request, whose result arrives asynchronously through a listener.
 */
package com.obnotia.xiaob.chcode;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IChcodeUtil {
    void getChcode(long phone, int flag, long number, OnResultListener listener);
}
