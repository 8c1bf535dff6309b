// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * /merchantRegister: accounts. Passwords arrive and are stored as MD5 hex. A login account is a
 * phone number, of a merchant (table merchants) or of a staff sub-account (table subsets).
 */
class MerchantRegister extends Handler {
    MerchantRegister() {
        super("/merchantRegister");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 1000002:
                return register(con);
            case 1000004:
                return resetPassword(con);
            case 1000005:
                return callFailed(con);
            case 1000006:
                return login(con);
            default:
                throw unknown();
        }
    }

    /** account, password, merchantName, area, chcode, merchantType, contacts → merchantId. */
    private Object register(JSONObject con) {
        String account = con.getString("account");
        if (store.account(account) != null) {
            throw fail("该账号已注册");
        }
        if (!store.takeCode(con.getLongValue("account"), 0, con.getString("chcode"))) {
            throw fail("验证码错误");
        }
        long id = store.nextId("merchants", "merchantId");
        store.insert("merchants", obj("merchantId", id, "account", account,
                "password", con.getString("password"), "merchantName", con.getString("merchantName"),
                "area", con.getString("area"), "merchantType", con.getIntValue("merchantType"),
                "contacts", con.getString("contacts"), "mobile", con.getLongValue("account")));
        return obj("merchantId", id);
    }

    /** account (phone), code, password. */
    private Object resetPassword(JSONObject con) {
        JSONObject user = store.account(con.getString("account"));
        if (user == null) {
            throw fail("该手机号未注册");
        }
        if (!store.takeCode(con.getLongValue("account"), 1, con.getString("code"))) {
            throw fail("验证码错误");
        }
        user.put("password", con.getString("password"));
        return null;
    }

    /** phone = the called customer's IM id as a number. */
    private Object callFailed(JSONObject con) {
        store.insert("failedCalls", obj("phone", con.getLong("phone"), "time", System.currentTimeMillis()));
        return null;
    }

    /**
     * account, password → merchantId, chcode (session token), mobile, accessList [{accessId}];
     * a staff sub-account also gets merchantSubsetId and subsetType (the main account gets neither).
     */
    private Object login(JSONObject con) {
        JSONObject user = store.account(con.getString("account"));
        if (user == null || !Store.same(user.getString("password"), con.getString("password"))) {
            throw fail(ST_WRONG_PASSWORD, "用户名或密码错误");
        }
        JSONObject who = obj("merchantId", user.getLongValue("merchantId"));
        if (user.containsKey("merchantSubsetId")) {
            who.put("merchantSubsetId", user.getLongValue("merchantSubsetId"));
            who.put("subsetType", user.getIntValue("subsetType"));
        }
        JSONObject out = new JSONObject(true);
        out.putAll(who);
        out.put("chcode", store.newSession(who));
        out.put("mobile", user.getLongValue("mobile"));
        JSONArray access = new JSONArray();
        JSONArray ids = user.getJSONArray("accessList");
        if (ids != null) {
            for (Object id : ids) {
                access.add(obj("accessId", id));
            }
        }
        out.put("accessList", access);
        return out;
    }
}
