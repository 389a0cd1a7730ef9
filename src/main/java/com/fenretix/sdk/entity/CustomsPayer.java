/*
 * The payer of a customs or CIQ declaration: name, ID number and phone as strings, with setters
 * returning this for chaining.
 */
package com.fenretix.sdk.entity;

/**
 * 支付人: the payer named in a customs or CIQ declaration.
 */
public class CustomsPayer {

    /**
     * Both order builders sign these three in this order after the notify URL, and skip all three
     * when the payer itself is null.
     */
    private String payerName;
    private String idNum;
    private String phoneNum;

    public String getPayerName() {
        return payerName;
    }

    public CustomsPayer setPayerName(String payerName) {
        this.payerName = payerName;
        return this;
    }

    public String getIdNum() {
        return idNum;
    }

    public CustomsPayer setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public CustomsPayer setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }
}
