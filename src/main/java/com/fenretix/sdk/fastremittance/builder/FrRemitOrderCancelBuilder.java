/*
 * Builds a remittance order cancel request for a merchant and an optional partner. Setters return
 * this for chaining; bothEncryptBuild then turns the BuilderSupport JSON into an RSA-SHA signed
 * payload wrapped by CipherWrapper.
 */
package com.fenretix.sdk.fastremittance.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import org.apache.commons.lang3.StringUtils;

public class FrRemitOrderCancelBuilder extends BuilderSupport {

    private String partnerId;
    private String merchantId;
    private String requestId;
    private String remitRequestId;

    @Override
    protected String orderGenerateHmac() {
        // Key lookup uses partnerId only when it is non-blank, so partnerId "" with merchantId
        // "M1" looks up the key for "M1".
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)? merchantId : partnerId));
    }

    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // The hmac field is an RSA-SHA value over the base class's UTF-8 signing string; a
            // checked UnsupportedEncodingException or any encryption failure surfaces as
            // UnknownException.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (final Exception e) {
            throw new UnknownException(e);
        }

        // A blank partnerId chooses the two-argument wrapper, so only merchantId is passed to
        // CipherWrapper.
        if (StringUtils.isNotBlank(partnerId))
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        else
            return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

    public FrRemitOrderCancelBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public FrRemitOrderCancelBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public FrRemitOrderCancelBuilder setRemitRequestId(String remitRequestId) {
        this.remitRequestId = remitRequestId;
        return this;
    }

    public FrRemitOrderCancelBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

}
