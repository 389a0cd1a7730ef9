package com.fenretix.sdk.fastremittance.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.fastremittance.entity.FrRemitPayee;
import com.fenretix.sdk.fastremittance.entity.FrRemitPayeeAccount;
import com.fenretix.sdk.fastremittance.entity.FrRemitPayer;
import com.fenretix.sdk.fastremittance.entity.FrRemitProveFile;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the remittance order request. The string setters chain, but payer, payee, payeeAccount
 * and proof files are set by void methods, so those calls must be separate statements.
 */
public class FrRemitOrderCreateBuilder extends BuilderSupport {

    private String partnerId;
    private String merchantId;

    private String requestId;
    private String remitPurpose;
    private String quotationId;
    private String notifyUrl;

    private String originalCountry;
    private String targetAmount;
    private String targetCurrency;

    private String postscript;
    private String remark;
    private String extraRemark;

    private String partnerCommissionFeeType;
    private String partnerCommissionFeeValue;

    private FrRemitPayer payer;
    private FrRemitPayee payee;
    private FrRemitPayeeAccount payeeAccount;

    /**
     * The list starts empty rather than null, so a request with no proof files still holds a list.
     */
    private List<FrRemitProveFile> proveFiles = new LinkedList<FrRemitProveFile>();

    @Override
    protected String orderGenerateHmac() {
        // The partner's HMAC key is used when partnerId is non-blank, and the merchant's
        // otherwise. Whitespace-only counts as blank.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)? merchantId : partnerId));
    }

    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // This uses the base orderGenerateHmac, not the MD5 override, so the hmac field does
            // not depend on the key lookup.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (final Exception e) {
            // No throws clause is declared, so every failure leaves as the unchecked
            // UnknownException.
            throw new UnknownException(e);
        }

        // The hmac is placed before wrapping so it is encrypted with the rest. The blank test
        // matches the signing-key choice.
        if (StringUtils.isNotBlank(partnerId))
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        else
            return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

    public FrRemitOrderCreateBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public FrRemitOrderCreateBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public FrRemitOrderCreateBuilder setRemitPurpose(String remitPurpose) {
        this.remitPurpose = remitPurpose;
        return this;
    }

    public FrRemitOrderCreateBuilder setQuotationId(String quotationId) {
        this.quotationId = quotationId;
        return this;
    }

    public FrRemitOrderCreateBuilder setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public FrRemitOrderCreateBuilder setOriginalCountry(String originalCountry) {
        this.originalCountry = originalCountry;
        return this;
    }

    public FrRemitOrderCreateBuilder setTargetAmount(String targetAmount) {
        this.targetAmount = targetAmount;
        return this;
    }

    public FrRemitOrderCreateBuilder setTargetCurrency(String targetCurrency) {
        this.targetCurrency = targetCurrency;
        return this;
    }

    public FrRemitOrderCreateBuilder setPostscript(String postscript) {
        this.postscript = postscript;
        return this;
    }

    public FrRemitOrderCreateBuilder setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public FrRemitOrderCreateBuilder setExtraRemark(String extraRemark) {
        this.extraRemark = extraRemark;
        return this;
    }

    public void setPayer(FrRemitPayer payer) {
        this.payer = payer;
    }

    public void setPayee(FrRemitPayee payee) {
        this.payee = payee;
    }

    public void setPayeeAccount(FrRemitPayeeAccount payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    /**
     * Files are appended in call order. Duplicates and null are kept, because LinkedList accepts
     * both.
     */
    public void addProveFile(FrRemitProveFile proveFile) {
        this.proveFiles.add(proveFile);
    }

    public FrRemitOrderCreateBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public FrRemitOrderCreateBuilder setPartnerCommissionFeeValue(String partnerCommissionFeeValue) {
        this.partnerCommissionFeeValue = partnerCommissionFeeValue;
        return this;
    }

    public FrRemitOrderCreateBuilder setPartnerCommissionFeeType(String partnerCommissionFeeType) {
        this.partnerCommissionFeeType = partnerCommissionFeeType;
        return this;
    }

}
