/*
 * Holds the payee of a remit order as plain string fields with no checks or defaults. Every setter
 * returns the same instance, so a payee can be filled in one chained expression such as new
 * FrRemitPayee().setPayeeType(t).setFullName(n). Fields that are never set stay null.
 */
package com.fenretix.sdk.fastremittance.entity;

/**
 * 收款人: the payee of a remit order.
 */
public class FrRemitPayee {

    private String payeeType;
    private String fullName;
    /**
     * The name is kept both whole and split into last and first parts, and the setters do not keep
     * fullName, lastName and firstName in step, so each holds only what was set on it.
     */
    private String lastName;
    private String firstName;
    private String companyName;
    private String country;
    private String address;
    private String phoneNumber;
    private String email;

    public String getPayeeType() {
        return payeeType;
    }

    /**
     * Stores the value as given, including null or blank, and returns this so the next setter can
     * follow in the chain.
     */
    public FrRemitPayee setPayeeType(String payeeType) {
        this.payeeType = payeeType;
        return this;
    }

    public String getFullName() {
        return fullName;
    }

    public FrRemitPayee setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public FrRemitPayee setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getFirstName() {
        return firstName;
    }

    public FrRemitPayee setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getCompanyName() {
        return companyName;
    }

    public FrRemitPayee setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public FrRemitPayee setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public FrRemitPayee setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public FrRemitPayee setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public FrRemitPayee setEmail(String email) {
        this.email = email;
        return this;
    }
}
