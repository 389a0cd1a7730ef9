/*
 * Builds a request that looks up a validation by merchant id and request id, with a plain signed
 * form from build() and an encrypted form from encryptBuild(). The plain form signs merchantId
 * then requestId. The encrypted form signs text from the superclass. Both use the merchant key
 * from ConfigurationUtils.getHmacKey.
 */
package com.fenretix.sdk.transfer.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>类文件描述：验证查询请求构造</p>
 *
 */
public class ValidateQueryBuilder extends BuilderSupport {

    private String merchantId;
    private String requestId;


    public ValidateQueryBuilder(String merchantId) {

        this.merchantId = merchantId;
    }

    public ValidateQueryBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public JSONObject build() {

        JSONObject json = super.build(merchantId);

        // A blank requestId is left out of the JSON but still goes into the signing text, as ""
        // when null.
        if (StringUtils.isNotBlank(this.requestId)) {
            json.put("requestId", this.requestId);
        }

        json.put("hmac", generateHmac());

        return json;
    }

    private String generateHmac() {
        StringBuilder hmacSource = new StringBuilder();
        hmacSource.append(StringUtils.defaultString(this.merchantId))
                .append(StringUtils.defaultString(this.requestId));
        return SignUtils.signMd5(hmacSource.toString(), ConfigurationUtils.getHmacKey(merchantId));
    }

    public JSONObject encryptBuild() {
        // Not built on build(); the superclass assembles the body.
        JSONObject json = super.assembleBuild();
        json.put("hmac", orderGenerateHmac());
        return CipherWrapper.encryptWrap(merchantId, json);
    }

    @Override
    protected String orderGenerateHmac() {
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(merchantId));
    }
}
