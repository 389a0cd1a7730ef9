/*
 * Builds a validation request with a request id, a detail path, a notify URL, a credited currency
 * and a receiving account. build() adds each non-blank value to the superclass's base JSON, then
 * an hmac over merchantId and those five values. encryptBuild() takes the superclass's assembled
 * body and signing text and hands the signed result to CipherWrapper.encryptWrap.
 */
package com.fenretix.sdk.transfer.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>类文件描述：转账验证请求构造</p>
 *
 */
public class ValidateBuilder extends BuilderSupport {

    private String merchantId;

    private String requestId;

    private String creditedCurrency;

    private String singleReceiveAccount;

    private String detailPath;

    private String notifyUrl;

    public ValidateBuilder(String merchantId) {

        this.merchantId = merchantId;
    }

    public ValidateBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public ValidateBuilder setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public ValidateBuilder setDetailPath(String detailPath) {
        this.detailPath = detailPath;
        return this;
    }

    public ValidateBuilder setCreditedCurrency(String creditedCurrency) {
        this.creditedCurrency = creditedCurrency;
        return this;
    }

    public ValidateBuilder setSingleReceiveAccount(String singleReceiveAccount) {
        this.singleReceiveAccount = singleReceiveAccount;
        return this;
    }

    public JSONObject build() {

        // Values go in only when not blank, while the signature below is computed from the fields
        // whatever their content.
        JSONObject json = super.build(merchantId);

        if (StringUtils.isNotBlank(this.requestId)) {
            json.put("requestId", this.requestId);
        }

        if (StringUtils.isNotBlank(this.detailPath)) {
            json.put("detailPath", this.detailPath);
        }

        if (StringUtils.isNotBlank(this.notifyUrl)) {
            json.put("notifyUrl", this.notifyUrl);
        }

        if (StringUtils.isNotBlank(this.creditedCurrency)) {
            json.put("creditedCurrency", this.creditedCurrency);
        }

        if (StringUtils.isNotBlank(this.singleReceiveAccount)) {
            json.put("singleReceiveAccount", this.singleReceiveAccount);
        }

        // Put last, so it replaces any hmac key the base object already holds.
        json.put("hmac", generateHmac());

        return json;
    }

    /**
     * 生成hmac
     */
    private String generateHmac() {
        // Signing order is merchantId, requestId, detailPath, notifyUrl, creditedCurrency,
        // singleReceiveAccount, which differs from the JSON insertion order; nulls add nothing.
        // Example: "M1", "R9", null, "N", "USD", null signs "M1R9NUSD".
        StringBuilder hmacSource = new StringBuilder();
        hmacSource.append(StringUtils.defaultString(this.merchantId))
                .append(StringUtils.defaultString(this.requestId))
                .append(StringUtils.defaultString(this.detailPath, ""))
                .append(StringUtils.defaultString(this.notifyUrl, ""))
                .append(StringUtils.defaultString(this.creditedCurrency, ""))
                .append(StringUtils.defaultString(this.singleReceiveAccount, ""));
        return SignUtils.signMd5(hmacSource.toString(), ConfigurationUtils.getHmacKey(merchantId));
    }

    public JSONObject encryptBuild() {
        // The body and the signed text come from the superclass; merchantId is the only field of
        // this class used here.
        JSONObject json = super.assembleBuild();
        json.put("hmac", orderGenerateHmac());
        return CipherWrapper.encryptWrap(merchantId, json);
    }

    @Override
    protected String orderGenerateHmac() {
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(merchantId));
    }
}
