// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * /merchantOrder: orders.
 */
class MerchantOrder extends Handler {
    MerchantOrder() {
        super("/merchantOrder");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            default:
                throw unknown();
        }
    }
}
