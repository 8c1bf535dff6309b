// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * One URL path of the backend. A subclass passes its path to the constructor and answers
 * {@link #handle} with a switch on head.cmd; the returned object (null = {}) becomes the reply's con.
 * Calls run one at a time while the server holds the store's lock.
 */
public abstract class Handler {
    /** Refused by the server's rules (taken account, wrong code, unknown row ...). */
    public static final int ST_REFUSED = 1;
    /** Unknown command or a fault in the stub. */
    public static final int ST_ERROR = -1;
    /** Wrong account or password (LoginActivity tells it apart). */
    public static final int ST_WRONG_PASSWORD = -3;

    final String path;
    protected Store store;

    protected Handler(String path) {
        this.path = path;
    }

    protected abstract Object handle(int cmd, JSONObject head, JSONObject con);

    protected static StubException fail(String msg) {
        return new StubException(ST_REFUSED, msg);
    }

    protected static StubException fail(int st, String msg) {
        return new StubException(st, msg);
    }

    protected static StubException unknown() {
        return new StubException(ST_ERROR, "未知命令");
    }

    /** obj("a", 1, "b", list) builds a JSONObject from key/value pairs. */
    protected static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
