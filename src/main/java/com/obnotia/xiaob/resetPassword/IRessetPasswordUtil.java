package com.obnotia.xiaob.resetPassword;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IRessetPasswordUtil {
    /**
     * phone is used as the account key; success yields a fixed message string.
     */
    public abstract void ressetPassword(long phone, String chcode, String newPassword, OnResultListener onResultListener);
}
