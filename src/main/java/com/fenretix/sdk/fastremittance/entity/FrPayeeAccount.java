/*
 * Holds ten account strings as plain mutable fields, with a getter and a chained setter for each.
 * No field is checked, converted or defaulted, so whatever a caller sets, null or blank included,
 * is what the matching getter returns.
 */
package com.fenretix.sdk.fastremittance.entity;

/**
 * A new instance has every field null. With no equals or hashCode of its own, two records holding
 * the same values are still distinct objects.
 */
public class FrPayeeAccount {
    private String accountCurrency;
    private String organCountry;
    private String organAddress;
    private String bankCardNumber;
    private String ibanNumber;
    private String aba;
    private String swiftCode;
    private String bankName;
    private String accountHolderName;
    private String bankCode;

    public String getAccountCurrency() {
        return accountCurrency;
    }

    /**
     * Each setter returns this, so a record can be filled in one expression; for example, new
     * FrPayeeAccount().setAccountCurrency(a).setBankName(b) leaves the other eight fields null.
     */
    public FrPayeeAccount setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
        return this;
    }

    public String getOrganCountry() {
        return organCountry;
    }

    public FrPayeeAccount setOrganCountry(String organCountry) {
        this.organCountry = organCountry;
        return this;
    }

    public String getOrganAddress() {
        return organAddress;
    }

    public FrPayeeAccount setOrganAddress(String organAddress) {
        this.organAddress = organAddress;
        return this;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public FrPayeeAccount setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
        return this;
    }

    public String getIbanNumber() {
        return ibanNumber;
    }

    public FrPayeeAccount setIbanNumber(String ibanNumber) {
        this.ibanNumber = ibanNumber;
        return this;
    }

    public String getAba() {
        return aba;
    }

    public FrPayeeAccount setAba(String aba) {
        this.aba = aba;
        return this;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public FrPayeeAccount setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
        return this;
    }

    public String getBankName() {
        return bankName;
    }

    public FrPayeeAccount setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public FrPayeeAccount setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
        return this;
    }

    public String getBankCode() {
        return bankCode;
    }

    /**
     * Setting a field twice keeps only the last value; nothing is merged or kept from earlier
     * calls.
     */
    public FrPayeeAccount setBankCode(String bankCode) {
        this.bankCode = bankCode;
        return this;
    }
}
