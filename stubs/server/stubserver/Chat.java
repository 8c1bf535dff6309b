// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * /chat: the chat log (messages themselves travel through the IM stand-in).
 */
class Chat extends Handler {
    Chat() {
        super("/chat");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 9000001:
                return commitMsg(con);
            default:
                throw unknown();
        }
    }

    /** content, sendUId, sendUType, receiveUType, receiveUId (ids with the type digit in front). */
    private Object commitMsg(JSONObject con) {
        store.insert("chats", obj("content", con.getString("content"), "sendUId", con.getLong("sendUId"),
                "sendUType", con.getInteger("sendUType"), "receiveUType", con.getInteger("receiveUType"),
                "receiveUId", con.getLong("receiveUId"), "time", System.currentTimeMillis()));
        return null;
    }
}
