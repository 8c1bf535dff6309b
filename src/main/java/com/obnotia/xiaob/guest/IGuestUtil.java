package com.obnotia.xiaob.guest;

import com.obnotia.xiaob.web.util.OnResultListener;

/**
 * Customer operations for one merchant. GuestUtil delivers each result to the listener: success
 * with the data, or failure with the status and server message. In addGuest and updateGuest, a
 * birthday of 0 or a null String leaves that field out of the request.
 */
public interface IGuestUtil {

    /**
     * 获取客户列表
     * @param keyWord
     * @param premisesId
     * @param merchantId
     * @param page
     * @param listener
     */
    void getGuestList(String keyWord, Long premisesId, long merchantId, int page, OnResultListener listener);

    /**
     *添加客户
     * @param name 姓名
     * @param mobile  手机号
     * @param sex 性别
     * @param birthday 生日
     * @param nation 国籍
     * @param papersName 证件类型
     * @param papersNumber 证件号
     * @param address 地址
     * @param describe 描述（可空）
     * @param merchantId
     * @param listener 监听
     */
    void addGuest(String name, long mobile, int sex, long birthday, String nation, String papersName,
        String papersNumber, String address, String describe, long merchantId, OnResultListener listener);

    /**
     * 获取客户详情
     * @param merchantId
     * @param merchantCustomerId
     * @param listener
     */
    void getGuestDetail(long merchantId, long merchantCustomerId, OnResultListener listener);

    /**
     * 修改客户
     * @param merchantCustomerId
     * @param name
     * @param mobile
     * @param sex
     * @param birthday
     * @param nation
     * @param papersName
     * @param papersNumber
     * @param address
     * @param describe
     * @param merchantId
     * @param listener
     */
    void updateGuest(long merchantCustomerId, String name, long mobile, int sex, long birthday, String nation,
        String papersName, String papersNumber, String address, String describe, long merchantId, OnResultListener listener);

    /**
     * 删除客户
     * @param merchantId
     * @param merchantCustomerId
     * @param listener
     */
    void deleteGuestDetail(long merchantId, long merchantCustomerId, OnResultListener listener);
}
