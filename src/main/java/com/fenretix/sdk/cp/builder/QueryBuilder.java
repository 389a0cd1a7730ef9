/*
 * Prepares the order-query request that CpPayOrderExecuter.queryV_3 posts. bothEncryptBuild takes
 * the field object assembled by BuilderSupport, adds an "hmac" entry hashed from the superclass
 * signature string, then encrypts it through CipherWrapper. The partner form is used only when a
 * partner id is set, so setPartnerId must come before the build.
 */
package com.fenretix.sdk.cp.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单查询
 */
public class QueryBuilder extends BuilderSupport {

    private String merchantId;
    private String partnerId;
    private String requestId;

    public QueryBuilder(String merchantId) {
        this.merchantId = merchantId;
    }

    public QueryBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public QueryBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    @Override
    protected String orderGenerateHmac() {
        // Keys the MD5 signature with the partner's HMAC key when partnerId is non-blank, else
        // with the merchant's; a null, empty or whitespace partner id counts as blank.
        return SignUtils.signMd5(super.orderGenerateHmac(),
                ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId) ? merchantId : partnerId));
    }

    // 新协议格式化数据并返回
    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            json.put("hmac", bothOrderGenerateHmac());
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        if (StringUtils.isNotBlank(partnerId)) {
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        }
        return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

    // 双向加密需要重写次方法
    protected byte[] bothOrderGenerateHmac() throws Exception {
        return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
    }
}
