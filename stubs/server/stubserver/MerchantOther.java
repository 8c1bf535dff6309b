// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * /Merchant/other: rent reminders and contract payment records, computed from the contracts and their terms
 * (see {@link Contract}), the account-book records (table tallyRecords, written by /tallyBook 11000005) and the
 * orders (table orders, written by /merchantOrder).
 */
class MerchantOther extends Handler {
    MerchantOther() {
        super("/Merchant/other");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 12000001:
                return collectReminds(con);
            case 12000002:
                return contractRecord(con);
            case 12000003:
                return handOverReminds(con);
            default:
                throw unknown();
        }
    }

    /**
     * merchantId → result: the merchant's booked or checked-in orders with a pay rule (paymentMonth > 0) and a
     * reminder (remindUserId ≠ 0) whose next rent day (check-in + k × paymentMonth months, k ≥ 1, before
     * check-out, from today on) is at most aheadDay days away.
     */
    private Object collectReminds(JSONObject con) {
        JSONArray out = new JSONArray();
        LocalDate today = LocalDate.now();
        for (JSONObject o : store.where("orders", "merchantId", con.get("merchantId"))) {
            int cycle = o.getIntValue("paymentMonth");
            int status = o.getIntValue("status");
            if (cycle <= 0 || o.getLongValue("remindUserId") == 0 || (status != 1 && status != 2)) {
                continue;
            }
            LocalDate in = day(o.get("checkInTime"));
            LocalDate outDay = day(o.get("checkOutTime"));
            LocalDate due = in.plusMonths(cycle);
            for (int k = 2; due.isBefore(today); k++) {
                due = in.plusMonths((long) k * cycle);
            }
            if (!due.isBefore(outDay) || due.minusDays(o.getIntValue("aheadDay")).isAfter(today)) {
                continue;
            }
            JSONObject room = store.find("rooms", "roomNumberId", o.get("roomNumberId"));
            JSONObject premises = room == null ? null : store.find("premises", "premisesId", room.get("premisesId"));
            out.add(obj("merchantOrderId", o.get("merchantOrderId"),
                    "permisesName", o.get("permisesName") != null || premises == null ? o.get("permisesName")
                            : premises.get("permisesName"),
                    "storey", room == null ? null : room.get("storey"),
                    "roomName", o.get("roomName") != null || room == null ? o.get("roomName") : room.get("roomName"),
                    "checkInTime", Contract.ms(in), "checkOutTime", Contract.ms(outDay),
                    "paymentMonth", cycle, "pledgeMonth", o.getIntValue("pledgeMonth"), "remindTime", Contract.ms(due)));
        }
        return obj("result", out);
    }

    /**
     * merchantId, contractInfoId → contractInfo; actuallyPaidList: the account-book records booked against the
     * contract, newest first (name = the payment method's name); payableList: every term in order.
     */
    private Object contractRecord(JSONObject con) {
        JSONObject c = store.find("contracts", "contractInfoId", con.getString("contractInfoId"));
        if (c == null || !Store.same(c.get("merchantId"), con.get("merchantId"))) {
            throw fail("合同不存在");
        }
        List<JSONObject> paid = store.rows("tallyRecords",
                r -> Store.same(r.get("contractInfoId"), c.get("contractInfoId")));
        paid.sort((a, b) -> Long.compare(ms(b.get("incomeExpendTime")), ms(a.get("incomeExpendTime"))));
        JSONArray actually = new JSONArray();
        for (JSONObject r : paid) {
            JSONObject mode = store.find("gatheringModes", "gatheringModeId", r.get("gatheringModeId"));
            actually.add(obj("incomeExpendTime", ms(r.get("incomeExpendTime")), "money", plain(r.get("money")),
                    "name", mode == null ? "" : mode.get("name"), "remark", r.get("remark")));
        }
        JSONArray payable = new JSONArray();
        for (JSONObject t : terms(c)) {
            payable.add(obj("remindTime", t.get("remindTime"), "money", plain(t.get("money"))));
        }
        return obj("contractInfo", obj("startTime", Contract.ms(Contract.date(c.getString("startTime"))),
                "endTime", Contract.ms(Contract.date(c.getString("endTime"))), "address", c.get("address"),
                "roomName", c.get("roomName"), "storey", c.get("storey"), "permisesName", c.get("permisesName"),
                "paymentMonth", c.get("paymentMonth"), "pledgeMonth", c.get("pledgeMonth")),
                "actuallyPaidList", actually, "payableList", payable);
    }

    /**
     * merchantId → handOverReminds: the unpaid terms of the merchant's contracts with reminders on (remind 1)
     * that are due within aheadDay days or overdue, by due day.
     */
    private Object handOverReminds(JSONObject con) {
        JSONArray out = new JSONArray();
        LocalDate today = LocalDate.now();
        List<JSONObject> due = store.rows("contractTerms", t -> Store.same(t.get("merchantId"), con.get("merchantId"))
                && t.getIntValue("flag") != 1);
        due.sort((a, b) -> Long.compare(a.getLongValue("remindTime"), b.getLongValue("remindTime")));
        for (JSONObject t : due) {
            JSONObject c = store.find("contracts", "contractInfoId", t.get("contractInfoId"));
            if (c == null || c.getIntValue("remind") != 1
                    || day(t.get("remindTime")).minusDays(c.getIntValue("aheadDay")).isAfter(today)) {
                continue;
            }
            out.add(obj("contractInfoId", c.get("contractInfoId"), "permisesName", c.get("permisesName"),
                    "storey", c.get("storey"), "roomName", c.get("roomName"),
                    "paymentMonth", c.get("paymentMonth"), "pledgeMonth", c.get("pledgeMonth"),
                    "remindTime", t.get("remindTime"),
                    "startTime", Contract.ms(Contract.date(c.getString("startTime"))),
                    "endTime", Contract.ms(Contract.date(c.getString("endTime"))), "money", t.get("money")));
        }
        return obj("handOverReminds", out);
    }

    /** A contract's terms by term number. */
    private List<JSONObject> terms(JSONObject contract) {
        List<JSONObject> terms = store.where("contractTerms", "contractInfoId", contract.get("contractInfoId"));
        terms.sort((a, b) -> Integer.compare(a.getIntValue("term"), b.getIntValue("term")));
        return terms;
    }

    private static final Pattern DATE_TIME = Pattern.compile("(\\d{4})\\D?(\\d{1,2})\\D?(\\d{1,2})\\D*(?:(\\d{1,2})\\D(\\d{1,2}))?.*");

    /** A stored time as epoch ms: ms as they are, yyyyMMdd numbers, or texts "yyyy-MM-dd[ HH:mm]". */
    static long ms(Object time) {
        if (time instanceof Number && ((Number) time).longValue() > 99991231L) {
            return ((Number) time).longValue();
        }
        Matcher m = time == null ? null : DATE_TIME.matcher(time.toString());
        if (m == null || !m.matches()) {
            return 0;
        }
        LocalDateTime t = LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The local day of a stored time (see {@link #ms}). */
    static LocalDate day(Object time) {
        return Instant.ofEpochMilli(ms(time)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** A money amount as plain text ("4500", "2469.12"). */
    static String plain(Object money) {
        return money == null ? "0" : new BigDecimal(money.toString()).stripTrailingZeros().toPlainString();
    }
}
