/*
 * Holds the payer's details as plain String fields, each with a getter and a setter, and is
 * attached to a confirm or transfer builder through setPayerInfo. Nothing here validates, trims or
 * converts a value, so whatever the caller stores, including null, is returned as is. The class
 * declares no constructor, so every field starts null until a setter fills it.
 */
package com.fenretix.sdk.remittance.transfer.builder;

public class PayerInfo {
    /**
     * 付款人国籍
     */
    private String payerNationality;
    /**
     * 永久居住地国家
     */
    private String permanentCountry;
    /**
     * 永久居住地城市
     */
    private String permanentCity;
    /**
     * 永久居住地地址
     */
    private String permanentAddress;

    /**
     * Free text with no date format enforced; a malformed value is kept and returned unchanged.
     */
    private String payerBirthday;

    /**
     * 付款人性别
     */
    private String payerGender;

    /**
     * A String rather than a boolean, so the class fixes no set of allowed values, and null stays
     * distinct from any value that is set.
     */
    private String isSamePerson;

    /**
     * Opaque text that the class neither parses nor checks.
     */
    private String additionalData;

    /**
     * 发起方的附言
     */
    private String note;

    public String getPayerNationality() {
        return payerNationality;
    }

    public void setPayerNationality(String payerNationality) {
        this.payerNationality = payerNationality;
    }

    public String getPermanentCountry() {
        return permanentCountry;
    }

    public void setPermanentCountry(String permanentCountry) {
        this.permanentCountry = permanentCountry;
    }

    public String getPermanentCity() {
        return permanentCity;
    }

    public void setPermanentCity(String permanentCity) {
        this.permanentCity = permanentCity;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getPayerBirthday() {
        return payerBirthday;
    }

    public void setPayerBirthday(String payerBirthday) {
        this.payerBirthday = payerBirthday;
    }

    public String getPayerGender() {
        return payerGender;
    }

    public void setPayerGender(String payerGender) {
        this.payerGender = payerGender;
    }

    public String getIsSamePerson() {
        return isSamePerson;
    }

    public void setIsSamePerson(String isSamePerson) {
        this.isSamePerson = isSamePerson;
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
