/*
 * Builds a remittance order query for a merchant, optionally acting through a partner. The same
 * partner-or-merchant rule picks the HMAC key for the MD5 override and the CipherWrapper overload
 * used by bothEncryptBuild.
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

public class FrRemitOrderQueryBuilder extends BuilderSupport {

    private String partnerId;
    private String merchantId;

    private String requestId;

    @Override
    protected String orderGenerateHmac() {
        // isBlank treats null, "" and "  " alike, so any of them falls back to merchantId's key.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)? merchantId : partnerId));
    }

    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // Signing uses BuilderSupport's own string, not this class's MD5 override; failures
            // become UnknownException.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (final Exception e) {
            throw new UnknownException(e);
        }

        // With a partner, both identifiers go to the three-argument wrapper; without one, only
        // merchantId does.
        if (StringUtils.isNotBlank(partnerId))
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        else
            return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

    public FrRemitOrderQueryBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public FrRemitOrderQueryBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public FrRemitOrderQueryBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

}
