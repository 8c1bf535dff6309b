package com.obnotia.xiaob.subset;

import com.obnotia.xiaob.web.util.OnResultListener;

/**
 * Both overloads report results asynchronously through the listener; nothing is returned directly.
 */
public interface ISubsetUtil {

	/**
     * 查询小区列表
     * @param subsetType 小区类型
	 * @param listener 监听查询请求是否成功
	 */
	void getSubsetList(long merchantId, final int subsetType, OnResultListener listener);

	/**
	 * 查询分页的小区信息
	 * @param merchantId 商户ID
	 * @param subsetType 小区类型
	 * @param listener 监听查询请求是否成功
	 */
	void getSubsetList(long merchantId, int subsetType, int page,
			int pageSize, OnResultListener listener);
	
}
