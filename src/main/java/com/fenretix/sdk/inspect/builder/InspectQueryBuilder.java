/*
 * Builds the encrypted, signed body of an inspection query in one of two forms. encryptBuild signs
 * with the MD5 override and wraps by merchantId only. bothEncryptBuild signs with
 * RSAUtils.encryptSHA over the inherited signing string and wraps with partnerId as well when one
 * is set.
 */
package com.fenretix.sdk.inspect.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 检验查询
 *
 */
public class InspectQueryBuilder extends BuilderSupport {

    /**
     * 商户号
     */
    private String merchantId;

    private String partnerId;

    /**
     * 请求序列号
     */
    private String serialNumber;

    public InspectQueryBuilder(String merchantId) {
        this.merchantId = merchantId;
    }


    /**
     * 设置请求序列号
     *
     * @param serialNumber 请求序列号
     */
    public InspectQueryBuilder setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public InspectQueryBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }


    public InspectQueryBuilder setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public JSONObject encryptBuild() {
        JSONObject json = super.assembleBuild();
        // Here orderGenerateHmac is the overridden MD5 version, keyed by partnerId or merchantId.
        // The wrap below, however, uses merchantId alone whatever partnerId holds.
        json.put("hmac", orderGenerateHmac());
        return CipherWrapper.encryptWrap(merchantId, json);
    }

    @Override
    protected String orderGenerateHmac() {
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId) ? merchantId : partnerId));
    }

    public JSONObject  bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // The hmac comes from the inherited signing string directly, bypassing the MD5
            // override. A failure such as an encoding exception is rethrown as UnknownException.
            json.put("hmac", bothOrderGenerateHmac());
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        // A non-blank partnerId selects the two-id wrapper; a null, empty or whitespace partnerId
        // uses the merchant-only one.
        if (StringUtils.isNotBlank(partnerId)) {
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        } else {
            return CipherWrapper.bothEncryptWrap(merchantId, json);
        }
    }

    protected byte[] bothOrderGenerateHmac() throws Exception {
        return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
    }
}
