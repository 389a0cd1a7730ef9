/*
 * Builds a transfer-query request for one merchant in one of two forms: plain JSON signed with an
 * MD5 hmac over the merchant id and request id, or the parent's assembled fields signed with the
 * parent's source string and then encrypted for the merchant.
 */
package com.fenretix.sdk.foreignexchange.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

public class TransferQueryBuilder extends BuilderSupport {

    private String merchantId;

    private String requestId;

    public TransferQueryBuilder(String merchantId) {
        this.merchantId = merchantId;
    }

    public TransferQueryBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public JSONObject build() {

        JSONObject json = super.build(this.merchantId);

        // A blank request id is left out of the JSON.
        if (StringUtils.isNotBlank(this.requestId)) {
            json.put("requestId", this.requestId);
        }

        json.put("hmac", this.generateHmac());

        return json;
    }

    private String generateHmac() {
        StringBuilder hmacSource = new StringBuilder();

        // Nulls become empty strings, so merchant "M1" with no request id signs the string "M1".
        hmacSource.append(StringUtils.defaultString(this.merchantId))
                .append(StringUtils.defaultString(this.requestId));

        return SignUtils.signMd5(hmacSource.toString(), ConfigurationUtils.getHmacKey(this.merchantId));
    }

    public JSONObject encryptBuild() {
        JSONObject json = super.assembleBuild();

        // The hmac is added before encryption, so it travels inside the encrypted payload.
        json.put("hmac", this.orderGenerateHmac());

        return CipherWrapper.encryptWrap(this.merchantId, json);
    }

    @Override
    protected String orderGenerateHmac() {
        // Keeps the parent's source string but signs it with this merchant's hmac key.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(this.merchantId));
    }
}
