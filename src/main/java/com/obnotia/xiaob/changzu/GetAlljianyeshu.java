/*
 * Sends three room-calendar commands through Web.query and turns each JSON reply into typed lists
 * for an OnResultListener. The three are: a year's remaining room-nights by month, one room's
 * close times over a date range, and every month's booked room-nights per room. Each callback
 * branches on state. State 0 parses the body; any other state passes msg with success set to
 * false.
 */
package com.obnotia.xiaob.changzu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.bean.AllMonthDetailInfo;
import com.obnotia.xiaob.bean.CloseTime;
import com.obnotia.xiaob.bean.MonthInfo;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-calendar queries sent to the /merchantRoom endpoint. The methods differ only in their
 * command id and the fields they put. Results reach the listener from the response callback, not
 * as return values.
 */
public class GetAlljianyeshu extends Web implements IGetAlljianyeshu {

    /**
     * Command id for the yearly query. The other two ids sit beside their own methods.
     */
    private static final int cmd_year = 6000003;
    /**
     * One endpoint shared by all three commands, handed to Web's constructor.
     */
    private static final String url = "/merchantRoom";

    public GetAlljianyeshu() {
        super(url);
    }
    @Override
    public void getAlljianyeshu(long year, long merchantId, Long premisesId, final OnResultListener listener) {
        // premisesId is a boxed Long and may be null, unlike merchantId and year.
        IWebKVParam param = new WebParam();
        param.put("merchantId", merchantId);
        param.put("year", year);
        param.put("premisesId", premisesId);
        // super.query here and plain query below reach the same inherited method, since this class
        // does not override query.
        super.query(cmd_year, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state == 0) {
                    // With state 0 the body is read as a JSON object. The "months" field comes
                    // back as array text, which is parsed again on the next line.
                    String monthInfo = JSON.parseObject(body).getString("months");
                    // Each element of the months array becomes a MonthInfo, and the list keeps the
                    // array's order.
                    List<MonthInfo> list = JSONArray.parseArray(
                            monthInfo, MonthInfo.class);
                    // On success the payload is List<MonthInfo>; on failure it is the msg String.
                    // Listeners must check the boolean before casting.
                    listener.onResult(true, state, list);
                } else {
                    listener.onResult(false, state, msg);
                }
            }
        });

    }

    private static final int cmd_roomdetail = 6000004;
    @Override
    public void getRoomDetail(long merchantId, Long roomNumberId, String startTime, String endTime,Long houseId, final OnResultListener listener) {
        // startTime and endTime are passed through unchanged, so their format is whatever the
        // caller built. roomNumberId and houseId are boxed and may be null.
        IWebKVParam param = new WebParam();
        param.put("merchantId", merchantId);
        param.put("roomNumberId", roomNumberId);
        param.put("startTime",startTime);
        param.put("endTime",endTime);
        param.put("houseId",houseId);
        query(cmd_roomdetail, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state == 0) {
                    // 获取到房屋闭店时间
                    String closeDeatil = JSON.parseObject(body).getString("closeTimes");

                    // 将房屋详细信息返回到主界面
                    List<CloseTime> list = JSONArray.parseArray(
                            closeDeatil, CloseTime.class);
                    // The listener is optional here. On success it receives List<CloseTime>; on
                    // failure it receives msg.
                    if (listener != null){
                        listener.onResult(true,state,list);
                    }

                }else{
                    if (listener != null){
                        listener.onResult(false,state,msg);
                    }
                }
            }
        });
    }
    private static final int cmd_monthroomdetail = 6000005;

    @Override
    public void getmonthRoomDetail(long merchantId, Long premisesId,long year, final OnResultListener listener) {
        // Puts the same three fields as the yearly query. Only the command id and the shape of the
        // reply differ.
        IWebKVParam param = new WebParam();
        param.put("merchantId", merchantId);
        param.put("premisesId", premisesId);
        param.put("year", year);
        query(cmd_monthroomdetail, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {
                if (state == 0) {
                    // The reply is an object keyed "1" to "12" rather than an array, so each month
                    // is read by its own key.
                    JSONObject obj = JSON.parseObject(body);
                    // 声明全年的集合
                    List<List<AllMonthDetailInfo>> AllMonyhlist = new ArrayList<>();

                        // Months are read and appended in order 1 to 12, so AllMonyhlist.get(m -
                        // 1) holds month m. For example, July's rooms sit at index 6.
                        String list1 = obj.getString("1");
                        List<AllMonthDetailInfo> AllMonthDetailist1 = JSONArray.parseArray(
                                list1, AllMonthDetailInfo.class);
                        // Each month is appended whatever it parsed to. The outer list therefore
                        // always ends with twelve entries, and positions never shift.
                        AllMonyhlist.add(AllMonthDetailist1);

                        String list2 = obj.getString("2");
                        List<AllMonthDetailInfo> AllMonthDetailist2 = JSONArray.parseArray(
                                list2, AllMonthDetailInfo.class);
                        AllMonyhlist.add(AllMonthDetailist2);

                        String list3 = obj.getString("3");
                        List<AllMonthDetailInfo> AllMonthDetailist3 = JSONArray.parseArray(
                                list3, AllMonthDetailInfo.class);
                        AllMonyhlist.add(AllMonthDetailist3);

                        String list4 = obj.getString("4");
                        List<AllMonthDetailInfo> AllMonthDetailist4 = JSONArray.parseArray(
                                list4, AllMonthDetailInfo.class);
                        AllMonyhlist.add(AllMonthDetailist4);

                        String list5= obj.getString("5");
                        List<AllMonthDetailInfo> AllMonthDetailist5 = JSONArray.parseArray(
                                list5, AllMonthDetailInfo.class);
                        AllMonyhlist.add(AllMonthDetailist5);

                        String list6 = obj.getString("6");
                        List<AllMonthDetailInfo> AllMonthDetailist6 = JSONArray.parseArray(
                                list6, AllMonthDetailInfo.class);
                        AllMonyhlist.add(AllMonthDetailist6);

                        String list7 = obj.getString("7");
                        List<AllMonthDetailInfo> AllMonthDetailist7 = JSONArray.parseArray(
                                list7, AllMonthDetailInfo.class);
                        AllMonyhlist.add(AllMonthDetailist7);

                        String list8 = obj.getString("8");
                        List<AllMonthDetailInfo> AllMonthDetailist8 = JSONArray.parseArray(
                                list8, AllMonthDetailInfo.class);
                        AllMonyhlist.add(AllMonthDetailist8);

                        String list9 = obj.getString("9");
                        List<AllMonthDetailInfo> AllMonthDetailist9 = JSONArray.parseArray(
                                list9, AllMonthDetailInfo.class);
                        AllMonyhlist.add(AllMonthDetailist9);

                        String list10 = obj.getString("10");
                        List<AllMonthDetailInfo> AllMonthDetailist10 = JSONArray.parseArray(
                                list10, AllMonthDetailInfo.class);
                        AllMonyhlist.add(AllMonthDetailist10);

                        String list11 = obj.getString("11");
                        List<AllMonthDetailInfo> AllMonthDetailist11 = JSONArray.parseArray(
                                list11, AllMonthDetailInfo.class);
                        AllMonyhlist.add(AllMonthDetailist11);

                        String list12 = obj.getString("12");
                        List<AllMonthDetailInfo> AllMonthDetailist12 = JSONArray.parseArray(
                                list12, AllMonthDetailInfo.class);
                        // December closes the list at index 11.
                        AllMonyhlist.add(AllMonthDetailist12);

                    // A null listener is allowed, and the twelve parsed lists are then dropped.
                    if (listener !=null){
                        // The success payload is List<List<AllMonthDetailInfo>>. Each inner entry
                        // pairs a room id with its booked room-nights for that month.
                        listener.onResult(true,state, AllMonyhlist);
                    }

                }else{
                    if (listener !=null){
                        // Failure passes msg as the payload, the same shape as the other two
                        // commands.
                        listener.onResult(false,state,msg);
                    }
                }
            }
        });
    }


}
