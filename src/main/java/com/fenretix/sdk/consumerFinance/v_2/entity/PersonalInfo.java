/*
 * Holds a borrower's name, ID card number, phone number and bank card number as plain strings,
 * with setters that return this so calls chain.
 */
package com.fenretix.sdk.consumerFinance.v_2.entity;

/**
 * 借款人信息: the borrower of a consumer-finance order.
 */
public class PersonalInfo {

    /**
     * No format or null check is made here, and in the consumer-finance order each non-blank value
     * becomes part of the request and its signed source.
     */
    private String name;
    private String idCardNum;
    private String phoneNumber;
    private String bankCardNumber;

    public String getName() {
        return name;
    }

    public PersonalInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public PersonalInfo setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public PersonalInfo setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public PersonalInfo setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
        return this;
    }
}
