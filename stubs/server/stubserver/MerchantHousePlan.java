// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

/**
 * /merchantHousePlan: viewing plans (eBooking). Seed table "plans": planId, merchantId, premisesId,
 * houseId, status (3 waiting, 2 scheduled, 0 visited, 4 cancelled), isVideo (2 video, 1 on site),
 * name, mobile, userId, userName, planTime and createTime (ms), contacts, contactsPhone.
 */
class MerchantHousePlan extends Handler {
    MerchantHousePlan() {
        super("/merchantHousePlan");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 8000001: return plans(con);
            case 8000002: return changeStatus(head, con);
            default:
                throw unknown();
        }
    }

    /** merchantId, status, page, pageSize → count (all matching), planList (the page, by planTime). */
    private Object plans(JSONObject con) {
        List<JSONObject> rows = store.rows("plans", p -> Store.same(p.get("merchantId"), con.get("merchantId"))
                && Store.same(p.get("status"), con.get("status")));
        rows.sort(Comparator.comparingLong(p -> p.getLongValue("planTime")));
        JSONArray out = new JSONArray();
        for (JSONObject p : Store.page(rows, con.getIntValue("page"), con.getIntValue("pageSize")).toJavaList(JSONObject.class)) {
            JSONObject premises = store.find("premises", "premisesId", p.get("premisesId"));
            JSONObject house = store.find("houses", "houseId", p.get("houseId"));
            out.add(obj("planId", p.get("planId"), "planTime", p.get("planTime"), "createTime", p.get("createTime"),
                    "premisesName", premises == null ? null : premises.get("permisesName"),
                    "roomCount", house == null ? 0 : house.get("roomCount"), "hallCount", house == null ? 0 : house.get("hallCount"),
                    "isVideo", p.get("isVideo"), "name", p.get("name"), "mobile", p.get("mobile"),
                    "contacts", p.get("contacts"), "contactsPhone", p.get("contactsPhone"),
                    "userId", p.get("userId"), "userName", p.get("userName")));
        }
        return obj("count", rows.size(), "planList", out);
    }

    /**
     * housePlanId, status (2 schedule a waiting plan, 4 cancel a waiting or scheduled one, 0 mark a scheduled
     * one visited), homeTime (ms, kept as planTime), contacts and contactsPhone (kept when scheduling; an
     * on-site visit needs them).
     */
    private Object changeStatus(JSONObject head, JSONObject con) {
        JSONObject plan = store.find("plans", "planId", con.get("housePlanId"));
        JSONObject session = store.session(head.getString("chcode"));
        Object merchantId = session != null ? session.get("merchantId") : head.get("uuid");
        if (plan == null || !Store.same(plan.get("merchantId"), merchantId)) {
            throw fail("看房预约不存在");
        }
        int from = plan.getIntValue("status");
        int to = con.getIntValue("status");
        if (!(to == 2 && from == 3 || to == 4 && (from == 3 || from == 2) || to == 0 && from == 2)) {
            throw fail("看房预约状态已变更");
        }
        if (to == 2) {
            if (plan.getIntValue("isVideo") != 2
                    && (con.getString("contacts") == null || con.getString("contacts").isEmpty() || con.getLongValue("contactsPhone") == 0)) {
                throw fail("尚未完整输入带看人信息");
            }
            plan.put("contacts", con.getString("contacts"));
            plan.put("contactsPhone", con.getLongValue("contactsPhone"));
        }
        plan.put("status", to);
        plan.put("planTime", con.getLongValue("homeTime"));
        return null;
    }
}
