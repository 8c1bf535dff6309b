/*
 * Uploads a list of work tasks with a room status as a JSON POST. The flow and header format match
 * SendHttpOrder, but this class keeps its own static header map and command code. setTask builds
 * the "con" map, merges it with getHead, and sends it through submit4Post. The call succeeds only
 * when the reply's head.st is 0.
 */
package com.obnotia.xiaob.util;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.demo.TaskList;
import com.obnotia.xiaob.web.util.Web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 发送工单
 * 
 */
public class SendHttpTask {
	/**应用的ID*/
	public final static String AID = "YOUR_APP_ID";
	public final static String VER = "1.0";
	public final static String LN = "cn";
	public final static String MOD = "android";
	public final static String DE = "2013-11-11 00:00:00";
	public final static int SYNC = 1;
	private static String chcode = "";
	/**
	 * Read when the class loads and refreshed at the start of each setTask, before getHead copies
	 * it into the header.
	 */
	private static int uid = Web.getgUserID();
	protected static int cmd = 4000003;
	private static Map<String, Object> head = null;
	

	/**
	 * 调用Task Web API上传工单
	 * 
	 * @param id 房间状态
	 * @param list 工单集合
	 * @return
	 */
	public static boolean setTask(int id,List<TaskList> list) throws Exception {
		String url;
		String data;
		String charsetName;
		// uuid is the logged-in user's id, put into head on every call.
		uid = Web.getgUserID();
		chcode = "CheckCode";
		Map<String, Object> con = new HashMap<String, Object>();
		con.put("roomStatus", id);
		// The TaskList objects are put into the map as they are; fastjson turns them into JSON
		// only when toJSONString runs.
		con.put("taskList", list);

		JSONObject json = new JSONObject();
		// getHead must come after uid and chcode are assigned, because it copies their current
		// values into the shared map.
		json.put("head", new JSONObject(getHead()));
		json.put("con", con);

		cmd = 4000003;
		url = Web.programUrl + "/task";

		data = json.toJSONString();
		charsetName = "utf-8";

		return submit4Post(url, data, charsetName);
	}

	/**
	 * Separate cache from SendHttpOrder's: fixed fields are set once, and uuid, chcode and cmd are
	 * rewritten on every call.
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
	 * This is the same POST routine as in SendHttpOrder. It sends the data in the given charset
	 * with 5-second connect and read limits and returns true only if the JSON reply has head.st
	 * equal to 0. An IOException or JSONException gives false.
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
			// Closing the writer finishes the request body before getInputStream reads the reply.
			con.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line = null;
			StringBuffer buffer = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			String info = buffer.toString();
			System.out.println("info:" + info);

			String result = connection.getResponseMessage();
			System.out.println("result2:" + result);

			// If the reply has no "head" object, or head lacks st or msg, a JSONException is
			// thrown and the result stays false.
			org.json.JSONObject json2 = new org.json.JSONObject(info);
			org.json.JSONObject heads = json2.getJSONObject("head");
			int st = heads.getInt("st");
			String msg = heads.getString("msg");
			System.out.println("st:" + st);
			System.out.println("msg:" + msg);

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
