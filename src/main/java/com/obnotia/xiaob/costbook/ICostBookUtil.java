package com.obnotia.xiaob.costbook;

import com.obnotia.xiaob.web.util.OnResultListener;

/**
 * Contract for tally-book calls. Every method returns void and reports its outcome only through
 * the given listener, so results must be read in the callback, not after the call. Where noted,
 * tallyBookType is 1 for income and 2 for expense.
 */
public interface ICostBookUtil {
	/**
	 * 获得总收支金额
	 * @param merchantId 商家Id
	 */
	public void getAllIncome(Long merchantId, OnResultListener listener);
	/**
	 * 根据月份获得收入或支出金额
	 * @param merchantId 商家Id
	 * @param tallyBookType 1、收入 2、支出
	 * @param time 月份
	 */
	public void getIncomeOrOut(Long merchantId,long tallyBookType,String time,OnResultListener listener);
	/**
	 * 根据月份或者天数获得流水详细
	 * @param merchantId 商家Id
	 * @param tallyBookType 1、收入 2、支出
	 * @param time 月份或者天数
	 * @param page 返回指定行(默认以1为首行)
	 * @param pageSize 返回记录数
	 */
	public void getAllRecord(Long merchantId,long tallyBookType,String time,Long page,long pageSize,OnResultListener listener);
	/**
	 * 获得可选择的收入、收款方式、支出及物业分类信息
	 * @param merchantId 商家Id
	 */
	public void getAllInfo(Long merchantId,OnResultListener listener);
	/**
	 * 添加一条流水记录11000005
	 */
	public void Insert(Long merchantId,Long tallyBookType,Long costId,Double money,Long gatheringModeId,Long premisesId,String incomeExpendTime,
		String remark,Long whether,String costValue,String contractInfoId,Long handOverRemindId,OnResultListener listener);
	/**
	 * 查询样式分类名称集合
	 * @param merchantId
	 */
 public void queryCostInfo(long merchantId,OnResultListener listener);
 /**
  * 修改样式分类集合
  * @param costId
  * @param costName
  * @param status
  */
 public void modifyCostInfo(Long costId,String costName,String status,OnResultListener listener);
 /**
  * 添加样式分类集合
  * @param merchantId
  * @param costTypeId
  * @param costName
  */
 public void addCostInfo(Long merchantId,Long costTypeId,String costName,OnResultListener listener);
}
