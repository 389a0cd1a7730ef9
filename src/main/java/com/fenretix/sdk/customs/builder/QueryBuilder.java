/*
 * Builds a signed customs query from a merchant id and a pay serial number. build() puts both in a
 * JSON object and adds an hmac under that merchant's key.
 */
package com.fenretix.sdk.customs.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

/**
 * 报关查询
 *
 */
public class QueryBuilder extends BuilderSupport {
    private String merchantId;//商户号
    private String paySerialNumber;//支付流水号
    
    public QueryBuilder(String merchantId) {
        this.merchantId = merchantId;
    }
    
    public QueryBuilder setPaySerialNumber(String paySerialNumber) {
        this.paySerialNumber = paySerialNumber;
        return this;
    }
    
    public JSONObject build() {
        JSONObject json = super.build(merchantId);
        // A blank non-null serial stays out of the JSON but is still signed.
        if (StringUtils.isNotBlank(paySerialNumber)) {
            json.put("paySerialNumber", paySerialNumber);
        }
        json.put("hmac", generateHmac());
        return json;
    }
    
    private String generateHmac() {
        StringBuilder hmacSource = new StringBuilder();
        // The source is merchantId then the serial with no separator, with null read as empty, so
        // M1 and S1 sign M1S1.
        hmacSource
            .append(StringUtils.defaultString(merchantId))
            .append(StringUtils.defaultString(paySerialNumber));
        return SignUtils.signMd5(hmacSource.toString(), 
            ConfigurationUtils.getHmacKey(merchantId));
    }
}
