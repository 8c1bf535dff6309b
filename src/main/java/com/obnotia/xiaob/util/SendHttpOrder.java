/*
 * Uploads a booking order as a JSON POST and reports whether the server accepted it. setOrder
 * copies the order's fields into a "con" map, joins it with a shared header from getHead, and
 * sends the JSON text through submit4Post. The header map and the uid, chcode and cmd fields are
 * static, so every call writes the same shared state. Success means the reply's head.st equals 0.
 */
package com.obnotia.xiaob.util;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.demo.OrderDetail;
import com.obnotia.xiaob.web.util.Web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 预订工单
 * 
 */
public class SendHttpOrder {
	
	public final static String AID = "YOUR_APP_ID";
	public final static String VER = "1.0";
	public final static String LN = "cn";
	public final static String MOD = "android";
	public final static String DE = "2013-11-11 00:00:00";
	public final static int SYNC = 1;
	private static String chcode = "";
	/**
	 * Read once when the class loads, then refreshed at the start of each setOrder.
	 */
	private static int uid = Web.getgUserID();

	/**
	 * Command code placed in the header's cmd entry; setOrder resets it to the booking command on
	 * every call.
	 */
	protected static int cmd = 7000003;

	private static Map<String, Object> head = null;
	

	/**
	 * 调用Web API上传预订工单
	 * 
	 * @param detail
	 * @return
	 */
	public static boolean setOrder(OrderDetail detail) throws Exception {
		String url;
		String data;
		String charsetName;
		// uuid is the logged-in user's id, put into head on every call.
		uid = Web.getgUserID();
		chcode = "CheckCode";
		Map<String, Object> con = new HashMap<String, Object>();

		con.put("reservePerson", detail.getReservePerson());
		con.put("reserveMobile", detail.getReserveMobile());
		con.put("merchantChannelId", detail.getMerchantChannelId());
		con.put("checkInTime",detail.getCheckInTime());
		con.put("checkOutTime",detail.getCheckOutTime());
		con.put("roomNumberId", detail.getRoomNumberId());
		con.put("productInfoId",detail.getProductInfoId());
		con.put("merchantId",detail.getMerchantId());
		con.put("houseId",detail.getHouseId());
		con.put("modePayment", detail.getModePayment());
		con.put("rentTotal", detail.getRentTotal());
		con.put("pledgeMonth",detail.getPledgeMonth());
		con.put("paymentMonth", detail.getPaymentMonth());
		con.put("remindUserId",detail.getRemindUserId());
		con.put("remindUserType",detail.getRemindUserType());
		con.put("aheadDay",detail.getAheadDay());
		con.put("remindMobile",detail.getRemindMobile());
		// The optional lists and text fields are added only when present, so absent values are
		// left out of the JSON rather than sent as nulls.
		if (detail.getCorrelationList()!=null) {
			if (detail.getCorrelationList().size()!=0) {
				con.put("correlationList",detail.getCorrelationList());
			}
		}
		// The customer list is sent only if it has entries and its first customer has a merchant
		// customer id. The list is read without a null check, so it must not be null.
		if (detail.getCustomerList().size()!=0) {
			if (detail.getCustomerList().get(0).getMerchantCustomerId()!=null) {
				con.put("customerList",detail.getCustomerList());
			}
			
		}
		if (detail.getRemark()!=null) {
			con.put("remark",detail.getRemark());
		}
		if (detail.getExplain()!=null) {
			con.put("explain",detail.getExplain());
		}
		
		JSONObject json = new JSONObject();
		// getHead reads the static uid and chcode, so it must run after they are assigned above.
		// The header map is wrapped in a new fastjson object when it is added.
		json.put("head", new JSONObject(getHead()));
		json.put("con", con);

		cmd = 7000003;
		url = Web.programUrl + "/merchantOrder";

		data = json.toJSONString();
		charsetName = "utf-8";

		return submit4Post(url, data, charsetName);
	}

	/**
	 * Fixed fields are filled once and the map is cached. uuid, chcode and cmd are rewritten each call
	 * on the same static map, which all callers share.
	 */
	protected static Map<String, Object> getHead() {
		if (head == null) {
			head = new HashMap<String, Object>();
			head.put("aid", AID);
			head.put("ver", VER);
			head.put("ln", LN);
			head.put("mod", MOD);
			head.put("de", DE);
			head.put("sync", SYNC);
		}
		head.put("uuid", uid);
		head.put("chcode", chcode);
		head.put("cmd", cmd);

		return head;
	}

	/**
	 * Returns true only when the reply parses as JSON and its head.st is 0. Any IOException or
	 * JSONException, such as a timeout, a non-JSON body or a missing head field, is printed and
	 * the method returns false.
	 */
	public static boolean submit4Post(String url, String data,
			String charsetName) {
		boolean flag = false;
		OutputStreamWriter con = null;
		try {
			URL urll = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) urll
					.openConnection();

			// 发送POST请求必须设置如下两行
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// Connecting and reading each give up after 5 × 1000 ms = 5 seconds.
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(5 * 1000);
			connection.setRequestProperty("Content-Type",
					"application/json; charset=utf-8");
			connection.setRequestProperty("Charset", "utf-8");

			// 获取URLConnection对象对应的输出流
			con = new OutputStreamWriter(connection.getOutputStream(),
					charsetName);

			con.write(data);

			con.flush();
			// The writer must be closed before getInputStream, so the whole body is sent before
			// the reply is read. The finally block closes it again in case the write failed.
			con.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line = null;
			StringBuffer buffer = new StringBuffer();
			// The reply's lines are joined without separators, which does not affect JSON parsing.
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			String info = buffer.toString();
			System.out.println("info:" + info);

			String result = connection.getResponseMessage();
			System.out.println("result2:" + result);

			org.json.JSONObject json2 = new org.json.JSONObject(info);
			org.json.JSONObject heads = json2.getJSONObject("head");
			int st = heads.getInt("st");
			String msg = heads.getString("msg");
			System.out.println("st:" + st);
			System.out.println("msg:" + msg);
			
			// For example, a reply of {"head":{"st":0,"msg":"ok"}} returns true, and any other st
			// returns false. Both st and msg must be present, or getInt or getString throws and
			// the method returns false.
			if (st == 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return flag;
	}

	
}
