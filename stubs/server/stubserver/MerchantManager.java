// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * /merchantManager: the merchant's profile, premises, channels, payment methods and totals.
 */
class MerchantManager extends Handler {
    MerchantManager() {
        super("/merchantManager");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 5000002:
                return merchantInfo(con);
            case 5000003:
                return obj("channelList", copy(store.where("channels", "merchantId", con.get("merchantId")),
                        "merchantChannelId", "name"));
            case 5000004:
                return obj("gatheringModeList", copy(store.where("gatheringModes", "merchantId",
                        con.get("merchantId")), "gatheringModeId", "name"));
            case 5000005:
                return premises(con);
            case 5000006:
                return totals(con);
            case 5000007:
                return address(con);
            default:
                throw unknown();
        }
    }

    /** merchantId → merchantInfo {merchantId, merchantName} (the stored row holds the password). */
    private Object merchantInfo(JSONObject con) {
        JSONObject m = store.find("merchants", "merchantId", con.get("merchantId"));
        if (m == null) {
            throw fail("商家不存在");
        }
        return obj("merchantInfo", obj("merchantId", m.get("merchantId"), "merchantName", m.get("merchantName")));
    }

    /** merchantId, page (from 1), pageSize → premisesList [{premisesId, permisesName}]. */
    private Object premises(JSONObject con) {
        return obj("premisesList", Store.page(copy(store.where("premises", "merchantId", con.get("merchantId")),
                "premisesId", "permisesName"), con.getIntValue("page"), con.getIntValue("pageSize")));
    }

    /**
     * merchantId → incomeTotal, expenditureTotal: the money of the merchant's account-book records
     * (table tallyRecords, written by /tallyBook 11000005; tallyBookType 1 income, 2 expenditure) booked
     * in the current calendar month (local time), the same month rule as /tallyBook 11000002. No record
     * gives 0.
     */
    private Object totals(JSONObject con) {
        LocalDate now = LocalDate.now();
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal expenditure = BigDecimal.ZERO;
        for (JSONObject r : store.where("tallyRecords", "merchantId", con.get("merchantId"))) {
            if (!inMonth(r.get("incomeExpendTime"), now.getYear(), now.getMonthValue())) {
                continue;
            }
            BigDecimal money = r.getBigDecimal("money") == null ? BigDecimal.ZERO : r.getBigDecimal("money");
            if (r.getIntValue("tallyBookType") == 1) {
                income = income.add(money);
            } else if (r.getIntValue("tallyBookType") == 2) {
                expenditure = expenditure.add(money);
            }
        }
        return obj("incomeTotal", income, "expenditureTotal", expenditure);
    }

    private static final Pattern YEAR_MONTH = Pattern.compile("(\\d{4})\\D*(\\d{1,2})");

    /**
     * Whether a record's incomeExpendTime falls in that month: epoch ms (a number), or a text that starts
     * with the year and month ("2016-03-05 14:20", "2016-3-01", "2016年03月05日 14:20", "20160305").
     */
    static boolean inMonth(Object time, int year, int month) {
        if (time instanceof Number) {
            LocalDate d = Instant.ofEpochMilli(((Number) time).longValue()).atZone(ZoneId.systemDefault())
                    .toLocalDate();
            return d.getYear() == year && d.getMonthValue() == month;
        }
        Matcher m = time == null ? null : YEAR_MONTH.matcher(time.toString());
        return m != null && m.lookingAt()
                && Integer.parseInt(m.group(1)) == year && Integer.parseInt(m.group(2)) == month;
    }

    /** premisesId → ADDRESS. */
    private Object address(JSONObject con) {
        JSONObject p = store.find("premises", "premisesId", con.get("premisesId"));
        if (p == null) {
            throw fail("楼盘不存在");
        }
        return obj("ADDRESS", p.getString("address"));
    }

    /** The named fields of each row, in a new array. */
    static JSONArray copy(List<JSONObject> rows, String... keys) {
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            JSONObject o = new JSONObject(true);
            for (String k : keys) {
                o.put(k, r.get(k));
            }
            out.add(o);
        }
        return out;
    }
}
