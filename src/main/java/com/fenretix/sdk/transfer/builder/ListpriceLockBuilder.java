/*
 * Builds a request for one merchant with an optional currency, in one of two forms. build()
 * extends the superclass's base JSON with the currency and a signature from SignUtils.signMd5 over
 * merchantId plus currency. encryptBuild() instead takes the superclass's assembled body, signs
 * the superclass's own source text and passes the result with merchantId to
 * CipherWrapper.encryptWrap. Both paths sign with the key that ConfigurationUtils.getHmacKey
 * returns for this merchant.
 */
package com.fenretix.sdk.transfer.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>类文件描述：询价锁定请求构造</p>
 */
public final class ListpriceLockBuilder extends BuilderSupport {

    private String currency;

    private String merchantId;

    public ListpriceLockBuilder(String merchantId) {

        this.merchantId = merchantId;
    }

    public ListpriceLockBuilder setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public JSONObject build() {

        JSONObject json = super.build(merchantId);

        // A blank currency, such as null, "" or "  ", is left out of the JSON.
        if (StringUtils.isNotBlank(this.currency)) {
            json.put("currency", this.currency);
        }
        // The signed text is merchantId directly followed by currency, so "M1" and "USD" sign
        // "M1USD". A null currency adds nothing, as build() leaves the field out.
        String source = StringUtils.defaultString(this.merchantId) + StringUtils.defaultString(this.currency);
        json.put("hmac", SignUtils.signMd5(source, ConfigurationUtils.getHmacKey(merchantId)));

        return json;
    }

    public JSONObject encryptBuild() {
        JSONObject json = super.assembleBuild();
        json.put("hmac", orderGenerateHmac());
        return CipherWrapper.encryptWrap(merchantId, json);
    }

    @Override
    protected String orderGenerateHmac() {
        // The superclass produces the text to sign; this override only adds the merchant's key.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(merchantId));
    }
}
