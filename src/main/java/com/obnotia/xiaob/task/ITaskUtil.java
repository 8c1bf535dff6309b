package com.obnotia.xiaob.task;

import com.obnotia.xiaob.demo.TaskList;
import com.obnotia.xiaob.web.util.OnResultListener;

import java.util.List;

/**
 * Task requests; every call reports its outcome asynchronously through the given listener.
 */
public interface ITaskUtil {

	/**
	 * 发布任务
	 * @param roomstatus 房券状态
	 * @param list 任务{@link TaskList}的集合
	 * @param listener 监听请求是否成功
	 */
	void sendTask(final int roomstatus, List<TaskList> list, OnResultListener listener);
	
	/**
	 * 查询任务列表
	 * @param merchantId  商户Id
	 * @param subsetType  任务类型
	 * @param status  任务状态，为2时才使用时间和subsetid筛选
	 * @param page  起始分页
	 * @param startTime  开始时间
	 * @param endTime  结束时间
	 * @param merchantSubsetId  商户的subsetid
	 * @param listener  监听请求是否成功
	 */
	void getTaskList(final long merchantId, final int subsetType, final int status, 
			final int page, final long startTime, long endTime ,final long merchantSubsetId, 
			OnResultListener listener);
	
	/**
	 * 查询任务信息
	 * @param roomNumberId 任务来源id
	 * @param listener 监听请求是否成功
	 */
	void getTaskInfo(long roomNumberId, final OnResultListener listener);
	
	/**
	 * 查询任务数量
	 * @param merchantId 商户Id
	 * @param subsetType 任务类型
	 * @param merchantSubsetId 商户的subsetId
	 * @param state 任务状态
	 * @param listener 监听请求是否成功
	 */
	void getTaskCount(long merchantId, int subsetType, long merchantSubsetId,
			int state, OnResultListener listener);
	
	/**
	 * 查询任务数量
	 * @param merchantId 商户Id
     * @param subsetType 任务类型
     * @param state 任务状态
	 * @param listener 监听请求是否成功
	 */
	void getTaskCount(long merchantId, int subsetType,
			int state, OnResultListener listener);
}
