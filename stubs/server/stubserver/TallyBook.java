// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * /tallyBook: the account book. Categories are rows of table "costs" {costId, merchantId, costTypeId (1 room
 * consumption, 2 income, 3 outlay), costName, status (1 on, 2 off), orderBy, whether (1 the merchant's own,
 * 2 system preset)}; the seed holds the presets with merchantId 0, copied to a merchant on its first call.
 * Records are rows of table "tallyRecords" {tallyRecordId, merchantId, tallyBookType (1 income, 2 outlay), costId,
 * money, gatheringModeId, premisesId, incomeExpendTime (text as sent, "yyyy-MM-dd HH:mm"), remark, contractInfoId,
 * handOverRemindId, createTime (ms)}; a month is matched as /merchantManager 5000006 does.
 */
class TallyBook extends Handler {
    private static final String[] TYPE_NAMES = {"", "客房消费", "收入", "支出"};
    private static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final Pattern YEAR_MONTH = Pattern.compile("(\\d{4})\\D*(\\d{1,2})");
    private static final Pattern DATE_TIME =
            Pattern.compile("(\\d{4})\\D*(\\d{1,2})\\D*(\\d{1,2})(?:\\D+(\\d{1,2})\\D+(\\d{1,2}))?");

    TallyBook() {
        super("/tallyBook");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 11000001:
                return obj("total", sum(r -> Store.same(r.get("merchantId"), con.get("merchantId"))
                        && r.getIntValue("tallyBookType") == 1));
            case 11000002:
                return obj("total", sum(inMonth(con)));
            case 11000003:
                return records(con);
            case 11000004:
                return enabled(con);
            case 11000005:
                return insert(con);
            case 11000006:
                return categories(con);
            case 11000007:
                return modify(con);
            case 11000008:
                return add(con);
            case 11000010:
                return contracts(con);
            default:
                throw unknown();
        }
    }

    /** The money of the records that pass, to 2 places. */
    private BigDecimal sum(Predicate<JSONObject> test) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject r : store.rows("tallyRecords", test)) {
            total = total.add(r.getBigDecimal("money"));
        }
        return total.setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /** merchantId, tallyBookType, time ("yyyy-M-01": its year and month) → the records of that type and month. */
    private Predicate<JSONObject> inMonth(JSONObject con) {
        Matcher m = YEAR_MONTH.matcher(String.valueOf(con.get("time")));
        if (!m.lookingAt()) {
            throw fail("时间有误");
        }
        int year = Integer.parseInt(m.group(1));
        int month = Integer.parseInt(m.group(2));
        return r -> Store.same(r.get("merchantId"), con.get("merchantId"))
                && Store.same(r.get("tallyBookType"), con.get("tallyBookType"))
                && MerchantManager.inMonth(r.get("incomeExpendTime"), year, month);
    }

    /** As 11000002, plus page, pageSize → list, newest first, with premises, payment-method and category names. */
    private Object records(JSONObject con) {
        List<JSONObject> rows = store.rows("tallyRecords", inMonth(con));
        rows.sort(Comparator.comparing((JSONObject r) -> when(r.get("incomeExpendTime")))
                .thenComparing(r -> r.getLongValue("tallyRecordId")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            JSONObject premises = store.find("premises", "premisesId", r.get("premisesId"));
            JSONObject mode = store.find("gatheringModes", "gatheringModeId", r.get("gatheringModeId"));
            JSONObject cost = store.find("costs", "costId", r.get("costId"));
            LocalDateTime t = when(r.get("incomeExpendTime"));
            out.add(obj("PERMISES_NAME", premises == null ? "" : premises.get("permisesName"),
                    "INCOME_EXPEND_TIME", r.get("incomeExpendTime"), "MONEY", r.get("money"),
                    "GATHERING_MODE_NAME", mode == null ? "" : mode.get("name"),
                    "CREATE_TIME", Instant.ofEpochMilli(r.getLongValue("createTime")).atZone(ZoneId.systemDefault())
                            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                    "REMARK", r.get("remark"), "WEEK", t.equals(LocalDateTime.MIN) ? "" : WEEK[t.getDayOfWeek().getValue()],
                    "COST_TYPE_NAME", cost == null ? "" : TYPE_NAMES[cost.getIntValue("costTypeId")],
                    "COST_NAME", cost == null ? "" : cost.get("costName")));
        }
        return obj("list", Store.page(out, con.getIntValue("page"), con.getIntValue("pageSize")));
    }

    /** An incomeExpendTime as a date and time (MIN when it cannot be read). */
    private static LocalDateTime when(Object time) {
        Matcher m = DATE_TIME.matcher(String.valueOf(time));
        try {
            return !m.lookingAt() ? LocalDateTime.MIN : LocalDateTime.of(Integer.parseInt(m.group(1)),
                    Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
        } catch (java.time.DateTimeException e) {
            return LocalDateTime.MIN;
        }
    }

    /** The merchant's categories by orderBy; the presets are copied to it first when it has none. */
    private List<JSONObject> costs(Object merchantId) {
        if (store.find("merchants", "merchantId", merchantId) == null) {
            throw fail("商家不存在");
        }
        if (store.where("costs", "merchantId", merchantId).isEmpty()) {
            for (JSONObject p : store.where("costs", "merchantId", 0)) {
                JSONObject c = (JSONObject) p.clone();
                c.put("costId", store.nextId("costs", "costId"));
                c.put("merchantId", merchantId);
                store.insert("costs", c);
            }
        }
        List<JSONObject> rows = store.where("costs", "merchantId", merchantId);
        rows.sort(Comparator.comparingInt(c -> c.getIntValue("orderBy")));
        return rows;
    }

    /** merchantId → earningsList, outlayList (enabled categories), merchantGathering, permisesList. */
    private Object enabled(JSONObject con) {
        JSONArray earnings = new JSONArray();
        JSONArray outlay = new JSONArray();
        for (JSONObject c : costs(con.get("merchantId"))) {
            JSONObject o = obj("cost_id", c.get("costId"), "cost_type_id", c.get("costTypeId"),
                    "cost_name", c.get("costName"), "WHETHER", c.get("whether"));
            if (c.getIntValue("status") == 1 && c.getIntValue("costTypeId") == 2) {
                earnings.add(o);
            } else if (c.getIntValue("status") == 1 && c.getIntValue("costTypeId") == 3) {
                outlay.add(o);
            }
        }
        JSONArray premises = new JSONArray();
        for (JSONObject p : store.where("premises", "merchantId", con.get("merchantId"))) {
            premises.add(obj("PREMISES_ID", p.get("premisesId"), "PERMISES_NAME", p.get("permisesName")));
        }
        return obj("earningsList", earnings, "merchantGathering", MerchantManager.copy(
                store.where("gatheringModes", "merchantId", con.get("merchantId")), "gatheringModeId", "name"),
                "outlayList", outlay, "permisesList", premises);
    }

    /**
     * merchantId, tallyBookType, costId, money, gatheringModeId, premisesId, incomeExpendTime, remark
     * [, contractInfoId [, handOverRemindId]] → stores the record; a rent payment (交租) marks its contract term paid.
     */
    private Object insert(JSONObject con) {
        Object merchantId = con.get("merchantId");
        JSONObject cost = store.find("costs", "costId", con.get("costId"));
        if (cost == null || !Store.same(cost.get("merchantId"), merchantId)) {
            throw fail("类目不存在");
        }
        if (con.getIntValue("tallyBookType") != (cost.getIntValue("costTypeId") == 3 ? 2 : 1)) {
            throw fail("类目与收支类型不符");
        }
        BigDecimal money = con.getBigDecimal("money");
        if (money == null || money.signum() <= 0) {
            throw fail("金额有误");
        }
        JSONObject premises = store.find("premises", "premisesId", con.get("premisesId"));
        if (premises == null || !Store.same(premises.get("merchantId"), merchantId)) {
            throw fail("房源不存在");
        }
        JSONObject mode = store.find("gatheringModes", "gatheringModeId", con.get("gatheringModeId"));
        if (mode == null || !Store.same(mode.get("merchantId"), merchantId)) {
            throw fail("付款方式不存在");
        }
        if (when(con.get("incomeExpendTime")).equals(LocalDateTime.MIN)) {
            throw fail("时间有误");
        }
        // Only the preset outlay 交租 pays a contract's rent; other records keep no contract link.
        boolean rent = cost.getIntValue("whether") == 2 && "交租".equals(cost.getString("costName"));
        String contractInfoId = rent ? con.getString("contractInfoId") : null;
        Object handOverRemindId = rent ? con.get("handOverRemindId") : null;
        if (contractInfoId != null) {
            JSONObject contract = store.find("contracts", "contractInfoId", contractInfoId);
            if (contract == null || !Store.same(contract.get("merchantId"), merchantId)) {
                throw fail("合同不存在");
            }
            if (handOverRemindId != null) {
                JSONObject term = store.find("contractTerms", "handOverRemindId", handOverRemindId);
                if (term == null || !Store.same(term.get("contractInfoId"), contractInfoId)) {
                    throw fail("合同期数不存在");
                }
                if (term.getIntValue("flag") == 1) {
                    throw fail("该期租金已交");
                }
                term.put("flag", 1);
            }
        }
        store.insert("tallyRecords", obj("tallyRecordId", store.nextId("tallyRecords", "tallyRecordId"),
                "merchantId", merchantId, "tallyBookType", con.getIntValue("tallyBookType"),
                "costId", cost.get("costId"), "money", money.setScale(2, java.math.RoundingMode.HALF_UP), "gatheringModeId", con.get("gatheringModeId"),
                "premisesId", con.get("premisesId"), "incomeExpendTime", con.getString("incomeExpendTime"),
                "remark", con.getString("remark"), "contractInfoId", contractInfoId,
                "handOverRemindId", handOverRemindId, "createTime", System.currentTimeMillis()));
        return obj();
    }

    /** merchantId → consumptionList, earningsList, outlayList: every category of the merchant, on or off. */
    private Object categories(JSONObject con) {
        JSONArray[] lists = {null, new JSONArray(), new JSONArray(), new JSONArray()};
        for (JSONObject c : costs(con.get("merchantId"))) {
            lists[c.getIntValue("costTypeId")].add(obj("COST_ID", c.get("costId"), "COST_NAME", c.get("costName"),
                    "STATUS", c.get("status"), "ORDER_BY", c.get("orderBy"), "MERCHANT_ID", c.get("merchantId"),
                    "COST_TYPE_ID", c.get("costTypeId"), "WHETHER", c.get("whether")));
        }
        return obj("consumptionList", lists[1], "earningsList", lists[2], "outlayList", lists[3]);
    }

    /** costId, costName, status ("1" on, "2" off) → updates the category; a preset keeps its name. */
    private Object modify(JSONObject con) {
        JSONObject c = store.find("costs", "costId", con.get("costId"));
        String name = con.getString("costName");
        if (c == null || Store.same(c.get("merchantId"), 0)) {
            throw fail("类目不存在");
        }
        if (name == null || name.trim().isEmpty()) {
            throw fail("类目名不能为空");
        }
        if (c.getIntValue("whether") == 2 && !name.equals(c.getString("costName"))) {
            throw fail("系统预设字段不可修改");
        }
        if (!"1".equals(con.getString("status")) && !"2".equals(con.getString("status"))) {
            throw fail("状态有误");
        }
        c.put("costName", name);
        c.put("status", con.getIntValue("status"));
        return obj();
    }

    /** merchantId, costTypeId (1-3), costName → a new category of the merchant, on, last in its list. */
    private Object add(JSONObject con) {
        String name = con.getString("costName");
        int type = con.getIntValue("costTypeId");
        if (type < 1 || type > 3) {
            throw fail("类目类型有误");
        }
        if (name == null || name.trim().isEmpty()) {
            throw fail("类目名不能为空");
        }
        int orderBy = 0;
        for (JSONObject c : costs(con.get("merchantId"))) {
            if (c.getIntValue("costTypeId") == type && name.equals(c.getString("costName"))) {
                throw fail("类目已存在");
            }
            orderBy = Math.max(orderBy, c.getIntValue("orderBy"));
        }
        store.insert("costs", obj("costId", store.nextId("costs", "costId"), "merchantId", con.get("merchantId"),
                "costTypeId", type, "costName", name, "status", 1, "orderBy", orderBy + 1, "whether", 1));
        return obj();
    }

    /** premisesId → result: the premises' contracts {contractInfoId, premisesId, permisesName, storey, roomName}. */
    private Object contracts(JSONObject con) {
        List<JSONObject> rows = store.where("contracts", "premisesId", con.get("premisesId"));
        rows.sort(Comparator.comparingLong(r -> r.getLongValue("contractInfoId")));
        return obj("result", MerchantManager.copy(rows, "contractInfoId", "premisesId", "permisesName", "storey",
                "roomName"));
    }
}
