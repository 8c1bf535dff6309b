// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * /merchantRoom: houses, rooms and room states.
 */
class MerchantRoom extends Handler {
    MerchantRoom() {
        super("/merchantRoom");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 6000001: return countList(con);
            case 6000002: return houseList(con);
            case 6000003: return monthsFree(con);
            case 6000004: return closeTimes(con);
            case 6000005: return monthsBooked(con);
            case 7000009: return roomsAndProducts(con);
            default:
                throw unknown();
        }
    }

    static long ymd(LocalDate d) {
        return Long.parseLong(d.format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    /** The rooms of con.premisesId in stored order; refused when it is not con.merchantId's premises. */
    static List<JSONObject> premisesRooms(Store store, JSONObject con) {
        JSONObject p = store.find("premises", "premisesId", con.get("premisesId"));
        if (p == null || !Store.same(p.get("merchantId"), con.get("merchantId"))) {
            throw fail("物业不存在");
        }
        return store.where("rooms", "premisesId", con.get("premisesId"));
    }

    /** Nights (by their date) on which the room is held by an order that is not cancelled. */
    private Set<LocalDate> heldNights(Object roomNumberId) {
        Set<LocalDate> nights = new HashSet<>();
        for (JSONObject o : store.rows("orders", x -> Store.same(x.get("roomNumberId"), roomNumberId)
                && x.getIntValue("status") != 4)) {
            for (LocalDate d = MerchantOrder.day(o.get("checkInTime")); d.isBefore(MerchantOrder.day(o.get("checkOutTime"))); d = d.plusDays(1)) {
                nights.add(d);
            }
        }
        return nights;
    }

    /** Nights of month m of the year on which the room is held. */
    private int bookedInMonth(Object roomNumberId, int year, int m) {
        int n = 0;
        for (LocalDate d : heldNights(roomNumberId)) {
            if (d.getYear() == year && d.getMonthValue() == m) {
                n++;
            }
        }
        return n;
    }

    /** 30 days from startTime: "MM/dd", week, rooms free that night, today marked. */
    private Object countList(JSONObject con) {
        List<JSONObject> rooms = premisesRooms(store, con);
        LocalDate start = MerchantOrder.day(con.get("startTime"));
        JSONArray days = new JSONArray();
        for (int i = 0; i < 30; i++) {
            LocalDate d = start.plusDays(i);
            int free = 0;
            for (JSONObject r : rooms) {
                if (!heldNights(r.get("roomNumberId")).contains(d)) {
                    free++;
                }
            }
            days.add(obj("time", d.format(DateTimeFormatter.ofPattern("MM/dd")),
                    "week", "周" + "日一二三四五六".charAt(d.getDayOfWeek().getValue() % 7),
                    "roomCount", free, "isDay", d.equals(LocalDate.now()) ? 1 : 0));
        }
        return obj("countList", days);
    }

    /** The premises' rooms with their house type and housekeeping state (1, 2 dirty, 3 repair, 23 both). */
    private Object houseList(JSONObject con) {
        JSONArray out = new JSONArray();
        for (JSONObject r : premisesRooms(store, con)) {
            JSONObject house = store.find("houses", "houseId", r.get("houseId"));
            out.add(obj("roomNumberId", r.get("roomNumberId"), "houseId", r.get("houseId"),
                    "roomName", r.get("roomName"), "houseIntro", house == null ? null : house.get("houseIntro"),
                    "status", r.get("status")));
        }
        return obj("houseList", out);
    }

    /** Free room-nights of the premises per month of the year (index = month - 1). */
    private Object monthsFree(JSONObject con) {
        List<JSONObject> rooms = premisesRooms(store, con);
        int year = con.getIntValue("year");
        JSONArray months = new JSONArray();
        for (int m = 1; m <= 12; m++) {
            int free = 0;
            for (JSONObject r : rooms) {
                free += YearMonth.of(year, m).lengthOfMonth() - bookedInMonth(r.get("roomNumberId"), year, m);
            }
            months.add(obj("surplustotal", free));
        }
        return obj("months", months);
    }

    /** Days from startTime to endTime (yyyyMMdd, inclusive) on which the room can't be booked. */
    private Object closeTimes(JSONObject con) {
        JSONObject room = store.find("rooms", "roomNumberId", con.get("roomNumberId"));
        if (room == null || !Store.same(room.get("merchantId"), con.get("merchantId"))) {
            throw fail("房间不存在");
        }
        Set<LocalDate> held = heldNights(room.get("roomNumberId"));
        JSONArray out = new JSONArray();
        for (LocalDate d = MerchantOrder.day(con.get("startTime")); !d.isAfter(MerchantOrder.day(con.get("endTime"))); d = d.plusDays(1)) {
            if (held.contains(d)) {
                out.add(obj("closeTime", ymd(d)));
            }
        }
        return obj("closeTimes", out);
    }

    /** Keys "1".."12": per room of the premises, the nights booked in that month. */
    private Object monthsBooked(JSONObject con) {
        List<JSONObject> rooms = premisesRooms(store, con);
        int year = con.getIntValue("year");
        JSONObject out = new JSONObject(true);
        for (int m = 1; m <= 12; m++) {
            JSONArray month = new JSONArray();
            for (JSONObject r : rooms) {
                month.add(obj("roomNumberId", r.get("roomNumberId"), "total", bookedInMonth(r.get("roomNumberId"), year, m)));
            }
            out.put(String.valueOf(m), month);
        }
        return out;
    }

    /**
     * merchantOrderId? (the order being modified, whose own booking is ignored), merchantId, houseId,
     * startTime, endTime (yyyyMMdd) → houseRoomlist [{houseName = room name, roomNumberId}]: the house's
     * rooms free for every night of the stay; productList: the house's products valid for the whole
     * stay and at least countDay nights long. The whole-stay product (productInfoId 0) gives price and
     * offlinePrice for the whole stay, the others per night.
     */
    private Object roomsAndProducts(JSONObject con) {
        JSONObject house = store.find("houses", "houseId", con.get("houseId"));
        if (house == null || !Store.same(house.get("merchantId"), con.get("merchantId"))) {
            throw fail("房屋不存在");
        }
        long start = con.getLongValue("startTime");
        long end = con.getLongValue("endTime");
        long nights = MerchantOrder.nights(start, end);
        JSONArray rooms = new JSONArray();
        for (JSONObject r : store.where("rooms", "houseId", con.get("houseId"))) {
            if (!MerchantOrder.roomTaken(store, r.get("roomNumberId"), start, end, con.get("merchantOrderId"))) {
                rooms.add(obj("houseName", r.get("roomName"), "roomNumberId", r.get("roomNumberId")));
            }
        }
        JSONArray products = new JSONArray();
        for (JSONObject p : store.where("products", "houseId", con.get("houseId"))) {
            if (p.getLongValue("startTime") <= start && end <= p.getLongValue("endTime")
                    && nights >= p.getIntValue("countDay")) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(p);
                copy.put("available", true);
                if (p.getIntValue("productInfoId") == 0) {
                    copy.put("price", p.getBigDecimal("price").multiply(java.math.BigDecimal.valueOf(nights)));
                    copy.put("offlinePrice", p.getBigDecimal("offlinePrice").multiply(java.math.BigDecimal.valueOf(nights)));
                }
                products.add(copy);
            }
        }
        return obj("houseRoomlist", rooms, "productList", products);
    }
}
