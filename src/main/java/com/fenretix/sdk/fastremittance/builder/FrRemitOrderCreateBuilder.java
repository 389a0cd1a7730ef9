/*
 * Builds a remittance-order request from scalar fields, payer, payee, payee-account objects and a
 * growing list of proof files. bothEncryptBuild takes the base class's assembled JSON, adds an
 * "hmac" entry, and encrypts it through CipherWrapper. The presence of a partner id selects both
 * the HMAC key owner and the wrap overload; merchantId fills in when it is blank. The object
 * setters and addProveFile return nothing, so a fluent chain has to stop before them and resume in
 * separate statements. Every setter should run before bothEncryptBuild.
 */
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
    private String payeeRequestId;

    private FrRemitPayer payer;
    private FrRemitPayee payee;
    private FrRemitPayeeAccount payeeAccount;
    /**
     * Created empty at construction, so the first addProveFile call has a list to append to. The
     * list keeps insertion order.
     */
    private List<FrRemitProveFile> proveFiles = new LinkedList<FrRemitProveFile>();


    @Override
    protected String orderGenerateHmac() {
        // The MD5 key belongs to partnerId when it is non-blank, and otherwise to merchantId.
        // Example: partnerId "P9", merchantId "M9" uses the key for "P9". partnerId "" with the
        // same merchantId uses the key for "M9".
        return SignUtils.signMd5(super.orderGenerateHmac(),
                ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)?merchantId: partnerId));
    }

    /**
     * Returns the wrapped request. It throws UnknownException if encoding the HMAC string or
     * RSAUtils.encryptSHA fails.
     */
    public JSONObject bothEncryptBuild() {
        final JSONObject json = super.assembleBuild();
        try {
            // super.orderGenerateHmac skips this class's MD5-signed override, so the hashed input
            // is the base class's string as UTF-8 bytes.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        // The same isNotBlank test as in orderGenerateHmac keeps the wrap overload matched to the
        // id that owns the key.
        if (StringUtils.isNotBlank(partnerId)) {
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        }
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

    /**
     * These object setters return void, unlike the String setters. Calls to setPayer, setPayee and
     * setPayeeAccount cannot be chained.
     */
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
     * Appends in call order. Nothing checks for null or duplicates, so adding the same file twice
     * stores it twice, and a null is stored as an element.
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

    /**
     * The only getter in this class. Every other field can be written but not read back through a
     * method.
     */
    public String getPayeeRequestId() {
        return payeeRequestId;
    }

    public FrRemitOrderCreateBuilder setPayeeRequestId(String payeeRequestId) {
        this.payeeRequestId = payeeRequestId;
        return this;
    }
}
