// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * /Merchant/other: rent reminders and contract payment records.
 */
class MerchantOther extends Handler {
    MerchantOther() {
        super("/Merchant/other");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            default:
                throw unknown();
        }
    }
}
