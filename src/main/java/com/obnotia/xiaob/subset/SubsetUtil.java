/*
 * Fetches subset lists from the server. Both overloads put the merchant, type and paging values
 * into a WebParam and send them under one command code via the inherited query. The response's
 * subsetList field is then parsed into SubsetList objects for the listener. The overloads differ
 * only in paging: the first always asks for page 1 at the class's fixed page size.
 */
package com.obnotia.xiaob.subset;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obnotia.xiaob.demo.SubsetList;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.List;

public class SubsetUtil extends Web implements ISubsetUtil {
	
	private static final String url = "/subset";
	private static final int cmd_getsubsetlist = 3000001;
	/**
	 * Page size used only by the first overload; the second overload's pageSize parameter shadows
	 * it.
	 */
	private final int pageSize = 15;

	public SubsetUtil() {
		super(url);
	}

	@Override
	public void getSubsetList(long merchantId, final int subsetType, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("merchantId", merchantId);
		param.put("subsetType", subsetType);
		param.put("page", 1);
		param.put("pageSize", pageSize);
		
		query(cmd_getsubsetlist, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// Only state 0 with a body counts as success. On failure the listener gets null,
				// and the server's msg is dropped.
				if(state == 0 && body != null){
					String subsetlist = JSON.parseObject(body).getString("subsetList");
					List<SubsetList> list = JSONArray.parseArray(subsetlist, SubsetList.class);
					if(listener != null){
						listener.onResult(true, state, list);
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
	public void getSubsetList(long merchantId, final int subsetType, int page,
			int pageSize, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("merchantId", merchantId);
		param.put("subsetType", subsetType);
		param.put("page", page);
		param.put("pageSize", pageSize);
		
		query(cmd_getsubsetlist, param, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if(state == 0 && body != null){
					// The subsetList field is read as a raw JSON string and then parsed a second
					// time into typed SubsetList objects.
					String subsetlist = JSON.parseObject(body).getString("subsetList");
					List<SubsetList> list = JSONArray.parseArray(subsetlist, SubsetList.class);
					if(listener != null){
						listener.onResult(true, state, list);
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
