/*
 * Builds the signed request for resending a payment's customs declaration to chosen customs
 * channels. Callers set the merchant id, an optional payment serial number and channels, adding
 * channels in order through the chainable addCustomsChannel. Calling build then takes the base
 * JSON from BuilderSupport, adds these fields and signs them with an MD5 HMAC keyed per merchant.
 */
package com.fenretix.sdk.customs.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 重复发送支付
 * 重复发送前请先查下相应海关的状态
 */
public class RepeatDeclareBuilder extends BuilderSupport {
    private String merchantId;//商户号
    private String paySerialNumber;//支付流水号
    /**
     * Starts empty and keeps insertion order, which is also the order in which channels enter the
     * HMAC.
     */
    private List<String> customsChannels = new LinkedList<>(); //海关重发渠道
    
    public RepeatDeclareBuilder(String merchantId) {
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

    public void setPaySerialNumber(String paySerialNumber) {
        this.paySerialNumber = paySerialNumber;
    }

    public List<String> getCustomsChannels() {
        return customsChannels;
    }

    public void setCustomsChannels(List<String> customsChannels) {
        this.customsChannels = customsChannels;
    }

    public RepeatDeclareBuilder addCustomsChannel(String customsChannel) {
        this.customsChannels.add(customsChannel);
        return this;
    }
    
    public JSONObject build() {
        JSONObject json = super.build(merchantId);
        // A blank serial number is left out of the JSON, while customsChannels is always written,
        // even when the list is empty.
        if (StringUtils.isNotBlank(paySerialNumber)) {
            json.put("paySerialNumber", paySerialNumber);
        }
        json.put("customsChannels", customsChannels);
        json.put("hmac", generateHmac());
        return json;
    }
    
    private String generateHmac() {
        // Joins merchantId, paySerialNumber and each channel with no separator, and null values
        // become empty. For example, merchant M1, serial S9 and channels A and B sign the text
        // M1S9AB.
        StringBuilder hmacSource = new StringBuilder();
        hmacSource
            .append(StringUtils.defaultString(merchantId))
            .append(StringUtils.defaultString(paySerialNumber, ""));
        if (customsChannels != null) {
            for (String customsChannel : customsChannels) {
                hmacSource.append(StringUtils.defaultString(customsChannel));
            }
        }
        System.out.println("===========" + hmacSource.toString());
        return SignUtils.signMd5(hmacSource.toString(), 
            ConfigurationUtils.getHmacKey(merchantId));
    }
}
