// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * /merchantRoom: houses, rooms and room states.
 */
class MerchantRoom extends Handler {
    MerchantRoom() {
        super("/merchantRoom");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            default:
                throw unknown();
        }
    }
}
