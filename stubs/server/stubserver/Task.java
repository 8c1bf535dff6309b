// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

/**
 * /task: cleaning and repair task sheets (table tasks: taskInfoId, merchantId, roomNumberId, subsetType
 * 1 cleaning / 2 repair, describe, status 1 open / 2 done, createTime, startTime, endTime (ms),
 * merchantSubsetId = the staff member who took it, absent until then). Staff take and finish tasks on
 * their side, outside this app; the seed holds finished ones.
 */
class Task extends Handler {
    Task() {
        super("/task");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 4000001:
                return list(con);
            case 4000002:
                return obj("taskCount", tasks(con).size());
            case 4000003:
                store.table("taskSendHeads").add(head); // the raw call's head, for the tests
                return send(con);
            case 4000004:
                return obj("taskList", MerchantManager.copy(store.rows("tasks", t -> t.getIntValue("status") == 1
                        && Store.same(t.get("roomNumberId"), con.get("roomNumberId"))),
                        "taskInfoId", "subsetType", "describe"));
            default:
                throw unknown();
        }
    }

    /**
     * merchantId, subsetType, status, page, pageSize; for done tasks also startTime and endTime (yyyyMMdd,
     * the finishing day's range) and merchantSubsetId → taskList [{taskInfoId, describe, permisesName,
     * houseIntro, roomName, subsetName, mobile (the staff's), createTime, startTime, endTime}], latest
     * first; time = now (ms).
     */
    private Object list(JSONObject con) {
        List<JSONObject> rows = tasks(con);
        String from = con.getString("startTime");
        String to = con.getString("endTime");
        rows.removeIf(t -> from != null && day(t).compareTo(from) < 0 || to != null && day(t).compareTo(to) > 0);
        String order = con.getIntValue("status") == 2 ? "endTime" : "createTime";
        rows.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue(order)).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject t : rows) {
            JSONObject room = store.find("rooms", "roomNumberId", t.get("roomNumberId"));
            JSONObject house = store.find("houses", "houseId", room.get("houseId"));
            JSONObject premises = store.find("premises", "premisesId", room.get("premisesId"));
            JSONObject staff = store.find("subsets", "merchantSubsetId", t.get("merchantSubsetId"));
            out.add(obj("taskInfoId", t.get("taskInfoId"), "describe", t.get("describe"),
                    "permisesName", premises.get("permisesName"), "houseIntro", house.get("houseIntro"),
                    "roomName", room.get("roomName"), "subsetName", staff == null ? null : staff.get("subsetName"),
                    "mobile", staff == null ? null : staff.get("mobile"), "createTime", t.get("createTime"),
                    "startTime", t.get("startTime"), "endTime", t.get("endTime")));
        }
        return obj("taskList", Store.page(out, con.getIntValue("page"), con.getIntValue("pageSize")),
                "time", System.currentTimeMillis());
    }

    /** The merchant's tasks of con's subsetType and status, and of its merchantSubsetId when not 0. */
    private List<JSONObject> tasks(JSONObject con) {
        long staff = con.getLongValue("merchantSubsetId");
        return store.rows("tasks", t -> Store.same(t.get("merchantId"), con.get("merchantId"))
                && Store.same(t.get("subsetType"), con.get("subsetType"))
                && Store.same(t.get("status"), con.get("status"))
                && (staff == 0 || staff == t.getLongValue("merchantSubsetId")));
    }

    /** The day a task was finished, as yyyyMMdd text. */
    private static String day(JSONObject t) {
        return Instant.ofEpochMilli(t.getLongValue("endTime")).atZone(ZoneId.systemDefault()).toLocalDate()
                .format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * roomStatus (1 normal, 2 dirty, 3 repair, 23 both), taskList [{merchantId, taskInfoId, roomNumberId,
     * describe, subsetType}]: an entry with taskInfoId 0 opens a task of its subsetType, one with a
     * taskInfoId and subsetType 0 cancels that open task; the room then gets roomStatus. Sent by
     * SendHttpTask with uuid 0 and chcode "CheckCode", so the room and merchant come from the entries.
     */
    private Object send(JSONObject con) {
        JSONArray list = con.getJSONArray("taskList");
        if (list == null || list.isEmpty()) {
            throw fail("没有任务");
        }
        JSONObject room = null;
        for (int i = 0; i < list.size(); i++) {
            JSONObject e = list.getJSONObject(i);
            room = store.find("rooms", "roomNumberId", e.get("roomNumberId"));
            if (room == null || !Store.same(room.get("merchantId"), e.get("merchantId"))) {
                throw fail("房间不存在");
            }
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject e = list.getJSONObject(i);
            if (e.getLongValue("taskInfoId") == 0) {
                store.insert("tasks", obj("taskInfoId", store.nextId("tasks", "taskInfoId"),
                        "merchantId", e.get("merchantId"), "roomNumberId", e.get("roomNumberId"),
                        "subsetType", e.get("subsetType"), "describe", e.get("describe"), "status", 1,
                        "createTime", System.currentTimeMillis()));
            } else if (e.getIntValue("subsetType") == 0) {
                store.table("tasks").removeAll(store.rows("tasks", t -> t.getIntValue("status") == 1
                        && Store.same(t.get("taskInfoId"), e.get("taskInfoId"))
                        && Store.same(t.get("roomNumberId"), e.get("roomNumberId"))));
            }
        }
        room.put("status", con.getIntValue("roomStatus"));
        return null;
    }
}
