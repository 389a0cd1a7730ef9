/*
 * Prepares the refund-query request that CpPayOrderExecuter.refundQueryV_3 posts; the reply is
 * then read with the refund-callback status rules. The fields are assembled in BuilderSupport, a
 * hashed "hmac" is attached, and the result is encrypted through CipherWrapper with or without the
 * partner id.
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
 * 退款订单查询
 */
public class RefundQueryBuilder extends BuilderSupport {

    private String merchantId;
    private String partnerId;
    private String requestId;

    public RefundQueryBuilder(String merchantId) {
        this.merchantId = merchantId;
    }

    public RefundQueryBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public RefundQueryBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    @Override
    protected String orderGenerateHmac() {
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
        // A blank partner id selects the two-argument, merchant-only wrap.
        if (StringUtils.isNotBlank(partnerId)) {
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        }
        return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

    // 双向加密需要重写次方法
    protected byte[] bothOrderGenerateHmac() throws Exception {
        // Hashes the UTF-8 bytes of super.orderGenerateHmac(), bypassing this class's MD5
        // override, so the MD5-keyed string does not feed the "hmac" value.
        return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
    }
}
