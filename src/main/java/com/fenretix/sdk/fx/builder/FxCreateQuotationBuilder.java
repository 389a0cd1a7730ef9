/*
 * Collects quotation request values through chained setters and turns them into a request body.
 * bothEncryptBuild takes the parent's assembled JSON, adds an "hmac" entry, then wraps it with
 * CipherWrapper using the merchant id alone or together with the partner id. A non-blank partner
 * id also picks which configured hmac key the override uses.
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

public class FxCreateQuotationBuilder extends BuilderSupport{
    private String partnerId;
    private String merchantId;
    private String requestId;
    //卖出方币种
    private String sellCurrency;
    //卖出方金额
    private String sellAmount;
    //买入方币种
    private String buyCurrency;
    //买入方金额
    private String buyAmount;

    @Override
    protected String orderGenerateHmac(){
        // Signs the parent's hmac string with MD5 under the key for partnerId, falling back to
        // merchantId when partnerId is null, empty or whitespace; for example, partnerId " " with
        // merchantId "m1" selects the key for "m1".
        return SignUtils.signMd5(super.orderGenerateHmac(),ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId)?merchantId:partnerId));
    }

    public JSONObject bothEncryptBuild(){
        JSONObject json = super.assembleBuild();
        try {
            // Calling super here takes the parent's string, not the MD5 result of the override
            // above, encodes it as UTF-8 and passes it to RSAUtils.encryptSHA. Any exception there
            // becomes UnknownException.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        // isNotBlank is the exact opposite of the isBlank test in orderGenerateHmac, so the wrap
        // chosen here and the key chosen there follow the same partnerId check.
        if(StringUtils.isNotBlank(partnerId)){
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        }else{
            return CipherWrapper.bothEncryptWrap(merchantId, json);
        }
    }

    public FxCreateQuotationBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public FxCreateQuotationBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public FxCreateQuotationBuilder setSellCurrency(String sellCurrency) {
        this.sellCurrency = sellCurrency;
        return this;
    }

    public FxCreateQuotationBuilder setSellAmount(String sellAmount) {
        this.sellAmount = sellAmount;
        return this;
    }

    public FxCreateQuotationBuilder setBuyCurrency(String buyCurrency) {
        this.buyCurrency = buyCurrency;
        return this;
    }

    public FxCreateQuotationBuilder setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
        return this;
    }

    public FxCreateQuotationBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }
}
