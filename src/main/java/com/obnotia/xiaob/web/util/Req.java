/*
 * Cancellable handle around one CustomRequest; bindCustomRequest must run before cancel.
 */
package com.obnotia.xiaob.web.util;

final class Req implements IReq {
    private CustomRequest req;

    protected void bindCustomRequest(CustomRequest req) {
        this.req = req;
    }

    @Override
    public void cancel() {
        req.cancel();
    }
}
