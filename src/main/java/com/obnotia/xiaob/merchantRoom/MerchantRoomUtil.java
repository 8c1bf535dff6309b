/*
 * Sends one query to the "/merchantRoom" endpoint for a house's rooms and products and turns the
 * JSON reply into two typed lists. getProductsAndRoom builds the key-value parameters and passes
 * them, with its command code, to the inherited query. An anonymous response handler then parses
 * the body and reports to the caller's listener. On success the listener gets a map keyed
 * "houseRoomlist" and "productlist"; on a nonzero state or a null body it gets false and null.
 */
package com.obnotia.xiaob.merchantRoom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.demo.Products;
import com.obnotia.xiaob.demo.RoomInfo;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantRoomUtil extends Web implements IMerchantRoomUtil {
    /**
     * Path handed to the Web superclass; each request made through query also carries the command
     * code below.
     */
    private static final String url = "/merchantRoom";
    private static final int cmd_getProductsAndRoom = 7000009;

    public MerchantRoomUtil() {
        super(url);
    }

    @Override
    public void getProductsAndRoom(String merchantOrderId, long houseId, long startTime, long endTime, long merchantId
            , final OnResultListener listener) {
        IWebKVParam param = new WebParam();
        // merchantOrderId is optional: when it is null, the key is left out of the request.
        if (merchantOrderId != null) {
            param.put("merchantOrderId", merchantOrderId);
        }
        param.put("merchantId",merchantId);
        param.put("houseId",houseId);
        param.put("startTime", startTime);
        param.put("endTime", endTime);

        query(cmd_getProductsAndRoom, param, new CustomRequest.OnRespListener() {
            @Override
            public void onResponse(int cmd, int state, String msg, String body) {

                // A zero state with a non-null body is the only success path; every other case
                // reports false with a null result.
                if (state == 0 && body != null) {

                    JSONObject obj = JSON.parseObject(body);
                    String houseRoom = obj.getString("houseRoomlist");
                    List<RoomInfo> houseRoomlist = JSONObject.parseArray(houseRoom,RoomInfo.class);
                    String product = obj.getString("productList");
                    List<Products> productlist = JSONObject.parseArray(product,Products.class);
                    Map<String,Object> map = new HashMap<String,Object>();
                    // The output key is lowercase "productlist" while the JSON field read is
                    // "productList", so callers must use this map's spelling.
                    map.put("houseRoomlist",houseRoomlist);
                    map.put("productlist",productlist);

                    if (listener != null) {
                        listener.onResult(true, state, map);
                    }
                } else {
                    System.out.println("state" + state);
                    if (listener != null) {
                        listener.onResult(false, state, null);
                    }
                }
            }
        });


    }



}
