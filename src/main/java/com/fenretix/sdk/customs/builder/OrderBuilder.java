/*
 * Builds a signed customs declaration order. Callers set the pay serial number, notify URL, payer
 * and customs declarations, and build() copies them into a JSON object and adds an hmac.
 * generateHmac computes that hmac from the fields themselves, joined in a fixed order, and signs
 * it with SignUtils.signMd5 under the key ConfigurationUtils returns for merchantId. Fields are
 * read when build() runs, so later changes do not reach an earlier result.
 */
package com.fenretix.sdk.customs.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.entity.CustomsInfo;
import com.fenretix.sdk.entity.CustomsPayer;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Builder for order. 海关报关订单创建
 */
public final class OrderBuilder extends BuilderSupport {
    private String merchantId;//商户号
    private String paySerialNumber;//支付流水号
    private String notifyUrl;// 异步通知url
    private CustomsPayer payer;//支付人
    /**
     * Starts empty so addCustomsInfo works at once. setCustomsInfos stores the caller's list
     * itself and, unlike the other setters, returns void, so it ends a chain.
     */
    private List<CustomsInfo> customsInfos = new LinkedList<>();//海关信息
    
    public OrderBuilder(String merchantId) {
        this.merchantId = merchantId;
    }
    
    public OrderBuilder setPaySerialNumber(String paySerialNumber) {
        this.paySerialNumber = paySerialNumber;
        return this;
    }
    
    public OrderBuilder setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }
    
    public void setCustomsInfos(List<CustomsInfo> customsInfos) {
        this.customsInfos = customsInfos;
    }

    public OrderBuilder addCustomsInfo(CustomsInfo customsInfo) {
        customsInfos.add(customsInfo);
        return this;
    }
    
    public OrderBuilder setPayer(CustomsPayer payer) {
        this.payer = payer;
        return this;
    }
    
    public JSONObject build() {
        JSONObject json = super.build(merchantId);
        // Null or blank values stay out of the JSON, yet a blank non-null value is still appended
        // to the signed source.
        if (StringUtils.isNotBlank(paySerialNumber)) {
            json.put("paySerialNumber", paySerialNumber);
        }
        if (StringUtils.isNotBlank(notifyUrl)) {
            json.put("notifyUrl", notifyUrl);
        }
        // payer and customsInfos are put even when null.
        json.put("payer", payer);
        json.put("customsInfos", customsInfos);
        json.put("hmac", generateHmac());
        return json;
    }
    
    private String generateHmac() {
        StringBuilder hmacSource = new StringBuilder();
        // Values are joined with no separator, with null read as empty. The order is merchantId,
        // serial and URL, then payer name, id and phone. Then, for each declaration, come its
        // channel, five amounts and eight text fields in the order below.
        hmacSource
            .append(StringUtils.defaultString(merchantId))
            .append(StringUtils.defaultString(paySerialNumber, ""))
            .append(StringUtils.defaultString(notifyUrl, ""));
        if (payer != null) {
            hmacSource.
                append(StringUtils.defaultString(payer.getPayerName()))
                .append(StringUtils.defaultString(payer.getIdNum()))
                .append(StringUtils.defaultString(payer.getPhoneNum()));
        }
        if (customsInfos != null) {
            // A null element in the list throws NullPointerException here.
            for (CustomsInfo customsInfo : customsInfos) {
                hmacSource
                    .append(StringUtils.defaultString(customsInfo.getCustomsChannel()))
                    .append(ObjectUtils.defaultIfNull(customsInfo.getAmount(), ""))
                    .append(ObjectUtils.defaultIfNull(customsInfo.getFreight(), ""))
                    .append(ObjectUtils.defaultIfNull(customsInfo.getGoodsAmount(), ""))
                    .append(ObjectUtils.defaultIfNull(customsInfo.getTax(), ""))
                    .append(ObjectUtils.defaultIfNull(customsInfo.getInsuredAmount(), ""))
                    .append(StringUtils.defaultString(customsInfo.getMerchantCommerceName()))
                    .append(StringUtils.defaultString(customsInfo.getMerchantCommerceCode()))
                    .append(StringUtils.defaultString(customsInfo.getStoreHouse()))
                    .append(StringUtils.defaultString(customsInfo.getCustomsCode()))
                    .append(StringUtils.defaultString(customsInfo.getCiqCode()))
                    .append(StringUtils.defaultString(customsInfo.getFunctionCode()))
    	            .append(StringUtils.defaultString(customsInfo.getBusinessType()))
                    .append(StringUtils.defaultString(customsInfo.getDxpid()));
            }
        }

        
        return SignUtils.signMd5(hmacSource.toString(), 
            ConfigurationUtils.getHmacKey(merchantId));
    }
}
