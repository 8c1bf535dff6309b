// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

/**
 * /customer: guests (table customers: merchantCustomerId, merchantId, name, mobile, sex, birthday as
 * yyyyMMdd, nation, papersName, papersNumber, address, describe). A guest's stays are the orders (table
 * orders) with status 2 or 3 whose customerList holds the guest (by merchantCustomerId, or by mobile
 * for an entry without an id).
 */
class Customer extends Handler {
    Customer() {
        super("/customer");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 2000001:
                return list(con);
            case 2000002:
                return detail(con);
            case 2000003:
                return add(con);
            case 2000004:
                return update(con);
            case 2000005:
                store.table("customers").remove(guest(con));
                return null;
            default:
                throw unknown();
        }
    }

    private static final String[] FIELDS = {"name", "mobile", "sex", "birthday", "nation", "papersName",
            "papersNumber", "address", "describe"};

    /**
     * merchantId, page, pageSize, keyWord (part of the name or mobile), premisesId (a stay there) →
     * customerList [{merchantCustomerId, name, mobile, checkOutTime (ms of the last stay's check-out, absent
     * without stays), inNum (stays)}], newest guest first.
     */
    private Object list(JSONObject con) {
        String key = con.getString("keyWord");
        Object premisesId = con.get("premisesId");
        List<JSONObject> rows = store.rows("customers", c -> Store.same(c.get("merchantId"), con.get("merchantId"))
                && (key == null || c.getString("name").contains(key) || c.getString("mobile").contains(key))
                && (premisesId == null || stays(c).stream().anyMatch(o -> Store.same(o.get("premisesId"), premisesId))));
        rows.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("merchantCustomerId")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject c : rows) {
            List<JSONObject> stays = stays(c);
            out.add(obj("merchantCustomerId", c.get("merchantCustomerId"), "name", c.get("name"),
                    "mobile", c.get("mobile"), "checkOutTime", stays.isEmpty() ? null
                            : ms(stays.get(0).get("checkOutTime")), "inNum", stays.size()));
        }
        return obj("customerList", Store.page(out, con.getIntValue("page"), con.getIntValue("pageSize")));
    }

    /**
     * merchantId, merchantCustomerId → customerInfo {the stored fields, birthday as ms (0 unknown),
     * guestOrders [{merchantOrderId, permisesName, roomName, checkInTime, checkOutTime (ms)}], last first}.
     */
    private Object detail(JSONObject con) {
        JSONObject c = guest(con);
        JSONObject info = new JSONObject(true);
        for (String k : FIELDS) {
            info.put(k, c.get(k));
        }
        info.put("birthday", c.get("birthday") == null ? 0 : ms(c.get("birthday")));
        JSONArray orders = new JSONArray();
        for (JSONObject o : stays(c)) {
            JSONObject premises = store.find("premises", "premisesId", o.get("premisesId"));
            JSONObject room = store.find("rooms", "roomNumberId", o.get("roomNumberId"));
            orders.add(obj("merchantOrderId", o.get("merchantOrderId"),
                    "permisesName", premises == null ? null : premises.get("permisesName"),
                    "roomName", room == null ? null : room.get("roomName"),
                    "checkInTime", ms(o.get("checkInTime")), "checkOutTime", ms(o.get("checkOutTime"))));
        }
        info.put("guestOrders", orders);
        return obj("customerInfo", info);
    }

    /** merchantId and the fields (name and mobile required) → merchantCustomerId. */
    private Object add(JSONObject con) {
        if (con.getString("name") == null || con.getString("name").isEmpty() || con.get("mobile") == null) {
            throw fail("姓名和手机号不能为空");
        }
        JSONObject c = obj("merchantCustomerId", store.nextId("customers", "merchantCustomerId"),
                "merchantId", con.get("merchantId"));
        for (String k : FIELDS) {
            c.put(k, con.get(k));
        }
        store.insert("customers", c);
        return obj("merchantCustomerId", c.get("merchantCustomerId"));
    }

    /** merchantId, merchantCustomerId and the fields sent (an absent birthday stays as it was). */
    private Object update(JSONObject con) {
        JSONObject c = guest(con);
        for (String k : FIELDS) {
            if (con.containsKey(k)) {
                c.put(k, con.get(k));
            }
        }
        return null;
    }

    /** The merchant's guest with con's merchantCustomerId. */
    private JSONObject guest(JSONObject con) {
        JSONObject c = store.find("customers", "merchantCustomerId", con.get("merchantCustomerId"));
        if (c == null || !Store.same(c.get("merchantId"), con.get("merchantId"))) {
            throw fail("客人不存在");
        }
        return c;
    }

    /** The guest's orders with status 2 (checked in) or 3 (checked out), latest check-out first. */
    private List<JSONObject> stays(JSONObject c) {
        List<JSONObject> out = store.rows("orders", o -> Store.same(o.get("merchantId"), c.get("merchantId"))
                && (o.getIntValue("status") == 2 || o.getIntValue("status") == 3) && holds(o, c));
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("checkOutTime")).reversed());
        return out;
    }

    private static boolean holds(JSONObject order, JSONObject c) {
        JSONArray guests = order.getJSONArray("customerList");
        for (int i = 0; guests != null && i < guests.size(); i++) {
            JSONObject g = guests.getJSONObject(i);
            if (g.getLongValue("merchantCustomerId") != 0 ? Store.same(g.get("merchantCustomerId"),
                    c.get("merchantCustomerId")) : Store.same(g.get("mobile"), c.get("mobile"))) {
                return true;
            }
        }
        return false;
    }

    /** A yyyyMMdd number as epoch ms at local midnight. */
    static long ms(Object yyyyMMdd) {
        return LocalDate.parse(String.valueOf(yyyyMMdd), DateTimeFormatter.BASIC_ISO_DATE)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
