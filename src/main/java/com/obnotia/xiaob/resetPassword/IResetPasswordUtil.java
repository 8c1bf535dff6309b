/*
 * Declares a password reset by phone number, code and new password, with a callback.
 */
package com.obnotia.xiaob.resetPassword;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IResetPasswordUtil {
    public abstract void resetPassword(long phone, String chcode, String newPassword, OnResultListener onResultListener);
}
