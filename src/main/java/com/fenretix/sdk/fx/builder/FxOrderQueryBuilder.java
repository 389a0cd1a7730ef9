/*
 * Builds the encrypted body for an order query that carries only partner, merchant and request
 * ids. It goes through the same assembleBuild, hmac and CipherWrapper steps as the other fx
 * builders.
 */
package com.fenretix.sdk.fx.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import org.apache.commons.lang3.StringUtils;

public class FxOrderQueryBuilder extends BuilderSupport{
    private String partnerId;
    private String merchantId;
    private String requestId;

    @Override
    protected String orderGenerateHmac(){
        // A blank partnerId, such as null or "", means the merchantId key is used.
        return SignUtils.signMd5(super.orderGenerateHmac(),ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)?merchantId:partnerId));
    }

    public JSONObject bothEncryptBuild(){
        JSONObject json = super.assembleBuild();
        // Any failure while encoding or hashing is rethrown unchecked as UnknownException.
        try {
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        // A blank partnerId selects the two-argument wrap.
        if(StringUtils.isNotBlank(partnerId)){
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        }else{
            return CipherWrapper.bothEncryptWrap(merchantId, json);
        }
    }

    public FxOrderQueryBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public FxOrderQueryBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * Setting partnerId changes both the key choice and the wrap used by later builds.
     */
    public FxOrderQueryBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }
}
