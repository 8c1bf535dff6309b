// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * /merchantManager: the merchant's profile, premises, channels, payment methods and totals.
 */
class MerchantManager extends Handler {
    MerchantManager() {
        super("/merchantManager");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            default:
                throw unknown();
        }
    }
}
