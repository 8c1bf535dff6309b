/*
 * Wraps the task endpoints of the server. Each method packs its arguments into a WebParam, sends
 * them with its own command code through the inherited query, and turns the asynchronous response
 * into a listener call carrying a success flag, the server state and a parsed result. Task lists
 * come back as fastjson-parsed TaskList objects and counts as an int, while sending tasks returns
 * no data. Apart from the constant command codes and page size, the methods share no fields.
 */
package com.obnotia.xiaob.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.demo.TaskList;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskUtil extends Web implements ITaskUtil {
	
	private static final String url = "/task";
	private static final int cmd_gettasklist = 4000001;
	private static final int cmd_gettaskcount = 4000002;
	private static final int cmd_sendtask = 4000003;
	private static final int cmd_gettaskinfo = 4000004;
	/**
	 * Fixed page size sent by getTaskList; callers choose only the page number.
	 */
	private final int pageSize = 15;

	public TaskUtil() {
		super(url);
	}

	@Override
	public void sendTask(int roomstatus, List<TaskList> taskList, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("roomStatus",roomstatus );
		param.put("taskList",taskList );
		
		query(cmd_sendtask, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// Success here depends only on state 0, not on having a body, and both branches
				// pass null as the result.
				if(state != 0){
					if(listener != null){
						listener.onResult(false, state, null);
					}
				}else{
					if(listener != null){
						listener.onResult(true, state, null);
					}
				}
			}
		});
		
	}

	@Override
	public void getTaskList(final long merchantId, final int subsetType,
			final int status, int page, long startTime, long endTime,
			long merchantSubsetId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("merchantId",merchantId );
		param.put("subsetType",subsetType );
		param.put("status",status );
		param.put("page",page);
		param.put("pageSize", pageSize);
		
		// The time and subset filters are sent only for status 2, and each one only when non-zero,
		// so zero leaves that filter out. For example, status 2 with startTime 0 and endTime set
		// sends endTime alone, while status 1 sends none of the three whatever their values.
		if(status == 2){
			if(startTime != 0 ){
				param.put("startTime", startTime);
			}
			if(endTime != 0){
				param.put("endTime", endTime);
			}
			if(merchantSubsetId != 0){
				param.put("merchantSubsetId", merchantSubsetId);
			}
		}
		
		query(cmd_gettasklist, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state == 0 && body != null ){
					JSONObject obj = JSON.parseObject(body);
					String tasklist = obj.getString("taskList");
					long time = obj.getLongValue("time");
					// The result is a map: key time holds the response's time as a long, and key
					// list holds the parsed TaskList list. Callers must cast the Object they
					// receive to reach them.
					Map<String ,Object> map = new HashMap<String, Object>();
					List<TaskList> list = JSONArray.parseArray(tasklist, TaskList.class);
					map.put("time", time);
					map.put("list", list);
					
					if(listener != null){
						listener.onResult(true, state, map);
					}
				}else{
					if(listener != null){
						listener.onResult(false, state, null);
					}
				}
			}
		});
		
	}

	@Override
	public void getTaskInfo(long roomNumberId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("roomNumberId", roomNumberId);
		
		query(cmd_gettaskinfo, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				
				// Unlike the other methods here, state 0 with a null body still reports success,
				// with null as the result.
				if(state != 0){
					if(listener != null){
						listener.onResult(false, state, null);
					}
				}else{
					JSONObject obj = JSON.parseObject(body);
					if( body != null ){
						String tasklist = obj.getString("taskList");
						List<TaskList> list = JSONArray.parseArray(tasklist, TaskList.class);
						if(listener != null ){
							listener.onResult(true, state, list);
						}
					}else if(listener != null){
						listener.onResult(true, state, null);
					}
				}
			}
		});
		
	}

	@Override
	public void getTaskCount(long merchantId, int subsetType,
			long merchantSubsetId, final int state, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("merchantId",merchantId );
		param.put("subsetType",subsetType );
		// The requested state goes out under the key status. Inside the callback below, the state
		// parameter shadows it and means the server's state instead.
		param.put("status",state );
		param.put("merchantSubsetId",merchantSubsetId );
		
		query(cmd_gettaskcount, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state == 0 && body != null ){
					// The count reaches the listener boxed as an Integer.
					int taskcount = JSON.parseObject(body).getIntValue("taskCount");
					if(listener != null){
						listener.onResult(true, state, taskcount);
					}
				}else{
					if(listener != null){
						listener.onResult(false, state, null);
					}
				}
			}
		});
		
	}

	@Override
	public void getTaskCount(long merchantId, int subsetType,
			final int state, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("merchantId",merchantId );
		param.put("subsetType",subsetType );
		// This overload sends no merchantSubsetId key at all, whereas the other overload sends it
		// even when it is zero.
		param.put("status",state );
		
		query(cmd_gettaskcount, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state == 0 && body != null ){
					int taskcount = JSON.parseObject(body).getIntValue("taskCount");
					if(listener != null){
						listener.onResult(true, state, taskcount);
					}
				}else{
					if(listener != null){
						listener.onResult(false, state, null);
					}
				}
			}
		});
		
	}

}
