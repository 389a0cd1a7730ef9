/*
 * Holds the payer of a remit order as plain string fields. Each setter stores its value unchecked
 * and returns this, so a payer can be built in one chained call, and fields that are never set
 * stay null.
 */
package com.fenretix.sdk.fastremittance.entity;

/**
 * 付款人: the payer of a remit order.
 */
public class FrRemitPayer {

    private String payerType;
    private String fullName;
    private String country;
    private String address;
    /**
     * idType and idNo are separate fields with no link kept between them, so a caller sets both;
     * nothing here checks that a number fits its type.
     */
    private String idType;
    private String idNo;

    public String getPayerType() {
        return payerType;
    }

    public FrRemitPayer setPayerType(String payerType) {
        this.payerType = payerType;
        return this;
    }

    public String getFullName() {
        return fullName;
    }

    public FrRemitPayer setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public FrRemitPayer setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public FrRemitPayer setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getIdType() {
        return idType;
    }

    public FrRemitPayer setIdType(String idType) {
        this.idType = idType;
        return this;
    }

    public String getIdNo() {
        return idNo;
    }

    public FrRemitPayer setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }
}
