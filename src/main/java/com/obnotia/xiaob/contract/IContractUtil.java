/*
 * Declares the contract operations: a paged list, a detail lookup by contractId, and add and
 * modify calls that take the same contract fields, with modify taking contractId first. Each
 * method returns void and reports through the trailing OnResultListener.
 */
package com.obnotia.xiaob.contract;

import com.obnotia.xiaob.web.util.OnResultListener;

public interface IContractUtil {
    void getContractList(long merchantId, String premisesName, int pageSize, int page, OnResultListener listener);
    void getContractDetail(String contractId, OnResultListener listener);
    /**
     * Boxed parameter types let callers pass null here, unlike the primitive merchantId in the
     * list call.
     */
    void AddContract(Long merchantId ,Long premisesId ,String address ,String storey ,String roomName
            ,String startTime ,String endTime ,String contractRental ,Integer paymentMonth ,Integer pledgeMonth
            ,String contacts ,Integer remind ,String remark ,String paymentRemark ,String permisesName, String contactsManner
            ,Integer months, Long remindUserId, Long remindUserType, Long aheadDay, Long remindMobile ,OnResultListener listener);
    void ModifContract(String contractId, Long merchantId, Long premisesId, String address, String storey, String roomName,
                              String startTime, String endTime, String contractRental, Integer paymentMonth, Integer pledgeMonth, String contacts, Integer remind,
                              String remark, String paymentRemark, String permisesName, String contactsManner, Integer months, Long remindUserId, Long remindUserType
            , Long aheadDay, Long remindMobile, final OnResultListener listener);
}
