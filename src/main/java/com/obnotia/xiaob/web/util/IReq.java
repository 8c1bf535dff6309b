/*
 * Handle returned by a query that lets the caller cancel the request.
 */
package com.obnotia.xiaob.web.util;

public interface IReq {
    void cancel();
}
