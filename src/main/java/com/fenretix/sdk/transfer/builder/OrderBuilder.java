/*
 * Builds an order request from values set through chained setters, and signs it. build() starts
 * from the superclass's base JSON, adds each non-blank text field and the payee, then attaches an
 * hmac that generateHmac computes over the merchant id, the order fields and, when present, the
 * payee's fields, in one fixed order. encryptBuild() is a separate path: it takes the superclass's
 * assembled body, signs the superclass's source text with the same merchant key and returns what
 * CipherWrapper.encryptWrap makes of it.
 */
package com.fenretix.sdk.transfer.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.entity.Payee;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <p>类文件描述：转账下单请求构造</p>
 *
 */
public class OrderBuilder extends BuilderSupport {

    private String merchantId;

    private String requestId;

    private String currency;

    private String creditedCurrency;

    /**
     * Kept as text: the value is sent and signed exactly as set, so "10.0" and "10.00" yield
     * different signatures.
     */
    private String amount;

    private String transferMode;

    private String singleReceiveAccount;

    private String isMerger;

    private String contractPath;

    private String detailPath;

    private String notifyUrl;
    
    private String callbackUrl;

    private String listpriceToken;

    /**
     * May be null; build() then still writes a payee key, and the signature gets no payee part.
     */
    private Payee payee;

    private String validateId;

    public OrderBuilder(String merchantId) {

        this.merchantId = merchantId;
    }

    public OrderBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public OrderBuilder setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public OrderBuilder setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public OrderBuilder setCreditedCurrency(String creditedCurrency) {
        this.creditedCurrency = creditedCurrency;
        return this;
    }

    public OrderBuilder setTransferMode(String transferMode) {
        this.transferMode = transferMode;
        return this;
    }

    public OrderBuilder setSingleReceiveAccount(String singleReceiveAccount) {
        this.singleReceiveAccount = singleReceiveAccount;
        return this;
    }

    public OrderBuilder setIsMerger(String isMerger) {
        this.isMerger = isMerger;
        return this;
    }

    public OrderBuilder setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }
    
    public OrderBuilder setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
        return this;
    }

    public OrderBuilder setContractPath(String contractPath) {
        this.contractPath = contractPath;
        return this;
    }

    public OrderBuilder setDetailPath(String detailPath) {
        this.detailPath = detailPath;
        return this;
    }

    /**
     * Returns void, so it has to be called as its own statement rather than inside a setter chain.
     */
    public void setListpriceToken(String listpriceToken) {
        this.listpriceToken = listpriceToken;
    }

    public OrderBuilder setPayee(Payee payee) {
        this.payee = payee;
        return this;
    }

    public JSONObject build() {

        // Every optional field below goes in only when it is not blank; null, "" and
        // whitespace-only values are skipped.
        JSONObject json = super.build(merchantId);

        if (StringUtils.isNotBlank(this.requestId)) {
            json.put("requestId", this.requestId);
        }

        if (StringUtils.isNotBlank(this.amount)) {
            json.put("amount", this.amount);
        }

        if (StringUtils.isNotBlank(this.currency)) {
            json.put("currency", this.currency);
        }

        if (StringUtils.isNotBlank(this.creditedCurrency)) {
            json.put("creditedCurrency", this.creditedCurrency);
        }

        if (StringUtils.isNotBlank(this.transferMode)) {
            json.put("transferMode", this.transferMode);
        }

        if (StringUtils.isNotBlank(this.singleReceiveAccount)) {
            json.put("singleReceiveAccount", this.singleReceiveAccount);
        }

        if (StringUtils.isNotBlank(this.isMerger)) {
            json.put("isMerger", this.isMerger);
        }

        if (StringUtils.isNotBlank(this.contractPath)) {
            json.put("contractPath", this.contractPath);
        }

        if (StringUtils.isNotBlank(this.detailPath)) {
            json.put("detailPath", this.detailPath);
        }

        if (StringUtils.isNotBlank(this.notifyUrl)) {
            json.put("notifyUrl", this.notifyUrl);
        }
        
        if (StringUtils.isNotBlank(this.callbackUrl)) {
            json.put("callbackUrl", this.callbackUrl);
        }

        if (StringUtils.isNotBlank(this.listpriceToken)) {
            json.put("listpriceToken", this.listpriceToken);
        }

        if (StringUtils.isNotBlank(this.validateId)) {
            json.put("validateId", this.validateId);
        }

        // Added without a null check, so the payee key is written even when no payee was set.
        json.put("payee", payee);

        // Computed from the builder's fields, not from the JSON, so entries the superclass put
        // into the base object are not signed here.
        json.put("hmac", generateHmac());

        return json;
    }

    private String generateHmac() {

        // The signing text joins the values with no separator, each null becoming "". Example:
        // merchantId "M1", requestId "R1", amount "100", currency "USD", all else null and no
        // payee gives "M1R1100USD".
        StringBuilder hmacSource = new StringBuilder();

        // This order is not the order in which build() inserts keys: detailPath comes before
        // contractPath, listpriceToken before notifyUrl and callbackUrl, and validateId is last.
        // Changing the order changes every signature.
        hmacSource.append(StringUtils.defaultString(this.merchantId)).append(StringUtils.defaultString(this.requestId))
                .append(ObjectUtils.defaultIfNull(this.amount, "")).append(StringUtils.defaultString(this.currency, ""))
                .append(StringUtils.defaultString(this.creditedCurrency, "")).append(StringUtils.defaultString(this.transferMode, ""))
                .append(StringUtils.defaultString(this.singleReceiveAccount, "")).append(StringUtils.defaultString(this.isMerger, ""))
                .append(StringUtils.defaultString(this.detailPath, "")).append(StringUtils.defaultString(this.contractPath, ""))
                .append(StringUtils.defaultString(this.listpriceToken, "")).append(StringUtils.defaultString(this.notifyUrl, ""))
                .append(StringUtils.defaultString(this.callbackUrl, ""))
                .append(StringUtils.defaultString(this.validateId, ""));

        // Payee values follow the order fields, from recName through proxyBankAddress, in this
        // fixed order; a missing payee adds nothing, and a missing payee value adds an empty
        // string.
        if (payee != null) {
            hmacSource.append(StringUtils.defaultString(payee.getRecName(), "")).append(StringUtils.defaultString(payee.getAccountNumber(), ""))
                    .append(StringUtils.defaultString(payee.getRecAddress(), "")).append(StringUtils.defaultString(payee.getCountryCode(), ""))
                    .append(StringUtils.defaultString(payee.getIbanCode(), "")).append(StringUtils.defaultString(payee.getBankName(), ""))
                    .append(StringUtils.defaultString(payee.getSwiftCode(), "")).append(StringUtils.defaultString(payee.getRoutingCode(), ""))
                    .append(StringUtils.defaultString(payee.getBsbCode(), "")).append(StringUtils.defaultString(payee.getBankAddress(), ""))
                    .append(StringUtils.defaultString(payee.getPostScript(), "")).append(StringUtils.defaultString(payee.getProxyBankAccountNumber(), ""))
                    .append(StringUtils.defaultString(payee.getProxyBankName(), "")).append(StringUtils.defaultString(payee.getProxySwiftCode(), ""))
                    .append(StringUtils.defaultString(payee.getProxyBankAddress(), ""));
        }

        // The key is looked up on each call for this builder's merchantId.
        return SignUtils.signMd5(hmacSource.toString(), ConfigurationUtils.getHmacKey(merchantId));
    }

    public OrderBuilder setValidateId(String validateId) {
        this.validateId = validateId;
        return this;
    }

    /**
     * Does not call build(); the body and the signed text both come from the superclass, and
     * merchantId is the only field of this class used directly.
     */
    public JSONObject encryptBuild() {
        JSONObject json = super.assembleBuild();
        json.put("hmac", orderGenerateHmac());
        return CipherWrapper.encryptWrap(merchantId, json);
    }

    @Override
    protected String orderGenerateHmac() {
        // Signs the superclass's text with this merchant's key, the same key generateHmac uses.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(merchantId));
    }
}
