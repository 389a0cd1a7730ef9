/*
 * Prepares the refund request that CpPayOrderExecuter.refundV_3 posts to the configured refund
 * URL. Setters store the refund fields and return the builder for chaining, except setNotifyUrl,
 * which returns nothing and so must be its own statement. bothEncryptBuild builds the field object
 * in BuilderSupport, adds a hashed "hmac" entry and encrypts the whole through CipherWrapper.
 */
package com.fenretix.sdk.cp.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import org.apache.commons.lang3.StringUtils;

/**
 * Refund builder
 */
public final class RefundBuilder extends BuilderSupport {

    private String merchantId;
    private String partnerId;
    private String requestId;
    private String refundAmount;
    private String orderId;
    private String remark;
    private String notifyUrl;

    public RefundBuilder(String merchantId) {
        this.merchantId = merchantId;
    }

    public RefundBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }
    
    public RefundBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public RefundBuilder setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
        return this;
    }

    public RefundBuilder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public RefundBuilder setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    @Override
    protected String orderGenerateHmac() {
        // Picks the HMAC key by partnerId when it is non-blank, falling back to merchantId, and
        // MD5-signs the superclass signature string with it.
        return SignUtils.signMd5(super.orderGenerateHmac(),
                ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId) ? merchantId : partnerId));
    }

    // 新协议格式化数据并返回
    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // Any checked failure from hashing, such as the UTF-8 charset lookup, is rethrown as
            // the unchecked UnknownException, so bothEncryptBuild declares nothing.
            json.put("hmac", bothOrderGenerateHmac());
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        if (StringUtils.isNotBlank(partnerId)) {
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        }
        return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

    // 双向加密需要重写次方法
    protected byte[] bothOrderGenerateHmac() throws Exception {
        return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
    }

}
