/*
 * Carries transaction risk data as plain Strings, each with a setter and a getter, and is attached
 * to a transfer order through RemittanceTransferOrderBuilder.setRiskInfo. The data covers
 * location, SIM card, app user, registration time, IP address, phone number and device score. No
 * value is validated or converted.
 */
package com.fenretix.sdk.remittance.transfer.builder;

import java.io.Serializable;

public class RiskInfo implements Serializable {

    /**
     * An explicit serialization ID stops Java from computing one from the class shape, so a
     * recompile alone does not change the ID.
     */
    private static final long serialVersionUID = 3624546669432783324L;

    /**
     * 交易地点的经纬度
     */
    private String gps;

    /**
     * SIM 卡标识信息
     */
    private String simCard;

    /**
     * 发起人在扫码发起渠道
     * 的用户标识
     */
    private String appUserID;

    /**
     * 发起人在扫码发起渠道
     * 的用户注册时间
     */
    private String usrEnrolDate;

    /**
     * 交易发起点IP
     */
    private String ipAddress;

    /**
     * 客户在扫码发起渠道
     * 预留的手机号码
     */
    private String reservedMobileNo;

    /**
     * 扫码发起渠道提供的设备分数
     */
    private String deviceScore;

    /**
     * Both coordinates travel in this one String; the class neither splits nor checks them.
     */
    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getGps() {
        return gps;
    }

    public void setSimCard(String simCard) {
        this.simCard = simCard;
    }

    public String getSimCard() {
        return simCard;
    }

    public void setAppUserID(String appUserID) {
        this.appUserID = appUserID;
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void setUsrEnrolDate(String usrEnrolDate) {
        this.usrEnrolDate = usrEnrolDate;
    }

    public String getUsrEnrolDate() {
        return usrEnrolDate;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setReservedMobileNo(String reservedMobileNo) {
        this.reservedMobileNo = reservedMobileNo;
    }

    public String getReservedMobileNo() {
        return reservedMobileNo;
    }

    public void setDeviceScore(String deviceScore) {
        this.deviceScore = deviceScore;
    }

    public String getDeviceScore() {
        return deviceScore;
    }
}
