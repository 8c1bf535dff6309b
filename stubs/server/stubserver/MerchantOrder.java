// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * /merchantOrder: orders.
 */
class MerchantOrder extends Handler {
    MerchantOrder() {
        super("/merchantOrder");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 7000001: return roomStateOrders(con);
            case 7000003: return setOrder(con);
            case 7000011:
                return contractTerms(con);
            case 7000013: return platformOrderList(head, con);
            case 7000014: return platformOrderDetail(head, con);
            case 7000015: return platformOrderStatus(head, con);
            case 7000002:
                return detail(con);
            case 7000005:
                return update(con);
            case 7000006:
                return checkIn(con);
            case 7000007:
                return checkOut(con);
            case 7000008:
                return cancel(con);
            case 7000010:
                return stayRent(con);
            case 7000012:
                return list(con);
            default:
                throw unknown();
        }
    }

    // ---- room state: the premises' orders over 30 days; new order by SendHttpOrder ----

    /** merchantId, premisesId, startTime → orderList: orders (not cancelled) overlapping the 30 days, dates in ms. */
    private Object roomStateOrders(JSONObject con) {
        MerchantRoom.premisesRooms(store, con);
        long start = con.getLongValue("startTime");
        long end = MerchantRoom.ymd(day(start).plusDays(30));
        JSONArray out = new JSONArray();
        for (JSONObject o : store.where("orders", "premisesId", con.get("premisesId"))) {
            if (o.getIntValue("status") != 4 && o.getLongValue("checkInTime") < end && o.getLongValue("checkOutTime") > start) {
                JSONObject channel = store.find("channels", "merchantChannelId", o.get("merchantChannelId"));
                out.add(obj("merchantOrderId", o.get("merchantOrderId"), "roomNumberId", o.get("roomNumberId"),
                        "reservePerson", o.get("reservePerson"), "source", channel == null ? null : channel.get("name"),
                        "status", o.get("status"), "checkInTime", ms(o.get("checkInTime")),
                        "checkOutTime", ms(o.get("checkOutTime"))));
            }
        }
        return obj("orderList", out);
    }

    /**
     * Raw call of SendHttpOrder.setOrder (head uuid 0, chcode "CheckCode", so the merchant is
     * con.merchantId): a new order with status 1 for the room and nights [checkInTime, checkOutTime).
     */
    private Object setOrder(JSONObject con) {
        JSONObject room = store.find("rooms", "roomNumberId", con.get("roomNumberId"));
        if (room == null || !Store.same(room.get("merchantId"), con.get("merchantId"))) {
            throw fail("房间不存在");
        }
        if (con.getLongValue("checkOutTime") <= con.getLongValue("checkInTime")) {
            throw fail("离店日期须晚于入住日期");
        }
        if (roomTaken(store, con.get("roomNumberId"), con.getLongValue("checkInTime"), con.getLongValue("checkOutTime"), null)) {
            throw fail("该房间所选时间已被预订");
        }
        JSONObject o = obj("merchantOrderId", "XB" + MerchantRoom.ymd(LocalDate.now())
                + String.format("%04d", store.table("orders").size() + 1), "merchantId", con.get("merchantId"),
                "premisesId", room.get("premisesId"), "houseId", room.get("houseId"));
        for (String k : new String[]{"roomNumberId", "reservePerson", "reserveMobile", "merchantChannelId",
                "checkInTime", "checkOutTime", "productInfoId", "modePayment", "rentTotal", "pledgeMonth",
                "paymentMonth", "remark", "explain"}) {
            o.put(k, con.get(k));
        }
        o.put("status", 1);
        o.put("createTime", System.currentTimeMillis());
        putReminder(o, con);
        o.put("customerList", new JSONArray());
        o.put("correlationList", new JSONArray());
        putLists(store, o, con);
        store.insert("orders", o);
        return obj("merchantOrderId", o.get("merchantOrderId"));
    }

    // --- eBooking platform orders (seed table "platformOrders": orders customers made on the booking
    // platform; dates yyyyMMdd, createTime ms, housePrice [{time, price}] per night, orderPerson [{name}]).

    /** Platform-order commands send no merchantId: the session's merchant, else head.uuid. */
    private Object platformMerchant(JSONObject head) {
        JSONObject session = store.session(head.getString("chcode"));
        return session != null ? session.get("merchantId") : head.get("uuid");
    }

    private JSONObject platformOrderOf(JSONObject head, JSONObject con) {
        JSONObject o = store.find("platformOrders", "orderId", con.get("orderId"));
        if (o == null || !Store.same(o.get("merchantId"), platformMerchant(head))) {
            throw fail("订单不存在");
        }
        return o;
    }

    /**
     * status, premisesId (absent = all), keyWord (part of the order id, name or phone; absent or empty = all),
     * page, pageSize → result (the page, newest first), count (all matching).
     */
    private Object platformOrderList(JSONObject head, JSONObject con) {
        Object merchantId = platformMerchant(head);
        String key = con.getString("keyWord");
        List<JSONObject> rows = store.rows("platformOrders", o -> Store.same(o.get("merchantId"), merchantId)
                && (con.get("status") == null || Store.same(o.get("status"), con.get("status")))
                && (con.get("premisesId") == null || Store.same(o.get("premisesId"), con.get("premisesId")))
                && (key == null || key.isEmpty() || o.getString("orderId").contains(key)
                        || o.getString("orderAnName").contains(key) || o.getString("orderAnMobile").contains(key)));
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
        JSONArray result = new JSONArray();
        for (JSONObject o : Store.page(rows, con.getIntValue("page"), con.getIntValue("pageSize")).toJavaList(JSONObject.class)) {
            JSONObject premises = store.find("premises", "premisesId", o.get("premisesId"));
            JSONObject house = store.find("houses", "houseId", o.get("houseId"));
            result.add(obj("ORDER_ID", o.get("orderId"), "ORDER_SOURCE", o.get("orderSource"),
                    "PRODUCT_INFO_NAME", o.get("productInfoName"), "ORDER_AN_NAME", o.get("orderAnName"),
                    "ORDER_AN_MOBILE", o.get("orderAnMobile"), "ORDER_DESC", o.get("orderDesc"),
                    "MODE_PAYMENT", o.get("modePayment"), "ORDER_TYPE", o.get("orderType"), "STATUS", o.get("status"),
                    "CREATE_TIME", o.get("createTime"), "CHECK_IN_TIME", o.get("checkInTime"),
                    "CHECK_OUT_TIME", o.get("checkOutTime"), "PREMISES_ID", o.get("premisesId"),
                    "PERMISES_NAME", premises == null ? null : premises.get("permisesName"), "HOUSE_ID", o.get("houseId"),
                    "HOUSE_INTRO", house == null ? null : house.get("houseIntro"), "SERVICE_COMMENT", o.get("serviceComment")));
        }
        return obj("result", result, "count", rows.size());
    }

    /** orderId → result: the order with its premises, rooms/halls, persons, per-night prices and total. */
    private Object platformOrderDetail(JSONObject head, JSONObject con) {
        JSONObject o = platformOrderOf(head, con);
        JSONObject premises = store.find("premises", "premisesId", o.get("premisesId"));
        JSONObject house = store.find("houses", "houseId", o.get("houseId"));
        JSONArray prices = o.getJSONArray("housePrice");
        Object total = o.get("total");
        if (prices != null && !prices.isEmpty()) {
            BigDecimal sum = BigDecimal.ZERO;
            for (int i = 0; i < prices.size(); i++) {
                sum = sum.add(prices.getJSONObject(i).getBigDecimal("price"));
            }
            total = sum.multiply(BigDecimal.valueOf(o.getLongValue("rommNum")));
        }
        return obj("result", obj("orderId", o.get("orderId"), "permisesName", premises == null ? null : premises.get("permisesName"),
                "house", house == null ? null : house.get("roomCount"), "hall", house == null ? null : house.get("hallCount"),
                "productInfoName", o.get("productInfoName"), "orderDesc", o.get("orderDesc"), "modePayment", o.get("modePayment"),
                "orderType", o.get("orderType"), "status", o.get("status"), "checkInTime", o.get("checkInTime"),
                "checkOutTime", o.get("checkOutTime"), "rommNum", o.get("rommNum"), "tenancy", o.get("tenancy"),
                "paymentMonth", o.get("paymentMonth"), "pledgeMonth", o.get("pledgeMonth"), "rentTotal", o.get("rentTotal"),
                "total", total, "requirements", o.get("requirements"), "invoiceTitle", o.get("invoiceTitle"),
                "invoiceAddress", o.get("invoiceAddress"), "orderAnName", o.get("orderAnName"), "email", o.get("email"),
                "orderPerson", o.get("orderPerson"), "housePrice", prices == null ? new JSONArray() : prices));
    }

    /** orderId, status 1 (confirm → 2) or 2 (refuse → 3, with cancelReason); only a waiting order (1). */
    private Object platformOrderStatus(JSONObject head, JSONObject con) {
        JSONObject o = platformOrderOf(head, con);
        if (o.getIntValue("status") != 1) {
            throw fail("订单已处理");
        }
        if (con.getIntValue("status") == 1) {
            o.put("status", 2);
        } else if (con.getIntValue("status") == 2) {
            o.put("status", 3);
            o.put("cancelReason", con.getString("cancelReason"));
        } else {
            throw fail("未知操作");
        }
        return null;
    }

    // ---- orders: detail, modify, check in/out, cancel, stay rent, list ----

    static final String[] STATUS_LABELS = {"", "预订成功", "已入住", "已退房", "已取消"};

    /** The order named by con.merchantOrderId (of con.merchantId when sent). */
    private JSONObject order(JSONObject con) {
        JSONObject o = store.find("orders", "merchantOrderId", con.get("merchantOrderId"));
        if (o == null || con.get("merchantId") != null && !Store.same(o.get("merchantId"), con.get("merchantId"))) {
            throw fail("订单不存在");
        }
        return o;
    }

    /** A yyyyMMdd number as epoch ms at local midnight. */
    static long ms(Object yyyyMMdd) {
        return day(yyyyMMdd).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDate day(Object yyyyMMdd) {
        return LocalDate.parse(String.valueOf(yyyyMMdd), DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Nights from one yyyyMMdd date to another. */
    static long nights(Object from, Object to) {
        return ChronoUnit.DAYS.between(day(from), day(to));
    }

    /**
     * Whether another booked or checked-in order (status 1 or 2) holds the room for any night of
     * [checkIn, checkOut) (yyyyMMdd numbers).
     */
    static boolean roomTaken(Store store, Object roomNumberId, long checkIn, long checkOut, Object exceptOrderId) {
        return !store.rows("orders", o -> Store.same(o.get("roomNumberId"), roomNumberId)
                && (o.getIntValue("status") == 1 || o.getIntValue("status") == 2)
                && !Store.same(o.get("merchantOrderId"), exceptOrderId)
                && o.getLongValue("checkInTime") < checkOut && checkIn < o.getLongValue("checkOutTime")).isEmpty();
    }

    /**
     * Takes con's customerList and correlationList, when sent, as the order's full sets (guests
     * without merchantCustomerId are blank rows and skipped; a payment's name is its payment method),
     * then recomputes the money received: proceeds = 收款 + 押金 + 订金 − 退款 (types 1, 3, 4, 2), total
     * = proceeds + 客房消费 (type 5), everything paid.
     */
    static void putLists(Store store, JSONObject order, JSONObject con) {
        if (con.get("customerList") != null) {
            JSONArray guests = new JSONArray();
            for (Object g : con.getJSONArray("customerList")) {
                JSONObject guest = (JSONObject) g;
                if (guest.get("merchantCustomerId") != null) {
                    guests.add(obj("merchantCustomerId", guest.get("merchantCustomerId"), "name", guest.get("name"),
                            "mobile", guest.get("mobile")));
                }
            }
            order.put("customerList", guests);
        }
        if (con.get("correlationList") != null) {
            JSONArray pays = new JSONArray();
            for (Object c : con.getJSONArray("correlationList")) {
                JSONObject pay = (JSONObject) c;
                JSONObject mode = store.find("gatheringModes", "gatheringModeId", pay.get("gatheringModeId"));
                pays.add(obj("total", pay.getBigDecimal("total"), "correlationType", pay.getIntValue("correlationType"),
                        "gatheringModeId", pay.get("gatheringModeId"),
                        "name", mode != null ? mode.get("name") : pay.get("name"),
                        "remark", pay.get("remark"), "costId", pay.get("costId")));
            }
            order.put("correlationList", pays);
        }
        BigDecimal proceeds = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        JSONArray pays = order.getJSONArray("correlationList");
        for (int i = 0; pays != null && i < pays.size(); i++) {
            BigDecimal money = pays.getJSONObject(i).getBigDecimal("total");
            int type = pays.getJSONObject(i).getIntValue("correlationType");
            money = money == null ? BigDecimal.ZERO : type == 2 ? money.negate() : money;
            total = total.add(money);
            if (type != 5) {
                proceeds = proceeds.add(money);
            }
        }
        order.put("proceeds", proceeds);
        order.put("total", total);
    }

    /** The reminder setup as sent (absent = none): remindUserId (0 = off), type, days, mobile. */
    static void putReminder(JSONObject order, JSONObject con) {
        for (String k : new String[]{"remindUserId", "remindUserType", "aheadDay", "remindMobile"}) {
            order.put(k, con.get(k));
        }
    }

    /** merchantId, merchantOrderId → orderInfo (dates in ms), correlation, customerList. */
    private Object detail(JSONObject con) {
        JSONObject o = order(con);
        JSONObject house = store.find("houses", "houseId", o.get("houseId"));
        JSONObject room = store.find("rooms", "roomNumberId", o.get("roomNumberId"));
        JSONObject channel = store.find("channels", "merchantChannelId", o.get("merchantChannelId"));
        JSONObject product = product(store, o.get("houseId"), o.get("productInfoId"));
        JSONObject premises = house == null ? null : store.find("premises", "premisesId", house.get("premisesId"));
        JSONObject info = obj("merchantOrderId", o.get("merchantOrderId"), "merchantId", o.get("merchantId"),
                "reservePerson", o.get("reservePerson"), "reserveMobile", o.get("reserveMobile"),
                "merchantChannelId", o.get("merchantChannelId"), "source", channel == null ? null : channel.get("name"),
                "logo", null, "checkInTime", ms(o.get("checkInTime")), "checkOutTime", ms(o.get("checkOutTime")),
                "roomNumberId", o.get("roomNumberId"), "roomName", room == null ? null : room.get("roomName"),
                "houseId", o.get("houseId"), "houseIntro", house == null ? null : house.get("houseIntro"),
                "permisesName", premises == null ? null : premises.get("permisesName"),
                "house", house == null ? null : house.get("roomCount"),
                "hall", house == null ? null : house.get("hallCount"),
                "productInfoId", o.get("productInfoId"),
                "productInfoName", product == null ? null : product.get("productInfoName"),
                "modePayment", o.get("modePayment"), "rentTotal", o.get("rentTotal"),
                "proceeds", o.get("proceeds"), "total", o.get("total"), "status", o.get("status"),
                "pledgeMonth", o.get("pledgeMonth") == null ? 0 : o.get("pledgeMonth"),
                "paymentMonth", o.get("paymentMonth") == null ? 0 : o.get("paymentMonth"),
                "remindUserId", o.get("remindUserId"), "remindUserType", o.get("remindUserType"),
                "aheadDay", o.get("aheadDay"), "remindMobile", o.get("remindMobile"),
                "remark", o.get("remark"), "explain", o.get("explain"));
        return obj("orderInfo", info,
                "correlation", o.get("correlationList") == null ? new JSONArray() : o.get("correlationList"),
                "customerList", o.get("customerList") == null ? new JSONArray() : o.get("customerList"));
    }

    /** The product of a house by its productInfoId (0 = the house's whole-stay product), or null. */
    static JSONObject product(Store store, Object houseId, Object productInfoId) {
        List<JSONObject> p = store.rows("products", r -> Store.same(r.get("houseId"), houseId)
                && Store.same(r.get("productInfoId"), productInfoId));
        return p.isEmpty() ? null : p.get(0);
    }

    /**
     * The 7000003 fields plus merchantOrderId: replaces the order's booking (room, dates, product,
     * price, terms, reminder; lists as full sets when sent). A cancelled order can't change; a booked or
     * checked-in one can't move onto a taken room.
     */
    private Object update(JSONObject con) {
        JSONObject o = order(con);
        if (o.getIntValue("status") == 4) {
            throw fail("订单已取消");
        }
        if (o.getIntValue("status") != 3 && roomTaken(store, con.get("roomNumberId"), con.getLongValue("checkInTime"),
                con.getLongValue("checkOutTime"), o.get("merchantOrderId"))) {
            throw fail("该房间所选时间已被预订");
        }
        JSONObject house = store.find("houses", "houseId", con.get("houseId"));
        for (String k : new String[]{"reservePerson", "reserveMobile", "merchantChannelId", "checkInTime",
                "checkOutTime", "roomNumberId", "productInfoId", "houseId", "modePayment", "rentTotal",
                "pledgeMonth", "paymentMonth"}) {
            o.put(k, con.get(k));
        }
        o.put("premisesId", house == null ? o.get("premisesId") : house.get("premisesId"));
        putReminder(o, con);
        if (con.containsKey("remark")) {
            o.put("remark", con.get("remark"));
        }
        if (con.containsKey("explain")) {
            o.put("explain", con.get("explain"));
        }
        putLists(store, o, con);
        return obj();
    }

    /** merchantOrderId, guests, payments, remark, explain, reminder → status 2 (booked orders only). */
    private Object checkIn(JSONObject con) {
        JSONObject o = order(con);
        if (o.getIntValue("status") != 1) {
            throw fail("订单不是预订状态");
        }
        o.put("status", 2);
        putReminder(o, con);
        o.put("remark", con.get("remark"));
        o.put("explain", con.get("explain"));
        putLists(store, o, con);
        return obj();
    }

    /** merchantOrderId, remark, explain, payments → status 3 (checked-in orders only). */
    private Object checkOut(JSONObject con) {
        JSONObject o = order(con);
        if (o.getIntValue("status") != 2) {
            throw fail("订单不是入住状态");
        }
        o.put("status", 3);
        o.put("remark", con.get("remark"));
        o.put("explain", con.get("explain"));
        if (con.get("correlationList") == null) {
            con.put("correlationList", new JSONArray());
        }
        putLists(store, o, con);
        return obj();
    }

    /** merchantId, merchantOrderId (+ house, room, dates) → status 4, which frees the room. */
    private Object cancel(JSONObject con) {
        JSONObject o = order(con);
        if (o.getIntValue("status") != 1 && o.getIntValue("status") != 2) {
            throw fail("订单不能取消");
        }
        o.put("status", 4);
        return obj();
    }

    /**
     * houseId, startTime, endTime (yyyyMMdd), payment, productInfoId → totol: the nights between at the
     * product's nightly rate (the front-desk rate of the whole-stay product 0 for payment 2).
     */
    private Object stayRent(JSONObject con) {
        JSONObject p = product(store, con.get("houseId"), con.get("productInfoId"));
        if (p == null) {
            throw fail("产品不存在");
        }
        BigDecimal rate = p.getBigDecimal(p.getIntValue("productInfoId") == 0 && con.getIntValue("payment") == 2
                ? "offlinePrice" : "price");
        return obj("totol", rate.multiply(BigDecimal.valueOf(Math.max(0,
                nights(con.get("startTime"), con.get("endTime"))))));
    }

    /**
     * merchantId, premisesId?, status? (1-4), searchField? (order id, name or phone contains it), page,
     * pageSize → list, newest first; STATUS as its label, dates as text.
     */
    private Object list(JSONObject con) {
        String search = con.getString("searchField");
        List<JSONObject> rows = store.rows("orders", o -> Store.same(o.get("merchantId"), con.get("merchantId"))
                && (con.get("premisesId") == null || Store.same(o.get("premisesId"), con.get("premisesId")))
                && (con.get("status") == null || Store.same(o.get("status"), con.get("status")))
                && (search == null || search.isEmpty() || String.valueOf(o.get("merchantOrderId")).contains(search)
                        || String.valueOf(o.get("reservePerson")).contains(search)
                        || String.valueOf(o.get("reserveMobile")).contains(search)));
        rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        SimpleDateFormat created = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONArray out = new JSONArray();
        for (Object r : Store.page(rows, con.getIntValue("page"), con.getIntValue("pageSize"))) {
            JSONObject o = (JSONObject) r;
            JSONObject premises = store.find("premises", "premisesId", o.get("premisesId"));
            JSONObject channel = store.find("channels", "merchantChannelId", o.get("merchantChannelId"));
            out.add(obj("MERCHANT_ORDER_ID", o.get("merchantOrderId"),
                    "PERMISES_NAME", premises == null ? null : premises.get("permisesName"),
                    "CHANNEL_NAME", channel == null ? null : channel.get("name"),
                    "RESERVE_PERSON", o.get("reservePerson"), "RESERVE_MOBILE", o.get("reserveMobile"),
                    "CREATE_TIME", created.format(new Date(o.getLongValue("createTime"))),
                    "STATUS", STATUS_LABELS[o.getIntValue("status")], "RENT_TOTAL", o.get("rentTotal"),
                    "TOTAL", o.get("total") == null ? 0 : o.get("total"), "EXPLAIN", o.get("explain"),
                    "CHECK_IN_TIME", day(o.get("checkInTime")).toString(),
                    "CHECK_OUT_TIME", day(o.get("checkOutTime")).toString()));
        }
        return obj("list", out);
    }

    /** contractInfoId → result [{TERM, FLAG (1 paid), HAND_OVER_REMIND_ID}]: the contract's terms in order (see Contract). */
    private Object contractTerms(JSONObject con) {
        java.util.List<JSONObject> terms = store.where("contractTerms", "contractInfoId", con.getString("contractInfoId"));
        terms.sort((a, b) -> Integer.compare(a.getIntValue("term"), b.getIntValue("term")));
        com.alibaba.fastjson.JSONArray out = new com.alibaba.fastjson.JSONArray();
        for (JSONObject t : terms) {
            out.add(obj("TERM", t.get("term"), "FLAG", t.getIntValue("flag") == 1 ? 1 : 0,
                    "HAND_OVER_REMIND_ID", t.get("handOverRemindId")));
        }
        return obj("result", out);
    }
}
