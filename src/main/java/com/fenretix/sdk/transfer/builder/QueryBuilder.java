/*
 * Builds a query request identified by merchant id and request id. build() adds a non-blank
 * requestId to the superclass's base JSON and signs merchantId followed by requestId.
 * encryptBuild() signs the superclass's own text instead and encrypts the result through
 * CipherWrapper.
 */
package com.fenretix.sdk.transfer.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>类文件描述：转账查询请求构造</p>
 *
 */
public class QueryBuilder extends BuilderSupport {

    private String merchantId;
    private String requestId;

    public QueryBuilder(String merchantId) {

        this.merchantId = merchantId;
    }

    public QueryBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public JSONObject build() {

        JSONObject json = super.build(merchantId);

        if (StringUtils.isNotBlank(this.requestId)) {
            json.put("requestId", this.requestId);
        }

        json.put("hmac", generateHmac());

        return json;
    }

    private String generateHmac() {
        // Nulls become empty strings: "M1" and "R9" sign "M1R9", and a null requestId signs just
        // "M1".
        StringBuilder hmacSource = new StringBuilder();
        hmacSource.append(StringUtils.defaultString(this.merchantId))
                .append(StringUtils.defaultString(this.requestId));
        return SignUtils.signMd5(hmacSource.toString(), ConfigurationUtils.getHmacKey(merchantId));
    }

    public JSONObject encryptBuild() {
        // Skips build(); the body and the signing text both come from the superclass.
        JSONObject json = super.assembleBuild();
        json.put("hmac", orderGenerateHmac());
        return CipherWrapper.encryptWrap(merchantId, json);
    }

    @Override
    protected String orderGenerateHmac() {
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(merchantId));
    }
}
