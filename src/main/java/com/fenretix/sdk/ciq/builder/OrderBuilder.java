/*
 * Builds a signed CIQ order request. Callers set the pay serial number, notify URL, payer and CIQ
 * declarations, and build() copies them into a JSON object and adds an hmac. generateHmac computes
 * that hmac from the fields themselves, joined in a fixed order, and signs it with
 * SignUtils.signMd5 under the key ConfigurationUtils returns for merchantId. Fields are read when
 * build() runs, so later changes do not reach an earlier result.
 */
package com.fenretix.sdk.ciq.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.entity.CiqInfo;
import com.fenretix.sdk.entity.CustomsPayer;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public final class OrderBuilder extends BuilderSupport {

    private String merchantId;
    private String paySerialNumber;
    private String notifyUrl;
    private CustomsPayer payer;
    /**
     * Starts empty, not null, so addCiqInfo works at once. setCiqInfos stores the caller's list
     * itself, and passing null makes a later addCiqInfo throw NullPointerException.
     */
    private List<CiqInfo> ciqInfos = new LinkedList<CiqInfo>();

    public OrderBuilder(String merchantId) {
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

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public List<CiqInfo> getCiqInfos() {
        return ciqInfos;
    }

    public void setCiqInfos(List<CiqInfo> ciqInfos) {
        this.ciqInfos = ciqInfos;
    }

    public OrderBuilder addCiqInfo(CiqInfo ciqInfo) {
        this.ciqInfos.add(ciqInfo);
        return this;
    }

    public OrderBuilder setPayer(CustomsPayer payer) {
        this.payer = payer;
        return this;
    }


    public JSONObject build() {
        JSONObject json = super.build(merchantId);
        // A null or blank serial stays out of the JSON, but a blank non-null serial is still
        // appended to the signed source.
        if (StringUtils.isNotBlank(paySerialNumber)) {
            json.put("paySerialNumber", paySerialNumber);
        }
        if (StringUtils.isNotBlank(notifyUrl)) {
            json.put("notifyUrl", notifyUrl);
        }
        // payer and ciqInfos are put even when null, unlike the two optional strings above.
        json.put("payer", payer);
        json.put("ciqInfos", ciqInfos);
        json.put("hmac", generateHmac());
        return json;
    }

    private String generateHmac() {
        StringBuilder hmacSource = new StringBuilder();
        // Values are joined with no separator, and a null value adds nothing. The order is
        // merchantId, serial and URL, then payer name, id and phone, then each declaration's
        // channel, code, amount, commerce code and name. For example, M1, S1, no URL or payer, and
        // one declaration C, X, 10.50 give M1S1CX10.50.
        hmacSource.append(StringUtils.defaultString(merchantId))
                .append(StringUtils.defaultString(paySerialNumber, ""))
                .append(StringUtils.defaultString(notifyUrl, ""));

        if (payer != null) {
            hmacSource.append(StringUtils.defaultString(payer.getPayerName()))
                    .append(StringUtils.defaultString(payer.getIdNum()))
                    .append(StringUtils.defaultString(payer.getPhoneNum()));
        }

        if (ciqInfos != null) {
            // A null element in the list throws NullPointerException here.
            for (CiqInfo ciqInfo : ciqInfos) {
                hmacSource.append(StringUtils.defaultString(ciqInfo.getCiqChannel()))
                        .append(StringUtils.defaultString(ciqInfo.getCiqCode()))
                        .append(ObjectUtils.defaultIfNull(ciqInfo.getAmount(), ""))
                        .append(ObjectUtils.defaultIfNull(ciqInfo.getCommerceCode(), ""))
                        .append(ObjectUtils.defaultIfNull(ciqInfo.getCommerceName(), ""));
            }
        }
        return SignUtils.signMd5(hmacSource.toString(), ConfigurationUtils.getHmacKey(merchantId));
    }


}
