/*
 * A hotel stay given by hotel name, check-in time and check-out time, all plain strings. The
 * setters return void, so they cannot be chained.
 */
package com.fenretix.sdk.cp.entity;

/**
 * 酒店信息: the hotel stay an online-pay order pays for.
 */
public class HotelInfo {

    private String hotelName;
    /**
     * Times are kept as given, and nothing checks their format or that check-in comes before
     * check-out.
     */
    private String checkInTime;
    private String checkOutTime;

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }
}
