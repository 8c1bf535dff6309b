// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * /contract: long-stay contracts. A contract is a row of table "contracts" (camelCase keys as the app sends
 * them, dates "yyyy-MM-dd"); its payment schedule is rows of table "contractTerms" {handOverRemindId,
 * contractInfoId, merchantId, term (from 1), remindTime (ms, local midnight of the due day), money, flag
 * (1 paid, 0 not; set by /tallyBook 11000005)}. Replies use the upper-case keys of the app's ContractListInfo.
 */
class Contract extends Handler {
    Contract() {
        super("/contract");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 13000001:
                return list(con);
            case 13000002:
                return detail(find(con.getString("contractId"), null));
            case 13000005:
                return add(con);
            case 13000006:
                return modify(con);
            default:
                throw unknown();
        }
    }

    /** merchantId, premisesName (absent = all; else part of the premises name), page, pageSize → list, newest first. */
    private Object list(JSONObject con) {
        String name = con.getString("premisesName");
        List<JSONObject> rows = store.rows("contracts", r -> Store.same(r.get("merchantId"), con.get("merchantId"))
                && (name == null || name.isEmpty() || r.getString("permisesName").contains(name)));
        rows.sort((a, b) -> Long.compare(b.getLongValue("contractInfoId"), a.getLongValue("contractInfoId")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            out.add(obj("CONTRACT_INFO_ID", r.get("contractInfoId"), "PERMISES_NAME", r.get("permisesName"),
                    "START_TIME", r.get("startTime"), "END_TIME", r.get("endTime"), "ADDRESS", r.get("address"),
                    "STOREY", r.get("storey"), "ROOM_NAME", r.get("roomName"),
                    "CONTRACT_RENTAL", r.get("contractRental"), "IS_EXPIRE", expired(r) ? 1 : 0));
        }
        return obj("list", Store.page(out, con.getIntValue("page"), con.getIntValue("pageSize")));
    }

    /** The whole reply is the contract. */
    private Object detail(JSONObject r) {
        return obj("CONTRACT_INFO_ID", r.get("contractInfoId"), "MERCHANT_ID", r.get("merchantId"),
                "PREMISES_ID", r.get("premisesId"), "PERMISES_NAME", r.get("permisesName"),
                "ADDRESS", r.get("address"), "STOREY", r.get("storey"), "ROOM_NAME", r.get("roomName"),
                "START_DATE", r.get("startTime"), "END_DATE", r.get("endTime"),
                "START_TIME", r.get("startTime"), "END_TIME", r.get("endTime"),
                "CONTRACT_RENTAL", r.get("contractRental"), "PAYMENT_MONTH", r.get("paymentMonth"),
                "PLEDGE_MONTH", r.get("pledgeMonth"), "CONTACTS", r.get("contacts"),
                "CONTACTS_MANNER", r.get("contactsManner"), "PAYMENT_REMARK", r.get("paymentRemark"),
                "REMARK", r.get("remark"), "REMIND", r.get("remind"), "REMIND_USER_ID", r.get("remindUserId"),
                "REMIND_USER_TYPE", r.get("remindUserType"), "AHEAD_DAY", r.get("aheadDay"),
                "CREATE_DATE", r.get("createDate"), "IS_EXPIRE", expired(r) ? 1 : 0);
    }

    /** A new contract and its payment schedule. */
    private Object add(JSONObject con) {
        JSONObject r = new JSONObject(true);
        r.put("contractInfoId", String.valueOf(store.nextId("contracts", "contractInfoId")));
        r.put("merchantId", con.getLong("merchantId"));
        r.put("createDate", LocalDate.now().toString());
        fill(r, con);
        store.insert("contracts", r);
        int term = 0;
        for (Object[] t : schedule(r)) {
            store.insert("contractTerms", obj("handOverRemindId", store.nextId("contractTerms", "handOverRemindId"),
                    "contractInfoId", r.get("contractInfoId"), "merchantId", r.get("merchantId"), "term", ++term,
                    "remindTime", t[0], "money", t[1], "flag", 0));
        }
        return obj();
    }

    /**
     * contractId + the same fields as 13000005. The schedule follows the new values term by term; a term keeps
     * its id and paid flag, terms past the new count go unless paid.
     */
    private Object modify(JSONObject con) {
        JSONObject r = find(con.getString("contractId"), con.get("merchantId"));
        fill(r, con);
        List<Object[]> terms = schedule(r);
        for (JSONObject t : store.where("contractTerms", "contractInfoId", r.get("contractInfoId"))) {
            int k = t.getIntValue("term");
            if (k <= terms.size()) {
                t.put("remindTime", terms.get(k - 1)[0]);
                t.put("money", terms.get(k - 1)[1]);
            } else if (t.getIntValue("flag") != 1) {
                store.table("contractTerms").remove(t);
            }
        }
        for (int k = 1; k <= terms.size(); k++) {
            final int term = k;
            if (store.rows("contractTerms", t -> Store.same(t.get("contractInfoId"), r.get("contractInfoId"))
                    && t.getIntValue("term") == term).isEmpty()) {
                store.insert("contractTerms", obj("handOverRemindId", store.nextId("contractTerms", "handOverRemindId"),
                        "contractInfoId", r.get("contractInfoId"), "merchantId", r.get("merchantId"), "term", k,
                        "remindTime", terms.get(k - 1)[0], "money", terms.get(k - 1)[1], "flag", 0));
            }
        }
        return obj();
    }

    /** Checks the sent fields and copies them onto the row. */
    private void fill(JSONObject r, JSONObject con) {
        JSONObject premises = store.find("premises", "premisesId", con.get("premisesId"));
        if (premises == null || !Store.same(premises.get("merchantId"), r.get("merchantId"))) {
            throw fail("请选择楼盘");
        }
        for (String k : new String[] {"address", "storey", "roomName"}) {
            if (con.getString(k) == null || con.getString(k).isEmpty()) {
                throw fail("合同信息不完整");
            }
        }
        LocalDate start = date(con.getString("startTime"));
        LocalDate end = date(con.getString("endTime"));
        int months = con.getIntValue("months");
        if (start == null || end == null || !end.isAfter(start) || months <= 0
                || months != (end.getYear() - start.getYear()) * 12 + end.getMonthValue() - start.getMonthValue()) {
            throw fail("合同时长有误");
        }
        BigDecimal rental;
        try {
            rental = new BigDecimal(con.getString("contractRental"));
        } catch (RuntimeException e) {
            throw fail("租金有误");
        }
        if (rental.signum() < 0) {
            throw fail("租金有误");
        }
        for (String k : new String[] {"premisesId", "address", "storey", "roomName", "permisesName", "contacts",
                "contactsManner", "paymentRemark", "remark", "remindUserId", "remindUserType", "aheadDay",
                "remindMobile"}) {
            r.put(k, con.get(k));
        }
        r.put("permisesName", premises.get("permisesName"));
        r.put("startTime", start.toString());
        r.put("endTime", end.toString());
        r.put("months", months);
        r.put("contractRental", rental);
        r.put("paymentMonth", con.getIntValue("paymentMonth"));
        r.put("pledgeMonth", con.getIntValue("pledgeMonth"));
        r.put("remind", con.getIntValue("remind") == 2 ? 2 : 1);
    }

    /**
     * The payment terms of a contract, each {due day as ms, money}: one term per paymentMonth months (one term
     * for the whole contract when paymentMonth is 0, 全款), the first due on the start day, the last possibly
     * shorter; money = rent × months of the term, plus rent × pledgeMonth (the deposit) on the first.
     */
    static List<Object[]> schedule(JSONObject r) {
        int months = r.getIntValue("months");
        int cycle = r.getIntValue("paymentMonth") == 0 ? months : r.getIntValue("paymentMonth");
        BigDecimal rent = r.getBigDecimal("contractRental");
        LocalDate start = date(r.getString("startTime"));
        List<Object[]> out = new ArrayList<>();
        for (int from = 0; from < months; from += cycle) {
            int n = Math.min(cycle, months - from) + (from == 0 ? r.getIntValue("pledgeMonth") : 0);
            out.add(new Object[] {ms(start.plusMonths(from)), rent.multiply(BigDecimal.valueOf(n))});
        }
        return out;
    }

    /** The contract of this id (of this merchant when merchantId is given). */
    private JSONObject find(String contractId, Object merchantId) {
        JSONObject r = store.find("contracts", "contractInfoId", contractId);
        if (r == null || merchantId != null && !Store.same(r.get("merchantId"), merchantId)) {
            throw fail("合同不存在");
        }
        return r;
    }

    /** Ended before today. */
    static boolean expired(JSONObject r) {
        return date(r.getString("endTime")).isBefore(LocalDate.now());
    }

    /** "yyyy-MM-dd" → date, or null. */
    static LocalDate date(String s) {
        try {
            return s == null ? null : LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Epoch ms of the day's local midnight. */
    static long ms(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
