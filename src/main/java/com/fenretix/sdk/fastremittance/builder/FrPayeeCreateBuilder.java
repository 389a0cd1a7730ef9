/*
 * Builds a payee-creation request: payee details are set through chained setters, and
 * bothEncryptBuild turns them into an encrypted JSON request. The base class assembles the JSON
 * and supplies the HMAC source string. This class adds an "hmac" entry and passes the result to
 * CipherWrapper, with or without a partner id. Any non-blank partnerId overrides merchantId when a
 * key is chosen. Getters return what the setters stored, or null for a field that was never set,
 * so a caller can inspect the builder before building.
 */
package com.fenretix.sdk.fastremittance.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.fastremittance.entity.FrPayeeAccount;

import org.apache.commons.lang3.StringUtils;

public class FrPayeeCreateBuilder extends BuilderSupport {

    /**
     * A blank value (null, empty or whitespace) means the merchant acts alone. The HMAC key is
     * then looked up by merchantId, and CipherWrapper receives only merchantId.
     */
    private String partnerId;
    private String merchantId;
    private String requestId;
    private String remitPurpose;
    private String payeeType;
    private String fullName;
    private String lastName;
    private String firstName;

    private String companyName;
    private String country;
    private String address;
    private String phoneNumber;
    private String email;
    private String idType;
    private String idNo;
    /**
     * Stored by reference. Changes made to the passed FrPayeeAccount after setPayeeAccount are
     * still seen by getPayeeAccount, and by any later build that reads this field.
     */
    private FrPayeeAccount payeeAccount;

    @Override
    protected String orderGenerateHmac() {
        // Signs the base string with MD5. The key comes from ConfigurationUtils for partnerId when
        // it is non-blank, and otherwise for merchantId. With partnerId null and merchantId "M2",
        // the key for "M2" is used.
        return SignUtils.signMd5(super.orderGenerateHmac(),
                ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)?merchantId: partnerId));
    }

    /**
     * Returns the output of CipherWrapper.bothEncryptWrap. A failing encoding or encryptSHA call
     * becomes an UnknownException rather than a checked exception.
     */
    public JSONObject bothEncryptBuild() {
        final JSONObject json = super.assembleBuild();
        try {
            // The value put under "hmac" comes from super.orderGenerateHmac, so the MD5 override
            // above does not take part in this step. That base string's UTF-8 bytes are hashed by
            // RSAUtils.encryptSHA.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        // Mirrors the blank test in orderGenerateHmac. If partnerId is non-blank, both ids go to
        // the wrap; otherwise only merchantId goes.
        if (StringUtils.isNotBlank(partnerId)) {
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        }
        return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

    /**
     * Getters only read fields and have no side effects. Calling them does not affect the build.
     */
    public String getPartnerId() {
        return partnerId;
    }

    public FrPayeeCreateBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public FrPayeeCreateBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public FrPayeeCreateBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getRemitPurpose() {
        return remitPurpose;
    }

    public FrPayeeCreateBuilder setRemitPurpose(String remitPurpose) {
        this.remitPurpose = remitPurpose;
        return this;
    }

    public String getPayeeType() {
        return payeeType;
    }

    public FrPayeeCreateBuilder setPayeeType(String payeeType) {
        this.payeeType = payeeType;
        return this;
    }

    public String getFullName() {
        return fullName;
    }

    public FrPayeeCreateBuilder setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public FrPayeeCreateBuilder setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public FrPayeeCreateBuilder setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public FrPayeeCreateBuilder setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public FrPayeeCreateBuilder setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getIdType() {
        return idType;
    }

    public FrPayeeCreateBuilder setIdType(String idType) {
        this.idType = idType;
        return this;
    }

    public String getIdNo() {
        return idNo;
    }

    public FrPayeeCreateBuilder setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public FrPayeeAccount getPayeeAccount() {
        return payeeAccount;
    }

    public FrPayeeCreateBuilder setPayeeAccount(FrPayeeAccount payeeAccount) {
        this.payeeAccount = payeeAccount;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public FrPayeeCreateBuilder setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getFirstName() {
        return firstName;
    }

    public FrPayeeCreateBuilder setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getCompanyName() {
        return companyName;
    }

    public FrPayeeCreateBuilder setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }
}
