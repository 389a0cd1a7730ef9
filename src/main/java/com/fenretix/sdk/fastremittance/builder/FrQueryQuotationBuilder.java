/*
 * Builds a quotation query request from merchant, partner and request identifiers set through
 * chained setters. bothEncryptBuild takes the JSON and signing string produced by BuilderSupport,
 * adds an RSA-SHA "hmac" value and passes the result to CipherWrapper.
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

public class FrQueryQuotationBuilder extends BuilderSupport {

    /**
     * When non-blank, partnerId selects both the HMAC key and the three-argument encryption
     * wrapper; otherwise merchantId does.
     */
    private String partnerId;
    private String merchantId;

    private String requestId;

    public String getMerchantId() {
        return merchantId;
    }

    public FrQueryQuotationBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public FrQueryQuotationBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public FrQueryQuotationBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    @Override
    protected String orderGenerateHmac() {
        // The MD5 signature is keyed by the partner's HMAC key, falling back to the merchant's
        // when partnerId is null, empty or whitespace.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)? merchantId : partnerId));
    }

    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // Calls the base orderGenerateHmac, not the MD5 override above, and wraps any encoding
            // or encryption exception in UnknownException.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (final Exception e) {
            throw new UnknownException(e);
        }

        if (StringUtils.isNotBlank(partnerId))
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        else
            return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

}
