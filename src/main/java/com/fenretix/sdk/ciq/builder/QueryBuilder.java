/*
 * Builds a signed CIQ query request from a merchant id and a pay serial number. build() puts both
 * into a JSON object and adds an hmac signed under that merchant's key.
 */
package com.fenretix.sdk.ciq.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

public class QueryBuilder extends BuilderSupport {

    private String merchantId;

    private String paySerialNumber;

    public QueryBuilder(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPaySerialNumber() {
        return paySerialNumber;
    }

    public QueryBuilder setPaySerialNumber(String paySerialNumber) {
        this.paySerialNumber = paySerialNumber;
        return this;
    }

    public JSONObject build() {
        JSONObject json = super.build(merchantId);
        // A null or blank serial stays out of the JSON, but a blank non-null serial is still part
        // of the signed source.
        if (StringUtils.isNotBlank(paySerialNumber)) {
            json.put("paySerialNumber", paySerialNumber);
        }
        json.put("hmac", generateHmac());
        return json;
    }

    private String generateHmac() {
        StringBuilder hmacSource = new StringBuilder();
        // The source is merchantId followed directly by the serial, with null read as empty, so M1
        // and S1 give M1S1.
        hmacSource.append(StringUtils.defaultString(merchantId))
                .append(StringUtils.defaultString(paySerialNumber));
        return SignUtils.signMd5(hmacSource.toString(), ConfigurationUtils.getHmacKey(merchantId));
    }
}
