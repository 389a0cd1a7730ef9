/*
 * Carries the account number and account name of a remittance request as plain mutable fields. Its
 * setters return void, so unlike the other entities here they cannot be chained.
 */
package com.fenretix.sdk.remittance.transfer.builder;

/**
 * 加密报文: the account data sent with a remittance request.
 */
public class EncData {

    private String accountNumber;
    private String accountName;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
