/*
 * Builds the encrypted body for an order-create request from chained setter values, including a
 * token and notify URL. It adds the hmac and wraps the body in the same steps as
 * FxCreateQuotationBuilder.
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

public class FxOrderCreateBuilder extends BuilderSupport{

    private String partnerId;
    private String merchantId;
    private String requestId;
    private String token;
    private String notifyUrl;

    @Override
    protected String orderGenerateHmac(){
        // Uses the hmac key for partnerId when it is not blank, and otherwise the key for
        // merchantId.
        return SignUtils.signMd5(super.orderGenerateHmac(),ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)?merchantId:partnerId));
    }

    public JSONObject bothEncryptBuild(){
        JSONObject json = super.assembleBuild();
        try {
            // The parent's hmac string is UTF-8 encoded before RSAUtils.encryptSHA. Failures are
            // rethrown as UnknownException, so bothEncryptBuild declares no checked exception.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        // With a non-blank partnerId both ids go to CipherWrapper; otherwise only merchantId does.
        if(StringUtils.isNotBlank(partnerId)){
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        }else{
            return CipherWrapper.bothEncryptWrap(merchantId, json);
        }
    }

    public FxOrderCreateBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public FxOrderCreateBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }


    public FxOrderCreateBuilder setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public FxOrderCreateBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    /**
     * Like the other setters, stores the value as given and returns this for chaining.
     */
    public FxOrderCreateBuilder setToken(String token) {
        this.token = token;
        return this;
    }
}
