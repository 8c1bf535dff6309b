/*
 * Wraps eight tally-book commands behind one client: each method copies its arguments into a
 * WebParam, hands it with a fixed command code to the inherited query, and in the response
 * callback turns status 0 into a success result and any other status into a failure carrying the
 * server message. Success payloads differ by command: a total as text, a parsed list, a map of
 * parsed lists, or null for the write commands. The instance keeps no state beyond the path given
 * to Web, and results reach the caller only through its OnResultListener.
 */
package com.obnotia.xiaob.costbook;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.bean.CostInfo;
import com.obnotia.xiaob.bean.CostdetailInfo;
import com.obnotia.xiaob.bean.EarningListInfo;
import com.obnotia.xiaob.bean.MerchantGatheringListInfo;
import com.obnotia.xiaob.bean.OutlayListInfo;
import com.obnotia.xiaob.bean.PermisesListInfo;
import com.obnotia.xiaob.web.util.CustomRequest;
import com.obnotia.xiaob.web.util.IWebKVParam;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.obnotia.xiaob.web.util.WebParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CostBookUtil extends Web implements ICostBookUtil{
	/**
	 * Path given once to the Web constructor; no method passes a path to query, only a command
	 * code, so all eight commands share it.
	 */
	private static final String url="/tallyBook";
	/**
	 * Each code is the first argument to query in exactly one method below, so changing a code
	 * affects only that one call.
	 */
	private static final int cmd_allincome=11000001;//总收支
	private static final int cmd_incomeorout=11000002;//收入或支出
	private static final int cmd_allrecord=11000003;//所有的流水详细
	private static final int cmd_allinfo=11000004;//可能选择分类的信息
	private static final int cmd_insert=11000005;//新增流水
	private static final int cmd_querycostinfo=11000006;//查询分类状态信息
	private static final int cmd_modifycostinfo=11000007;//修改分类状态信息
	private static final int cmd_addcostinfo=11000008;//添加分类状态信息
	public CostBookUtil() {
		super(url);
		
	}

	@Override
	public void getAllIncome(Long merchantId,
			final OnResultListener listener) {
		IWebKVParam params=new WebParam();
		params.put("merchantId", merchantId);
		// The callback's status is the server result and only 0 counts as success; it is forwarded
		// in both branches so callers can tell failure codes apart.
		query(cmd_allincome, params, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int status, String msg, String body) {
				if (status==0) {
					// getString returns the total as text whatever its JSON type, e.g. a body of
					// {"total":1200.5} yields "1200.5"; a missing key yields null, which is still
					// reported as success.
					String total=JSON.parseObject(body).getString("total");
					listener.onResult(true, status, total);
				}else {
					listener.onResult(false, status, msg);
				}
			}
		});
		
	}

	@Override
	public void getIncomeOrOut(Long merchantId,long tallyBookType,String time,
			final OnResultListener listener) {
		IWebKVParam params=new WebParam();
		params.put("merchantId", merchantId);
		params.put("tallyBookType", tallyBookType);
		params.put("time", time);
		// Same total-as-text handling as getAllIncome, but with the type and time values sent
		// above.
		query(cmd_incomeorout, params, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int status, String msg, String body) {
				if (status==0) {
					String total=JSON.parseObject(body).getString("total");
					listener.onResult(true, status, total);
				}else {
					listener.onResult(false, status, msg);
				}
			}
		});
	
		
	}

	@Override
	public void getAllRecord(Long merchantId,long tallyBookType,String time,Long page,long pageSize,
			final OnResultListener listener) {//11000003 所有的流水详细
		IWebKVParam params=new WebParam();
		params.put("merchantId", merchantId);
		params.put("tallyBookType", tallyBookType);
		params.put("time", time);
		params.put("page", page);
		params.put("pageSize", pageSize);
		query(cmd_allrecord, params, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int status, String msg, String body) {
				if (status==0) {
					// The list array is read back as JSON text and then parsed into CostdetailInfo
					// beans, binding element fields by name; the paging values are only sent, and
					// no other part of the body is read.
					String costdetail=JSON.parseObject(body).getString("list");
					List<CostdetailInfo> list=JSONArray.parseArray(costdetail, CostdetailInfo.class);
					listener.onResult(true, status, list);
				}else {
					listener.onResult(false, status, msg);
				}
			}
		});
	
		
	}

	@Override
	public void getAllInfo(Long merchantId,
			final OnResultListener listener) {
		IWebKVParam params =new WebParam();
		params.put("merchantId", merchantId);
		query(cmd_allinfo, params, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int status, String msg, String body) {
				if (status==0) {
					JSONObject obj=JSON.parseObject(body);
					String earningsList=obj.getString("earningsList");
					String merchantGathering=obj.getString("merchantGathering");
					String outlayList=obj.getString("outlayList");
					String permisesList=obj.getString("permisesList");
					List<EarningListInfo> earnList= JSONArray.parseArray(earningsList, EarningListInfo.class);
					List<MerchantGatheringListInfo> merchantList=JSONArray.parseArray(merchantGathering, MerchantGatheringListInfo.class);
					List<OutlayListInfo> outList=JSONArray.parseArray(outlayList, OutlayListInfo.class);
					List<PermisesListInfo> permissionList=JSONArray.parseArray(permisesList, PermisesListInfo.class);
					// The map renames the server keys: earningsList becomes earnList,
					// merchantGathering becomes merchantList, outlayList becomes outList and
					// permisesList becomes permissionList, so callers must look up the new names.
					Map<String,Object> map=new HashMap<String, Object>();
					map.put("earnList", earnList);
					map.put("merchantList", merchantList);
					map.put("outList", outList);
					map.put("permissionList", permissionList);
					listener.onResult(true, status, map);
				}else {
					listener.onResult(false, status, msg);
				}
			}
		});
		
		
	}

	@Override
	public void Insert(Long merchantId, Long tallyBookType, Long costId,
			Double money, Long gatheringModeId, Long premisesId,
			String incomeExpendTime, String remark, Long whether,
			String costValue, String contractInfoId, Long handOverRemindId, final OnResultListener listener) {
		// All twelve values are put under the server's field names; the success result carries
		// null, so the caller gets nothing back about the new record.
		IWebKVParam params =new WebParam();
		params.put("merchantId", merchantId);
		params.put("tallyBookType", tallyBookType);
		params.put("costId", costId);
		params.put("money", money);
		params.put("gatheringModeId", gatheringModeId);
		params.put("premisesId", premisesId);
		params.put("incomeExpendTime", incomeExpendTime);
		params.put("remark", remark);
		params.put("whether", whether);
		params.put("costValue", costValue);
		params.put("contractInfoId", contractInfoId);
		params.put("handOverRemindId", handOverRemindId);
		query(cmd_insert, params, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int status, String msg, String body) {
				if (status==0) {
					listener.onResult(true, status, null);
				}else {
					listener.onResult(false, status, msg);
				}
			}
		});
		
	}

	@Override
	public void queryCostInfo(long merchantId,
			final OnResultListener listener) {
		IWebKVParam params=new WebParam();
		params.put("merchantId", merchantId);
		query(cmd_querycostinfo, params, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int status, String msg, String body) {
				if (status==0) {
					JSONObject obj=JSON.parseObject(body);
					String consumption=obj.getString("consumptionList");
					String earnings=obj.getString("earningsList");
					String outlay=obj.getString("outlayList");
					// All three groups are parsed into the same CostInfo bean, and unlike
					// getAllInfo the map keeps the server key names.
					List<CostInfo> consumptionList=JSONArray.parseArray(consumption, CostInfo.class);
					List<CostInfo> earningsList=JSONArray.parseArray(earnings, CostInfo.class);
					List<CostInfo> outlayList=JSONArray.parseArray(outlay, CostInfo.class);
					Map<String,Object> map=new HashMap<String, Object>();
					map.put("consumptionList", consumptionList);
					map.put("earningsList", earningsList);
					map.put("outlayList", outlayList);
					listener.onResult(true, status, map);
					
				}else {
					listener.onResult(false, status, msg);
				}
			}
		});
	}

	@Override
	public void modifyCostInfo(Long costId,String costName,String status,
			final OnResultListener listener) {
		IWebKVParam params=new WebParam();
		params.put("costId", costId);
		params.put("costName", costName);
		params.put("status", status);
		query(cmd_modifycostinfo, params, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int status, String msg, String body) {
				// Inside this callback the int status parameter hides the String status argument,
				// so this test checks the server result, not the requested status.
				if (status==0) {
					listener.onResult(true, status, null);
				}else {
					listener.onResult(false, status, msg);
				}
			}
		});
		
	}

	@Override
	public void addCostInfo(Long merchantId,Long costTypeId, String costName,
			final OnResultListener listener) {
		IWebKVParam params=new WebParam();
		params.put("merchantId", merchantId);
		params.put("costTypeId", costTypeId);
		params.put("costName", costName);
		query(cmd_addcostinfo, params, new CustomRequest.OnRespListener() {
			
			@Override
			public void onResponse(int cmd, int status, String msg, String body) {
				// As with Insert and modifyCostInfo, success carries a null payload and the body
				// is never read.
				if (status==0) {
					listener.onResult(true, status, null);
				}else {
					listener.onResult(false, status, msg);
				}
			}
		});
		
		
	}

}
