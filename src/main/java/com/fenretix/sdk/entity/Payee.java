/*
 * Holds a payee's details for a transfer: name, account number, address and country code, then
 * IBAN, bank name, SWIFT, routing and BSB codes, bank address and a postscript. A second set of
 * bank fields is prefixed proxy. All fifteen are plain nullable strings, and each setter returns
 * this so the details can be set in one chained expression.
 */
package com.fenretix.sdk.entity;

/**
 * 收款人: the payee of a transfer order, signed field by field by OrderBuilder.
 */
public class Payee {

    /**
     * No field is validated here, so the formats of the IBAN, SWIFT, routing and BSB codes and of
     * the country code are left to the caller.
     */
    private String recName;
    private String accountNumber;
    private String recAddress;
    private String countryCode;
    /**
     * Nothing enforces which bank identifiers go together, so any combination, or none, can be
     * set.
     */
    private String ibanCode;
    private String bankName;
    private String swiftCode;
    private String routingCode;
    private String bsbCode;
    private String bankAddress;
    /**
     * Kept as given, including blank values, and nothing trims it or bounds its length.
     */
    private String postScript;
    /**
     * The four proxy fields are independent of the main bank fields, so setting one set neither
     * clears nor copies the other.
     */
    private String proxyBankAccountNumber;
    private String proxyBankName;
    private String proxySwiftCode;
    private String proxyBankAddress;

    public String getRecName() {
        return recName;
    }

    /**
     * Setters overwrite unconditionally, so passing null clears a value.
     */
    public Payee setRecName(String recName) {
        this.recName = recName;
        return this;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public Payee setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

    public String getRecAddress() {
        return recAddress;
    }

    public Payee setRecAddress(String recAddress) {
        this.recAddress = recAddress;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Payee setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getIbanCode() {
        return ibanCode;
    }

    public Payee setIbanCode(String ibanCode) {
        this.ibanCode = ibanCode;
        return this;
    }

    public String getBankName() {
        return bankName;
    }

    public Payee setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public Payee setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
        return this;
    }

    public String getRoutingCode() {
        return routingCode;
    }

    public Payee setRoutingCode(String routingCode) {
        this.routingCode = routingCode;
        return this;
    }

    public String getBsbCode() {
        return bsbCode;
    }

    public Payee setBsbCode(String bsbCode) {
        this.bsbCode = bsbCode;
        return this;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public Payee setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
        return this;
    }

    public String getPostScript() {
        return postScript;
    }

    public Payee setPostScript(String postScript) {
        this.postScript = postScript;
        return this;
    }

    public String getProxyBankAccountNumber() {
        return proxyBankAccountNumber;
    }

    public Payee setProxyBankAccountNumber(String proxyBankAccountNumber) {
        this.proxyBankAccountNumber = proxyBankAccountNumber;
        return this;
    }

    public String getProxyBankName() {
        return proxyBankName;
    }

    public Payee setProxyBankName(String proxyBankName) {
        this.proxyBankName = proxyBankName;
        return this;
    }

    public String getProxySwiftCode() {
        return proxySwiftCode;
    }

    public Payee setProxySwiftCode(String proxySwiftCode) {
        this.proxySwiftCode = proxySwiftCode;
        return this;
    }

    public String getProxyBankAddress() {
        return proxyBankAddress;
    }

    public Payee setProxyBankAddress(String proxyBankAddress) {
        this.proxyBankAddress = proxyBankAddress;
        return this;
    }
}
