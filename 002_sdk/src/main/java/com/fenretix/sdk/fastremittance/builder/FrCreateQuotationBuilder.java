package com.fenretix.sdk.fastremittance.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the quotation-creation request. Every setter returns this, so calls can be chained.
 */
public class FrCreateQuotationBuilder extends BuilderSupport {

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

    @Override
    protected String orderGenerateHmac() {
        // The MD5 signature uses the partner's HMAC key whenever partnerId is non-blank, and the
        // merchant's otherwise. A null, empty or whitespace-only partnerId counts as blank.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)? merchantId : partnerId));
    }

    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // This calls the base orderGenerateHmac, not the MD5 override above, so the hmac field
            // is an RSA encryptSHA of the base string rather than of the MD5 signature. UTF-8 is
            // named so the bytes do not depend on the platform charset.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (final Exception e) {
            // The method declares no throws, so any failure, including the checked
            // UnsupportedEncodingException, is rethrown as the unchecked UnknownException.
            throw new UnknownException(e);
        }

        // The hmac is added before wrapping, so it is encrypted along with the other fields. This
        // blank test matches the key choice in orderGenerateHmac.
        if (StringUtils.isNotBlank(partnerId))
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        else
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

}
