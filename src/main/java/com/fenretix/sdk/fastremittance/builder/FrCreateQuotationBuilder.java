/*
 * Gathers the parameters of a quotation request through chained setters and turns them into one
 * encrypted JSON request. bothEncryptBuild takes the JSON that the base class assembles, adds an
 * "hmac" entry, and passes the result to CipherWrapper. The partner id decides two things: the id
 * whose key orderGenerateHmac looks up, and which CipherWrapper overload is used. When the partner
 * id is blank, the merchant id serves in both places. The setters therefore need to run before
 * bothEncryptBuild, which reads partnerId and merchantId only at the moment it is called.
 */
package com.fenretix.sdk.fastremittance.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import org.apache.commons.lang3.StringUtils;

public class FrCreateQuotationBuilder extends BuilderSupport {

    /**
     * Optional. If it is null, empty or whitespace only, merchantId takes its place both as the
     * owner of the HMAC key and as the only id given to CipherWrapper.
     */
    private String partnerId;
    private String merchantId;
    private String requestId;
    private String originalCurrency;
    private String originalAmount;
    private String targetCurrency;
    private String targetAmount;
    private String payerType;
    private String payeeType;
    private String quotationType;

    private String payeeOrgCode;
    private String payeeOrgCountry;
    private String payeeBankNo;

    private String tenor;
    private String includeFee;
    private String partnerCommissionFeeType;
    private String partnerCommissionFeeValue;
    private String payeeRequestId;

    @Override
    protected String orderGenerateHmac() {
        // Signs the base class's HMAC source string with MD5, using a key looked up for one id.
        // Example: partnerId "  " and merchantId "M1" looks up the key for "M1", because isBlank
        // treats whitespace as blank. partnerId "P1" looks up the key for "P1" whatever merchantId
        // holds.
        return SignUtils.signMd5(super.orderGenerateHmac(),
                ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)?merchantId: partnerId));
    }

    /**
     * Returns the wrapped request. Any failure while encoding or hashing surfaces as
     * UnknownException, with the original exception as its cause.
     */
    public JSONObject bothEncryptBuild() {
        final JSONObject json = super.assembleBuild();
        try {
            // Calls the base class's orderGenerateHmac directly, not this class's override. The
            // "hmac" entry is therefore RSAUtils.encryptSHA applied to the UTF-8 bytes of the base
            // string, not the MD5-signed string from the override.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (Exception e) {
            // getBytes with a charset name declares the checked UnsupportedEncodingException, so
            // the try block is needed, and here it is turned into an unchecked exception.
            throw new UnknownException(e);
        }
        // Uses the same blank test as the key lookup, so the key owner and the wrap overload
        // always agree. A non-blank partner id selects the overload that takes both ids.
        if (StringUtils.isNotBlank(partnerId)) {
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        }
        return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

    public FrCreateQuotationBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public FrCreateQuotationBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public FrCreateQuotationBuilder setOriginalCurrency(String originalCurrency) {
        this.originalCurrency = originalCurrency;
        return this;
    }

    public FrCreateQuotationBuilder setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
        return this;
    }

    public FrCreateQuotationBuilder setTargetCurrency(String targetCurrency) {
        this.targetCurrency = targetCurrency;
        return this;
    }

    public FrCreateQuotationBuilder setTargetAmount(String targetAmount) {
        this.targetAmount = targetAmount;
        return this;
    }

    public FrCreateQuotationBuilder setPayerType(String payerType) {
        this.payerType = payerType;
        return this;
    }

    public FrCreateQuotationBuilder setPayeeType(String payeeType) {
        this.payeeType = payeeType;
        return this;
    }

    public FrCreateQuotationBuilder setQuotationType(String quotationType) {
        this.quotationType = quotationType;
        return this;
    }

    public FrCreateQuotationBuilder setPayeeOrgCode(String payeeOrgCode) {
        this.payeeOrgCode = payeeOrgCode;
        return this;
    }

    public FrCreateQuotationBuilder setPayeeOrgCountry(String payeeOrgCountry) {
        this.payeeOrgCountry = payeeOrgCountry;
        return this;
    }

    public FrCreateQuotationBuilder setPayeeBankNo(String payeeBankNo) {
        this.payeeBankNo = payeeBankNo;
        return this;
    }

    public FrCreateQuotationBuilder setTenor(String tenor) {
        this.tenor = tenor;
        return this;
    }

    public FrCreateQuotationBuilder setIncludeFee(String includeFee) {
        this.includeFee = includeFee;
        return this;
    }

    /**
     * This setter changes behavior at build time, because it switches both the HMAC key lookup and
     * the wrap overload.
     */
    public FrCreateQuotationBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public FrCreateQuotationBuilder setPartnerCommissionFeeType(String partnerCommissionFeeType) {
        this.partnerCommissionFeeType = partnerCommissionFeeType;
        return this;
    }

    public FrCreateQuotationBuilder setPartnerCommissionFeeValue(String partnerCommissionFeeValue) {
        this.partnerCommissionFeeValue = partnerCommissionFeeValue;
        return this;
    }

    public FrCreateQuotationBuilder setPayeeRequestId(String payeeRequestId) {
        this.payeeRequestId = payeeRequestId;
        return this;
    }
}
