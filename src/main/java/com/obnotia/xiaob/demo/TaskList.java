/*
 * A mutable bean describing one task tied to a merchant and a room, with start, end and creation
 * times, premises and house text, and the subset's id, name, type and mobile. Unlike the other
 * beans in this package it implements IWebBeanParam but not Serializable. Its values come from
 * setters or from the short five-argument constructor, and it has no logic of its own.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * Not Serializable, so an instance cannot be written through Java object serialization as Products
 * and SubsetList can.
 */
public class TaskList implements IWebBeanParam {

    private  long merchantId;
    private long taskInfoId;
    private long roomNumberId;
    private String describe;
    /**
     * Declared long here, while SubsetList keeps subsetType as an int; copying from SubsetList
     * widens without loss, but copying back needs an explicit cast.
     */
    private long subsetType;
    private long startTime;
    private long endTime;
    private long time;
    private String permisesName;
    private String houseIntro;
    private long createTime;
    private long merchantSubsetId;
    /**
     * A long, so leading zeros or a plus sign in a phone number are lost.
     */
    private long mobile;
    private String roomName;
    private String subsetName;

    public long getSubsetType() {
        return subsetType;
    }
    public void setSubsetType(long subsetType) {
        this.subsetType = subsetType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTaskInfoId() {
        return taskInfoId;
    }

    public void setTaskInfoId(long taskInfoId) {
        this.taskInfoId = taskInfoId;
    }

    public String getPermisesName() {
        return permisesName;
    }

    public void setPermisesName(String permisesName) {
        this.permisesName = permisesName;
    }

    public String getHouseIntro() {
        return houseIntro;
    }

    public void setHouseIntro(String houseIntro) {
        this.houseIntro = houseIntro;
    }

    public long getRoomNumberId() {
        return roomNumberId;
    }

    public void setRoomNumberId(long roomNumberId) {
        this.roomNumberId = roomNumberId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public long getMerchantSubsetId() {
        return merchantSubsetId;
    }

    public void setMerchantSubsetId(long merchantSubsetId) {
        this.merchantSubsetId = merchantSubsetId;
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSubsetName() {
        return subsetName;
    }

    public void setSubsetName(String subsetName) {
        this.subsetName = subsetName;
    }

    public long getMerchantId() {

        return merchantId;
    }

    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Leaves every field at its default so that a bean can be filled entirely through the setters.
     */
    public TaskList() {
        super();
    }

    /**
     * Sets only the merchant, task, room, describe and subsetType values. The ten other fields
     * stay at 0 or null until their setters are called.
     */
    public TaskList(long merchantId, long taskInfoId, long roomNumberId, String describe, long subsetType) {

        this.merchantId = merchantId;
        this.taskInfoId = taskInfoId;
        this.roomNumberId = roomNumberId;
        this.describe = describe;
        this.subsetType = subsetType;

    }


}
