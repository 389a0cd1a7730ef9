/*
 * Builds a repayment query request for one merchant. build puts requestId on top of the
 * BuilderSupport base fields. encryptBuild assembles the fields, attaches an MD5 hmac and encrypts
 * the whole object through CipherWrapper for the merchant.
 */
package com.fenretix.sdk.consumerFinance.v_2.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

public class RepaymentQueryBuilder extends BuilderSupport {

    private String merchantId;
    private String requestId;

    public RepaymentQueryBuilder(String merchantId) {
        this.merchantId = merchantId;
    }

    public RepaymentQueryBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public JSONObject build() {
        JSONObject json = super.build(merchantId);
        // requestId is added only when it holds a non-whitespace character, so blank values never
        // reach the request.
        if (StringUtils.isNotBlank(requestId)) {
            json.put("requestId", requestId);
        }
        return json;
    }

    public JSONObject encryptBuild(){
        JSONObject json = super.assembleBuild();
        json.put("hmac", orderGenerateHmac());
        return CipherWrapper.encryptWrap(merchantId,json);
    }

    @Override
    protected String orderGenerateHmac() {
        // The base hmac string is signed with signMd5 using the hmac key configured for this
        // merchant.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(merchantId));
    }

}
