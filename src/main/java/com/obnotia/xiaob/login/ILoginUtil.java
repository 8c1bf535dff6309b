/*
 * Declares the asynchronous login by account and password, which reports its result through
 * OnResultListener.
 */
package com.obnotia.xiaob.login;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface ILoginUtil {

    void login(String account, String password, OnResultListener listener);
}
