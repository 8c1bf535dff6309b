/*
 * Result callback carrying a success flag, the state code and an optional payload.
 */
package com.obnotia.xiaob.web.util;

public interface OnResultListener {
    void onResult(boolean success, int state, Object obj);
}
